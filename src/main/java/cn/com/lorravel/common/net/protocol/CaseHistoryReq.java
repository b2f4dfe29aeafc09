/*
 * Builds form parameters for case-history and consultation endpoints and passes each request to
 * the inherited get, together with the endpoint name joined by mixInterface, a Gson Type for
 * Result of the expected payload, and the caller's ApiCallback. Each method fills a fresh HashMap;
 * most optional fields are skipped when TextUtils.isEmpty reports them null or empty, while
 * required keys are put as given, null included. saveCaseHistory and applyConsultNew also send
 * UserType, chosen from the kept application context by LiverUtils.isPatientPackage. One lazily
 * built instance serves all callers.
 */
package cn.com.lorravel.common.net.protocol;

import android.content.Context;
import android.text.TextUtils;

import cn.com.lorravel.common.bean.ApplyConsultBean;
import cn.com.lorravel.common.bean.CaseHistoryInfoBean;
import cn.com.lorravel.common.bean.Result;
import cn.com.lorravel.common.net.ApiCallback;
import cn.com.lorravel.common.net.BaseApi;
import cn.com.lorravel.common.net.NothingBean;
import cn.com.lorravel.common.net.Resp.AcceptConsultResp;
import cn.com.lorravel.common.net.Resp.ApplyConsultResp;
import cn.com.lorravel.common.net.Resp.PayResp;
import cn.com.lorravel.common.net.Resp.SaveCaseHistoryResp;
import cn.com.lorravel.common.net.Resp.lookCaseHistoryResp;
import cn.com.lorravel.common.utils.LiverUtils;
import cn.com.lo.utils.LoLog;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class CaseHistoryReq extends BaseApi {

    /**
     * Holds the application context passed by getInstance; saveCaseHistory and applyConsultNew
     * read it to pick UserType.
     */
    private Context context;
    private static CaseHistoryReq instance;

    private CaseHistoryReq(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Only the application context of the first Context is kept. Later arguments are ignored, and
     * that context decides UserType in saveCaseHistory and applyConsultNew.
     */
    public static CaseHistoryReq getInstance(Context context) {
        // The null check takes no lock, so the first call should come from one thread.
        if (instance == null) {
            instance = new CaseHistoryReq(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 查看病历
     *
     * @param recordId
     * @param callback
     */
    public void queryCaseHistory(String recordId,ApiCallback<lookCaseHistoryResp> callback) {
        // Splits at the first ampersand: "R1&P9" sends recordId R1 and PatientId P9, while "R1&"
        // sends only recordId R1. With no ampersand, or with null, the whole value goes as
        // recordId, null included.
        HashMap<String, String> params = new HashMap<String, String>();
        if (recordId != null && recordId.contains("&")) {
            params.put("recordId", recordId.substring(0, recordId.indexOf("&")));
            // Only the first ampersand splits, so "R1&P9&x" sends PatientId "P9&x".
            String patientId = recordId.substring(recordId.indexOf("&") + 1, recordId.length());
            if (!TextUtils.isEmpty(patientId)) {
                params.put("PatientId", patientId);
            }
        } else {
            params.put("recordId", recordId);
        }
        get(mixInterface("viewMedicalRecord"), params, new TypeToken<Result<lookCaseHistoryResp>>() {}.getType(), callback);
    }

    /**
     * 删除病历
     *
     * @param fansNo
     * @param recordId
     * @param callback
     */
    public void deleteCaseHistory(String fansNo, String recordId,ApiCallback< NothingBean> callback) {
        // Both keys are put without checks, so a null argument goes into the map as null.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("fansNo", fansNo);
        params.put("recordId", recordId);
        get(mixInterface("deleteMedicalRecord"), params, new TypeToken<Result< NothingBean>>() {}.getType(), callback);
    }

    /**
     * 申请会诊
     *
     * @param bean
     * @param callback
     */
    public void applyConsult(ApplyConsultBean bean, ApiCallback<ApplyConsultResp> callback) {
        // Every field is optional, so the map may reach the server empty; bean itself must be
        // non-null, since its getters are called directly.
        HashMap<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(bean.getFansNo())) {
            params.put("fansNo", bean.getFansNo());
        }
        if (!TextUtils.isEmpty(bean.getType())) {
            params.put("type", bean.getType());
        }
        if (!TextUtils.isEmpty(bean.getDoctorId())) {
            params.put("doctorId", bean.getDoctorId());
        }
        if (!TextUtils.isEmpty(bean.getRecordId())) {
            params.put("recordId", bean.getRecordId());
        }
        if (!TextUtils.isEmpty(bean.getTransNo())) {
            params.put("transNo", bean.getTransNo());
        }
        if (!TextUtils.isEmpty(bean.getTransType())) {
            params.put("transType", bean.getTransType());
        }
        if (!TextUtils.isEmpty(bean.getTelTime())) {
            params.put("telTime", bean.getTelTime());
        }
        if (!TextUtils.isEmpty(bean.getTimes())) {
            params.put("times", bean.getTimes());
        }
        if (!TextUtils.isEmpty(bean.getClinicTime())) {
            params.put("clinicTime", bean.getClinicTime());
        }
        if (!TextUtils.isEmpty(bean.getClinicType())) {
            params.put("clinicType", bean.getClinicType());
        }

        get(mixInterface("applyConsulation"), params, new TypeToken<Result<ApplyConsultResp>>() {}.getType(), callback);
    }

    /**
     * 接受会诊（医生接受会诊请求）
     *
     * @param fansNo
     * @param consNumber
     * @param answer
     * @param voiceUrl
     * @param voiceTime
     * @param callback
     */
    public void AcceptConsult(String fansNo, String consNumber, String answer, String voiceUrl, String voiceTime,ApiCallback< AcceptConsultResp> callback) {
        // fansNo and consNumber are always sent; answer, voiceUrl and voiceTime are added only
        // when non-empty, so a text-only answer sends neither voice key.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("fansNo", fansNo);
        params.put("consNumber", consNumber);
        if (!TextUtils.isEmpty(answer)) {
            params.put("answer", answer);
        }
        if (!TextUtils.isEmpty(voiceUrl)) {
            params.put("voiceUrl", voiceUrl);
        }
        if (!TextUtils.isEmpty(voiceTime)) {
            params.put("voiceTime", voiceTime);
        }
        get(mixInterface("doctorAcceptCons"), params, new TypeToken<Result< AcceptConsultResp>>() {}.getType(), callback);
    }

    /**
     * 处理会诊（拒绝 会诊请求 或 医生开方）
     *
     * @param fansNo
     * @param consNumber
     * @param type
     * @param info
     * @param callback
     */
    public void processConsult(String fansNo, String consNumber, String type, String info,ApiCallback< NothingBean> callback) {
        // All four keys are put as given, with no emptiness check, so null values reach the map.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("fansNo", fansNo);
        params.put("consNumber", consNumber);
        params.put("type", type);
        params.put("info", info);

        get(mixInterface("doctorProcessCons"), params, new TypeToken<Result< NothingBean>>() {}.getType(), callback);
    }

    /**
     * 继续问诊
     *
     * @param fansNo
     * @param consNumber
     * @param pumpOne
     * @param pumpTwo
     * @param pumpThree
     * @param callback
     */
    public void pumpConsult(String fansNo, String consNumber, String pumpOne, String pumpTwo, String pumpThree,ApiCallback< NothingBean> callback) {
        // Each of the three pump fields is independent, so any subset from none to all three may
        // be sent.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("fansNo", fansNo);
        params.put("consNumber", consNumber);
        if (!TextUtils.isEmpty(pumpOne)) {
            params.put("pumpOne", pumpOne);
        }
        if (!TextUtils.isEmpty(pumpTwo)) {
            params.put("pumpTwo", pumpTwo);
        }
        if (!TextUtils.isEmpty(pumpThree)) {
            params.put("pumpThree", pumpThree);
        }

        get(mixInterface("patientPumpCons"), params, new TypeToken<Result< NothingBean>>() {}.getType(), callback);
    }

    /**
     * 继续问诊
     *
     * @param fansNo
     * @param consNumber
     * @param answer
     * @param voiceUrl
     * @param voiceTime
     * @param callback
     */
    public void pumpAnswerConsult(String fansNo, String consNumber, String answer, String voiceUrl, String voiceTime,ApiCallback< NothingBean> callback) {
        // Builds the same keys as AcceptConsult but targets doctorAnswerPump, so changes to one
        // key set do not carry over to the other.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("fansNo", fansNo);
        params.put("consNumber", consNumber);
        if (!TextUtils.isEmpty(answer)) {
            params.put("answer", answer);
        }
        if (!TextUtils.isEmpty(voiceUrl)) {
            params.put("voiceUrl", voiceUrl);
        }
        if (!TextUtils.isEmpty(voiceTime)) {
            params.put("voiceTime", voiceTime);
        }

        get(mixInterface("doctorAnswerPump"), params, new TypeToken<Result< NothingBean>>() {}.getType(), callback);
    }


    /**
     * 不通过套餐 查询金额
     *
     * @param classId
     * @param doctorId
     * @param expertId
     * @param patientId
     * @param consType
     * @param clinicType
     * @param callback
     */
    public void queryDoctorConsPrice(String classId, String doctorId, String expertId, String patientId, String consType, String clinicType,ApiCallback< PayResp> callback) {
        // consType must be non-null, since equals is called on it. Example: consType "4" sends
        // doctorId, patientId, consType and expertId (plus ClassId if non-empty); "3" swaps
        // expertId for clinicType; any other value sends neither.
        HashMap<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(classId)) {
            // This method sends ClassId with a capital C, as saveCaseHistory does; applyConsultNew
            // uses classId.
            params.put("ClassId", classId);
        }
        params.put("doctorId", doctorId);
        params.put("patientId", patientId);
        params.put("consType", consType);
        if (consType.equals("3")) { //普通门诊
            params.put("clinicType", clinicType);
        }
        if (consType.equals("4") || consType.equals("5")) {//面对面不需要价格 但是需要获取 专家 id  还有就是 视频问诊
            params.put("expertId", expertId);
        }
        get(mixInterface("queryDoctorConsPrice"), params, new TypeToken<Result<PayResp>>() {}.getType(), callback);
    }


    /**
     * 查询会诊类型费用
     *
     * @param doctorId
     * @param callback
     */
    public void queryDoctorPrice(String doctorId,ApiCallback< PayResp> callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The key here is DoctorId with a capital D, unlike the doctorId used elsewhere in this
        // class.
        params.put("DoctorId", doctorId);
        get(mixInterface("queryDoctorPrice"), params, new TypeToken<Result< PayResp>>() {}.getType(), callback);
    }

    /**
     * 功能：患医对话该过类型后 告知后台刷新会诊状态
     *
     * @param fansNo
     * @param consNumber
     * @param callback
     */
    public void patientSupplyCons(String fansNo, String consNumber,ApiCallback< NothingBean> callback) {
        // Both keys are put without checks, so null values reach the map.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("fansNo", fansNo);
        params.put("consNumber", consNumber);

        get(mixInterface("patientSupplyCons"), params, new TypeToken<Result< NothingBean>>() {}.getType(), callback);
    }

    /**
     * 保存会诊单
     *
     * @param bean
     * @param callback
     */
    public void saveCaseHistory(CaseHistoryInfoBean bean,ApiCallback< SaveCaseHistoryResp> callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        // getFansNo must return non-null, since toString is called on it before any other field is
        // read.
        params.put("fansNo", bean.getFansNo().toString());
        if(LiverUtils.isPatientPackage(context)) {
            params.put("UserType", "0");
        } else {
        	params.put("UserType", "1");  //1 医生端 保存 会诊单  0 患者端
        }
        if (!TextUtils.isEmpty(bean.getClassId())) {
            params.put("ClassId", bean.getClassId());
        }
        // Concatenating with "" yields a non-empty string for any value, even null, so consType
        // and doctorId are always sent.
        if (!TextUtils.isEmpty("" + bean.getConsType())) {
            params.put("consType", "" + bean.getConsType());
        }
        if (!TextUtils.isEmpty("" + bean.getDoctorId())) {
            params.put("doctorId", "" + bean.getDoctorId());
        }
        // The emptiness check always passes for the same reason, so only the greater-than-zero
        // test decides: expertId 0 or below is left out, 12 sends "12".
        if (!TextUtils.isEmpty("" + bean.getExpertId())) {
    		if(bean.getExpertId()>0)
    			params.put("expertId", "" + bean.getExpertId());
        }
        if (!TextUtils.isEmpty(bean.getRecordId())) {
            params.put("recordId", bean.getRecordId());
        }
        if (!TextUtils.isEmpty(bean.getPatientName())) {
            params.put("patientName", bean.getPatientName());
        }
        if (!TextUtils.isEmpty(bean.getPatientGender())) {
            params.put("patientGender", bean.getPatientGender());
        }
        // -1 means no age, so that key is omitted; any other value, 0 included, is sent as text.
        if (bean.getPatientAge() != -1) {
            params.put("patientAge", "" + bean.getPatientAge());
        }
        if (!TextUtils.isEmpty(bean.getDescription())) {
            params.put("description", bean.getDescription());
        }

        // An exception from any image getter is logged and ends this block, skipping the later
        // image keys: if getYingXiangImgs throws, huaYanImgs stays while yingXiangImgs,
        // huanChuImgs and medicalImgs are dropped. The rest of the request is still sent.
        try {
            if (!TextUtils.isEmpty(bean.getHuaYanImgs())) {
                params.put("huaYanImgs", bean.getHuaYanImgs());
            }
            if (!TextUtils.isEmpty(bean.getYingXiangImgs())) {
                params.put("yingXiangImgs", bean.getYingXiangImgs());
            }
            if (!TextUtils.isEmpty(bean.getHuanChuImgs())) {
                params.put("huanChuImgs", bean.getHuanChuImgs());
            }
            if (!TextUtils.isEmpty(bean.getMedicalImgs())) {
                params.put("medicalImgs", bean.getMedicalImgs());
            }
        } catch (Exception e) {
            LoLog.d("NetWork:", e.toString());
        }
        if (!TextUtils.isEmpty(bean.getQuestionOne())) {
            params.put("questionOne", bean.getQuestionOne());
        }
        if (!TextUtils.isEmpty(bean.getQuestionTwo())) {
            params.put("questionTwo", bean.getQuestionTwo());
        }
        if (!TextUtils.isEmpty(bean.getQuestionThree())) {
            params.put("questionThree", bean.getQuestionThree());
        }
        if (!TextUtils.isEmpty(bean.getPumpOne())) {
            params.put("pumpOne", bean.getPumpOne());
        }
        if (!TextUtils.isEmpty(bean.getPumpTwo())) {
            params.put("pumpTwo", bean.getPumpTwo());
        }
        if (!TextUtils.isEmpty(bean.getPumpThree())) {
            params.put("pumpThree", bean.getPumpThree());
        }
        if (!TextUtils.isEmpty(bean.getPatientPhone())) {
            params.put("patientPhone", bean.getPatientPhone());
        }
        get(mixInterface("saveMedicalRecord"), params, new TypeToken<Result< SaveCaseHistoryResp>>() {}.getType(), callback);
    }

    /**
     * 申请会诊
     *
     * @param bean
     * @param callback
     */
    public void applyConsultNew(ApplyConsultBean bean, ApiCallback<ApplyConsultResp> callback) {
        // UserType is always sent, "0" or "1", before the optional fields are added.
        HashMap<String, String> params = new HashMap<String, String>();
        if (LiverUtils.isPatientPackage(context)) {
            params.put("UserType", "0");
        }else{
        	params.put("UserType", "1");  //1 医生端 保存 会诊单  0 患者端
        }
        if (!TextUtils.isEmpty(bean.getFansNo())) {
            params.put("fansNo", bean.getFansNo());
        }
        if (!TextUtils.isEmpty(bean.getType())) {
            params.put("type", bean.getType());
        }
        if (!TextUtils.isEmpty(bean.getDoctorId())) {
            params.put("doctorId", bean.getDoctorId());
        }
        if (!TextUtils.isEmpty(bean.getRecordId())) {
            params.put("recordId", bean.getRecordId());
        }
        // Unlike applyConsult, this method sends no transNo or transType, and adds patientPhone
        // and classId.
        if (!TextUtils.isEmpty(bean.getTelTime())) {
            params.put("telTime", bean.getTelTime());
        }
        if (!TextUtils.isEmpty(bean.getTimes())) {
            params.put("times", bean.getTimes());
        }
        if (!TextUtils.isEmpty(bean.getClinicTime())) {
            params.put("clinicTime", bean.getClinicTime());
        }
        if (!TextUtils.isEmpty(bean.getClinicType())) {
            params.put("clinicType", bean.getClinicType());
        }
        if (!TextUtils.isEmpty(bean.getPatientPhone())) {
            params.put("patientPhone", bean.getPatientPhone());
        }
        if (!TextUtils.isEmpty(bean.getClassId())) {
            params.put("classId", bean.getClassId());
        }
        get(mixInterface("repayApplyConsulation"), params, new TypeToken<Result<ApplyConsultResp>>() {}.getType(), callback);
    }

}
