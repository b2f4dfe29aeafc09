/*
 * Connects screen requests to the network layer. Each method gets the shared CommonReq instance
 * for the stored context and starts one request with its arguments. It then reports the outcome to
 * the single LoadListener inherited from BaseInteractorImpl, tagged with the caller's eventTag so
 * one listener can tell replies apart. Most callbacks pass the response bean through unchanged and
 * report a failure as its Result.text, while a few reshape the response or first write state to
 * Account, static AppConstant fields or the local database through DBUtils. Three loaders build
 * fixed string lists and answer at once with no request, and no method depends on another having
 * run first.
 */
package cn.com.lorravel.common.interactor.impl;

import android.content.Context;

import cn.com.lorravel.common.bean.ProductListBean;
import cn.com.lorravel.common.bean.BangDoctorsBean;
import cn.com.lorravel.common.bean.BuyRecordListBean;
import cn.com.lorravel.common.bean.CardInfoListBean;
import cn.com.lorravel.common.bean.ChangjianwentiJiedaBean;
import cn.com.lorravel.common.bean.ClinicalAdminViewDocBean;
import cn.com.lorravel.common.bean.ClinicalFileInfoRequestBean;
import cn.com.lorravel.common.bean.ClinicalPatNumberBean;
import cn.com.lorravel.common.bean.ClinicalPatientFileConfirmBean;
import cn.com.lorravel.common.bean.ClinicalPatientFileListBean;
import cn.com.lorravel.common.bean.ClinicalPatientListBean;
import cn.com.lorravel.common.bean.ClinicalPhoneValidateBean;
import cn.com.lorravel.common.bean.ClinicalTrialDataInfoBean;
import cn.com.lorravel.common.bean.ClinicalTrialDataListBean;
import cn.com.lorravel.common.bean.ConfirmIsReadBean;
import cn.com.lorravel.common.bean.DoctorEntity;
import cn.com.lorravel.common.bean.DoctorListWithDiseaseBean;
import cn.com.lorravel.common.bean.FansBean;
import cn.com.lorravel.common.bean.IDBean;
import cn.com.lorravel.common.bean.InviteCodeBean;
import cn.com.lorravel.common.bean.MyJifenBean;
import cn.com.lorravel.common.bean.NoReadMsgBean;
import cn.com.lorravel.common.bean.NuoHuaPatFileBean;
import cn.com.lorravel.common.bean.PatListBean;
import cn.com.lorravel.common.bean.PatientRecordEntity;
import cn.com.lorravel.common.bean.ProductInfoOutBean;
import cn.com.lorravel.common.bean.QFPatFileBean;
import cn.com.lorravel.common.bean.ReceiveAwardsBean;
import cn.com.lorravel.common.bean.Result;
import cn.com.lorravel.common.bean.ServicePatientListBean;
import cn.com.lorravel.common.bean.ServiceRequestBean;
import cn.com.lorravel.common.bean.TaskOnLineListBean;
import cn.com.lorravel.common.bean.VIPCardParmasBean;
import cn.com.lorravel.common.bean.VIPDoctorBindRequestBean;
import cn.com.lorravel.common.bean.VIPExpertListBean;
import cn.com.lorravel.common.bean.VIPInitServiceRequestBean;
import cn.com.lorravel.common.bean.VIPMyMemberListBean;
import cn.com.lorravel.common.bean.VIPSaveProgramRequestBean;
import cn.com.lorravel.common.bean.VIPServiceBean;
import cn.com.lorravel.common.bean.VIPServiceInitRespBean;
import cn.com.lorravel.common.bean.VideoClassListBean;
import cn.com.lorravel.common.bean.VideoWonderfulInfoBean;
import cn.com.lorravel.common.bean.VideoWonderfulListBean;
import cn.com.lorravel.common.bean.VideoWonderfulListByClassBean;
import cn.com.lorravel.common.bean.VoiceEntity;
import cn.com.lorravel.common.constant.AppConstant;
import cn.com.lorravel.common.dao.bean.Doctor;
import cn.com.lorravel.common.dao.bean.User;
import cn.com.lorravel.common.interactor.CommonInteractor;
import cn.com.lorravel.common.listener.LoadListener;
import cn.com.lorravel.common.net.ApiCallback;
import cn.com.lorravel.common.net.NothingBean;
import cn.com.lorravel.common.net.Resp.ConsultTypeDoctorListResp;
import cn.com.lorravel.common.net.protocol.CityListResp;
import cn.com.lorravel.common.net.protocol.CommonReq;
import cn.com.lorravel.common.net.protocol.CooperationDoctorsResp;
import cn.com.lorravel.common.net.protocol.DepartmentResp;
import cn.com.lorravel.common.net.protocol.DoctorClinicResp;
import cn.com.lorravel.common.net.protocol.HospitalListResp;
import cn.com.lorravel.common.net.protocol.bean.ActTrainBean;
import cn.com.lorravel.common.net.protocol.bean.AppUpdateBean;
import cn.com.lorravel.common.net.protocol.bean.DoctorTopicListBean;
import cn.com.lorravel.common.net.protocol.bean.FamousDoctorListBean;
import cn.com.lorravel.common.net.protocol.bean.HistoryActInfoBean;
import cn.com.lorravel.common.net.protocol.bean.HistoryListActBean;
import cn.com.lorravel.common.net.protocol.bean.HistoryMessageBean;
import cn.com.lorravel.common.net.protocol.bean.HomePageBean;
import cn.com.lorravel.common.net.protocol.bean.NearByListBean;
import cn.com.lorravel.common.net.protocol.bean.OfflineRecordBean;
import cn.com.lorravel.common.net.protocol.bean.TaskListBean;
import cn.com.lorravel.common.net.protocol.bean.TouTiaoContentBean;
import cn.com.lorravel.common.net.protocol.bean.TouTiaoListBean;
import cn.com.lorravel.common.net.protocol.bean.TuJiListBean;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.DBUtils;
import cn.com.lorravel.common.utils.LiverUtils;
import cn.com.lorravel.common.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Declares no fields of its own. Every method reads the inherited context, to reach CommonReq and
 * DBUtils, and the inherited listener, to report back.
 */
public class CommonInteractorImpl extends BaseInteractorImpl implements CommonInteractor {

    /**
     * The listener given here receives the results and failures of every method on this object.
     * Replies are told apart only by the eventTag each call carries, so callers sharing one
     * listener should use distinct tags.
     */
    public CommonInteractorImpl(Context context, LoadListener listener) {
        super(context, listener);
    }

