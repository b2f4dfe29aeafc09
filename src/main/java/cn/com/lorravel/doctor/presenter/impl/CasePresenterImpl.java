/*
 * Implements CasePresenter with one pattern: show the view's loading indicator, then forward the
 * call with the same requestId and arguments to a CaseInteractorImpl built in the constructor.
 * Nothing is checked or converted here; nulls and out-of-range numbers reach the interactor as
 * given.
 */
package cn.com.lorravel.doctor.presenter.impl;

import android.content.Context;

import cn.com.lorravel.common.bean.CaseHistoryInfoBean;
import cn.com.lorravel.common.presenter.impl.BasePresenterImpl;
import cn.com.lorravel.common.view.BaseView;
import cn.com.lorravel.doctor.bean.CaseEntity;
import cn.com.lorravel.doctor.interactor.CaseInteractor;
import cn.com.lorravel.doctor.interactor.impl.CaseInteractorImpl;
import cn.com.lorravel.doctor.presenter.CasePresenter;

public class CasePresenterImpl extends BasePresenterImpl implements CasePresenter {

    /**
     * Created once per presenter and used by every method.
     */
    private CaseInteractor interactor;

    /**
     * The view field used by every method is inherited from BasePresenterImpl.
     */
    public CasePresenterImpl(Context context, BaseView view) {
        super(context, view);
        // Gives the interactor a reference to this presenter.
        interactor = new CaseInteractorImpl(context, this);
    }

    /**
     * 保存电子病历
     */
    @Override
    public void saveCaseHistory(int requestId, CaseHistoryInfoBean bean) {
            // Loading is shown before delegating; every method in this class keeps that two-step
            // order.
            view.showLoading();
            interactor.saveCaseHistory(requestId, bean);
    }

    /**
     * 查看病历列表
     */
    @Override
    public void queryCaseHistoryList(int requestId, String doctorId, String patientId, String labelId, int page, int caseType) {

            view.showLoading();
            // All six arguments pass through unchanged, including a null labelId; page and
            // caseType are not range-checked.
            interactor.queryCaseHistoryList(requestId, doctorId, patientId, labelId, page, caseType);
    }

    /**
     * 查看病历详情
     */
    @Override
    public void queryCaseHistory(int requestId, String consultationId) {

            view.showLoading();
            // The parameter named consultationId here holds the value the interface calls caseId.
            interactor.queryCaseHistory(requestId, consultationId);
    }


    /**
     * Forwards the whole CaseEntity as received.
     */
    @Override
    public void changeMedicalConsultation(int requestId, CaseEntity caseEntity) {
        view.showLoading();
        interactor.changeMedicalConsultation(requestId, caseEntity);
    }

    /**
     * 拒绝会诊、拒绝门诊
     */
    @Override
    public void rejectConsultationOrOutpatient(int requestId, String fansNo, String consultationId, String rejectReason) {
        view.showLoading();
        // rejectReason holds the value the interface calls msg.
        interactor.rejectConsultationOrOutpatient(requestId, fansNo, consultationId, rejectReason);
    }

    /**
     * 接受会诊
     */
    @Override
    public void acceptConsultation(int requestId, String ToFansNo, String consultationId) {
        view.showLoading();
        // ToFansNo holds the value the interface calls fansNo.
        interactor.acceptConsultation(requestId, ToFansNo, consultationId);
    }

    /**
     * 医生回复
     */
    @Override
    public void doctorSuggest(int requestId, String fansNo, String recipeImages, String recipe, String consultationId, String suggest) {
        // Java binds arguments by position, not by parameter name, so the six values reach the
        // interactor in the order the caller passed them, which follows the interface's order.
        view.showLoading();
        interactor.doctorSuggest(requestId, fansNo, recipeImages, recipe, consultationId, suggest);
    }

    /**
     * 专家回复
     */
    @Override
    public void expertSuggest(int requestId, String fansNo, String expertNickName, String recipe, String recipeImages, String consultationId, String suggest) {
        // Same positional forwarding as doctorSuggest; the seven strings keep the caller's order.
        view.showLoading();
        interactor.expertSuggest(requestId, fansNo, expertNickName, recipe, recipeImages, consultationId, suggest);
    }


    /**
     * 转诊专家
     */
    @Override
    public void doctorSendCaseToExpert(int requestId, String Consultation, String fansNo) {
        view.showLoading();
        // The consultation id comes first and fansNo second, matching the interface's order.
        interactor.doctorSendCaseToExpert(requestId, Consultation, fansNo);
    }

    /**
     * 医生标记病历
     */
    @Override
    public void doctorInsertMedicalLabel(int requestId, String fansNo, String Consultation, String labelName) {
        view.showLoading();
        // The label name is sent as given; an existing label is not looked up here.
        interactor.doctorInsertMedicalLabel(requestId, fansNo, Consultation, labelName);
    }

    /**
     * 查询系统标签
     */
    @Override
    public void queryAllSysLabel(int requestId) {
        view.showLoading();
        // Only the requestId is sent; the query has no filter.
        interactor.queryAllSysLabel(requestId);
    }

    /**
     * 门诊复诊
     */
    @Override
    public void doctorRecons(int requestId, String fansNo, String ToFansNo, String ReconsType, String content, String consultationId, String reconsSex, String gender, String name, boolean isVisit) {
        view.showLoading();
        // All ten values, including the isVisit flag, are forwarded in the order received.
        interactor.doctorRecons(requestId, fansNo, ToFansNo, ReconsType, content, consultationId, reconsSex, gender, name, isVisit);
    }

    /**
     * 直接查询该患者的所有历史病历信息
     */
    @Override
    public void queryHistoryPatientCase(int requestId, String doctorId, String patientId, int labelId) {
        view.showLoading();
        // The fourth parameter, declared page in CasePresenter, is forwarded unchanged.
        interactor.queryHistoryPatientCase(requestId, doctorId, patientId, labelId);
    }

    /**
     * 根据标签查询病历
     */
    @Override
    public void queryCaseByLabel(int requestId, String doctorId, String patientId, String labelName, int page) {
        view.showLoading();
        // labelName holds the value the interface calls keyword.
        interactor.queryCaseByLabel(requestId, doctorId, patientId, labelName, page);
    }

}
