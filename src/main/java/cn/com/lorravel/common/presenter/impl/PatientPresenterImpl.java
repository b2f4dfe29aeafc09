/*
 * Forwards patient lookups from a view to a PatientInteractor created with this presenter. Every
 * method shows the loading indicator first, then passes its arguments on unchanged.
 */
package cn.com.lorravel.common.presenter.impl;

import android.content.Context;

import cn.com.lorravel.common.interactor.PatientInteractor;
import cn.com.lorravel.common.interactor.impl.PatientInteractorImpl;
import cn.com.lorravel.common.presenter.PatientPresenter;
import cn.com.lorravel.common.view.BaseView;

public class PatientPresenterImpl extends BasePresenterImpl implements PatientPresenter {
	
	private PatientInteractor patientInteractor;

	public PatientPresenterImpl(Context context, BaseView view) {
		super(context, view);
		this.patientInteractor = new PatientInteractorImpl(context, this);
	}

	/**
	 * The two queryPatientSelf overloads differ only in the third argument, a boolean isCache or a
	 * String patientId. Each calls the patientQuerySelf overload of matching type. A null third
	 * argument can only match the String version.
	 */
	@Override
	public void queryPatientSelf(int accountType, String accountId, boolean isCache) {
		view.showLoading();
		patientInteractor.patientQuerySelf(accountType, accountId, isCache);
	}

	@Override
	public void queryPatientSelf(int accountType, String accountId, String patientId) {
		view.showLoading();
		patientInteractor.patientQuerySelf(accountType, accountId, patientId);
	}

	@Override
	public void queryPatientInfo(int accountType, String accountId, String patientId) {
		view.showLoading();
		patientInteractor.queryPatientInfo(accountType, accountId, patientId);
	}

	/**
	 * Takes the same arguments as queryPatientInfo but goes to a separate interactor call,
	 * doctorQueryPatientInfo.
	 */
	@Override
	public void doctorQueryPatientInfo(int accountType, String accountId, String patientId) {
		view.showLoading();
		patientInteractor.doctorQueryPatientInfo(accountType, accountId, patientId);
	}

	/**
	 * Takes only accountType; no account id is passed on.
	 */
	@Override
	public void queryPatientConsDoctor(int accountType) {
		view.showLoading();
		patientInteractor.queryPatientConsDoctor(accountType);
	}
}
