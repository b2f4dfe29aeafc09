/*
 * Pairs a ReceiveMessageInteractor, asked for messages by index, with a PatientInteractor that
 * loads cached info for the current Account user. Both are built with this presenter, and neither
 * method shows the loading indicator.
 */
package cn.com.lorravel.common.presenter.impl;

import android.content.Context;

import cn.com.lorravel.common.interactor.PatientInteractor;
import cn.com.lorravel.common.interactor.ReceiveMessageInteractor;
import cn.com.lorravel.common.interactor.impl.PatientInteractorImpl;
import cn.com.lorravel.common.interactor.impl.ReceiveMessageInteractorImpl;
import cn.com.lorravel.common.presenter.ReceiveMessagePresenter;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.view.BaseView;

public class ReceiveMessagePresenterImpl extends BasePresenterImpl implements
        ReceiveMessagePresenter {

	private ReceiveMessageInteractor mReceiveMessageInteractor;
	private PatientInteractor mPatientInteractor;

	public ReceiveMessagePresenterImpl(Context context, BaseView view) {
		super(context, view);
		this.mReceiveMessageInteractor = new ReceiveMessageInteractorImpl(
		                context, this);
		// The same PatientInteractorImpl setup appears in PublicPostPresenterImpl; both presenters
		// use it only for loadCacheInfo.
		mPatientInteractor = new PatientInteractorImpl(context, this);
	}

	@Override
	public void doReceiveMessage(int accountType, int index) {
		// index goes through unchanged; no paging state is kept here.
		mReceiveMessageInteractor.getReceiveMessage(accountType, index);
	}

	@Override
	public void getParenterInfo(int accountType) {
		// The id always comes from Account.getUserId(), not from the view.
		mPatientInteractor.loadCacheInfo(accountType, Account.getUserId());
	}
}
