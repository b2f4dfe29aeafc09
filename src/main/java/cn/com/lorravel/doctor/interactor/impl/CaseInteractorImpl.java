/*
 * Implements CaseInteractor by forwarding each call to a request helper and relaying the outcome
 * to the inherited LoadListener. NetWork serves the list queries. CaseReq handles case edits,
 * labels, suggestions and consultation actions. CaseHistoryReq saves a case history. Every
 * callback echoes the caller's eventTag: on success the response object is passed on unchanged,
 * and on failure only result.text is passed. Nothing is cached or transformed here, so response
 * content and error wording depend entirely on the helpers.
 */
package cn.com.lorravel.doctor.interactor.impl;

import android.content.Context;

import cn.com.lorravel.common.bean.CaseHistoryInfoBean;
import cn.com.lorravel.common.bean.Result;
import cn.com.lorravel.common.interactor.impl.BaseInteractorImpl;
import cn.com.lorravel.common.listener.LoadListener;
import cn.com.lorravel.common.net.ApiCallback;
import cn.com.lorravel.common.net.NothingBean;
import cn.com.lorravel.common.net.Resp.SaveCaseHistoryResp;
import cn.com.lorravel.common.net.protocol.CaseHistoryReq;
import cn.com.lorravel.doctor.bean.CaseEntity;
import cn.com.lorravel.doctor.interactor.CaseInteractor;
import cn.com.lorravel.doctor.net.NetWork;
import cn.com.lorravel.doctor.net.protocol.AllLableResp;
import cn.com.lorravel.doctor.net.protocol.CaseListResp;
import cn.com.lorravel.doctor.net.protocol.CaseReq;
import cn.com.lorravel.doctor.net.protocol.DoctorAddLableResp;

public class CaseInteractorImpl extends BaseInteractorImpl implements CaseInteractor {

    private String TAG = CaseInteractorImpl.class.getSimpleName();

    /**
     * Hands the context and listener to BaseInteractorImpl; every method below reads them back as
     * context, to reach the request singletons, and listener, to report results.
     */
    public CaseInteractorImpl(Context context, LoadListener listener) {
        super(context, listener);
    }




    @Override
    public void queryCaseHistory(int eventTag, String caseId) {

    }



