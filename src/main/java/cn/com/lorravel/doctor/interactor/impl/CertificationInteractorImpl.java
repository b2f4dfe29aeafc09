/*
 * Submits doctor certification through NetWork. On success it records the certification locally
 * before notifying the listener. Both overloads build a Doctor whose user id and owner id are the
 * same value, set approved to 2 and pass it to DBUtils.insertOrUpdate. The database write is
 * issued before listener.onSuccess, so the local record has been handed to DBUtils by the time the
 * caller is told. On failure nothing is written, and only result.text is passed on.
 */
package cn.com.lorravel.doctor.interactor.impl;

import android.content.Context;

import cn.com.lorravel.common.bean.Result;
import cn.com.lorravel.common.dao.bean.Doctor;
import cn.com.lorravel.common.interactor.impl.BaseInteractorImpl;
import cn.com.lorravel.common.listener.LoadListener;
import cn.com.lorravel.common.net.ApiCallback;
import cn.com.lorravel.common.net.NothingBean;
import cn.com.lorravel.common.utils.DBUtils;
import cn.com.lorravel.doctor.bean.OffLineEntity;
import cn.com.lorravel.doctor.interactor.CertificationInteractor;
import cn.com.lorravel.doctor.net.NetWork;

public class CertificationInteractorImpl extends BaseInteractorImpl implements CertificationInteractor {

    public CertificationInteractorImpl(Context context, LoadListener listener) {
        super(context, listener);
    }

    /**
     * 6.3 修改线下认证真实信息
     *
     * @param eventTag
     * @param offLineEntity
     */
    @Override
    public void submitData(final int eventTag, final OffLineEntity offLineEntity) {
        NetWork.getInstance(context).submitOffLineAuth(offLineEntity, new ApiCallback<NothingBean>() {
            @Override
            public void onSuccess(NothingBean bean) {
                //存入数据库表示已完成线下认证
                Doctor doctor = new Doctor();
                // The offline path keys the record by the entity's fans number, turned into a
                // string and used for both the user id and the owner id.
                doctor.setUserId(String.valueOf(offLineEntity.getFansNo()));
                doctor.setOwnerId(String.valueOf(offLineEntity.getFansNo()));
                // Both overloads write the same approval code 2, so the local record does not show
                // which path certified the doctor.
                doctor.setApproved(2);
                DBUtils.insertOrUpdate(context, doctor);
                listener.onSuccess(eventTag, bean);
            }

            @Override
            public void onFailure(Result<NothingBean> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * 1+ 在线认证
     *
     * @param eventTag
     * @param userId
     * @param name
     * @param idCardNo
     * @param certAuthority
     */
    @Override
    public void submitData(final int eventTag, final String userId, String name, String idCardNo, int certAuthority) {
        NetWork.getInstance(context).submitOnLineAuth(userId, name, idCardNo, certAuthority, new ApiCallback<NothingBean>() {
            @Override
            public void onSuccess(NothingBean bean) {
                //存入数据库表示已完成线上认证
                Doctor doctor = new Doctor();
                // The online path keys the record by the userId parameter. That parameter is final
                // so this callback can read it after the request completes.
                doctor.setUserId(userId);
                doctor.setOwnerId(userId);
                doctor.setApproved(2);
                DBUtils.insertOrUpdate(context, doctor);
                listener.onSuccess(eventTag, bean);
            }

            @Override
            public void onFailure(Result<NothingBean> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

}
