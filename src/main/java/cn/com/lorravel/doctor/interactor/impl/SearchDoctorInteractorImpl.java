/*
 * Runs doctor searches by name, by disease, or by hospital and department through the
 * SearchDoctorReq singleton, and caches each doctor found in the local database before handing the
 * response on. The three success callbacks take the same steps: map every DoctorEntity to a Doctor
 * row owned by the searching userId, write it with DBUtils.insertOrUpdate, then call
 * listener.onSuccess with the eventTag and the untouched response. Failures skip the database and
 * report result.text through onFailed. The request methods take page and pageSize last, after the
 * search criteria.
 */
package cn.com.lorravel.doctor.interactor.impl;

import android.content.Context;

import cn.com.lorravel.common.bean.DoctorEntity;
import cn.com.lorravel.common.bean.Result;
import cn.com.lorravel.common.dao.bean.Doctor;
import cn.com.lorravel.common.interactor.impl.BaseInteractorImpl;
import cn.com.lorravel.common.listener.LoadListener;
import cn.com.lorravel.common.net.ApiCallback;
import cn.com.lorravel.common.utils.DBUtils;
import cn.com.lorravel.doctor.interactor.SearchDoctorInteractor;
import cn.com.lorravel.doctor.net.protocol.SearchDoctorReq;
import cn.com.lorravel.doctor.net.protocol.SearchDoctorResp;

public class SearchDoctorInteractorImpl extends BaseInteractorImpl implements SearchDoctorInteractor {
    public SearchDoctorInteractorImpl(Context context, LoadListener listener) {
        super(context, listener);
    }

    @Override
    public void searchByName(final int eventTag, int page, int pageSize, final String userId, String name, final int source) {
        // userId is final because the callback reads it later as the owner id of every cached row.
        SearchDoctorReq.getInstance(context).searchByName(userId, name, source, page, pageSize, new ApiCallback<SearchDoctorResp>() {
            @Override
            public void onSuccess(SearchDoctorResp object) {
                // A null response skips the caching loop but is still reported as a success, so
                // the listener has to accept null.
                if(object != null){
                    for(DoctorEntity doctorEntity : object.doctors){
                        // Field mapping for the cached row: fansNo becomes the doctor's userId,
                        // head the avatar, face the nick avatar and title the job. The same
                        // mapping appears in all three callbacks, so a doctor found by any search
                        // is stored the same way.
                        Doctor doctor = new Doctor();
                        doctor.setUserId(doctorEntity.getFansNo());
                        doctor.setOwnerId(userId);
                        doctor.setHospital(doctorEntity.getHospital());
                        doctor.setName(doctorEntity.getName());
                        doctor.setAvatar(doctorEntity.getHead());
                        doctor.setNickAvatar(doctorEntity.getFace());
                        doctor.setJob(doctorEntity.getTitle());
                        // One write per doctor, all issued before the listener call below.
                        DBUtils.insertOrUpdate(context, doctor);
                    }
                }
                listener.onSuccess(eventTag, object);
            }

            @Override
            public void onFailure(Result<SearchDoctorResp> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    @Override
    public void searchByDisease(final int eventTag, int page, int pageSize, final String userId, String content, String inquiry, int sort) {
        // Caches results the same way as searchByName; content, inquiry and sort only shape the
        // request and are not stored.
        SearchDoctorReq.getInstance(context).searchByDisease(userId, content, inquiry, sort, page, pageSize, new ApiCallback<SearchDoctorResp>() {
            @Override
            public void onSuccess(SearchDoctorResp object) {
                if(object != null){
                    for(DoctorEntity doctorEntity : object.doctors){
                        Doctor doctor = new Doctor();
                        doctor.setUserId(doctorEntity.getFansNo());
                        doctor.setOwnerId(userId);
                        doctor.setHospital(doctorEntity.getHospital());
                        doctor.setName(doctorEntity.getName());
                        doctor.setAvatar(doctorEntity.getHead());
                        doctor.setNickAvatar(doctorEntity.getFace());
                        doctor.setJob(doctorEntity.getTitle());
                        DBUtils.insertOrUpdate(context, doctor);
                    }
                }
                listener.onSuccess(eventTag, object);
            }

            @Override
            public void onFailure(Result<SearchDoctorResp> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    @Override
    public void searchByHospital(final int eventTag, int page, int pageSize, final String userId, int hospital, int department) {
        // hospital and department are passed to the request as int ids; the callback caches
        // results exactly as the other two searches do.
        SearchDoctorReq.getInstance(context).searchByHospital(userId, hospital, department, page, pageSize, new ApiCallback<SearchDoctorResp>() {
            @Override
            public void onSuccess(SearchDoctorResp object) {
                if(object != null){
                    for(DoctorEntity doctorEntity : object.doctors){
                        Doctor doctor = new Doctor();
                        doctor.setUserId(doctorEntity.getFansNo());
                        doctor.setOwnerId(userId);
                        doctor.setHospital(doctorEntity.getHospital());
                        doctor.setName(doctorEntity.getName());
                        doctor.setAvatar(doctorEntity.getHead());
                        doctor.setNickAvatar(doctorEntity.getFace());
                        doctor.setJob(doctorEntity.getTitle());
                        DBUtils.insertOrUpdate(context, doctor);
                    }
                }
                // The listener receives the response object itself, not the Doctor rows built from
                // it.
                listener.onSuccess(eventTag, object);
            }

            @Override
            public void onFailure(Result<SearchDoctorResp> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

}
