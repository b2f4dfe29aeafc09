/*
 * Sets up the Easemob chat SDK and drives chat login and conversation calls through an
 * IMInteractor built with this presenter. initConfig initialises EaseUI and the SDK, registers the
 * interactor as the SDK's message and group listener, and only then calls setAppInited. autoLogin
 * compares the SDK's login state and current user with the Account user id to decide whether to
 * log in.
 */
package cn.com.lorravel.common.presenter.impl;

import android.content.Context;

import cn.com.lorravel.common.interactor.IMInteractor;
import cn.com.lorravel.common.interactor.impl.IMInteractorImpl;
import cn.com.lorravel.common.presenter.IMPresenter;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.EaseUI;
import cn.com.lorravel.common.view.BaseView;

import com.easemob.EMEventListener;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.GroupChangeListener;

public class IMPresenterImpl extends BasePresenterImpl implements IMPresenter {

	private final String TAG = IMPresenterImpl.class.getSimpleName();
	private IMInteractor imInteractor;

	public IMPresenterImpl(Context context, BaseView view) {
		super(context, view);
		this.imInteractor = new IMInteractorImpl(context, this);
	}

	@Override
	public void initConfig(boolean isDebugEnable) {
		EaseUI.getInstance().init(context);
		EMChat.getInstance().setAutoLogin(true);
		EMChat.getInstance().setDebugMode(isDebugEnable);
		if (isDebugEnable) {
			EMChat.getInstance().setAppkey("YOUR_EASEMOB_APP_KEY");
		} else {
			EMChat.getInstance().setAppkey("YOUR_EASEMOB_APP_KEY");
		}
		// 设置全局监听
		EMChatManager.getInstance().registerEventListener((EMEventListener) imInteractor);
		// Both casts assume the IMInteractorImpl created in the constructor implements
		// EMEventListener and GroupChangeListener; if it does not, a ClassCastException is thrown
		// here.
		EMGroupManager.getInstance().addGroupChangeListener((GroupChangeListener) imInteractor);
		// Called last, once the options and both listeners are in place.
		EMChat.getInstance().setAppInited();
	}

	@Override
	public void autoLogin() {
		// Login is attempted only when the SDK is not already logged in as the current Account user
		// (sign-out leaves the chat session), so repeated calls are harmless. It always uses
		// account type 1 and the current Account user id.
		if (!EMChat.getInstance().isLoggedIn()
				|| !Account.getUserId().equals(EMChatManager.getInstance().getCurrentUser())) {
			imInteractor.login(1, Account.getUserId(), "YOUR_IM_DEFAULT_PASSWORD");
		}
	}

	/**
	 * Neither this method nor deleteConversation shows a loading indicator; both go straight to
	 * the interactor.
	 */
	@Override
	public void loadAllRecentRecord(int accountType, int sort, int isMine) {
		imInteractor.loadAllRecentRecord(accountType, sort, isMine);
	}

	@Override
	public void deleteConversation(int accountType, String message, boolean isNeedVisibleMessage, boolean withGroup) {
		imInteractor.deleteConversation(accountType, message, isNeedVisibleMessage, withGroup);
	}
}