    @Override
    public void queryHistoryPatientCase(final int eventTag, String userId, String patientId, int pageIndex) {
        // Arguments go to NetWork in the same order. eventTag is declared final so the anonymous
        // callback can capture it and report it later.
        NetWork.getInstance(context).queryHistoryPatientCase(userId, patientId, pageIndex, new ApiCallback<CaseListResp>() {
            @Override
            public void onSuccess(CaseListResp resp) {
                listener.onSuccess(eventTag, resp);
            }

            @Override
            public void onFailure(Result<CaseListResp> result) {
                // Only the result's text reaches the listener; any other detail carried in the
                // Result object is dropped at this point.
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    @Override
    public void queryCaseByLabel(final int eventTag, String userId, String TagId, String clinicId, int pageIndex) {
        // Same forwarding as the history query, filtered by tag and clinic. TagId and clinicId
        // pass through untouched as strings, and the CaseListResp goes to the listener as is.
        NetWork.getInstance(context).queryCaseByLabel(userId, TagId, clinicId, pageIndex, new ApiCallback<CaseListResp>() {
            @Override
            public void onSuccess(CaseListResp resp) {
                listener.onSuccess(eventTag, resp);
            }

            @Override
            public void onFailure(Result<CaseListResp> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    @Override
    public void doctorRecons(final int eventTag, String userId, String caseId, String choiceCategoryId, String elseDiseaseId, String remark, String picAuth, String description, String checkPart, boolean IsMedical) {
        // The nine case inputs map one-to-one onto CaseReq.doctorRecons, with IsMedical carried as
        // a boolean. Success yields a NothingBean, so the caller learns only that the edit went
        // through.
        CaseReq.getInstance(context).doctorRecons(userId, caseId, choiceCategoryId, elseDiseaseId, remark, picAuth, description, checkPart, IsMedical, new ApiCallback<NothingBean>() {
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
     * 查询所有系统标签
     */
    @Override
    public void queryAllSysLabel(final int eventTag) {
        // Takes no input besides the tag; the AllLableResp holding the label set goes straight to
        // the listener.
        CaseReq.getInstance(context).queryAllSysLabel(new ApiCallback<AllLableResp>() {
            @Override
            public void onSuccess(AllLableResp resp) {
                listener.onSuccess(eventTag, resp);
            }

            @Override
            public void onFailure(Result<AllLableResp> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * 医生插入标签
     */
    @Override
    public void doctorInsertMedicalLabel(final int eventTag, String userId, String caseId, String labelId) {

        // Attaches one label id to one case for the given user. Unlike the NothingBean of other
        // edits, the DoctorAddLableResp response is handed to the listener with whatever content
        // it carries.
        CaseReq.getInstance(context).doctorInsertMedicalLabel(userId, caseId, labelId, new ApiCallback<DoctorAddLableResp>() {
            @Override
            public void onSuccess(DoctorAddLableResp resp) {
                listener.onSuccess(eventTag, resp);
            }

            @Override
            public void onFailure(Result<DoctorAddLableResp> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * 12.医生开处方或建议
     */
    @Override
    public void doctorSuggest(final int eventTag, String userId, String caseId, String suggestion, String medicineIds, String courseIds) {
        // medicineIds and courseIds are single strings passed straight through, so any joining of
        // several ids has to happen before this call.
        CaseReq.getInstance(context).doctorSuggest(userId, caseId, suggestion, medicineIds, courseIds, new ApiCallback<NothingBean>() {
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
     * 13.专家建议
     */
    @Override
    public void expertSuggest(final int eventTag, String userId, String caseId, String choiceCategoryId, String diseaseId, String suggestion, String medicineIds) {
        // Differs from doctorSuggest by also sending a category id and a disease id, and by
        // sending no course ids.
        CaseReq.getInstance(context).expertSuggest(userId, caseId, choiceCategoryId, diseaseId, suggestion, medicineIds, new ApiCallback<NothingBean>() {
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
     * 14.医生会诊
     */
    @Override
    public void doctorSendCaseToExpert(final int eventTag, String userId, String expertId) {
        // Sends only the user id and the expert id; no case id is part of this request.
        CaseReq.getInstance(context).doctorSendCaseToExpert(userId, expertId, new ApiCallback<NothingBean>() {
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
     * 15.医生接收会诊或门诊信息
     */
    @Override
    public void acceptConsultation(final int eventTag, String userId, String caseId) {
        // Accepting needs just the user and case ids, and success returns no content.
        CaseReq.getInstance(context).acceptConsultation(userId, caseId, new ApiCallback<NothingBean>() {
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
     * 16.医生拒绝接收会诊或者门诊信息
     */
    @Override
    public void rejectConsultationOrOutpatient(final int eventTag, String userId, String caseId, String refuseReason) {
        // Rejecting takes the same user and case ids as acceptConsultation, plus a refuseReason
        // string.
        CaseReq.getInstance(context).rejectConsultationOrOutpatient(userId, caseId, refuseReason, new ApiCallback<NothingBean>() {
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
     * 17.修改会诊病历
     */
    @Override
    public void changeMedicalConsultation(final int eventTag, CaseEntity entity) {
        // A null entity fails at once with a fixed message under the same eventTag and sends no
        // request, so the listener handles it through the same failure callback as a network
        // error.
        if (entity == null) {
            listener.onFailed(eventTag, "修改失败");
            return;
        }
        // Flattens the entity into thirteen arguments. The question fields go in One, Two, Three
        // order, although the entity declares Three before Two. Image arrays are not sent; only
        // their string counterparts reach CaseReq.
        CaseReq.getInstance(context).changeMedicalConsultation(entity.userId, entity.caseId, entity.description, entity.questionOne,
                entity.questionTwo, entity.questionThree, entity.supplement, entity.assayString,
                entity.photoString, entity.AffectedPartString, entity.medicalString, entity.voiceUrl
                , entity.voiceTime, new ApiCallback<NothingBean>() {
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
     * 查询获取个人病历列表
     */
    @Override
    public void queryCaseHistoryList(final int eventTag, String keyWord, String userId, String hospitalId, int pageIndex, int pageSize) {
        // The personal case list is served by NetWork.queryPatientMedicalRecordList. Keyword,
        // user, hospital and both paging values are passed in that order.
        NetWork.getInstance(context).queryPatientMedicalRecordList(keyWord, userId, hospitalId, pageIndex, pageSize, new ApiCallback<CaseListResp>() {
            @Override
            public void onSuccess(CaseListResp caseListResp) {
                listener.onSuccess(eventTag, caseListResp);
            }

            @Override
            public void onFailure(Result<CaseListResp> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }


    @Override
    public void saveCaseHistory(final int eventTag, CaseHistoryInfoBean bean) {
        // Saving goes through CaseHistoryReq rather than CaseReq and hands over the whole bean;
        // the SaveCaseHistoryResp is relayed unchanged.
        CaseHistoryReq.getInstance(context).saveCaseHistory(bean, new ApiCallback<SaveCaseHistoryResp>() {
            @Override
            public void onSuccess(final SaveCaseHistoryResp resp) {
                listener.onSuccess(eventTag, resp);
            }

            @Override
            public void onFailure(Result<SaveCaseHistoryResp> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

}
