/*
 * Forwards doctor-related requests from a view to a DoctorInteractor, so the screen only calls
 * this presenter. The constructor builds the interactor with this presenter passed in, which lets
 * the interactor report back to it. Most methods show the view's loading indicator first and then
 * pass their arguments on unchanged and in the same order. loadCacheDoctor and queryDoctorApproved
 * skip the indicator, and loadClinicSet shows it only when isCache is true.
 */
package cn.com.lorravel.common.presenter.impl;

import android.content.Context;

import cn.com.lorravel.common.bean.OutpatientEntity;
import cn.com.lorravel.common.interactor.DoctorInteractor;
import cn.com.lorravel.common.interactor.impl.DoctorInteractorImpl;
import cn.com.lorravel.common.presenter.DoctorPresenter;
import cn.com.lorravel.common.view.BaseView;

public class DoctorPresenterImpl extends BasePresenterImpl implements DoctorPresenter {

	/**
	 * Created once in the constructor and never replaced; every method in this class goes through
	 * it.
	 */
	private DoctorInteractor doctorInteractor;

	public DoctorPresenterImpl(Context context, BaseView view) {
		super(context, view);
		// Created after the super call, with this presenter passed in so the interactor can hand
		// results back to it.
		this.doctorInteractor = new DoctorInteractorImpl(context, this);
	}

	/**
	 * Shows the loading indicator, then hands all three arguments to the interactor's
	 * queryDoctorInfo in the same order.
	 */
	@Override
	public void querDoctorInfo(int accountType, String accountId, String doctorId) {
		view.showLoading();
		doctorInteractor.queryDoctorInfo(accountType, accountId, doctorId);
	}

	/**
	 * isCache is passed straight on; unlike loadClinicSet, the loading indicator is shown whatever
	 * its value.
	 */
	@Override
	public void doctorQuerySelf(int accountType, String accountId, boolean isCache) {
		view.showLoading();
		doctorInteractor.doctorQuerySelf(accountType, accountId, isCache);
	}

	@Override
	public void loadDoctorTopic(int accountType, String accountId) {
		view.showLoading();
		doctorInteractor.loadDoctorTopic(accountType, accountId);
	}

	@Override
	public void changeOutpatientSet(int accountType, String accountId, OutpatientEntity outpatientEntity) {
		view.showLoading();
		doctorInteractor.changeOutpatientSet(accountType, accountId, outpatientEntity);
	}

	/**
	 * No loading indicator is shown here, so a view calling only this sees no loading state while
	 * the interactor runs.
	 */
	@Override
	public void loadCacheDoctor(int accountType, String accountId) {
		doctorInteractor.loadCacheDoctor(accountType, accountId);
	}

	@Override
	public void queryPatientsBySatisfy(int accountType, String accountId, String sort, int isMine, int level) {
		view.showLoading();
		doctorInteractor.queryPatientsBySatisfy(accountType, accountId, sort, isMine, level);
	}

	@Override
	public void loadClinicSet(int accountType, String accountId, boolean isCache) {
		// With isCache true the indicator is shown before the request. With isCache false the
		// request still reaches the interactor, but the view shows no loading state.
		if (isCache) {
			view.showLoading();
		}
		doctorInteractor.loadClinicSet(accountType, accountId, isCache);
	}

	@Override
	public void queryConsociationDoctor(int accountType, String doctorId, int page) {
		view.showLoading();
		doctorInteractor.queryConsociationDoctor(accountType, doctorId, page);
	}

	/**
	 * All six arguments, including position and content, go to the interactor unchanged; nothing
	 * is checked here.
	 */
	@Override
	public void operateConsociationDoctor(int accountType, String accountId, String consociationDoctorId, String agree, int position,
			String content) {
		view.showLoading();
		doctorInteractor.operateConsociationDoctor(accountType, accountId, consociationDoctorId, agree, position, content);
	}

	@Override
	public void loadNetDoctorAddNumber(int accountType, String accountId) {
		view.showLoading();
		doctorInteractor.loadNetDoctorAddNumber(accountType, accountId);
	}

	@Override
	public void changeCaseConsultSet(int accountType, String accountId, String doctorId, String state, String casePrice, String makeUpPrice) {
		view.showLoading();
		doctorInteractor.changeCaseConsultSet(accountType, accountId, doctorId, state, casePrice, makeUpPrice);
	}

	@Override
	public void changeCallAdvisoryTime(int accountType, String accountId, int availableTime, int timeInterval, String telState, String telPrice,
			String availableDays) {
		view.showLoading();
		doctorInteractor.changeCallAdvisoryTime(accountType, accountId, availableTime, timeInterval, telState, telPrice, availableDays);
	}

	@Override
	public void queryTelConsultTime(int accountType, String accountId, String selectDate, String consultDayNum, String doctorId) {
		view.showLoading();
		doctorInteractor.queryTelConsultTime(accountType, accountId, selectDate, consultDayNum, doctorId);
	}

	/**
	 * Unlike most methods here it takes no accountId, so only accountType, the advisory type, page
	 * and state reach the interactor.
	 */
	@Override
	public void loadAdvisory(int accountType, int AdvisoryType, int page, int advisoryState) {
		view.showLoading();
		doctorInteractor.loadAdvisory(accountType, AdvisoryType, page, advisoryState);
	}

	@Override
	public void uploadDetailsImage(int accountType, String doctorId, String file, String imageTag) {
		view.showLoading();
		doctorInteractor.uploadDetailsImage(accountType, doctorId, file, imageTag);
	}

	@Override
	public void queryDoctorOpenTelTime(int accountType, String accountId) {
		view.showLoading();
		doctorInteractor.queryDoctorOpenTelTime(accountType, accountId);
	}

	@Override
	public void queryTelOrderTime(int accountType, String accountId, String doctorId, String orderdate, String agenda) {
		view.showLoading();
		doctorInteractor.queryTelOrderTime(accountType, accountId, doctorId, orderdate, agenda);
	}

	@Override
	public void queryAlreadyCooperationDoctors(int accountType, int sort, int isMine, String accountId) {
		view.showLoading();
		doctorInteractor.queryAlreadyCooperationDoctors(accountType, sort, isMine, accountId);
	}

	/**
	 * Like loadCacheDoctor, this call reaches the interactor without showing a loading indicator.
	 */
	@Override
	public void queryDoctorApproved(int accountType, String accountId) {
		doctorInteractor.queryDoctorApproved(accountType, accountId);
	}

	@Override
	public void queryCoopDoctorAndExpert(int accountType, String accountId) {
		view.showLoading();
		doctorInteractor.queryCoopDoctorAndExpert(accountType, accountId);
	}
}
