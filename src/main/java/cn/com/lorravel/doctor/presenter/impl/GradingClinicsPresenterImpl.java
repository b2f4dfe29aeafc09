/*
 * Implements the clinic calls by showing loading, then forwarding to a
 * GradingClinicsInteractorImpl created with this presenter. Arguments pass through by position
 * without checks.
 */
package cn.com.lorravel.doctor.presenter.impl;

import android.content.Context;

import cn.com.lorravel.common.presenter.impl.BasePresenterImpl;
import cn.com.lorravel.common.view.BaseView;
import cn.com.lorravel.doctor.interactor.GradingClinicsInteractor;
import cn.com.lorravel.doctor.interactor.impl.GradingClinicsInteractorImpl;
import cn.com.lorravel.doctor.presenter.GradingClinicsPresenter;

public class GradingClinicsPresenterImpl extends BasePresenterImpl implements GradingClinicsPresenter {
    /**
     * Created once in the constructor and shared by all three methods.
     */
    private GradingClinicsInteractor mGradingClinicsInteractor;

    public GradingClinicsPresenterImpl(Context context, BaseView view) {
        super(context, view);
        mGradingClinicsInteractor = new GradingClinicsInteractorImpl(context, this);
    }


    /**
     * 查询诊所介绍
     */
    @Override
    public void loadClinicsIntroduction(int requestId) {
        view.showLoading();
        // Only the requestId is sent; no clinic id is passed for the introduction.
        mGradingClinicsInteractor.loadClinicsIntroduction(requestId);
    }

    /**
     * 查询诊所下的分级医生
     */
    @Override
    public void loadGradingDoctor(int requestId, int medicalHospitalCode) {
        view.showLoading();
        // medicalHospitalCode holds the value the interface calls clinicsId.
        mGradingClinicsInteractor.loadGradingDoctor(requestId, medicalHospitalCode);
    }

    /**
     * 分级邀请列表
     */
    @Override
    public void loadGradingInvite(int requestId, int curTheme, int clinicId) {
        view.showLoading();
        // curTheme and clinicId hold the interface's clinicsId and gradingType positions, and are
        // forwarded in that order.
        mGradingClinicsInteractor.loadGradingInvite(requestId, curTheme, clinicId);

    }
}
