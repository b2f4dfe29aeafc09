/*
 * Wraps two calls on the shared common request: loadSigninData fetches the sign-in data and
 * signinDay performs the sign-in. Each relays its bean, or the failure text, to the listener under
 * the event tag it was given.
 */
package cn.com.lorravel.common.interactor.impl;

import android.content.Context;

import cn.com.lorravel.common.bean.DoSigninBean;
import cn.com.lorravel.common.bean.Result;
import cn.com.lorravel.common.bean.SigninDataBean;
import cn.com.lorravel.common.interactor.SigninInteractor;
import cn.com.lorravel.common.listener.LoadListener;
import cn.com.lorravel.common.net.ApiCallback;
import cn.com.lorravel.common.net.protocol.CommonReq;

/**
 * 签到接口实现类
 * 
 */
public class SigninInteractorImpl extends BaseInteractorImpl implements SigninInteractor {

	public SigninInteractorImpl(Context context, LoadListener listener) {
		super(context, listener);
	}


	@Override
	public void loadSigninData(final int eventTag) {
		// Both methods report through the same listener methods, so callers give them different
		// event tags to tell the data load apart from the sign-in action.
		CommonReq.getInstance(context).getSigninData(new ApiCallback<SigninDataBean>() {
			@Override
			public void onSuccess(SigninDataBean signinDataBean) {
				listener.onSuccess(eventTag,signinDataBean);
			}

			@Override
			public void onFailure(Result<SigninDataBean> failedBean) {
				listener.onFailed(eventTag, failedBean.text);
			}
		});
	}

	@Override
	public void signinDay(final int eventTag) {
		CommonReq.getInstance(context).doSignin(new ApiCallback<DoSigninBean>() {
			@Override
			public void onSuccess(DoSigninBean doSigninBean) {
				listener.onSuccess(eventTag,doSigninBean);
			}

			@Override
			public void onFailure(Result<DoSigninBean> failedBean) {
				listener.onFailed(eventTag, failedBean.text);
			}
		});
	}

}
