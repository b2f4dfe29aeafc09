/*
 * Presenter for case history and consultation requests. Every public method first asks the view to
 * show its loading indicator, then hands the same arguments, in the same order, to a
 * CaseHistoryInteractor created in the constructor. The presenter keeps no state of its own
 * besides that interactor. The view reference comes from BasePresenterImpl.
 */
package cn.com.lorravel.common.presenter.impl;

import android.content.Context;

import cn.com.lorravel.common.bean.ApplyConsultBean;
import cn.com.lorravel.common.interactor.CaseHistoryInteractor;
import cn.com.lorravel.common.interactor.impl.CaseHistoryInteractorImpl;
import cn.com.lorravel.common.presenter.CaseHistoryPresenter;
import cn.com.lorravel.common.view.BaseView;

public class CaseHistoryPresenterImpl extends BasePresenterImpl implements CaseHistoryPresenter{

    /**
     * Interactor that carries out each request; one instance per presenter, created in the
     * constructor and never reassigned.
     */
    private CaseHistoryInteractor ch;

    public CaseHistoryPresenterImpl(Context mContext, BaseView view) {
        super(mContext, view);
        // Created only after super(...) has returned, so this presenter is past its superclass
        // constructor when it is handed to the interactor as the second argument.
        ch=new CaseHistoryInteractorImpl(mContext,this);
    }

    @Override
    public void queryCaseHistory(int user_id, String token) {
        // Loading is shown before the request is forwarded, so the indicator appears even if the
        // interactor returns at once.
        view.showLoading();
        ch.queryCaseHistory(user_id,token);
    }

    @Override
    public void deleteCaseHistory(int user_id, String token, String id) {
        view.showLoading();
        ch.deleteCaseHistory(user_id,token,id);
    }

    @Override
    public void applyConsult(int id, ApplyConsultBean applyConsultBean) {
        view.showLoading();
        ch.applyConsult(id, applyConsultBean);
    }

    @Override
    public void acceptConsult(int user_id, String token, String caseId, String type, String state, String doctorId) {
        view.showLoading();
        ch.acceptConsult(user_id,token,caseId,type,state,doctorId);

    }

    @Override
    public void processConsult(int user_id, String token, String caseId, String type,String doctorId) {
        view.showLoading();
        ch.processConsult(user_id,token,caseId,type,doctorId);

    }


    @Override
    public void pumpConsult(int user_id, String token, String caseId, String doctorId, String type,String tag) {
        view.showLoading();
        ch.pumpConsult(user_id,token,caseId,doctorId,type,tag);
    }

    @Override
    public void pumpAnswerConsult(int user_id, String token, String caseId, String doctorId, String sponsorId, String type) {
        view.showLoading();
        ch.pumpAnswerConsult(user_id,token,caseId,doctorId,sponsorId,type);

    }

    @Override
    public void queryDoctorConsPrice(int user_id, String token, String caseId,String type , String doctorId, String userInfoId, String consType) {
        view.showLoading();
        ch.queryDoctorConsPrice(user_id,token,caseId,type,doctorId,userInfoId,consType);
    }

    @Override
    public void queryDoctorPrice(int id, String token) {
        view.showLoading();
        ch.queryDoctorPrice(id,token);
    }

    @Override
    public void patientSupplyCons(int userId, String token, String json) {
        view.showLoading();
        ch.patientSupplyCons(userId,token,json);
    }

    /**
     * Same loading-then-forward pattern as applyConsult, but routed to the interactor's separate
     * applyConsultNew entry point with the same id and bean.
     */
    @Override
public void applyConsultNew(int id, ApplyConsultBean applyConsultBean) {
        view.showLoading();
        ch.applyConsultNew(id, applyConsultBean);
    }

}
