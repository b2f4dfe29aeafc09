/*
 * Serves region, hospital, cooperation-message, referral and doctor-search requests by showing
 * loading and then delegating to one of two interactors. Province and hospital lookups go to the
 * common-package CommonInteractor. The remaining five calls go to the doctor-package
 * CommonInteractor. Both are created in the constructor with this presenter.
 */
package cn.com.lorravel.doctor.presenter.impl;

import android.content.Context;

import cn.com.lorravel.common.interactor.CommonInteractor;
import cn.com.lorravel.common.interactor.DoctorInteractor;
import cn.com.lorravel.common.interactor.impl.CommonInteractorImpl;
import cn.com.lorravel.common.interactor.impl.DoctorInteractorImpl;
import cn.com.lorravel.common.presenter.impl.BasePresenterImpl;
import cn.com.lorravel.common.view.BaseView;
import cn.com.lorravel.doctor.presenter.CommonPresenter;

public class CommonPresenterImpl extends BasePresenterImpl implements CommonPresenter {

    /**
     * Receives only getProvinceList and getHospitalList.
     */
    private CommonInteractor mCommonInteractor;//查询城市、医院接口
    private DoctorInteractor mInteractor;
    /**
     * Fully qualified because the simple name CommonInteractor is already imported from the common
     * package. This one handles cooperation messages, referrals and doctor searches.
     */
    private cn.com.lorravel.doctor.interactor.CommonInteractor mCommonInteractor2;

    public CommonPresenterImpl(Context context, BaseView view) {
        super(context, view);
        mCommonInteractor = new CommonInteractorImpl(context, this);
        mInteractor = new DoctorInteractorImpl(context, this);
        // The implementation class is also fully qualified to avoid a clash with the imported
        // CommonInteractorImpl.
        mCommonInteractor2 = new cn.com.lorravel.doctor.interactor.impl.CommonInteractorImpl(context, this);
    }

    /**
     * 获取省份列表
     */
    @Override
    public void getProvinceList(int requestId, int parentIdCode) {
        view.showLoading();
        // The constant 20 is always sent as the third argument; callers cannot change it.
        mCommonInteractor.queryCity(requestId, parentIdCode, 20);
    }


    /**
     * 获取关键字对应的医院列表
     */
    @Override
    public void getHospitalList(int requestId, int parentIdCode, String hospitalName) {

        view.showLoading();
        // The order changes on the way through: hospitalName moves ahead of parentIdCode, and 20
        // is appended as in the province lookup.
        mCommonInteractor.queryHospital(requestId, hospitalName, parentIdCode, 20);
    }

    /**
     * 申请协作消息列表
     */
    @Override
    public void queryApplyCooperationMessage(int requestId, String fansNo) {
        view.showLoading();
        mCommonInteractor2.queryApplyCooperationMessage(requestId, fansNo);
    }

    /**
     * 处理协作申请
     */
    @Override
    public void operateCooMessage(int requestId, String ToFansNo, String Msg) {
        view.showLoading();
        // ToFansNo and Msg hold the values the interface calls fansNo and operationResult; both
        // are forwarded as strings unchanged.
        mCommonInteractor2.operateCooMessage(requestId, ToFansNo, Msg);
    }

    /**
     * 我的转诊列表
     */
    @Override
    public void queryMyClinicTransList(int requestId, String fansNo, int otherArgs) {
        view.showLoading();
        // The int named otherArgs is the interface's type and passes through unchanged.
        mCommonInteractor2.queryMyClinicTransList(requestId, fansNo, otherArgs);
    }



    /**
     * 根据疾病查询医生
     */
    @Override
    public void queryByDiseaseDoctor(int requestId, String fansNo, String keyword, int page, int pageSize) {
        view.showLoading();
        // page and pageSize hold the interface's pageStart and pageCount and are forwarded
        // unchanged.
        mCommonInteractor2.queryByDiseaseDoctor(requestId, fansNo, keyword, page, pageSize);
    }


    /**
     * 查询推荐医生
     */
    @Override
    public void queryByHospitalDoctor(int requestId, int hospitalId, int setPageNo, int theme) {

        view.showLoading();
        // hospitalId, setPageNo and theme hold the interface's parentIdCode, pageStart and
        // pageCount, and are forwarded in that order.
        mCommonInteractor2.queryByHospitalDoctor(requestId, hospitalId, setPageNo, theme);
    }
}
