/*
 * Sends a doctor's actions on medical records and consultations to the server through the
 * inherited BaseApi.get. Each method puts fansNo and a record or consultation number into a string
 * map, adds optional fields only when they are non-empty, names the endpoint through mixInterface,
 * and passes a Gson TypeToken for the Result type the callback expects. Most calls expect no
 * payload (NothingBean), while the label calls return DoctorAddLableResp or AllLableResp.
 * doctorRecons sends one set of parameters to one of two endpoints, chosen by isAdd.
 */
package cn.com.lorravel.doctor.net.protocol;

import android.content.Context;
import android.text.TextUtils;

import cn.com.lorravel.common.bean.Result;
import cn.com.lorravel.common.net.ApiCallback;
import cn.com.lorravel.common.net.BaseApi;
import cn.com.lorravel.common.net.NothingBean;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class CaseReq extends BaseApi {


  private static CaseReq instance;
  private Context mContext;

  private CaseReq(Context context) {
    super(context);
    mContext = context;
  }

  public static CaseReq getInstance(Context context) {
    if (instance == null) {
      return new CaseReq(context);
    }

    return instance;
  }

  /**
   * 补充信息
   */
  public void changeMedicalConsultation(String fansNo, String consultationId,
      String description, String questionOne, String questionTwo,
      String questionThree, String recipeInfo, String images,
      String yingxiang, String huanchu, String medicalImgs, String voiceUrl,
      String voiceTime, ApiCallback<NothingBean> httpCallback) {
    HashMap<String, String> values = new HashMap<>();
    values.put("fansNo", fansNo);
    // consultationId is sent under recordId here, while the other methods in this class send it as
    // consNumber.
    values.put("recordId", consultationId);
    // doctorSupply is sent whenever it is given, even empty; the fields below are added only when
    // non-empty.
    if (recipeInfo != null) {
      values.put("doctorSupply", recipeInfo);
    }
    if (!TextUtils.isEmpty(description)) {
      values.put("description", description);
    }
    if (!TextUtils.isEmpty(images)) {
      // images is sent under huaYanImgs; yingxiang and huanchu map to yingXiangImgs and
      // huanChuImgs.
      values.put("huaYanImgs", images);
    }
    if (!TextUtils.isEmpty(yingxiang)) {
      values.put("yingXiangImgs", yingxiang);
    }
    if (!TextUtils.isEmpty(huanchu)) {
      values.put("huanChuImgs", huanchu);
    }
    if (!TextUtils.isEmpty(medicalImgs)) {
      values.put("medicalImgs", medicalImgs);
    }
    if (!TextUtils.isEmpty(questionOne)) {
      values.put("questionOne", questionOne);
    }
    if (!TextUtils.isEmpty(questionTwo)) {
      values.put("questionTwo", questionTwo);
    }
    if (!TextUtils.isEmpty(questionThree)) {
      values.put("questionThree", questionThree);
    }
    if (!TextUtils.isEmpty(voiceUrl)) {
      values.put("voiceUrl", voiceUrl);
    }
    if (!TextUtils.isEmpty(voiceTime)) {
      values.put("voiceTime", voiceTime);
    }
    get(mixInterface("doctorUpdateMedicalRecord"),
        values, new TypeToken<Result<NothingBean>>() {
        }.getType(), httpCallback);
  }

  /**
   * 拒绝信息
   */
  public void rejectConsultationOrOutpatient(String fansNo,
      String consultationId, String rejectReason,
      ApiCallback<NothingBean> callback) {
    HashMap<String, String> values = new HashMap<>();
    values.put("fansNo", fansNo);
    // rejectReason is sent under info, and all three values are put without any check.
    values.put("consNumber", consultationId);
    values.put("info", rejectReason);

    get(mixInterface("expertProcessCons"),
        values, new TypeToken<Result<NothingBean>>() {
        }.getType(), callback);
  }

  /**
   * 接受信息
   */
  public void acceptConsultation(String fansNo, String consultationId,
      ApiCallback<NothingBean> callback) {
    HashMap<String, String> values = new HashMap<>();
    values.put("fansNo", fansNo);
    values.put("consNumber", consultationId);

    get(mixInterface("expertAcceptCons"), values,
        new TypeToken<Result<NothingBean>>() {
        }.getType(), callback);
  }

  /**
   * 医生回复信息
   */
  public void doctorSuggest(String fansNo, String consultationId,
      String opinion, String voicePath, String voiceTime,
      ApiCallback<NothingBean> httpCallback) {
    HashMap<String, String> values = new HashMap<>();
    values.put("fansNo", fansNo);
    values.put("consNumber", consultationId);
    // opinion is always put under answer. voiceUrl and voiceTime are added independently, so
    // either one can be sent without the other.
    values.put("answer", opinion);
    if (!TextUtils.isEmpty(voicePath)) {
      values.put("voiceUrl", voicePath);
    }
    if (!TextUtils.isEmpty(voiceTime)) {
      values.put("voiceTime", voiceTime);
    }
    get(mixInterface("doctorSuggestion"),
        values, new TypeToken<Result<NothingBean>>() {
        }.getType(), httpCallback);
  }

  /**
   * 专家回复信息
   */
  public void expertSuggest(String fansNo, String consultationId,
      String opinion, String voicePath, String voiceTime, String labels,
      ApiCallback<NothingBean> httpCallback) {
    // Takes the same parameters as doctorSuggest plus an optional labels value, and sends them to
    // expertAnswerCons instead.
    HashMap<String, String> values = new HashMap<>();
    values.put("fansNo", fansNo);
    values.put("consNumber", consultationId);
    values.put("answer", opinion);
    if (!TextUtils.isEmpty(voicePath)) {
      values.put("voiceUrl", voicePath);
    }
    if (!TextUtils.isEmpty(voiceTime)) {
      values.put("voiceTime", voiceTime);
    }
    if (!TextUtils.isEmpty(labels)) {
      values.put("labels", labels);
    }
    get(mixInterface("expertAnswerCons"),
        values, new TypeToken<Result<NothingBean>>() {
        }.getType(), httpCallback);
  }

  /**
   * 发个专家 请求回复信息
   */
  public void doctorSendCaseToExpert(String fansNo, String consultationId,
      ApiCallback<NothingBean> httpCallback) {
    HashMap<String, String> values = new HashMap<>();
    values.put("fansNo", fansNo);
    values.put("consNumber", consultationId);
    get(mixInterface("doctorSendRecordtoExpert"),
        values, new TypeToken<Result<NothingBean>>() {
        }.getType(), httpCallback);
  }

  /**
   * 个性化病历标签
   */
  public void doctorInsertMedicalLabel(String fansNo, String name,
      String medicalRecordId, ApiCallback<DoctorAddLableResp> httpCallback) {
    // Sends the label name together with the record id it belongs to; the reply is parsed into
    // DoctorAddLableResp, which holds an Id and a Name.
    HashMap<String, String> values = new HashMap<>();
    values.put("fansNo", fansNo);
    values.put("name", name);
    values.put("medicalRecordId", medicalRecordId);
    get(mixInterface("doctorInsertMedicalLabel"),
        values, new TypeToken<Result<DoctorAddLableResp>>() {
        }.getType(), httpCallback);
  }

  /**
   * 查询系统的所有的标签
   */
  public void queryAllSysLabel(ApiCallback<AllLableResp> callback) {
    // The map stays empty because this call sends no parameters of its own.
    HashMap<String, String> values = new HashMap<>();
    get(mixInterface("queryAllSysLabel"), values,
        new TypeToken<Result<AllLableResp>>() {
        }.getType(), callback);
  }

  /**
   * 复诊
   */
  public void doctorRecons(String fansNo, String recons_time,
      String recons_suggest, String recons_voice, String recons_voice_times,
      String consNumber, String labels, String reconsStatus, boolean isAdd,
      ApiCallback<NothingBean> callback) {
    // Every field except fansNo is optional and left out when null or empty. Snake_case arguments
    // map to camelCase keys; for example, recons_time becomes reconsTime.
    HashMap<String, String> values = new HashMap<>();
    values.put("fansNo", fansNo);
    if (!TextUtils.isEmpty(recons_time)) {
      values.put("reconsTime", recons_time);
    }
    if (!TextUtils.isEmpty(recons_suggest)) {
      values.put("reconsSuggest", recons_suggest);
    }
    if (!TextUtils.isEmpty(recons_voice)) {
      values.put("reconsVoice", recons_voice);
    }
    if (!TextUtils.isEmpty(recons_voice_times)) {
      values.put("reconsVoiceTimes", recons_voice_times);
    }
    if (!TextUtils.isEmpty(consNumber)) {
      values.put("consNumber", consNumber);
    }
    if (!TextUtils.isEmpty(labels)) {
      values.put("labels", labels);
    }
    if (!TextUtils.isEmpty(reconsStatus)) {
      values.put("reconsStatus", reconsStatus);
    }
    // isAdd chooses the endpoint: true sends to doctorRecons and false to doctorUpdateRecons, with
    // the same map either way.
    if (isAdd) {
      get(mixInterface("doctorRecons"),
          values, new TypeToken<Result<NothingBean>>() {
          }.getType(), callback);
    } else {
      get(mixInterface("doctorUpdateRecons"), values,
          new TypeToken<Result<NothingBean>>() {
          }.getType(), callback);
    }
  }
}
