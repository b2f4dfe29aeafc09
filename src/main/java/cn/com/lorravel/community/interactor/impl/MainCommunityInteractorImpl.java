/*
 * Loads main community data for a user through OperateCommunityProtocol and passes it to the
 * inherited listener. The interface names the third argument PosId, and it goes to the protocol as
 * an update type, after the callback. On success the MainCommunityResp goes through unchanged, and
 * on failure only the result's text does, both tagged with eventFlag.
 */
package cn.com.lorravel.community.interactor.impl;

import android.content.Context;

import cn.com.lorravel.common.bean.Result;
import cn.com.lorravel.common.interactor.impl.BaseInteractorImpl;
import cn.com.lorravel.common.listener.LoadListener;
import cn.com.lorravel.common.net.ApiCallback;
import cn.com.lorravel.community.interactor.MainCommunityInteractor;
import cn.com.lorravel.community.net.protocol.MainCommunityResp;
import cn.com.lorravel.community.net.protocol.OperateCommunityProtocol;

public class MainCommunityInteractorImpl extends BaseInteractorImpl implements MainCommunityInteractor {

    public MainCommunityInteractorImpl(Context context, LoadListener listener) {
        super(context, listener);
    }

    @Override
    public void getMainCommunityData(final int eventFlag, String userId, int updataType) {
        OperateCommunityProtocol.getInstance(context).getMainCommunityData(userId, new ApiCallback<MainCommunityResp>() {
            @Override
            public void onSuccess(MainCommunityResp data) {
                listener.onSuccess(eventFlag, data);
            }

            @Override
            public void onFailure(Result<MainCommunityResp> result) {
                listener.onFailed(eventFlag, result.text);
            }
        },updataType);
    }
}
