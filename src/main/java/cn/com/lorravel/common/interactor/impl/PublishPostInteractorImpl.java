/*
 * Fetches publish-post data for a post id and author id through the shared request object, and
 * passes the response or failure text to the listener tagged with the caller's event tag.
 */
package cn.com.lorravel.common.interactor.impl;

import android.content.Context;

import cn.com.lorravel.common.bean.Result;
import cn.com.lorravel.common.interactor.PublishPostInteractor;
import cn.com.lorravel.common.listener.LoadListener;
import cn.com.lorravel.common.net.ApiCallback;
import cn.com.lorravel.common.net.protocol.PublishPostReq;
import cn.com.lorravel.common.net.protocol.PublishPostResp;

/**
 * 发表帖子
 */

public class PublishPostInteractorImpl extends BaseInteractorImpl implements
        PublishPostInteractor {
    public PublishPostInteractorImpl(Context context, LoadListener listener) {
        super(context, listener);
    }

    @Override
    public void getPublishPostData(final int eventTag, String postId, int authorId) {
        // eventTag is final so the anonymous callback can capture it; on failure only the Result's
        // text is passed on, not the whole Result.
        PublishPostReq.getInstance(context).getPublishPostData(postId, authorId, new ApiCallback<PublishPostResp>() {
            @Override
            public void onSuccess(PublishPostResp publishPostRespBean) {
                listener.onSuccess(eventTag, publishPostRespBean);
            }

            @Override
            public void onFailure(Result<PublishPostResp> failedBean) {
                listener.onFailed(eventTag, failedBean.text);
            }
        });
    }
}
