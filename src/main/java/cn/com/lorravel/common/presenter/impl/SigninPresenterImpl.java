/*
 * Forwards loadSigninData and signinDay to a SigninInteractor created with this presenter, showing
 * the loading indicator before each.
 */
package cn.com.lorravel.common.presenter.impl;

import android.content.Context;

import cn.com.lorravel.common.interactor.SigninInteractor;
import cn.com.lorravel.common.interactor.impl.SigninInteractorImpl;
import cn.com.lorravel.common.presenter.SigninPresenter;
import cn.com.lorravel.common.view.BaseView;

public class SigninPresenterImpl extends BasePresenterImpl implements SigninPresenter {
	private SigninInteractor mInteractor;

	public SigninPresenterImpl(Context context, BaseView view) {
		super(context, view);
		this.mInteractor = new SigninInteractorImpl(context, this);
	}

	/**
	 * Both methods take only accountType; no user id is passed from here.
	 */
	@Override
	public void loadSigninData(int accountType) {
		view.showLoading();
		mInteractor.loadSigninData(accountType);
	}

	@Override
	public void signinDay(int accountType) {
		view.showLoading();
		mInteractor.signinDay(accountType);
	}
}
