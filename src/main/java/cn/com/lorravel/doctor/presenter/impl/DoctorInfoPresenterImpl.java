/*
 * Implements the doctor profile, income and patient-list calls. Each method shows loading, then
 * forwards the requestId and its other arguments, in the order received, to a
 * DoctorInfoInteractorImpl created with this presenter. No argument is checked or changed.
 */
package cn.com.lorravel.doctor.presenter.impl;

import android.content.Context;

import cn.com.lorravel.common.interactor.MainDetailsViewInteractor;
import cn.com.lorravel.common.presenter.impl.BasePresenterImpl;
import cn.com.lorravel.common.view.BaseView;
import cn.com.lorravel.doctor.bean.DoctorBaseInfoEntity;
import cn.com.lorravel.doctor.interactor.DoctorInfoInteractor;
import cn.com.lorravel.doctor.interactor.impl.DoctorInfoInteractorImpl;
import cn.com.lorravel.doctor.interactor.impl.MainDetailsViewInteractorImpl;
import cn.com.lorravel.doctor.presenter.DoctorInfoPresenter;

public class DoctorInfoPresenterImpl extends BasePresenterImpl implements DoctorInfoPresenter {

    /**
     * Created once in the constructor and used by every method.
     */
    private DoctorInfoInteractor interactor;
    private MainDetailsViewInteractor main;

    public DoctorInfoPresenterImpl(Context context, BaseView view) {
        super(context, view);
        interactor = new DoctorInfoInteractorImpl(context, this);
        main=new MainDetailsViewInteractorImpl(context,this);
    }

    /**
     * 修改用户基本信息
     */

    @Override
    public void upDataBaseInfo(int requestId, DoctorBaseInfoEntity entity) {
        view.showLoading();
        // The entity is forwarded as received.
        interactor.upDataBaseInfo(requestId, entity);
    }

    /**
     * 查询团队总收入
     */
    @Override
    public void queryDoctorIncomes(int requestId, String start) {
        view.showLoading();
        // The String named start holds the value the interface calls fansNo.
        interactor.queryDoctorIncomes(requestId, start);
    }

    /**
     * 我的团队月收入明细
     */
    @Override
    public void queryDoctorMonthIncomeDetail(int requestId, String fansNo, String date, int pageIndex, int pageSize) {
        view.showLoading();
        // date, pageIndex and pageSize pass straight through; paging is not adjusted here.
        interactor.queryDoctorMonthIncomeDetail(requestId, fansNo, date, pageIndex, pageSize);
    }

    /**
     * 查询我的患者列表
     */
    @Override
    public void queryPatientManageList(int requestId, String fansNo, String labelName, int page, int requestCount) {
        view.showLoading();
        // labelName and requestCount hold the interface's patientId and monthRange positions; the
        // values pass through unchanged.
        interactor.queryPatientManageList(requestId, fansNo, labelName, page, requestCount);
    }

    @Override
    public void loadCacheDoctor(int requestId, String fansNo) {
        // Follows the same show-loading-then-delegate order as the other methods; the interactor
        // decides where the doctor data comes from.
        view.showLoading();
        interactor.loadCacheDoctor(requestId, fansNo);
    }

    /**
     * 我的患者按病历标签查询
     */
    @Override
    public void queryPatientLableManageList(int requestId, String fansNo, String labelId, int dictID) {
        view.showLoading();
        // labelId and dictID hold the interface's label and monthRange positions.
        interactor.queryPatientLableManageList(requestId, fansNo, labelId, dictID);
    }

    /**
     * 查询离线的就诊病人
     */
    @Override
    public void queryOfflinePatientByLabel(int requestId, String fansNo, String labelId, int dictID) {
        view.showLoading();
        // dictID holds the value the interface calls operator.
        interactor.queryOfflinePatientByLabel(requestId, fansNo, labelId, dictID);
    }

}
