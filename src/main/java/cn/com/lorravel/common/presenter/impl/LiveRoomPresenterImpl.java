/*
 * Passes live-room requests to a LiveRoomInteractor built with this presenter. loadLiveMessage
 * shows the view's loading indicator first, while updateOnline forwards onlineFlag without one.
 */
package cn.com.lorravel.common.presenter.impl;

import android.content.Context;

import cn.com.lorravel.common.interactor.LiveRoomInteractor;
import cn.com.lorravel.common.interactor.impl.LiveRoomInteractorImpl;
import cn.com.lorravel.common.presenter.LiveRoomPresenter;
import cn.com.lorravel.common.view.BaseView;

public class LiveRoomPresenterImpl extends BasePresenterImpl implements LiveRoomPresenter {

	/**
	 * Created once in the constructor; both methods use it.
	 */
	private LiveRoomInteractor mLiveRoomInteractor;

	public LiveRoomPresenterImpl(Context context, BaseView view) {
		super(context, view);
		this.mLiveRoomInteractor = new LiveRoomInteractorImpl(context, this);
	}

	/**
	 * videoId is the only argument and is passed through unchanged.
	 */
	@Override
	public void loadLiveMessage(int videoId) {
		view.showLoading();
		mLiveRoomInteractor.loadLiveMessage(videoId);
	}

	@Override
	public void updateOnline(int onlineFlag) {
		mLiveRoomInteractor.updateOnline(onlineFlag);
	}
}
