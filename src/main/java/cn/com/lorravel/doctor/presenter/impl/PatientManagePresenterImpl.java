/*
 * Implements patient management by showing loading, then forwarding each call to a
 * PatientManageInteractorImpl created with this presenter. The only change to an argument is
 * replacing a null label with an empty string in queryOnOffLinePatient.
 */
package cn.com.lorravel.doctor.presenter.impl;

import android.content.Context;

import cn.com.lorravel.common.bean.PatientRecordEntity;
import cn.com.lorravel.common.presenter.impl.BasePresenterImpl;
import cn.com.lorravel.common.view.BaseView;
import cn.com.lorravel.doctor.interactor.PatientManageInteractor;
import cn.com.lorravel.doctor.interactor.impl.PatientManageInteractorImpl;
import cn.com.lorravel.doctor.presenter.PatientManagePresenter;

public class PatientManagePresenterImpl extends BasePresenterImpl implements PatientManagePresenter {

    /**
     * Created once in the constructor and used by every method.
     */
    private PatientManageInteractor pmi;

    public PatientManagePresenterImpl(Context context, BaseView view) {
        super(context, view);
        pmi = new PatientManageInteractorImpl(context, this);
    }

    /**
     * 我的患者（患者端进来后该患者默认为我的家庭医生）
     */
    @Override
    public void loadPatient(int requestId, int pageStart, int pageCount) {
        view.showLoading();
        // pageStart and pageCount are forwarded without range checks.
        pmi.loadPatient(requestId, pageStart, pageCount);
    }


    /**
     * 离线端：查询线上患者，标签为空时按空字符串查询
     */
    @Override
    public void queryOnOffLinePatient(int requestId, int pageStart, int pageCount, String any, String labelName) {
        view.showLoading();
        // Only null is replaced, so the interactor never receives a null label. For example, null
        // becomes "", while an empty or blank string passes through as is.
        if (labelName == null) {
            labelName = "";
        }
        // The parameter named any holds the value the interface calls doctorId.
        pmi.queryOnOffLinePatient(requestId, pageStart, pageCount, any, labelName);
    }


    /**
     * 保存线下患者（添加线下患者）
     */
    @Override
    public void saveOffLinePatientRecord(int requestId, PatientRecordEntity patientRecordEntity) {
            view.showLoading();
            // The record is forwarded as received.
            pmi.saveOffLinePatientRecord(requestId, patientRecordEntity);
    }


    /**
     * 移除离线端病人
     */
    @Override
    public void removeOfflinePatient(int requestId, String PatientId) {
        view.showLoading();
        // The patient id is forwarded unchanged.
        pmi.removeOfflinePatient(requestId, PatientId);
    }


}
