/*
 * Sends a registration request with account type, phone number and security code to a
 * RegisterInteractor built with this presenter, showing the loading indicator first.
 */
package cn.com.lorravel.common.presenter.impl;

import android.content.Context;

import cn.com.lorravel.common.interactor.RegisterInteractor;
import cn.com.lorravel.common.interactor.impl.RegisterInteractorImpl;
import cn.com.lorravel.common.presenter.RegisterPresenter;
import cn.com.lorravel.common.view.BaseView;

public class RegisterPresenterImpl extends BasePresenterImpl implements RegisterPresenter {

	private RegisterInteractor register;

	public RegisterPresenterImpl(Context context, BaseView view) {
		super(context, view);
		this.register = new RegisterInteractorImpl(context, this);
	}

	@Override
	public void doRegister(int accountType, String phoneNum, String securityCode) {
		view.showLoading();
		// phoneNum and securityCode are forwarded unchecked; any validation has to happen before
		// this call or in the interactor.
		register.doRegister(accountType, phoneNum, securityCode);
	}
}
