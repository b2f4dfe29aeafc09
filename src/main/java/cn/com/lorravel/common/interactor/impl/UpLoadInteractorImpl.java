/*
 * Uploads avatars, single images, case-history image and voice sets, voice files and opinion or
 * record images through the shared upload and common request objects. Each response or failure
 * text goes to the listener under the caller's event tag. Only the avatar upload does more: on
 * success it writes the returned URL into the local database before notifying. It picks a doctor
 * or patient record by which app package is running, and it always updates the user record as
 * well.
 */
package cn.com.lorravel.common.interactor.impl;

import android.content.Context;

import cn.com.lorravel.common.bean.Result;
import cn.com.lorravel.common.dao.bean.Doctor;
import cn.com.lorravel.common.dao.bean.Patient;
import cn.com.lorravel.common.dao.bean.User;
import cn.com.lorravel.common.interactor.UpLoadInteractor;
import cn.com.lorravel.common.listener.LoadListener;
import cn.com.lorravel.common.net.ApiCallback;
import cn.com.lorravel.common.net.NothingBean;
import cn.com.lorravel.common.net.Resp.UpDataVoiceResp;
import cn.com.lorravel.common.net.Resp.UpLoadImagesResp;
import cn.com.lorravel.common.net.UpLoadCallBackBean;
import cn.com.lorravel.common.net.protocol.CommonReq;
import cn.com.lorravel.common.net.protocol.UpLoadImageReq;
import cn.com.lorravel.common.utils.DBUtils;
import cn.com.lorravel.common.utils.LiverUtils;

import java.util.List;

/**
 * 上传图片
 */

public class UpLoadInteractorImpl extends BaseInteractorImpl implements UpLoadInteractor {
    /**
     * Holds the constructor's context for the request calls and database writes below.
     */
    private Context context;

    public UpLoadInteractorImpl(Context context, LoadListener listener) {
        super(context, listener);
        this.context = context;
    }

    @Override
    public void upLoadAvatar(final int eventTag, final String id, final String type, String path) {
        // id and type are final because the success callback reads them when it saves the returned
        // URL.
        UpLoadImageReq.getInstance(context).upLoadPersonAvatar(id, type, path, new ApiCallback<UpLoadCallBackBean>() {
            @Override
            public void onSuccess(UpLoadCallBackBean upLoadCallBackBean) {
                // In a doctor build the URL becomes the doctor's avatar, and in a patient build
                // type decides the field; if neither check matches, only the user record below is
                // written.
                if (LiverUtils.isDoctorPackage(context)) {
                    Doctor doctor = new Doctor();
                    doctor.setUserId(id);
                    doctor.setOwnerId(id);
                    doctor.setAvatar(upLoadCallBackBean.getUrl());
                    DBUtils.insertOrUpdate(context, doctor);
                } else if (LiverUtils.isPatientPackage(context)) {
                    Patient patient = new Patient();
                    patient.setUserId(id);
                    patient.setOwnerId(id);
                    // type must parse as an integer, or Integer.valueOf throws; "0" sets the nick
                    // avatar, "1" the avatar, and any other number leaves both unset on the saved
                    // patient.
                    if (Integer.valueOf(type) == 0) {
                        patient.setNickAvatar(upLoadCallBackBean.getUrl());
                    } else if (1 == Integer.valueOf(type)) {
                        patient.setAvatar(upLoadCallBackBean.getUrl());
                    }
                    DBUtils.insertOrUpdate(context, patient);
                }

                // Runs for every build and every type, so the user's avatar takes the URL even
                // when type 0 changed only the patient's nick avatar.
                User user = new User();
                user.setUserId(id);
                user.setAvatar(upLoadCallBackBean.getUrl());
                DBUtils.insertOrUpdate(context, user);

                // Called only after the database writes above, and it passes on the full upload
                // response, not just the URL.
                listener.onSuccess(eventTag, upLoadCallBackBean);
            }

            @Override
            public void onFailure(Result<UpLoadCallBackBean> failedBean) {
                listener.onFailed(eventTag, failedBean.text);
            }
        });
    }

