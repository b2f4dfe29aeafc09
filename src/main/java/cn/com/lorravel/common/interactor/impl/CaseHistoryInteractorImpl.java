/*
 * Turns case-history and consultation calls into CaseHistoryReq requests and reports each outcome
 * to the shared LoadListener, tagged with the caller's eventTag so a listener serving several
 * calls can tell which one answered. Every method follows the same path: it fetches the request
 * singleton for the stored context, passes its arguments through unchanged, and its callback
 * forwards either the whole response object on success or only the failure text on failure. Only
 * queryCaseHistory does more: it caches the people named in the fetched record into the local user
 * store before it notifies the listener.
 */
package cn.com.lorravel.common.interactor.impl;

import android.content.Context;
import android.text.TextUtils;

import cn.com.lorravel.common.bean.ApplyConsultBean;
import cn.com.lorravel.common.bean.CaseHistoryInfoBean;
import cn.com.lorravel.common.bean.Result;
import cn.com.lorravel.common.dao.bean.User;
import cn.com.lorravel.common.interactor.CaseHistoryInteractor;
import cn.com.lorravel.common.listener.LoadListener;
import cn.com.lorravel.common.net.ApiCallback;
import cn.com.lorravel.common.net.NothingBean;
import cn.com.lorravel.common.net.Resp.AcceptConsultResp;
import cn.com.lorravel.common.net.Resp.ApplyConsultResp;
import cn.com.lorravel.common.net.Resp.PayResp;
import cn.com.lorravel.common.net.Resp.SaveCaseHistoryResp;
import cn.com.lorravel.common.net.Resp.lookCaseHistoryResp;
import cn.com.lorravel.common.net.protocol.CaseHistoryReq;
import cn.com.lorravel.common.utils.DBUtils;

public class CaseHistoryInteractorImpl extends BaseInteractorImpl implements CaseHistoryInteractor {

    /**
     * The base constructor registers this instance with the default EventBus, so onDestroy must be
     * called to release it.
     */
    public CaseHistoryInteractorImpl(Context context, LoadListener listener) {
        super(context, listener);
    }

