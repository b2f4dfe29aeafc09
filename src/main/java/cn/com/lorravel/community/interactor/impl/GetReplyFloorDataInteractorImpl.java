/*
 * Fetches one page of reply floor data for a TiebaId through OperateCommunityProtocol and passes
 * it to the inherited listener. On success the ReplyFloorResp goes through unchanged with the
 * caller's eventFlag. On failure only the result's text goes through, under the same flag.
 */
package cn.com.lorravel.community.interactor.impl;

import android.content.Context;

import cn.com.lorravel.common.bean.Result;
import cn.com.lorravel.common.interactor.impl.BaseInteractorImpl;
import cn.com.lorravel.common.listener.LoadListener;
import cn.com.lorravel.common.net.ApiCallback;
import cn.com.lorravel.community.bean.ReplyFloorResp;
import cn.com.lorravel.community.interactor.GetReplyFloorDataInteractor;
import cn.com.lorravel.community.net.protocol.OperateCommunityProtocol;

public class GetReplyFloorDataInteractorImpl extends BaseInteractorImpl implements GetReplyFloorDataInteractor {

    public GetReplyFloorDataInteractorImpl(Context context, LoadListener listener) {
        super(context, listener);
    }

    @Override
    public void getReplyFloorData(final int eventFlag, String TiebaId, int pageNo) {
        // The protocol instance is looked up from the inherited context on every call, so this
        // class caches nothing.
        OperateCommunityProtocol.getInstance(context).getReplyFloorData(TiebaId, pageNo, new ApiCallback<ReplyFloorResp>() {
            @Override
            public void onSuccess(ReplyFloorResp data) {
                listener.onSuccess(eventFlag, data);
            }

            @Override
            public void onFailure(Result<ReplyFloorResp> result) {
                listener.onFailed(eventFlag, result.text);
            }
        });
    }
}