    @Override
    public void upLoadCreifiedImage(final int eventTag, String path) {
        // Sends the single image through the consult avatar upload and forwards the response
        // unchanged; nothing is saved locally.
        UpLoadImageReq.getInstance(context).upLoadConsultAvatar(path, new ApiCallback<UpLoadCallBackBean>() {
            @Override
            public void onSuccess(UpLoadCallBackBean upLoadCallBackBean) {
                listener.onSuccess(eventTag,upLoadCallBackBean);
            }

            @Override
            public void onFailure(Result<UpLoadCallBackBean> failedBean) {
                listener.onFailed(eventTag,failedBean.text);
            }
        });
    }

    @Override
    public void upLoadCaseHistoryImage(int eventTag, String imagePath, String id) {
    }

    @Override
    public void upDataCaseHistoryImages(final int eventTag, int hospitalId, String patientId, String doctorId, String sections, List<String> imagePaths, List<String> voicePaths) {
        // The hospital, patient, doctor and section values and both path lists go in one request,
        // whose outcome is reported once under eventTag.
        UpLoadImageReq.getInstance(context).upLoadCaseHistoryImages(hospitalId, patientId, doctorId, sections, imagePaths, voicePaths, new ApiCallback<UpLoadImagesResp>() {
            @Override
            public void onSuccess(UpLoadImagesResp upLoadImagesRespBean) {
                listener.onSuccess(eventTag, upLoadImagesRespBean);
            }

            @Override
            public void onFailure(Result<UpLoadImagesResp> failedBean) {
                listener.onFailed(eventTag, failedBean.text);
            }
        });
    }

    @Override
    public void upDataVoice(final int eventTag, String voice, String duration) {

        // Goes through the common request rather than the upload request, with voice and duration
        // passed as given.
        CommonReq.getInstance(context).upDataVoice(voice, duration, new ApiCallback<UpDataVoiceResp>() {
            @Override
            public void onSuccess(UpDataVoiceResp upDataVoiceRespBean) {
                listener.onSuccess(eventTag, upDataVoiceRespBean);
            }

            @Override
            public void onFailure(Result<UpDataVoiceResp> failedBean) {
                listener.onFailed(eventTag, failedBean.text);
            }
        });
    }

    @Override
    public void updataOpinionImages(final int eventTag, String photoUrl, String parentId, List<String> imagePaths) {

        // The overloads are told apart by parameter types: this one takes a list of image paths
        // and uses the upload request, and the next takes three strings and uses the common
        // request.
        UpLoadImageReq.getInstance(context).updataLoadOpinionImages(photoUrl, parentId, imagePaths, new ApiCallback<UpLoadImagesResp>() {
            @Override
            public void onSuccess(UpLoadImagesResp upLoadImagesRespBean) {
                listener.onSuccess(eventTag, upLoadImagesRespBean);
            }

            @Override
            public void onFailure(Result<UpLoadImagesResp> failedBean) {
                listener.onFailed(eventTag, failedBean.text);
            }
        });

    }

    @Override
    public void updataOpinionImages(final int eventTag, String onlineConsultId, String photoUrl, String voiceUrl) {
        // No files are sent here, only the consult id and the photo and voice URL strings.
        CommonReq.getInstance(context).changeOpinionImages(onlineConsultId, photoUrl, voiceUrl, new ApiCallback<NothingBean>() {

            @Override
            public void onSuccess(NothingBean nothingBean) {
                listener.onSuccess(eventTag, nothingBean);
            }

            @Override
            public void onFailure(Result<NothingBean> failedBean) {
                listener.onFailed(eventTag, failedBean.text);
            }
        });
    }

    @Override
    public void updataOfflinePatientRecordImages(final int eventTag, String onlineConsultId, String photoUrl, String noteUrl, List<String> imagePaths) {
        // Sends a consult id, the photo and note URL strings and a list of image paths in one
        // upload, reported once under eventTag.
        UpLoadImageReq.getInstance(context).updataOfflinePatientRecordImages(onlineConsultId, photoUrl, noteUrl, imagePaths, new ApiCallback<UpLoadImagesResp>() {
            @Override
            public void onSuccess(UpLoadImagesResp upLoadImagesRespBean) {
                listener.onSuccess(eventTag, upLoadImagesRespBean);
            }

            @Override
            public void onFailure(Result<UpLoadImagesResp> failedBean) {
                listener.onFailed(eventTag, failedBean.text);
            }
        });
    }
}
