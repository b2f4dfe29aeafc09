/*
 * Requests one page of received messages and relays the response, or the failure text, to the
 * listener under the given event flag.
 */
package cn.com.lorravel.common.interactor.impl;

import android.content.Context;

import cn.com.lorravel.common.bean.Result;
import cn.com.lorravel.common.interactor.ReceiveMessageInteractor;
import cn.com.lorravel.common.listener.LoadListener;
import cn.com.lorravel.common.net.ApiCallback;
import cn.com.lorravel.common.net.protocol.ReceiveMessageReq;
import cn.com.lorravel.common.net.protocol.ReceiveMessageResp;

/**
 * 消息中心
 */

public class ReceiveMessageInteractorImpl extends BaseInteractorImpl implements
        ReceiveMessageInteractor {
    public ReceiveMessageInteractorImpl(Context context, LoadListener listener) {
        super(context, listener);
    }

    @Override
    public void getReceiveMessage(final int eventFlag, int pageIndex) {
        // pageIndex is passed through unchanged; eventFlag is final so both callback branches can
        // report against the same flag the caller supplied.
        ReceiveMessageReq.getInstance(context).getReceiveMessages(pageIndex, new ApiCallback<ReceiveMessageResp>() {
            @Override
            public void onSuccess(ReceiveMessageResp receiveMessageResp) {
                listener.onSuccess(eventFlag, receiveMessageResp);
            }

            @Override
            public void onFailure(Result<ReceiveMessageResp> failedBean) {
                listener.onFailed(eventFlag, failedBean.text);
            }
        });
    }
}
