/*
 * Fetches post details for a TiebaId through PostDetailsReq, one page at a time, and passes them
 * to the inherited listener. pageNo and PageSize go to the request unchanged. On success the
 * PostDetailsResp is forwarded, and on failure only the result's text is, each under the caller's
 * eventFlag.
 */
package cn.com.lorravel.community.interactor.impl;

import android.content.Context;

import cn.com.lorravel.common.bean.Result;
import cn.com.lorravel.common.interactor.impl.BaseInteractorImpl;
import cn.com.lorravel.common.listener.LoadListener;
import cn.com.lorravel.common.net.ApiCallback;
import cn.com.lorravel.community.interactor.PostDetailsInteractor;
import cn.com.lorravel.community.net.protocol.PostDetailsReq;
import cn.com.lorravel.community.net.protocol.PostDetailsResp;

public class PostDetailsInteractorImpl extends BaseInteractorImpl implements PostDetailsInteractor {
    public PostDetailsInteractorImpl(Context context, LoadListener listener) {
        super(context, listener);
    }

    @Override
    public void getPostDetailsData(final int eventFlag, String TiebaId, int pageNo, int PageSize) {
        // The request singleton is fetched from the inherited context on each call.
        PostDetailsReq.getInstance(context).getPostDetailsData(TiebaId, pageNo, PageSize, new ApiCallback<PostDetailsResp>() {
            @Override
            public void onSuccess(PostDetailsResp data) {
                listener.onSuccess(eventFlag, data);
            }

            @Override
            public void onFailure(Result<PostDetailsResp> result) {
                listener.onFailed(eventFlag, result.text);
            }
        });
    }
}
