/*
 * Forwards two CommonReq server calls to the LoadListener under the caller's eventTag. Live-info
 * results are reported on success and on failure, with the server's text as the failure message.
 * An online-count failure produces no callback at all.
 */
package cn.com.lorravel.common.interactor.impl;

import android.content.Context;

import cn.com.lorravel.common.bean.LiveInfo;
import cn.com.lorravel.common.bean.Result;
import cn.com.lorravel.common.interactor.LiveRoomInteractor;
import cn.com.lorravel.common.listener.LoadListener;
import cn.com.lorravel.common.net.ApiCallback;
import cn.com.lorravel.common.net.protocol.CommonReq;
import cn.com.lorravel.common.net.protocol.bean.UpdataOlineItem;

public class LiveRoomInteractorImpl extends BaseInteractorImpl
        implements LiveRoomInteractor {

    public LiveRoomInteractorImpl(Context context, LoadListener listener) {
        super(context, listener);
    }

    @Override
    public void loadLiveMessage(final int eventTag) {
        CommonReq.getInstance(context).getLiveInfo(new ApiCallback<LiveInfo>() {
            @Override
            public void onSuccess(LiveInfo info) {
                // The parsed LiveInfo is handed over as it is, with no caching here.
                listener.onSuccess(eventTag, info);
            }

            @Override
            public void onFailure(Result<LiveInfo> result) {
                listener.onFailed(eventTag, result.text);

            }
        });
    }

    @Override
    public void updateOnline(final int eventTag) {
        CommonReq.getInstance(context).updataOnlineCount(new ApiCallback<UpdataOlineItem>() {
            @Override
            public void onSuccess(UpdataOlineItem item) {
                // Only a successful online-count update reaches the listener.
                listener.onSuccess(eventTag, item);
            }

            @Override
            public void onFailure(Result<UpdataOlineItem> result) {
            }
        });
    }
}