    /**
     * eventTag is declared final so the anonymous ApiCallback can capture it and echo it back when
     * the reply arrives after this method has returned. The same pattern repeats in every network
     * method below.
     */
    @Override
    public void queryIsRead(final int eventTag, String id) {
        CommonReq.getInstance(context).queryIsRead(id, new ApiCallback<ConfirmIsReadBean>() {
            @Override
            public void onSuccess(ConfirmIsReadBean confirmIsReadBean) {
                listener.onSuccess(eventTag, confirmIsReadBean);
            }

            @Override
            public void onFailure(Result<ConfirmIsReadBean> result) {
                // Only the message text of the failed Result reaches the listener. Any other data
                // the Result carries is dropped at this point, which is the same in every
                // onFailure here.
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * A write-style call whose success carries a NothingBean. The caller learns which update
     * finished from the eventTag alone, not from the payload.
     */
    @Override
    public void updateIsRead(final int eventTag, String id) {
        CommonReq.getInstance(context).updateIsRead(id, new ApiCallback<NothingBean>() {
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
     * The old, new and confirmation passwords are forwarded unchanged in that order. Nothing in
     * this method compares the new and confirmation values, so any such check happens before this
     * call or beyond it.
     */
    @Override
    public void updatePassWord(final int eventTag, String custId, String psdOld, String psdNew, String psdCommit) {
        CommonReq.getInstance(context).updatePassWord(custId, psdOld, psdNew, psdCommit, new ApiCallback<NothingBean>() {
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
     * The points amount travels as a String, so this layer does no numeric parsing or range check
     * on it before the request.
     */
    @Override
    public void shenqingPoint(final int eventTag, String patientId, String points, String reason, String id) {
        CommonReq.getInstance(context).shenqingPoint(patientId, points, reason, id, new ApiCallback<NothingBean>() {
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
     * Fetches the points summary for one patient id and hands the MyJifenBean to the listener
     * exactly as received.
     */
    @Override
    public void queryMyPoints(final int eventTag, String patientId) {
        CommonReq.getInstance(context).queryMyPoints(patientId, new ApiCallback<MyJifenBean>() {
            @Override
            public void onSuccess(MyJifenBean myJifenBean) {
                listener.onSuccess(eventTag, myJifenBean);
            }

            @Override
            public void onFailure(Result<MyJifenBean> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * Needs no query argument beyond the tag. The request is built only from the context CommonReq
     * was created with.
     */
    @Override
    public void changjianwentijieda(final int eventTag) {
        CommonReq.getInstance(context).changjianwentijieda(new ApiCallback<ChangjianwentiJiedaBean>() {
            @Override
            public void onSuccess(ChangjianwentiJiedaBean changjianwentiJiedaBean) {
                listener.onSuccess(eventTag, changjianwentiJiedaBean);
            }

            @Override
            public void onFailure(Result<ChangjianwentiJiedaBean> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * The date is a caller-formatted String passed straight through. Its format must already be
     * what CommonReq sends, since no conversion happens here.
     */
    @Override
    public void recordSuifang(final int eventTag, String patientId, String date, String content) {
        CommonReq.getInstance(context).recordSuifang(patientId, date, content, new ApiCallback<NothingBean>() {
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
     * patientNo, name, dosage and id reach CommonReq in the same order as this method's own
     * parameters. Swapping two String arguments at the call site would compile but send the wrong
     * fields.
     */
    @Override
    public void uploadXGFY(final int eventTag, String patientNo, String name, String dosage, String id) {
        CommonReq.getInstance(context).uploadXGFY(patientNo, name, dosage, id, new ApiCallback<NothingBean>() {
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
     * Five String arguments are forwarded in their declared order: doctorId, patientId, id, name,
     * content. The compiler cannot catch a misordered call because all of them share one type.
     */
    @Override
    public void clickSignMR(final int eventTag, String doctorId, String patientId, String id, String name, String content) {
        CommonReq.getInstance(context).clickSignMR(doctorId, patientId, id, name, content, new ApiCallback<NothingBean>() {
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
     * The bean and the int operation type are handed over together. The operation value is not
     * looked at here, so its meaning is settled entirely by CommonReq.
     */
    @Override
    public void saveNuohuaPatFile(final int eventTag, NuoHuaPatFileBean bean, int opertaType) {
        CommonReq.getInstance(context).saveNuohuaPatFile(bean, opertaType, new ApiCallback<NothingBean>() {
            @Override
            public void onSuccess(NothingBean nothingBean) {
                listener.onSuccess(eventTag, nothingBean);
            }

            @Override
            public void onFailure(Result<NothingBean> nothingBeanResult) {
                listener.onFailed(eventTag, nothingBeanResult.text);
            }
        });
    }

    /**
     * Success carries no data. What the caller can act on is which of the two listener methods
     * fires for this tag, with the server's text on the failure side.
     */
    @Override
    public void checkPatPhone(final int eventTag, String patientId, String phone) {
        CommonReq.getInstance(context).checkPatPhone(patientId, phone, new ApiCallback<NothingBean>() {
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
     * Mirrors saveNuohuaPatFile but for a QFPatFileBean. The operation type is again forwarded
     * without interpretation.
     */
    @Override
    public void saveQFPatFile(final int eventTag, QFPatFileBean bean, int opertaType) {
        CommonReq.getInstance(context).saveQFPatFile(bean, opertaType, new ApiCallback<NothingBean>() {
            @Override
            public void onSuccess(NothingBean nothingBean) {
                listener.onSuccess(eventTag, nothingBean);
            }

            @Override
            public void onFailure(Result<NothingBean> nothingBeanResult) {
                listener.onFailed(eventTag, nothingBeanResult.text);
            }
        });
    }

    /**
     * Forwards doctorId, bookingId, content and id unchanged and reports only success or failure
     * text.
     */
    @Override
    public void doctorUpdateLinCons(final int eventTag, String doctorId, String bookingId, String content, String id) {
        CommonReq.getInstance(context).doctorUpdateLinCons(doctorId, bookingId, content, id, new ApiCallback<NothingBean>() {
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
     * pageNo is passed as is, so whether the first page is 0 or 1 is whatever CommonReq expects.
     * loadCity and loadHospitalByCity, by contrast, turn their page number into an offset.
     */
    @Override
    public void queryServiceList(final int eventTag, String doctorId, int pageNo) {
        CommonReq.getInstance(context).queryServiceList(doctorId, pageNo, new ApiCallback<ServicePatientListBean>() {
            @Override
            public void onSuccess(ServicePatientListBean bean) {
                listener.onSuccess(eventTag, bean);
            }

            @Override
            public void onFailure(Result<ServicePatientListBean> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * keyword and pageNo go through with the user id unchanged. The listener receives the
     * PatListBean exactly as parsed.
     */
    @Override
    public void queryServicePatList(final int eventTag, String userId, String keyword, int pageNo) {
        CommonReq.getInstance(context).queryServicePatList(userId, keyword, pageNo, new ApiCallback<PatListBean>() {
            @Override
            public void onSuccess(PatListBean patListBean) {
                listener.onSuccess(eventTag, patListBean);
            }

            @Override
            public void onFailure(Result<PatListBean> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * Returns the same ClinicalAdminViewDocBean type as the first queryLinChuangDoctor overload.
     * Here it is delivered raw, not reshaped as in the second overload.
     */
    @Override
    public void queryMyLinChuangDoctor(final int eventTag, String patientId, int pageNo, String keyword, String city) {
        CommonReq.getInstance(context).queryMyLinChuangDoctor(patientId, pageNo, keyword, city, new ApiCallback<ClinicalAdminViewDocBean>() {
            @Override
            public void onSuccess(ClinicalAdminViewDocBean clinicalAdminViewDocBean) {
                listener.onSuccess(eventTag, clinicalAdminViewDocBean);
            }

            @Override
            public void onFailure(Result<ClinicalAdminViewDocBean> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * Looks up a confirmation bean for one patient id and passes it on without change.
     */
    @Override
    public void queryConfirm(final int eventTag, String patientId) {
        CommonReq.getInstance(context).queryConfirm(patientId, new ApiCallback<ClinicalPatientFileConfirmBean>() {
            @Override
            public void onSuccess(ClinicalPatientFileConfirmBean confirmBean) {
                listener.onSuccess(eventTag, confirmBean);
            }

            @Override
            public void onFailure(Result<ClinicalPatientFileConfirmBean> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * Inside onSuccess the callback's own parameter, also named bean, shadows the
     * ServiceRequestBean argument. The listener therefore receives the NothingBean reply, not the
     * request.
     */
    @Override
    public void sendServiceNoCard(final int eventTag, ServiceRequestBean bean) {
        CommonReq.getInstance(context).sendServiceNoCard(bean, new ApiCallback<NothingBean>() {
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
     * classId is an int while the area, key and start date are Strings. All four are forwarded in
     * their declared order.
     */
    @Override
    public void queryVideoList(final int eventTag, int classId, String areaId, String queryKey, String startDate) {
        CommonReq.getInstance(context).queryVideoList(classId, areaId, queryKey, startDate, new ApiCallback<VideoWonderfulListByClassBean>() {
            @Override
            public void onSuccess(VideoWonderfulListByClassBean bean) {
                listener.onSuccess(eventTag, bean);
            }

            @Override
            public void onFailure(Result<VideoWonderfulListByClassBean> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * The boolean flag and the area id are forwarded unchanged. The class list for whichever flag
     * value was asked for comes back as a VideoClassListBean.
     */
    @Override
    public void queryClass(final int eventTag, boolean isWonderful, String areaId) {
        CommonReq.getInstance(context).queryClass(isWonderful, areaId, new ApiCallback<VideoClassListBean>() {
            @Override
            public void onSuccess(VideoClassListBean videoClassListBean) {
                listener.onSuccess(eventTag, videoClassListBean);
            }

            @Override
            public void onFailure(Result<VideoClassListBean> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * Argument order to CommonReq is areaId first, then actId. This is the same order as this
     * method's parameters.
     */
    @Override
    public void queryVideoById(final int eventTag, String areaId, String actId) {
        CommonReq.getInstance(context).queryVideoById(areaId, actId, new ApiCallback<VideoWonderfulInfoBean>() {
            @Override
            public void onSuccess(VideoWonderfulInfoBean bean) {
                listener.onSuccess(eventTag, bean);
            }

            @Override
            public void onFailure(Result<VideoWonderfulInfoBean> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * Unlike every other method here, eventTag is the second parameter and the boolean comes
     * first. Callers must follow that order or the flag and tag will not compile into the right
     * slots.
     */
    @Override
    public void videoIndex(boolean isWonderful, final int eventTag) {
        CommonReq.getInstance(context).videoIndex(isWonderful, new ApiCallback<VideoWonderfulListBean>() {
            @Override
            public void onSuccess(VideoWonderfulListBean videoWonderfulListBean) {
                listener.onSuccess(eventTag, videoWonderfulListBean);
            }

            @Override
            public void onFailure(Result<VideoWonderfulListBean> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * The int id rides alongside the request bean. Success carries no data back.
     */
    @Override
    public void savePatFile(final int eventTag, ClinicalFileInfoRequestBean bean, int id) {
        CommonReq.getInstance(context).savePatFile(bean, id, new ApiCallback<NothingBean>() {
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
     * Delivers the nested NuoHuaPatFileServerBean, not the outer NuoHuaPatFileBean that
     * saveNuohuaPatFile takes. Listeners for this tag must cast to the nested type.
     */
    @Override
    public void queryPatFile(final int eventTag, String patNumber, String ownerId) {
        CommonReq.getInstance(context).queryPatFile(patNumber, ownerId, new ApiCallback<NuoHuaPatFileBean.NuoHuaPatFileServerBean>() {
            @Override
            public void onSuccess(NuoHuaPatFileBean.NuoHuaPatFileServerBean b) {
                listener.onSuccess(eventTag, b);
            }

            @Override
            public void onFailure(Result<NuoHuaPatFileBean.NuoHuaPatFileServerBean> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * Like queryPatFile, this hands the nested server-side type QFPatFileServerBean to the
     * listener, looked up by a single card parameter string.
     */
    @Override
    public void queryQFPatFile(final int eventTag, String cardParm) {
        CommonReq.getInstance(context).queryQFPatFile(cardParm, new ApiCallback<QFPatFileBean.QFPatFileServerBean>() {
            @Override
            public void onSuccess(QFPatFileBean.QFPatFileServerBean b) {
                listener.onSuccess(eventTag, b);
            }

            @Override
            public void onFailure(Result<QFPatFileBean.QFPatFileServerBean> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * Forwards the patient number and id and passes the ClinicalPatientFileListBean through as
     * received.
     */
    @Override
    public void queryPatFileByPatNumber(final int eventTag, String number, String id) {
        CommonReq.getInstance(context).queryPatFileByPatNumber(number, id, new ApiCallback<ClinicalPatientFileListBean>() {


            @Override
            public void onSuccess(ClinicalPatientFileListBean bean) {
                listener.onSuccess(eventTag, bean);
            }

            @Override
            public void onFailure(Result<ClinicalPatientFileListBean> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * queryKey, queryDate and pageNo are passed through with no defaults applied. An empty or null
     * key reaches CommonReq unchanged.
     */
    @Override
    public void queryMyPatFile(final int eventTag, String doctorId, String queryKey, String queryDate, int pageNo) {
        CommonReq.getInstance(context).queryMyPatFile(doctorId, queryKey, queryDate, pageNo, new ApiCallback<ClinicalPatientListBean>() {
            @Override
            public void onSuccess(ClinicalPatientListBean bean) {
                listener.onSuccess(eventTag, bean);
            }

            @Override
            public void onFailure(Result<ClinicalPatientListBean> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * phone and classId are forwarded as given. The validation outcome comes back as a
     * ClinicalPhoneValidateBean on success.
     */
    @Override
    public void queryMobilePhone(final int eventTag, String phone, final String classId) {
        CommonReq.getInstance(context).queryMobilePhone(phone, classId, new ApiCallback<ClinicalPhoneValidateBean>() {
            @Override
            public void onSuccess(ClinicalPhoneValidateBean clinicalPhoneValidateBean) {
                listener.onSuccess(eventTag, clinicalPhoneValidateBean);
            }

            @Override
            public void onFailure(Result<ClinicalPhoneValidateBean> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * Requests a patient number bean for the doctor id and hands it to the listener unchanged.
     */
    @Override
    public void queryPatNumber(final int eventTag, String doctorId) {
        CommonReq.getInstance(context).queryPatNumber(doctorId, new ApiCallback<ClinicalPatNumberBean>() {
            @Override
            public void onSuccess(ClinicalPatNumberBean clinicalPatNumberBean) {
                listener.onSuccess(eventTag, clinicalPatNumberBean);
            }

            @Override
            public void onFailure(Result<ClinicalPatNumberBean> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * The request takes its arguments in a different order from this method: cityId, searchText,
     * isSearch and then page. The page number moves from second to last.
     */
    @Override
    public void queryLinChuangDoctor(final int eventTag, int page, String cityId, final String searchText, boolean isSearch) {
        CommonReq.getInstance(context).queryLinChuangDoctor(cityId, searchText, isSearch, page, new ApiCallback<ClinicalAdminViewDocBean>() {
            @Override
            public void onSuccess(ClinicalAdminViewDocBean bean) {
                listener.onSuccess(eventTag, bean);
            }

            @Override
            public void onFailure(Result<ClinicalAdminViewDocBean> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * The only method that turns a ClinicalAdminViewDocBean into a BangDoctorsBean. Listeners for
     * this tag therefore get the bound-doctor shape, while the other overload delivers the raw
     * response.
     */
    @Override
    public void queryLinChuangDoctor(final int eventTag, int pageNo, String category) {
        CommonReq.getInstance(context).queryLinChuangDoctor(category, pageNo, new ApiCallback<ClinicalAdminViewDocBean>() {
            @Override
            public void onSuccess(ClinicalAdminViewDocBean bean) {
                // Both objects are built before the null check, so the listener always gets a
                // BangDoctorsBean. If the response or its doctor list is null, the bean is
                // delivered with its defaults and no doctor list set.
                BangDoctorsBean b = new BangDoctorsBean();
                List<DoctorEntity> list = new ArrayList<>();
                if (bean != null && bean.getDoctors() != null) {
                    // Only a positive total is copied. A total of 12 is stored, while 0 or a
                    // negative value leaves BangDoctorsBean's own default in place.
                    if (bean.getTotalNumber() > 0)
                        b.setTotalNum(bean.getTotalNumber());
                    // Each server doctor becomes one DoctorEntity carrying just head, fans number,
                    // hospital name, name and title, and server order is kept. Three doctors in
                    // give entities at indexes 0, 1 and 2, and any other fields are not carried
                    // over.
                    for (int i = 0; i < bean.getDoctors().size(); i++) {
                        DoctorEntity entity = new DoctorEntity();
                        entity.setHead(bean.getDoctors().get(i).getDoctorHead());
                        entity.setFansNo(bean.getDoctors().get(i).getFansNo());
                        entity.setHospital(bean.getDoctors().get(i).getHospitalName());
                        entity.setName(bean.getDoctors().get(i).getName());
                        entity.setTitle(bean.getDoctors().get(i).getTitle());
                        list.add(entity);
                    }
                    // Set whenever the doctor list was non-null, so an empty server list yields an
                    // empty list here rather than no list.
                    b.setDoctor(list);
                }
                listener.onSuccess(eventTag, b);
            }

            @Override
            public void onFailure(Result<ClinicalAdminViewDocBean> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * The doctor id and sign-up text are forwarded unchanged. Only success or failure text comes
     * back.
     */
    @Override
    public void signLinChuang(final int eventTag, String doctorId, String signContent) {
        CommonReq.getInstance(context).signLinChuang(doctorId, signContent, new ApiCallback<NothingBean>() {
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
     * Takes just the new password, unlike updatePassWord, which also sends the old and
     * confirmation values.
     */
    @Override
    public void linChuangPassWord(final int eventTag, String custId, String psdNew) {
        CommonReq.getInstance(context).linChuangPassWord(custId, psdNew, new ApiCallback<NothingBean>() {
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
     * Returns the clinical trial info bean for one doctor id as received.
     */
    @Override
    public void queryLinChuangInfo(final int eventTag, String doctorId) {
        CommonReq.getInstance(context).queryLinChuangInfo(doctorId, new ApiCallback<ClinicalTrialDataInfoBean>() {
            @Override
            public void onSuccess(ClinicalTrialDataInfoBean clinicalTrialDataInfoBean) {
                listener.onSuccess(eventTag, clinicalTrialDataInfoBean);
            }

            @Override
            public void onFailure(Result<ClinicalTrialDataInfoBean> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * Returns the clinical trial class list for one doctor id as received.
     */
    @Override
    public void queryLinChuangClass(final int eventTag, String doctorId) {
        CommonReq.getInstance(context).queryLinChuangClass(doctorId, new ApiCallback<ClinicalTrialDataListBean>() {
            @Override
            public void onSuccess(ClinicalTrialDataListBean clinicalTrialDataListBean) {
                listener.onSuccess(eventTag, clinicalTrialDataListBean);
            }

            @Override
            public void onFailure(Result<ClinicalTrialDataListBean> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * The int score is forwarded with no range check in this layer.
     */
    @Override
    public void saveSatisfaction(final int eventTag, String consId, int score) {
        CommonReq.getInstance(context).saveSatisfaction(consId, score, new ApiCallback<NothingBean>() {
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
     * The list is keyed by an int id and reported as a HistoryListActBean.
     */
    @Override
    public void getHistoryActList(final int eventTag, int id) {
        CommonReq.getInstance(context).getHistoryActList(id, new ApiCallback<HistoryListActBean>() {
            @Override
            public void onSuccess(HistoryListActBean bean) {
                listener.onSuccess(eventTag, bean);
            }

            @Override
            public void onFailure(Result<HistoryListActBean> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * doctorId is an int here, while several other doctor queries in this class take it as a
     * String. status is forwarded unchanged.
     */
    @Override
    public void getDoctorTopicList(final int eventTag, int doctorId, int status) {
        CommonReq.getInstance(context).getDoctorTopicList(doctorId, status, new ApiCallback<DoctorTopicListBean>() {
            @Override
            public void onSuccess(DoctorTopicListBean bean) {
                listener.onSuccess(eventTag, bean);
            }

            @Override
            public void onFailure(Result<DoctorTopicListBean> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * Fetches the task list for an int doctor id and passes it on.
     */
    @Override
    public void getTaskList(final int eventTag, int doctorId) {
        CommonReq.getInstance(context).getTaskList(doctorId, new ApiCallback<TaskListBean>() {
            @Override
            public void onSuccess(TaskListBean bean) {
                listener.onSuccess(eventTag, bean);
            }

            @Override
            public void onFailure(Result<TaskListBean> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * Fetches the headline list for an int doctor id and passes it on.
     */
    @Override
    public void getTouTiaoList(final int eventTag, int doctorId) {
        CommonReq.getInstance(context).getTouTiaoList(doctorId, new ApiCallback<TouTiaoListBean>() {
            @Override
            public void onSuccess(TouTiaoListBean bean) {
                listener.onSuccess(eventTag, bean);
            }

            @Override
            public void onFailure(Result<TouTiaoListBean> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * Looks up one past activity by a String id.
     */
    @Override
    public void getHistoryActInfo(final int eventTag, String actId) {
        CommonReq.getInstance(context).getHistoryActInfo(actId, new ApiCallback<HistoryActInfoBean>() {
            @Override
            public void onSuccess(HistoryActInfoBean bean) {
                listener.onSuccess(eventTag, bean);
            }

            @Override
            public void onFailure(Result<HistoryActInfoBean> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * topicId and pageNo are forwarded unchanged. As with the other paged calls, the page base is
     * decided by CommonReq.
     */
    @Override
    public void getTujiList(final int eventTag, String topicId, int pageNo) {
        CommonReq.getInstance(context).getTujiList(topicId, pageNo, new ApiCallback<TuJiListBean>() {
            @Override
            public void onSuccess(TuJiListBean bean) {
                listener.onSuccess(eventTag, bean);
            }

            @Override
            public void onFailure(Result<TuJiListBean> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * Takes no arguments besides the tag. It reports the ActTrainBean exactly as received.
     */
    @Override
    public void getActTrain(final int eventTag) {
        CommonReq.getInstance(context).getActTrain(new ApiCallback<ActTrainBean>() {
            @Override
            public void onSuccess(ActTrainBean actTrainBean) {
                listener.onSuccess(eventTag, actTrainBean);
            }

            @Override
            public void onFailure(Result<ActTrainBean> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * Fetches message history for one id and hands it on.
     */
    @Override
    public void getHistoryMessage(final int eventTag, String id) {
        CommonReq.getInstance(context).getHistoryMessage(id, new ApiCallback<HistoryMessageBean>() {
            @Override
            public void onSuccess(HistoryMessageBean bean) {
                listener.onSuccess(eventTag, bean);
            }

            @Override
            public void onFailure(Result<HistoryMessageBean> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * Sends the activity id and the user id. Success carries no data.
     */
    @Override
    public void joinAct(final int eventTag, String actId, String userId) {
        CommonReq.getInstance(context).joinAct(actId, userId, new ApiCallback<NothingBean>() {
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
     * The only query that writes each returned person to the local database before reporting.
     * userId, both coordinates and pageNo are forwarded unchanged.
     */
    @Override
    public void getNear(final int eventTag, int userId, String longitude, String latitude, int pageNo) {
        CommonReq.getInstance(context).getNear(userId, longitude, latitude, pageNo, new ApiCallback<NearByListBean>() {
            @Override
            public void onSuccess(NearByListBean bean) {
                // Each nearby person is stored as a User built from fans number, nickname and face
                // through DBUtils.insertOrUpdate. This runs before the listener is called, so the
                // local rows are written by the time the list is seen.
                for (FansBean fans : bean.getNearPeople()) {
                    User user = new User();
                    user.setUserId(fans.getFansNo());
                    user.setNickName(fans.getNickName());
                    user.setAvatar(fans.getFansFace());
                    DBUtils.insertOrUpdate(context, user);
                }
                listener.onSuccess(eventTag, bean);
            }

            @Override
            public void onFailure(Result<NearByListBean> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * Fetches the famous doctor list for an int user id and passes it on.
     */
    @Override
    public void getFamousDoctor(final int eventTag, int userId) {
        CommonReq.getInstance(context).getFamousDoctor(userId, new ApiCallback<FamousDoctorListBean>() {
            @Override
            public void onSuccess(FamousDoctorListBean bean) {
                listener.onSuccess(eventTag, bean);
            }

            @Override
            public void onFailure(Result<FamousDoctorListBean> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * Sends free-text feedback. Success carries no data.
     */
    @Override
    public void sendOpinionFeedBack(final int eventTag, String content) {
        CommonReq.getInstance(context).sendOpinionFeedBack(content, new ApiCallback<NothingBean>() {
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
     * Besides reporting the home page, a successful reply updates shared state used elsewhere:
     * static AppConstant fields, Account values and, for doctor accounts, a local Doctor row.
     */
    @Override
    public void getHomePageData(final int eventTag) {
        CommonReq.getInstance(context).getHomePageData(new ApiCallback<HomePageBean>() {
            @Override
            public void onSuccess(HomePageBean homePageBean) {
                // These static fields are overwritten on every successful load. Any later read
                // sees the latest response, not the one from the first load.
                AppConstant.LinApproved = homePageBean.LinApproved;
                AppConstant.setDoctorType(homePageBean.getDoctorType());
                AppConstant.huanzhe_zhiqingtongyishu = homePageBean.getHuanzhetongyishu();
                // Membership flag, card level and service id change only when fans info is
                // present. Without it, Account keeps whatever an earlier load stored.
                if (homePageBean.getFansRealInfo() != null) {
                    Account.setVip(homePageBean.getFansRealInfo().IsMember);
                    Account.setCardLevel(homePageBean.getFansRealInfo().getCardLevel());
                    Account.setServiceId(homePageBean.getFansRealInfo().Id);
                }
                // A doctor type of 0 writes no row. Any other value stores a Doctor keyed by the
                // current account's user id, used as both user id and owner id.
                if (homePageBean.getDoctorType() != 0) {
                    Doctor doctor = new Doctor();
                    doctor.setUserId(Account.getUserId());
                    doctor.setOwnerId(Account.getUserId());
                    doctor.setDoctorType(homePageBean.getDoctorType());
                    DBUtils.insertOrUpdate(context, doctor);
                }
                // The listener is called last, so its handler already sees the updated AppConstant
                // and Account values.
                listener.onSuccess(eventTag, homePageBean);
            }

            @Override
            public void onFailure(Result<HomePageBean> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * The current version string goes to the server as given. The listener receives the
     * AppUpdateBean, whatever it reports.
     */
    @Override
    public void checkAppUpdate(final int eventTag, String currentVersion) {
        CommonReq.getInstance(context).checkAppUpdate(currentVersion, new ApiCallback<AppUpdateBean>() {
            @Override
            public void onSuccess(AppUpdateBean appUpdateBean) {
                listener.onSuccess(eventTag, appUpdateBean);
            }

            @Override
            public void onFailure(Result<AppUpdateBean> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * Sends the entered invite code. A successful reply carries no data.
     */
    @Override
    public void importInviteCode(final int eventTag, String inviteCode) {
        CommonReq.getInstance(context).importInviteCode(inviteCode, new ApiCallback<NothingBean>() {
            @Override
            public void onSuccess(NothingBean nothingBean) {
                listener.onSuccess(eventTag, nothingBean);
            }

            @Override
            public void onFailure(Result<NothingBean> result) {
                listener.onSuccess(eventTag, result.text);
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * The only method that may start navigation after reporting a result.
     */
    @Override
    public void getInviteCode(final int eventTag) {
        CommonReq.getInstance(context).getInviteCode(new ApiCallback<InviteCodeBean>() {
            @Override
            public void onSuccess(InviteCodeBean bean) {
                // The info text and code are stored in Account before the listener runs. A handler
                // reading Account during onSuccess therefore gets the new values.
                Account.setInviteDiscourse(bean.getInfo());
                Account.setInviteCode(bean.getInvCode());
                listener.onSuccess(eventTag, bean);
                // these tags also open the invite page once the code is loaded
                if (eventTag == 863 || eventTag == 864) {
                    // Runs only after the listener has been notified, and passes the same tag on
                    // to inviteJump.
                    CommonUtils.inviteJump(context, eventTag);
                }
            }

            @Override
            public void onFailure(Result<InviteCodeBean> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * Fetches one headline's content by task id.
     */
    @Override
    public void getToutiaoInfo(final int eventTag, String taskId) {
        CommonReq.getInstance(context).getToutiaoInfo(taskId, new ApiCallback<TouTiaoContentBean>() {
            @Override
            public void onSuccess(TouTiaoContentBean bean) {
                listener.onSuccess(eventTag, bean);
            }

            @Override
            public void onFailure(Result<TouTiaoContentBean> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * type and id are forwarded to queryCityList. This is the same two-int call that loadCity uses
     * with an offset and a page size.
     */
    @Override
    public void queryCity(final int eventTag, int type, int id) {
        CommonReq.getInstance(context).queryCityList(type, id, new ApiCallback<CityListResp>() {
            @Override
            public void onSuccess(CityListResp resp) {
                listener.onSuccess(eventTag, resp);
            }

            @Override
            public void onFailure(Result<CityListResp> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * name, pageNo, pageSize and type are forwarded in order, and the reply is reported as a
     * ConsultTypeDoctorListResp.
     */
    @Override
    public void queryByNameDoctor(final int eventTag, String name, int pageNo, int pageSize, int type) {
        CommonReq.getInstance(context).queryByNameDoctorList(name, pageNo, pageSize, type, new ApiCallback<ConsultTypeDoctorListResp>() {
            @Override
            public void onSuccess(ConsultTypeDoctorListResp resp) {
                listener.onSuccess(eventTag, resp);
            }

            @Override
            public void onFailure(Result<ConsultTypeDoctorListResp> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * The offset is passed straight through. loadHospitalByCity reaches the same request but
     * computes the offset from a page number.
     */
    @Override
    public void queryHospital(final int eventTag, String cityCode, int offset, int pageSize) {
        CommonReq.getInstance(context).queryHospitalList(cityCode, offset, pageSize, new ApiCallback<HospitalListResp>() {
            @Override
            public void onSuccess(HospitalListResp resp) {
                listener.onSuccess(eventTag, resp);
            }

            @Override
            public void onFailure(Result<HospitalListResp> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * Answers at once, before returning, with no request. The list holds four fixed title strings,
     * and callers get a new list on each call.
     */
    @Override
    public void loadJobTitle(int eventTag) {
        List<String> list = new ArrayList<>();
        list.add("住院医师");
        list.add("主治医师");
        list.add("副主任医师");
        list.add("主任医师");
        listener.onSuccess(eventTag, list);
    }

    /**
     * Also answers at once with five fixed education strings. No network call or onFailed path
     * exists.
     */
    @Override
    public void loadEducation(int eventTag) {
        List<String> list = new ArrayList<>();
        list.add("中专");
        list.add("大专");
        list.add("本科");
        list.add("硕士研究生");
        list.add("博士研究生");
        listener.onSuccess(eventTag, list);
    }

    /**
     * A successful reply is unwrapped for this tag's listener.
     */
    @Override
    public void loadDepartment(final int eventTag) {
        CommonReq.getInstance(context).loadDepartment(new ApiCallback<DepartmentResp>() {
            @Override
            public void onSuccess(DepartmentResp resp) {
                // Only the departments taken from the response reach the listener, not the
                // DepartmentResp itself.
                listener.onSuccess(eventTag, resp.getDepartments());
            }

            @Override
            public void onFailure(Result<DepartmentResp> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * pageNo is a zero-based page index here.
     */
    @Override
    public void loadCity(final int eventTag, int pageSize, int pageNo) {
        // The offset is pageNo times pageSize. Page 0 of size 20 starts at 0, and page 2 starts at
        // 40. Very large values overflow int and wrap negative.
        CommonReq.getInstance(context).queryCityList(pageNo * pageSize, pageSize, new ApiCallback<CityListResp>() {
            @Override
            public void onSuccess(CityListResp resp) {
                listener.onSuccess(eventTag, resp);
            }

            @Override
            public void onFailure(Result<CityListResp> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * Uses the same page-to-offset rule as loadCity. The city code is passed first to the hospital
     * query.
     */
    @Override
    public void loadHospitalByCity(final int eventTag, int pageSize, int pageNo, String cityCode) {
        // Page 3 with pageSize 15 asks for offset 45. The page size is also sent as the request's
        // limit.
        CommonReq.getInstance(context).queryHospitalList(cityCode, pageNo * pageSize, pageSize, new ApiCallback<HospitalListResp>() {
            @Override
            public void onSuccess(HospitalListResp resp) {
                listener.onSuccess(eventTag, resp);
            }

            @Override
            public void onFailure(Result<HospitalListResp> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * Fetches expert doctors for a page number and reports them as a ConsultTypeDoctorListResp.
     */
    @Override
    public void queryExpertDoctor(final int eventTag, int pageNo) {
        CommonReq.getInstance(context).queryExpertDoctor(pageNo, new ApiCallback<ConsultTypeDoctorListResp>() {
            @Override
            public void onSuccess(ConsultTypeDoctorListResp resp) {
                listener.onSuccess(eventTag, resp);
            }

            @Override
            public void onFailure(Result<ConsultTypeDoctorListResp> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * Fetches the unread message summary, with no arguments beyond the tag.
     */
    @Override
    public void queryNoReadMessage(final int eventTag) {
        CommonReq.getInstance(context).queryNoReadMessage(new ApiCallback<NoReadMsgBean>() {
            @Override
            public void onSuccess(NoReadMsgBean bean) {
                listener.onSuccess(eventTag, bean);
            }

            @Override
            public void onFailure(Result<NoReadMsgBean> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * Sends the item id and doctor id. Success carries no data.
     */
    @Override
    public void shareCountAdd(final int eventTag, String id, String doctorId) {
        CommonReq.getInstance(context).shareCountAdd(id, doctorId, new ApiCallback<NothingBean>() {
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
     * Answers at once with three fixed strings, the last one covering no teaching title.
     */
    @Override
    public void loadTeachingTitle(int eventTag) {
        List<String> list = new ArrayList<>();
        list.add("教授");
        list.add("副教授");
        list.add("无");
        listener.onSuccess(eventTag, list);
    }

    /**
     * Goes to queryCategoryExpertDoctor with the arguments reversed to pageNo first, then
     * categoryId.
     */
    @Override
    public void queryCategoryRecommendDoctor(final int eventTag, String categoryId, int pageNo) {
        CommonReq.getInstance(context).queryCategoryExpertDoctor(pageNo, categoryId, new ApiCallback<ConsultTypeDoctorListResp>() {
            @Override
            public void onSuccess(ConsultTypeDoctorListResp resp) {
                listener.onSuccess(eventTag, resp);
            }

            @Override
            public void onFailure(Result<ConsultTypeDoctorListResp> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * Deletes one message by id and reports only success or failure text.
     */
    @Override
    public void deleteMessage(final int eventTag, String id) {
        CommonReq.getInstance(context).deleteMessage(id, new ApiCallback<NothingBean>() {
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
     * Returns the raw OfflineRecordBean. queryOffLinePatientRecord, below, reshapes the same type
     * before reporting it.
     */
    @Override
    public void queryOfflinePatientByDoctor(final int eventTag, String doctorId, String name) {
        CommonReq.getInstance(context).queryOfflinePatientByDoctor(doctorId, name, new ApiCallback<OfflineRecordBean>() {
            @Override
            public void onSuccess(OfflineRecordBean bean) {
                listener.onSuccess(eventTag, bean);
            }

            @Override
            public void onFailure(Result<OfflineRecordBean> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * The listener receives a PatientRecordEntity built on the client, not the server bean.
     */
    @Override
    public void queryOffLinePatientRecord(final int eventTag, long recordId) {
        CommonReq.getInstance(context).queryOffLineRecord(recordId, new ApiCallback<OfflineRecordBean>() {
            @Override
            public void onSuccess(OfflineRecordBean bean) {
                // Every field is read through bean.getPatient(). The mapping assumes the response
                // carries a patient object.
                PatientRecordEntity entity = new PatientRecordEntity();
                entity.setPatientId(bean.getPatient().getPatientId());
                entity.setPhone(bean.getPatient().getPatientMobile());
                entity.setName(bean.getPatient().getName());
                entity.setGender(bean.getPatient().getGender());
                // The numeric age becomes a String, so an age of 42 is stored as the text 42.
                entity.setAge(String.valueOf(bean.getPatient().getAge()));
                entity.setRemark(bean.getPatient().getMark());
                entity.setImages(bean.getPatient().getImages());
                // The record id comes from this method's argument, not from the response. The
                // entity keeps the id the caller asked for.
                entity.setRecordId(recordId);
                entity.setSuggest(bean.getPatient().getReconsSuggest());
                // The recorded voice note is kept as a separate VoiceEntity holding its remote URL
                // and length.
                VoiceEntity voiceEntity = new VoiceEntity();
                voiceEntity.setRemoteUrl(bean.getPatient().getReconsVoice());
                voiceEntity.setLength(bean.getPatient().getReconsVoiceTimes());
                // The update time is turned into a String and then reformatted by
                // TimeUtils.strToStrTime before being stored as the voice date.
                voiceEntity.setDate(TimeUtils.strToStrTime(String.valueOf(bean.getPatient().getUpdateTime())));
                entity.setVoiceEntity(voiceEntity);
                entity.setTags(bean.getPatient().getDoctorLables());
                entity.setDate(bean.getPatient().getReconsTime());
                listener.onSuccess(eventTag, entity);
            }

            @Override
            public void onFailure(Result<OfflineRecordBean> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * Fetches one page of products and passes the list on.
     */
    @Override
    public void queryProducts(final int eventTag, int pageNo) {
        CommonReq.getInstance(context).queryProducts(pageNo, new ApiCallback<ProductListBean>() {
            @Override
            public void onSuccess(ProductListBean bean) {
                listener.onSuccess(eventTag, bean);
            }

            @Override
            public void onFailure(Result<ProductListBean> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * Fetches one product's details by its actId and passes them on unchanged.
     */
    @Override
    public void queryProductById(final int eventTag, String actId) {
        CommonReq.getInstance(context).queryProductById(actId, new ApiCallback<ProductInfoOutBean>() {
            @Override
            public void onSuccess(ProductInfoOutBean bean) {
                listener.onSuccess(eventTag, bean);
            }

            @Override
            public void onFailure(Result<ProductInfoOutBean> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * Seven String fields are forwarded in declared order, from actId through productName. Success
     * carries no data.
     */
    @Override
    public void buyRes(final int eventTag, String actId, String actName, String name, String phone, String address, String productId, String productName) {
        CommonReq.getInstance(context).buyRes(actId, actName, name, phone, address, productId, productName, new ApiCallback<NothingBean>() {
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
     * Returns the online task list for an int doctor id.
     */
    @Override
    public void taskIndex(final int eventTag, int doctorId) {
        CommonReq.getInstance(context).taskIndex(doctorId, new ApiCallback<TaskOnLineListBean>() {
            @Override
            public void onSuccess(TaskOnLineListBean bean) {
                listener.onSuccess(eventTag, bean);
            }

            @Override
            public void onFailure(Result<TaskOnLineListBean> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * Sends the doctor id and reports the ReceiveAwardsBean that comes back.
     */
    @Override
    public void receiveDayAwards(final int eventTag, int doctorId) {
        CommonReq.getInstance(context).receiveDayAwards(doctorId, new ApiCallback<ReceiveAwardsBean>() {
            @Override
            public void onSuccess(ReceiveAwardsBean bean) {
                listener.onSuccess(eventTag, bean);
            }

            @Override
            public void onFailure(Result<ReceiveAwardsBean> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * Fetches the purchase record list for an int patient id.
     */
    @Override
    public void queryMyRecord(final int eventTag, int patientId) {
        CommonReq.getInstance(context).queryMyRecord(patientId, new ApiCallback<BuyRecordListBean>() {
            @Override
            public void onSuccess(BuyRecordListBean bean) {
                listener.onSuccess(eventTag, bean);
            }

            @Override
            public void onFailure(Result<BuyRecordListBean> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * The five filters are forwarded in the order pageNo, pageSize, appSource, areaCode,
     * diseaseId.
     */
    @Override
    public void queryExperts(final int eventTag, int pageNo, int pageSize, int appSource, String areaCode, String diseaseId) {
        CommonReq.getInstance(context).queryExperts(pageNo, pageSize, appSource, areaCode, diseaseId, new ApiCallback<DoctorListWithDiseaseBean>() {
            @Override
            public void onSuccess(DoctorListWithDiseaseBean bean) {
                listener.onSuccess(eventTag, bean);
            }

            @Override
            public void onFailure(Result<DoctorListWithDiseaseBean> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * Looks doctors up by fans number and doctor id, using the same reply type as queryExperts.
     */
    @Override
    public void queryDoctors(final int eventTag, int fansNo, String doctorId) {
        CommonReq.getInstance(context).queryDoctors(fansNo, doctorId, new ApiCallback<DoctorListWithDiseaseBean>() {
            @Override
            public void onSuccess(DoctorListWithDiseaseBean bean) {
                listener.onSuccess(eventTag, bean);
            }

            @Override
            public void onFailure(Result<DoctorListWithDiseaseBean> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * The server returns a BangDoctorsBean directly, the same type the second queryLinChuangDoctor
     * overload builds by hand.
     */
    @Override
    public void queryBangDoctor(final int eventTag, String doctorId, String fansNO) {
        CommonReq.getInstance(context).queryBangDoctor(doctorId, fansNO, new ApiCallback<BangDoctorsBean>() {
            @Override
            public void onSuccess(BangDoctorsBean bean) {
                listener.onSuccess(eventTag, bean);
            }

            @Override
            public void onFailure(Result<BangDoctorsBean> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * Pages doctors ordered on the server side by distance and passes the reply on.
     */
    @Override
    public void queryDoctorsByDistance(final int eventTag, int pageNo, int pageSize) {
        CommonReq.getInstance(context).queryDoctorsByDistance(pageNo, pageSize, new ApiCallback<CooperationDoctorsResp>() {
            @Override
            public void onSuccess(CooperationDoctorsResp resp) {
                listener.onSuccess(eventTag, resp);
            }

            @Override
            public void onFailure(Result<CooperationDoctorsResp> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * Same request shape and reply type as queryDoctorsByDistance, using a different CommonReq
     * call.
     */
    @Override
    public void queryDoctorsByHuoYue(final int eventTag, int pageNo, int pageSize) {
        CommonReq.getInstance(context).queryDoctorsByHuoYue(pageNo, pageSize, new ApiCallback<CooperationDoctorsResp>() {
            @Override
            public void onSuccess(CooperationDoctorsResp resp) {
                listener.onSuccess(eventTag, resp);
            }

            @Override
            public void onFailure(Result<CooperationDoctorsResp> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * Fetches the list of card types, with no arguments beyond the tag.
     */
    @Override
    public void queryCardType(final int eventTag) {
        CommonReq.getInstance(context).queryCardType(new ApiCallback<CardInfoListBean>() {
            @Override
            public void onSuccess(CardInfoListBean bean) {
                listener.onSuccess(eventTag, bean);
            }

            @Override
            public void onFailure(Result<CardInfoListBean> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * The reply's IDBean shadows the request bean inside onSuccess. The listener receives the
     * returned id bean.
     */
    @Override
    public void saveCard(final int eventTag, VIPCardParmasBean bean) {
        CommonReq.getInstance(context).saveCard(bean, new ApiCallback<IDBean>() {
            @Override
            public void onSuccess(IDBean bean) {
                listener.onSuccess(eventTag, bean);
            }

            @Override
            public void onFailure(Result<IDBean> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * pageNo, diseaseId and cityCode are forwarded in declared order.
     */
    @Override
    public void queryDoctorsByBingZhong(final int eventTag, int pageNo, String diseaseId, String cityCode) {
        CommonReq.getInstance(context).queryDoctorsByBingZhong(pageNo, diseaseId, cityCode, new ApiCallback<DoctorListWithDiseaseBean>() {
            @Override
            public void onSuccess(DoctorListWithDiseaseBean bean) {
                listener.onSuccess(eventTag, bean);
            }

            @Override
            public void onFailure(Result<DoctorListWithDiseaseBean> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * Fetches one page of member services, filtered by disease id.
     */
    @Override
    public void indexMemberService(final int eventTag, int pageNo, String diseaseId) {
        CommonReq.getInstance(context).indexMemberService(pageNo, diseaseId, new ApiCallback<VIPServiceBean>() {
            @Override
            public void onSuccess(VIPServiceBean bean) {
                listener.onSuccess(eventTag, bean);
            }

            @Override
            public void onFailure(Result<VIPServiceBean> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * Submits the service request bean. Success carries no data.
     */
    @Override
    public void sendService(final int eventTag, VIPInitServiceRequestBean bean) {
        CommonReq.getInstance(context).sendService(bean, new ApiCallback<NothingBean>() {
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
     * The page size is passed before the page number, the reverse of this method's own parameters.
     */
    @Override
    public void queryMyMembers(final int eventTag, int pageNo, int pageSize) {
        CommonReq.getInstance(context).queryMyMembers(pageSize, pageNo, new ApiCallback<VIPMyMemberListBean>() {
            @Override
            public void onSuccess(VIPMyMemberListBean bean) {
                listener.onSuccess(eventTag, bean);
            }

            @Override
            public void onFailure(Result<VIPMyMemberListBean> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * consType moves to first place in the request's argument order, ahead of pageNo, pageSize and
     * areaCode.
     */
    @Override
    public void queryCoopDocExp(final int eventTag, int pageNo, int pageSize, String consType, String areaCode) {
        CommonReq.getInstance(context).queryCoopDocExp(consType, pageNo, pageSize, areaCode, new ApiCallback<DoctorClinicResp>() {
            @Override
            public void onSuccess(DoctorClinicResp resp) {
                listener.onSuccess(eventTag, resp);
            }

            @Override
            public void onFailure(Result<DoctorClinicResp> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * Pages cooperating doctors for one fans number.
     */
    @Override
    public void queryDoctorsByYiYuan(final int eventTag, int pageNo, String fansNO) {
        CommonReq.getInstance(context).queryDoctorsByYiYuan(pageNo, fansNO, new ApiCallback<CooperationDoctorsResp>() {
            @Override
            public void onSuccess(CooperationDoctorsResp resp) {
                listener.onSuccess(eventTag, resp);
            }

            @Override
            public void onFailure(Result<CooperationDoctorsResp> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * In the doctor package, PatientId on the caller's own bean object is replaced with the
     * logged-in user id before sending. The caller's bean stays changed after the call returns.
     */
    @Override
    public void bindDoctor(final int eventTag, VIPDoctorBindRequestBean bean) {
        // In any other package, PatientId goes out exactly as the caller set it.
        if (LiverUtils.isDoctorPackage(context))
            bean.PatientId = Account.getUserId();
        CommonReq.getInstance(context).bindDoctor(bean, new ApiCallback<VIPExpertListBean>() {
            @Override
            public void onSuccess(VIPExpertListBean bean) {
                listener.onSuccess(eventTag, bean);
            }

            @Override
            public void onFailure(Result<VIPExpertListBean> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * Looks up cooperating doctors for one expert id and fans number.
     */
    @Override
    public void queryCoopDocByExpertId(final int eventTag, String expertId, String fansNo) {
        CommonReq.getInstance(context).queryCoopDocByExpertId(expertId, fansNo, new ApiCallback<CooperationDoctorsResp>() {
            @Override
            public void onSuccess(CooperationDoctorsResp resp) {
                listener.onSuccess(eventTag, resp);
            }

            @Override
            public void onFailure(Result<CooperationDoctorsResp> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * Fetches the initial service data for one service id.
     */
    @Override
    public void queryServiceById(final int eventTag, String serviceId) {
        CommonReq.getInstance(context).queryServiceById(serviceId, new ApiCallback<VIPServiceInitRespBean>() {
            @Override
            public void onSuccess(VIPServiceInitRespBean bean) {
                listener.onSuccess(eventTag, bean);
            }

            @Override
            public void onFailure(Result<VIPServiceInitRespBean> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * Submits a program bean. Success carries no data.
     */
    @Override
    public void saveProgram(final int eventTag, VIPSaveProgramRequestBean bean) {
        CommonReq.getInstance(context).saveProgram(bean, new ApiCallback<NothingBean>() {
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
     * expertId, fansNo, pageNo and pageSize are forwarded in declared order.
     */
    @Override
    public void queryDoctorsByNameDupRemove(final int eventTag, String expertId, String fansNo, int pageNo, int pageSize) {
        CommonReq.getInstance(context).queryDoctorsByNameDupRemove(expertId, fansNo, pageNo, pageSize, new ApiCallback<CooperationDoctorsResp>() {
            @Override
            public void onSuccess(CooperationDoctorsResp resp) {
                listener.onSuccess(eventTag, resp);
            }

            @Override
            public void onFailure(Result<CooperationDoctorsResp> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }

    /**
     * Uses the same reply type as queryMyMembers but searches by keyword instead of paging.
     */
    @Override
    public void searchMyMembers(final int eventTag, String fansNo, String keyword) {
        CommonReq.getInstance(context).searchMyMembers(fansNo, keyword, new ApiCallback<VIPMyMemberListBean>() {
            @Override
            public void onSuccess(VIPMyMemberListBean bean) {
                listener.onSuccess(eventTag, bean);
            }

            @Override
            public void onFailure(Result<VIPMyMemberListBean> result) {
                listener.onFailed(eventTag, result.text);
            }
        });
    }
}
