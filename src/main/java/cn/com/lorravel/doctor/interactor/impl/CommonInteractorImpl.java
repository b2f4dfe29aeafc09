/*
 * Implements CommonInteractor by forwarding each request to the NetWork singleton and reporting to
 * the inherited LoadListener under the caller's eventTag. On success the response goes through
 * unchanged; on failure only result.text is passed. It covers cooperation messages, the transfer
 * list returned as MyClinicBean, and doctor lists found by disease keyword or by hospital. No
 * method checks its inputs, so empty or null values reach NetWork as given.
 */
package cn.com.lorravel.doctor.interactor.impl;

import android.content.Context;

import cn.com.lorravel.common.bean.Result;
import cn.com.lorravel.common.interactor.impl.BaseInteractorImpl;
import cn.com.lorravel.common.listener.LoadListener;
import cn.com.lorravel.common.net.ApiCallback;
import cn.com.lorravel.common.net.NothingBean;
import cn.com.lorravel.doctor.bean.MyClinicBean;
import cn.com.lorravel.doctor.interactor.CommonInteractor;
import cn.com.lorravel.doctor.net.NetWork;
import cn.com.lorravel.doctor.net.protocol.ByOtherDoctorResp;
import cn.com.lorravel.doctor.net.protocol.CoopMessageResp;

public class CommonInteractorImpl extends BaseInteractorImpl implements CommonInteractor {

    public CommonInteractorImpl(Context context, LoadListener listener) {
        super(context, listener);
    }

    @Override
    public void queryApplyCooperationMessage(final int eventTag, String userId) {
        // Fetches cooperation messages for one user; the CoopMessageResp is passed on without
        // inspection.
        NetWork.getInstance(context).queryApplyCooperationMessage(userId, new ApiCallback<CoopMessageResp>() {
            @Override
            public void onSuccess(CoopMessageResp resp) {
                listener.onSuccess(eventTag, resp);
            }

            @Override
            public void onFailure(Result<CoopMessageResp> result) {
                // As in every callback here, only the failure text reaches the listener.
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * 32.同意／拒绝合作请求
     *
     * @param eventTag
     */
    @Override
    public void operateCooMessage(final int eventTag, String cooId, String operate) {
        // The accept-or-reject choice arrives as a plain string, passed through with the
        // cooperation id, so the caller decides how it is encoded.
        NetWork.getInstance(context).operateCooMessage(cooId, operate, new ApiCallback<NothingBean>() {
            @Override
            public void onSuccess(NothingBean bean) {
                listener.onSuccess(eventTag, bean);
            }

            @Override
            public void onFailure(Result<NothingBean> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * 7.我转诊的医生列表
     *
     * @param eventTag
     */
    @Override
    public void queryMyClinicTransList(final int eventTag, String userId, int type) {
        // Forwards the user string, and the int as the second argument, to
        // NetWork.queryClinicTransList; the fans list arrives wrapped in a MyClinicBean.
        NetWork.getInstance(context).queryClinicTransList(userId, type, new ApiCallback<MyClinicBean>() {
            @Override
            public void onSuccess(MyClinicBean bean) {
                listener.onSuccess(eventTag, bean);
            }

            @Override
            public void onFailure(Result<MyClinicBean> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    @Override
    public void queryByDiseaseDoctor(final int eventTag, String keyword, String clinicId, int pageIndex, int pageSize) {
        // clinicId stays a string here and is passed with the keyword and both paging values into
        // queryByDiseaseDoctorList.
        NetWork.getInstance(context).queryByDiseaseDoctorList(keyword, clinicId, pageIndex, pageSize, new ApiCallback<ByOtherDoctorResp>() {
            @Override
            public void onSuccess(ByOtherDoctorResp resp) {
                listener.onSuccess(eventTag, resp);
            }

            @Override
            public void onFailure(Result<ByOtherDoctorResp> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }


    @Override
    public void queryByHospitalDoctor(final int eventTag, int hospitalId,int pageIndex, int pageSize) {
        // Returns the same ByOtherDoctorResp type as the disease query, so a listener can tell the
        // two lists apart only by eventTag.
        NetWork.getInstance(context).queryByHospitalDoctorList(hospitalId, pageIndex, pageSize, new ApiCallback<ByOtherDoctorResp>() {
            @Override
            public void onSuccess(ByOtherDoctorResp resp) {
                listener.onSuccess(eventTag, resp);
            }

            @Override
            public void onFailure(Result<ByOtherDoctorResp> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

}
