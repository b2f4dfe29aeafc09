/*
 * Sends an account and password to the register request, and reports the parsed response or the
 * failure text to the listener with the caller's event tag.
 */
package cn.com.lorravel.common.interactor.impl;

import android.content.Context;

import cn.com.lorravel.common.bean.RegisterRespBean;
import cn.com.lorravel.common.bean.Result;
import cn.com.lorravel.common.interactor.RegisterInteractor;
import cn.com.lorravel.common.listener.LoadListener;
import cn.com.lorravel.common.net.ApiCallback;
import cn.com.lorravel.common.net.protocol.RegisterReq;

/**
 * 注册
 */

public class RegisterInteractorImpl extends BaseInteractorImpl implements RegisterInteractor{
    public RegisterInteractorImpl(Context context, LoadListener listener) {
        super(context, listener);
    }

    @Override
    public void doRegister(final int eventTag, String account, String password) {
        // Neither account nor password is checked here; both go to the request unchanged, and
        // doRegister returns nothing, so the outcome reaches the caller only through the listener.
        RegisterReq.getInstance(context).register(account, password, new ApiCallback<RegisterRespBean>() {
            @Override
            public void onSuccess(RegisterRespBean registerRespBean) {
                listener.onSuccess(eventTag, registerRespBean);
            }

            @Override
            public void onFailure(Result<RegisterRespBean> failedBean) {
                listener.onFailed(eventTag, failedBean.text);
            }
        });
    }

}
