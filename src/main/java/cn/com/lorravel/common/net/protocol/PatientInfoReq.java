/*
 * Wraps the patient-information queries. Each method fills a HashMap with the ids the server
 * expects and picks an interface name through mixInterface. It then passes the inherited get a
 * TypeToken for Result of the expected bean, and get reports back through the given ApiCallback.
 * One instance is cached in a static field and reused on every later getInstance call, keeping the
 * context from the first call.
 */
package cn.com.lorravel.common.net.protocol;

import android.content.Context;

import cn.com.lorravel.common.bean.Result;
import cn.com.lorravel.common.net.ApiCallback;
import cn.com.lorravel.common.net.BaseApi;
import cn.com.lorravel.common.net.Resp.PatientInfoResp;
import cn.com.lorravel.common.net.protocol.bean.PatientProjectInfoWithClasId;
import cn.com.lorravel.common.net.protocol.bean.PatientQuerySelfBean;
import cn.com.lorravel.common.net.protocol.bean.QueryPatientConsDoctorBean;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class PatientInfoReq extends BaseApi {
    private static PatientInfoReq instance;

    private PatientInfoReq(Context context) {
        super(context);
    }

    /**
     * The instance is created on the first call. Any context passed after that is ignored, because
     * the stored instance is returned as it is.
     */
    public static PatientInfoReq getInstance(Context context) {
        if (instance == null) {
            instance = new PatientInfoReq(context);
        }
        return instance;
    }

    /**
     * FansNo names the patient being looked up and MyFansNo the caller; both are sent as given.
     */
    public void queryPatientInfo(String fansNo, String myFansNo, ApiCallback<PatientInfoResp> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("FansNo", fansNo);
        params.put("MyFansNo", myFansNo);
        get(mixInterface("queryPatientInfo"), params, new TypeToken<Result<PatientInfoResp>>() {
        }.getType(), callback);
    }

    public void queryPatientSelf(String fansNo, ApiCallback<BasicInfoResp> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("FansNo", fansNo);
        get(mixInterface("patientQuerySelf"), params, new TypeToken<Result<BasicInfoResp>>() {
        }.getType(), callback);
    }

    /**
     * The fansNo argument is sent under the key PatientId, not FansNo, together with ClassId, to
     * queryPatFileInfomation.
     */
    public void queryPatientSelfWithClassId(String fansNo, String classId, ApiCallback<PatientProjectInfoWithClasId> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("PatientId", fansNo);
        params.put("ClassId", classId);
        get(mixInterface("queryPatFileInfomation"), params, new TypeToken<Result<PatientProjectInfoWithClasId>>() {
        }.getType(), callback);
    }

    /**
     * Sends the same FansNo/MyFansNo pair as queryPatientInfo, but to doctorQueryPatientInfo, and
     * parses the reply as PatientQuerySelfBean instead.
     */
    public void doctorQueryPatientInfo(String fansNo, String myFansNo, ApiCallback<PatientQuerySelfBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("FansNo", fansNo);
        params.put("MyFansNo", myFansNo);
        get(mixInterface("doctorQueryPatientInfo"), params, new TypeToken<Result<PatientQuerySelfBean>>() {
        }.getType(), callback);
    }

    /**
     * 患者：查询咨询医生列表
     */
    public void queryPatientConsDoctor(ApiCallback<QueryPatientConsDoctorBean> apiCallback) {
        get(mixInterface("queryPatientConsDoctor"), null, new TypeToken<Result<QueryPatientConsDoctorBean>>(){}.getType(), apiCallback);
    }
}
