/*
 * Loads the reply post item through GetReplyPostItemReq and hands the outcome to the inherited
 * listener. The request takes no parameters, and eventFlag only labels the result. The listener
 * gets the ReplyPostLastResp on success or the failure text on error.
 */
package cn.com.lorravel.community.interactor.impl;

import android.content.Context;

import cn.com.lorravel.common.bean.Result;
import cn.com.lorravel.common.interactor.impl.BaseInteractorImpl;
import cn.com.lorravel.common.listener.LoadListener;
import cn.com.lorravel.common.net.ApiCallback;
import cn.com.lorravel.community.bean.ReplyPostLastResp;
import cn.com.lorravel.community.interactor.GetReplyPostItemInteractor;
import cn.com.lorravel.community.net.protocol.GetReplyPostItemReq;

public class GetReplyPostItemInteractorImpl extends BaseInteractorImpl implements GetReplyPostItemInteractor {
    public GetReplyPostItemInteractorImpl(Context context, LoadListener listener) {
        super(context, listener);
    }

    @Override
    public void getReplyPostItem(final int eventFlag) {
        // eventFlag is captured by the anonymous callback below, and the request itself never sees
        // it.
        GetReplyPostItemReq.getInstance(context).getReplyPostItem(new ApiCallback<ReplyPostLastResp>() {
            @Override
            public void onSuccess(ReplyPostLastResp data) {
                listener.onSuccess(eventFlag, data);
            }

            @Override
            public void onFailure(Result<ReplyPostLastResp> result) {
                listener.onFailed(eventFlag, result.text);
            }
        });
    }
}
