/*
 * Puts two interactors behind the publish-post presenter, both built with this presenter. A
 * PublishPostInteractorImpl loads a page of posts, and a PatientInteractor loads cached info for
 * the current Account user. Only the post load shows the loading indicator.
 */
package cn.com.lorravel.common.presenter.impl;

import android.content.Context;

import cn.com.lorravel.common.interactor.PatientInteractor;
import cn.com.lorravel.common.interactor.impl.PatientInteractorImpl;
import cn.com.lorravel.common.interactor.impl.PublishPostInteractorImpl;
import cn.com.lorravel.common.presenter.PublishPostPresenter;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.view.BaseView;

public class PublicPostPresenterImpl extends BasePresenterImpl implements
        PublishPostPresenter {
	/**
	 * Held as the concrete class rather than an interface, unlike mPatientInteractor.
	 */
	private PublishPostInteractorImpl mPublishPostInteractorImpl;

	private PatientInteractor mPatientInteractor;

	public PublicPostPresenterImpl(Context context, BaseView view) {
		super(context, view);
		mPatientInteractor = new PatientInteractorImpl(context, this);
		mPublishPostInteractorImpl = new PublishPostInteractorImpl(context,
		                this);
	}

	@Override
	public void loadNetPublishPost(int accountType, String accountId, int index) {
		view.showLoading();
		// index is passed as given to getPublishPostData; this presenter keeps no paging position
		// of its own.
		mPublishPostInteractorImpl.getPublishPostData(accountType, accountId,
		                index);
	}

	@Override
	public void getPublisherInfo(int accountType) {
		// accountType comes from the caller, but the id is always the current Account user.
		mPatientInteractor.loadCacheInfo(accountType, Account.getUserId());
	}
}
