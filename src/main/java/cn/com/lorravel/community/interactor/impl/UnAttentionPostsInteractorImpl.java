/*
 * Requests posts for a location through OperateCommunityProtocol and passes the outcome to the
 * inherited listener. lat, lng and tp go to getUnAttentionPosts in the order received, and nothing
 * is changed along the way. On success the UnAttentionPostsResp is forwarded as is, and on failure
 * only the result's text is, both under the caller's eventFlag.
 */
package cn.com.lorravel.community.interactor.impl;

import android.content.Context;

import cn.com.lorravel.common.bean.Result;
import cn.com.lorravel.common.interactor.impl.BaseInteractorImpl;
import cn.com.lorravel.common.listener.LoadListener;
import cn.com.lorravel.common.net.ApiCallback;
import cn.com.lorravel.community.interactor.UnAttentionPostsInteractor;
import cn.com.lorravel.community.net.protocol.OperateCommunityProtocol;
import cn.com.lorravel.community.net.protocol.UnAttentionPostsResp;

public class UnAttentionPostsInteractorImpl extends BaseInteractorImpl implements UnAttentionPostsInteractor {

    public UnAttentionPostsInteractorImpl(Context context, LoadListener listener) {
        super(context, listener);
    }

    @Override
    public void getUnAttenPosts(final int eventFlag, String lat, String lng, int tp) {
        // The protocol singleton is taken from the inherited context on each call.
        OperateCommunityProtocol.getInstance(context).getUnAttentionPosts(lat, lng, tp, new ApiCallback<UnAttentionPostsResp>() {
            @Override
            public void onSuccess(UnAttentionPostsResp data) {
                listener.onSuccess(eventFlag, data);
            }

            @Override
            public void onFailure(Result<UnAttentionPostsResp> result) {
                listener.onFailed(eventFlag, result.text);
            }
        });
    }
}
