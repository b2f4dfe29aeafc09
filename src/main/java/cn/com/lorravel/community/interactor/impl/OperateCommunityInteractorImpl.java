/*
 * Performs a community operation on one id through OperateCommunityReq and reports back through
 * the inherited listener. eventFlag goes both to the request and to the listener. The NothingBean
 * success result is forwarded as is, and a failure forwards only its text.
 */
package cn.com.lorravel.community.interactor.impl;

import android.content.Context;

import cn.com.lorravel.common.bean.Result;
import cn.com.lorravel.common.interactor.impl.BaseInteractorImpl;
import cn.com.lorravel.common.listener.LoadListener;
import cn.com.lorravel.common.net.ApiCallback;
import cn.com.lorravel.common.net.NothingBean;
import cn.com.lorravel.community.interactor.OperateCommunityInteractor;
import cn.com.lorravel.community.net.protocol.OperateCommunityReq;

public class OperateCommunityInteractorImpl extends BaseInteractorImpl implements OperateCommunityInteractor {

    public OperateCommunityInteractorImpl(Context context, LoadListener listener) {
        super(context, listener);
    }

    @Override
    public void OperateCommunity(final int eventFlag, String id) {
        // The order here differs from this method's own: id first, then eventFlag, then the
        // callback.
        OperateCommunityReq.getInstance(context).operateCommunity(id, eventFlag,  new ApiCallback<NothingBean>() {
            @Override
            public void onSuccess(NothingBean data) {
                listener.onSuccess(eventFlag, data);
            }

            @Override
            public void onFailure(Result<NothingBean> result) {
                listener.onFailed(eventFlag, result.text);
            }
        });
    }
}