    /**
     * Fetches the record for caseId. On success, up to five User rows are written before the
     * listener sees the response, so a listener that reads the local user store in its success
     * handler already finds these doctor, patient and expert entries.
     */
    @Override
    public void queryCaseHistory(final int eventTag, String caseId) {
        CaseHistoryReq.getInstance(context).queryCaseHistory(caseId, new ApiCallback<lookCaseHistoryResp>() {
            @Override
            public void onSuccess(lookCaseHistoryResp resp) {
                //缓存病历中涉及的用户信息
                if (resp.getRecord().getDoctorId() != null && resp.getRecord().getDoctorId() != 0) {
                    // The doctor id is boxed, and both null and 0 count as no doctor, so a record
                    // with doctorId 0 caches nothing here. Otherwise the numeric id is stored as
                    // text, so 1024 becomes "1024", together with the name and the avatar.
                    User user = new User();
                    user.setUserId(String.valueOf(resp.getRecord().getDoctorId()));
                    user.setName(resp.getRecord().getDocName());
                    user.setAvatar(resp.getRecord().getDoctorHead());
                    DBUtils.insertOrUpdate(context, user);
                }

                // The patient is keyed by its string id and is written only when that id is
                // non-null and non-empty; no name is set, so this entry carries only the avatar.
                if (!TextUtils.isEmpty(resp.getRecord().getPatientId())) {
                    User user = new User();
                    user.setUserId(resp.getRecord().getPatientId());
                    user.setAvatar(resp.getRecord().getPatientHead());
                    DBUtils.insertOrUpdate(context, user);
                }

                // The nested patient object is keyed by its fansNo rather than by the top-level
                // patient id, and it also carries only an avatar.
                if (resp.getRecord().getPatient() != null) {
                    User user = new User();
                    user.setUserId(resp.getRecord().getPatient().getFansNo());
                    user.setAvatar(resp.getRecord().getPatient().getFace());
                    DBUtils.insertOrUpdate(context, user);
                }

                // Doctor and expert objects are cached with fansNo, avatar and name. If the same
                // user appears in more than one block, insertOrUpdate is called again for that
                // user, and the later block's values are the last ones passed.
                if (resp.getRecord().getDoctor() != null) {
                    User user = new User();
                    user.setUserId(resp.getRecord().getDoctor().getFansNo());
                    user.setAvatar(resp.getRecord().getDoctor().getFace());
                    user.setName(resp.getRecord().getDoctor().getName());
                    DBUtils.insertOrUpdate(context, user);
                }

                if (resp.getRecord().getExpert() != null) {
                    User user = new User();
                    user.setUserId(resp.getRecord().getExpert().getFansNo());
                    user.setAvatar(resp.getRecord().getExpert().getFace());
                    user.setName(resp.getRecord().getExpert().getName());
                    DBUtils.insertOrUpdate(context, user);
                }

                // The listener is called only after every cache write above has run, and it
                // receives the original response object.
                listener.onSuccess(eventTag, resp);
            }

            @Override
            public void onFailure(Result<lookCaseHistoryResp> result) {
                // Only the failure text reaches the listener; the rest of the Result is dropped,
                // and no cache entry is written on failure.
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * A successful delete carries no useful payload, but the NothingBean is still forwarded so
     * that the listener's success path runs for this eventTag.
     */
    @Override
    public void deleteCaseHistory(final int eventTag, String caseId, String reason) {
        CaseHistoryReq.getInstance(context).deleteCaseHistory(caseId, reason, new ApiCallback<NothingBean>() {
            @Override
            public void onSuccess(NothingBean nothingBean) {
                listener.onSuccess(eventTag, nothingBean);
            }

            @Override
            public void onFailure(Result<NothingBean> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * Takes the same argument type and yields the same response type as applyConsultNew; the two
     * differ only in which CaseHistoryReq method they call, so a listener cannot tell them apart
     * by response type alone.
     */
    @Override
    public void applyConsult(final int eventTag, ApplyConsultBean applyConsultBean) {
        CaseHistoryReq.getInstance(context).applyConsult(applyConsultBean, new ApiCallback<ApplyConsultResp>() {
            @Override
            public void onSuccess(ApplyConsultResp applyConsultResp) {
                listener.onSuccess(eventTag, applyConsultResp);
            }

            @Override
            public void onFailure(Result<ApplyConsultResp> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    @Override
    public void acceptConsult(final int eventTag, String consultId, String caseId, String reply, String hopePrice, String feeType) {
        // Arguments reach AcceptConsult in the order they arrive: consultId, caseId, reply,
        // hopePrice, feeType. All of them are strings, so swapping two of them would still
        // compile, and the order must be kept in step if either signature changes.
        CaseHistoryReq.getInstance(context).AcceptConsult(consultId, caseId, reply, hopePrice, feeType, new ApiCallback<AcceptConsultResp>() {
            @Override
            public void onSuccess(AcceptConsultResp acceptConsultResp) {
                listener.onSuccess(eventTag, acceptConsultResp);
            }

            @Override
            public void onFailure(Result<AcceptConsultResp> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * Price and status are sent as the strings given; nothing is parsed or checked here.
     */
    @Override
    public void processConsult(final int eventTag, String consultId, String reply, String price, String status) {
        CaseHistoryReq.getInstance(context).processConsult(consultId, reply, price, status, new ApiCallback<NothingBean>() {
            @Override
            public void onSuccess(NothingBean nothingBean) {
                listener.onSuccess(eventTag, nothingBean);
            }

            @Override
            public void onFailure(Result<NothingBean> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * Has the same five-argument shape as pumpAnswerConsult, with hopePrice in the third position
     * where that method has price; both forward a NothingBean on success.
     */
    @Override
    public void pumpConsult(final int eventTag, String consultId, String reply, String hopePrice, String auto, String feeType) {
        CaseHistoryReq.getInstance(context).pumpConsult(consultId, reply, hopePrice, auto, feeType, new ApiCallback<NothingBean>() {
            @Override
            public void onSuccess(NothingBean nothingBean) {
                listener.onSuccess(eventTag, nothingBean);
            }

            @Override
            public void onFailure(Result<NothingBean> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * Like pumpConsult, it passes auto and feeType as raw strings without checking them.
     */
    @Override
    public void pumpAnswerConsult(final int eventTag, String consultId, String reply, String price, String auto, String feeType) {
        CaseHistoryReq.getInstance(context).pumpAnswerConsult(consultId, reply, price, auto, feeType, new ApiCallback<NothingBean>() {
            @Override
            public void onSuccess(NothingBean nothingBean) {
                listener.onSuccess(eventTag, nothingBean);
            }

            @Override
            public void onFailure(Result<NothingBean> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * The six query values pass straight through, and null or empty ones, such as a missing
     * couponId, reach CaseHistoryReq unchanged, so their encoding is decided there.
     */
    @Override
    public void queryDoctorConsPrice(final int eventTag, String doctorId, String type, String consultId, String openId, String timeSlot, String couponId) {
        CaseHistoryReq.getInstance(context).queryDoctorConsPrice(doctorId, type, consultId, openId, timeSlot, couponId, new ApiCallback<PayResp>() {
            @Override
            public void onSuccess(PayResp payResp) {
                listener.onSuccess(eventTag, payResp);
            }

            @Override
            public void onFailure(Result<PayResp> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * A price lookup keyed only by doctorId that is answered with the same PayResp type as
     * queryDoctorConsPrice, so a shared listener has to rely on eventTag to tell the two apart.
     */
    @Override
    public void queryDoctorPrice(final int eventTag, String doctorId) {
        CaseHistoryReq.getInstance(context).queryDoctorPrice(doctorId, new ApiCallback<PayResp>() {
            @Override
            public void onSuccess(PayResp payResp) {
                listener.onSuccess(eventTag, payResp);
            }

            @Override
            public void onFailure(Result<PayResp> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * Sends newQuestion for consultId; on success nothing beyond a NothingBean comes back.
     */
    @Override
    public void patientSupplyCons(final int eventTag, String consultId, String newQuestion) {
        CaseHistoryReq.getInstance(context).patientSupplyCons(consultId, newQuestion, new ApiCallback<NothingBean>() {
            @Override
            public void onSuccess(NothingBean nothingBean) {
                listener.onSuccess(eventTag, nothingBean);
            }

            @Override
            public void onFailure(Result<NothingBean> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * The returned SaveCaseHistoryResp is forwarded whole, and unlike queryCaseHistory nothing
     * from it is cached.
     */
    @Override
    public void saveCaseHistory(final int eventTag, CaseHistoryInfoBean caseHistoryInfoBean) {
        CaseHistoryReq.getInstance(context).saveCaseHistory(caseHistoryInfoBean, new ApiCallback<SaveCaseHistoryResp>() {
            @Override
            public void onSuccess(SaveCaseHistoryResp saveCaseHistoryResp) {
                listener.onSuccess(eventTag, saveCaseHistoryResp);
            }

            @Override
            public void onFailure(Result<SaveCaseHistoryResp> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * Its failure path, like every other one here, passes only result.text to the listener.
     */
    @Override
    public void applyConsultNew(final int eventTag, ApplyConsultBean applyConsultBean) {
        CaseHistoryReq.getInstance(context).applyConsultNew(applyConsultBean, new ApiCallback<ApplyConsultResp>() {
            @Override
            public void onSuccess(ApplyConsultResp applyConsultResp) {
                listener.onSuccess(eventTag, applyConsultResp);
            }

            @Override
            public void onFailure(Result<ApplyConsultResp> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }
}
