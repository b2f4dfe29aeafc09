/*
 * Handles login, logout and security-code requests by reading the phone number, code and location
 * from a LoginView and passing them to a LoginInteractor. backLogin reuses the interactor's login
 * with type -100. onFailed clears the message for request code -100, so that call fails without a
 * prompt.
 */
package cn.com.lorravel.common.presenter.impl;

import android.content.Context;

import cn.com.lorravel.common.interactor.LoginInteractor;
import cn.com.lorravel.common.interactor.impl.LoginInteractorImpl;
import cn.com.lorravel.common.presenter.LoginPresenter;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.view.LoginView;

import com.umeng.analytics.MobclickAgent;

public class LoginPresenterImpl extends BasePresenterImpl implements LoginPresenter {

	private LoginView loginView;
	private LoginInteractor loginInteractor;

	public LoginPresenterImpl(Context context, LoginView view) {
		super(context, view);
		// Kept separately to reach the LoginView getters that login, backLogin and securityCode
		// read.
		this.loginView = view;
		this.loginInteractor = new LoginInteractorImpl(context, this);
	}

	@Override
	public void login(int type, int imType) {
		view.showLoading();
		loginInteractor.login(type, loginView.getPhoneNum(), loginView.getSecurityCode(), loginView.getLongitude(), loginView.getLatitude(), imType,
				false);
		// The analytics event is sent right after the request is handed off, whatever its later
		// outcome.
		MobclickAgent.onEvent(context, "登录");
	}

	@Override
	public void backLogin() {
		// This differs from login in three ways: it shows no loading indicator, it fixes imType at
		// 0, and it passes true as the last flag where login passes false.
		loginInteractor.login(-100, loginView.getPhoneNum(), loginView.getSecurityCode(), loginView.getLongitude(), loginView.getLatitude(), 0,
				true);
	}

	@Override
	public boolean isFirstLogin() {
		return loginInteractor.isFirstLogin();
	}

	@Override
	public void logout(int type) {
		view.showLoading();
		// Logs out the current Account user rather than anything read from the view.
		loginInteractor.logout(type, Account.getUserId());
	}

	@Override
	public void securityCode(int type) {
		view.showLoading();
		loginInteractor.securityCode(type, loginView.getPhoneNum());
	}

	@Override
	public void onFailed(int requestCode, String msg) {
		// 注：backLogin接口不让弹提示
		super.onFailed(requestCode, -100 == requestCode ? null : msg);
	}
}
