/*
 * Builds request parameters for doctor-side server calls and sends each one through the inherited
 * BaseApi.get. Every public method fills a HashMap of string parameters, passes an endpoint name
 * through mixInterface, and supplies a Gson TypeToken for Result<X>, so the reply can be parsed
 * into the type X that the callback expects. Paging methods either put beginIndex and number into
 * the map themselves or start from the map that getBaseParams(beginIndex) returns. A single shared
 * object, created lazily by getInstance, keeps the Context it was first given.
 */
package cn.com.lorravel.doctor.net;

import android.content.Context;
import android.text.TextUtils;

import cn.com.lorravel.common.bean.Result;
import cn.com.lorravel.common.net.ApiCallback;
import cn.com.lorravel.common.net.BaseApi;
import cn.com.lorravel.common.net.NothingBean;
import cn.com.lorravel.doctor.bean.DoctorBaseInfoEntity;
import cn.com.lorravel.doctor.bean.MyClinicBean;
import cn.com.lorravel.doctor.bean.OffLineEntity;
import cn.com.lorravel.doctor.net.protocol.ByOtherDoctorResp;
import cn.com.lorravel.doctor.net.protocol.CaseListResp;
import cn.com.lorravel.doctor.net.protocol.CoopMessageResp;
import cn.com.lorravel.doctor.net.protocol.InComesInfoResp;
import cn.com.lorravel.doctor.net.protocol.InComesResp;
import cn.com.lorravel.doctor.net.protocol.PatientManageResp;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * 接口
 */
public class NetWork extends BaseApi {

  /**
   * Shared object, created on the first getInstance call and returned by every later call.
   */
  private static NetWork instance;
  private Context context;

  private NetWork(Context context) {
    super(context);
    this.context = context;
  }

  /**
   * Creates the object only when none exists yet, so the Context from the first call is the one
   * kept; the Context passed on later calls is ignored.
   */
  public static NetWork getInstance(Context context) {
    if (instance == null) {
      instance = new NetWork(context);
    }
    return instance;
  }

  /**
   * 线下认证提交
   */
  public void submitOffLineAuth(OffLineEntity offLineEntity,
      ApiCallback<NothingBean> callback) {
    // All seven fields are put without any check, so a null value from a getter is stored as a
    // null map value instead of being left out.
    HashMap<String, String> values = new HashMap<>();
    // Concatenating with "" turns the fans number into its string form; for example, 1024 becomes
    // "1024".
    values.put("fansNo", offLineEntity.getFansNo() + "");
    values.put("hospital", offLineEntity.getHospital());
    values.put("departmentPhone", offLineEntity.getDepartmentPhone());
    values.put("name", offLineEntity.getName());
    values.put("gender", offLineEntity.getGender());
    values.put("title", offLineEntity.getTitle());
    values.put("department", offLineEntity.getDepartment());
    get(mixInterface("doctorCommitOfflineAuth"), values,
        new TypeToken<Result<NothingBean>>() {
        }.getType(), callback);
  }

  /**
   * 线上认证提交
   */
  public void submitOnLineAuth(String fansNo, String workImgs,
      String medicalLicense, int doctorType,
      ApiCallback<NothingBean> callback) {
    HashMap<String, String> values = new HashMap<>();
    values.put("fansNo", fansNo);
    // workImgs is sent under the key workCardImg, and doctorType is converted with String.valueOf,
    // so 2 becomes "2".
    values.put("workCardImg", workImgs);
    values.put("medicalLicense", medicalLicense);
    values.put("doctorType", String.valueOf(doctorType));
    get(mixInterface("doctorCommitOnlineAuth"), values,
        new TypeToken<Result<NothingBean>>() {
        }.getType(), callback);
  }

  /**
   * 修改个人基本信息
   */
  public void upDataDoctorBaseInfo(DoctorBaseInfoEntity doctorBaseInfo,
      ApiCallback<NothingBean> callback) {
    // Only fields that carry a value are put, so the request names just the fields the entity has
    // set. Text fields are skipped when they are null or empty, while age, hospital, medicalYears
    // and openEvaluation are checked only against null.
    HashMap<String, String> values = new HashMap<>();
    if (!TextUtils.isEmpty("" + doctorBaseInfo.getFansNo())) {
      values.put("fansNo", "" + doctorBaseInfo.getFansNo());
    }
    if (!TextUtils.isEmpty(doctorBaseInfo.getName())) {
      values.put("name", doctorBaseInfo.getName());
    }
    if (!TextUtils.isEmpty(doctorBaseInfo.getSex())) {
      values.put("sex", doctorBaseInfo.getSex());
    }
    if (doctorBaseInfo.getAge() != null) {
      // The number is converted to text by concatenation; for example, age 35 is sent as "35".
      values.put("age", "" + doctorBaseInfo.getAge());
    }
    if (!TextUtils.isEmpty(doctorBaseInfo.getTitle())) {
      values.put("title", doctorBaseInfo.getTitle());
    }
    // hospital is checked only against null, so an empty string set on the entity is still sent.
    if (doctorBaseInfo.getHospital() != null) {
      values.put("hospital", "" + doctorBaseInfo.getHospital());
    }
    if (!TextUtils.isEmpty(doctorBaseInfo.getDepartment())) {
      values.put("department", doctorBaseInfo.getDepartment());
    }
    if (!TextUtils.isEmpty(doctorBaseInfo.getXueLi())) {
      values.put("xueLi", doctorBaseInfo.getXueLi());
    }
    if (doctorBaseInfo.getMedicalYears() != null) {
      values.put("medicalYears", "" + doctorBaseInfo.getMedicalYears());
    }
    if (!TextUtils.isEmpty(doctorBaseInfo.getExpert())) {
      values.put("expert", doctorBaseInfo.getExpert());
    }
    if (!TextUtils.isEmpty(doctorBaseInfo.getIntro())) {
      values.put("intro", doctorBaseInfo.getIntro());
    }

    // images is sent only when the entity is marked isDelImages. In that case a non-empty value
    // goes as it is and an empty one goes as the literal text "null"; otherwise the key is left
    // out.
    if (doctorBaseInfo.isDelImages()) {
      if (!TextUtils.isEmpty(doctorBaseInfo.getImages())) {
        values.put("images", doctorBaseInfo.getImages());
      } else {
        values.put("images", "null");
      }
    }
    if (doctorBaseInfo.getOpenEvaluation() != null) {
      values.put("openEvaluation", "" + doctorBaseInfo.getOpenEvaluation());
    }
    if (!TextUtils.isEmpty(doctorBaseInfo.getCity())) {
      values.put("city", doctorBaseInfo.getCity());
    }
    if (!TextUtils.isEmpty(doctorBaseInfo.getTeachTitle())) {
      values.put("teachTitle", doctorBaseInfo.getTeachTitle());
    }
    get(mixInterface("doctorUpdateInfo"), values,
        new TypeToken<Result<NothingBean>>() {
        }.getType(), callback);
  }

  /**
   * 查询医生收入
   */
  public void queryDoctorIncome(String fansNo,
      ApiCallback<InComesResp> callback) {
    HashMap<String, String> values = new HashMap<>();
    values.put("fansNo", fansNo);
    get(mixInterface("doctorQueryIncome"), values,
        new TypeToken<Result<InComesResp>>() {
        }.getType(), callback);
  }

  /**
   * 患者管理 列表
   */
  public void queryPatientManageList(String fansNo, String patientId,
      int beginIndex, int number, ApiCallback<PatientManageResp> callback) {
    // The patientId argument is sent under the key doctorId. beginIndex and number go as decimal
    // text, so 20 and 10 become "20" and "10".
    HashMap<String, String> values = new HashMap<>();
    values.put("fansNo", fansNo);
    values.put("doctorId", patientId);
    values.put("beginIndex", beginIndex + "");
    values.put("number", number + "");
    get(mixInterface("doctorQueryPatientList"), values,
        new TypeToken<Result<PatientManageResp>>() {
        }.getType(), callback);
  }

  /**
   * 查询某个患者的病历列表ClassId为空，即查该患者的所有病历；否则，就查该分组下的患者病历
   */
  public void queryPatientMedicalRecordList(String classId, String fansNo,
      String patientId, int beginIndex, int number,
      ApiCallback<CaseListResp> callback) {
    HashMap<String, String> values = new HashMap<>();
    values.put("fansNo", fansNo);
    values.put("patientId", patientId);
    values.put("beginIndex", beginIndex + "");
    values.put("number", number + "");
    // A null or empty classId leaves the key out entirely instead of sending an empty value.
    if (!TextUtils.isEmpty(classId)) {
      values.put("classId", classId);
    }
    get(mixInterface("doctorQueryPatientMedicalRecord"), values,
        new TypeToken<Result<CaseListResp>>() {
        }.getType(), callback);
  }

  /**
   * 查询病例列表
   */
  public void queryCaseHistoryList(String fansNo, int beginIndex, int number,
      ApiCallback<CaseListResp> callback) {
    // Calls the same endpoint as queryPatientMedicalRecordList but sends neither patientId nor
    // classId.
    HashMap<String, String> values = new HashMap<>();
    // Concatenating with "" turns a null fansNo into the text "null" instead of leaving it null.
    values.put("fansNo", fansNo + "");
    values.put("beginIndex", beginIndex + "");
    values.put("number", number + "");
    get(mixInterface("doctorQueryPatientMedicalRecord"), values,
        new TypeToken<Result<CaseListResp>>() {
        }.getType(), callback);
  }

  /**
   * 查询某个月的收入明细
   */
  public void queryDoctorMonthIncomeDetail(String doctorId, String time,
      int beginIndex, int number, ApiCallback<InComesInfoResp> callback) {
    HashMap<String, String> values = new HashMap<>();
    values.put("doctorId", doctorId);
    // time is sent exactly as given, with no formatting done here.
    values.put("time", time);
    values.put("beginIndex", beginIndex + "");
    values.put("number", number + "");
    get(mixInterface("queryDoctorMonthIncomeDetail"), values,
        new TypeToken<Result<InComesInfoResp>>() {
        }.getType(), callback);
  }

  /**
   * 查询 合作医院的申请消息
   */
  public void queryApplyCooperationMessage(String doctorCooId,
      ApiCallback<CoopMessageResp> callback) {
    HashMap<String, String> values = new HashMap<>();
    // These keys are capitalised (DoctorCooId, and Status in operateCooMessage), unlike most keys
    // in this class, and HashMap keys are case-sensitive.
    values.put("DoctorCooId", doctorCooId);
    get(mixInterface("queryCoopMessageById"), values,
        new TypeToken<Result<CoopMessageResp>>() {
        }.getType(), callback);
  }

  /**
   * 同意 OR 拒绝合作
   */
  public void operateCooMessage(String doctorCooId, String status,
      ApiCallback<NothingBean> callback) {
    HashMap<String, String> values = new HashMap<>();
    values.put("DoctorCooId", doctorCooId);
    values.put("Status", status);
    get(mixInterface("replyCoopMessage"), values,
        new TypeToken<Result<NothingBean>>() {
        }.getType(), callback);
  }

  /**
   * 查询诊所医生转诊列表
   */
  public void queryClinicTransList(String fansNo, int beginIndex,
      ApiCallback<MyClinicBean> callback) {
    // Starts from the map that getBaseParams builds for beginIndex instead of adding beginIndex
    // and number itself, then adds the capitalised key FansNo.
    HashMap<String, String> values = getBaseParams(beginIndex);
    values.put("FansNo", fansNo);
    get(mixInterface("myFansCode"), values,
        new TypeToken<Result<MyClinicBean>>() {
        }.getType(), callback);
  }

  /**
   * 根据疾病查询医生
   */
  public void queryByDiseaseDoctorList(String disease, String diseaseType,
      int beginIndex, int number, ApiCallback<ByOtherDoctorResp> callback) {
    HashMap<String, String> values = new HashMap<>();
    values.put("disease", disease);
    // DiseaseType is capitalised while disease is not; both values are put without any check.
    values.put("DiseaseType", diseaseType);
    values.put("beginIndex", beginIndex + "");
    values.put("number", number + "");
    get(mixInterface("queryDoctorByDisease"), values,
        new TypeToken<Result<ByOtherDoctorResp>>() {
        }.getType(), callback);
  }

  /**
   * 根据医院筛选 医生
   */
  public void queryByHospitalDoctorList(int hospitalCode, int beginIndex,
      int number, ApiCallback<ByOtherDoctorResp> callback) {
    HashMap<String, String> values = new HashMap<>();
    // hospitalCode is an int and is sent as decimal text, so 301 becomes "301".
    values.put("hospitalCode", hospitalCode + "");
    values.put("beginIndex", beginIndex + "");
    values.put("number", number + "");
    get(mixInterface("queryDoctorByHospital"), values,
        new TypeToken<Result<ByOtherDoctorResp>>() {
        }.getType(), callback);
  }

  /**
   * 根据标签id查询该标签下的患者列表
   */
  public void queryPatientLableIDManageList(String fansNo, String lableId,
      int beginIndex, ApiCallback<PatientManageResp> callback) {
    // The lableId argument is sent under the key labelId; paging comes from getBaseParams.
    HashMap<String, String> values = getBaseParams(beginIndex);
    values.put("fansNo", fansNo);
    values.put("labelId", lableId);
    get(mixInterface("doctorQueryLabelPatient"), values,
        new TypeToken<Result<PatientManageResp>>() {
        }.getType(), callback);
  }

  /**
   * 查询历史病历根据患者Id
   */
  public void queryHistoryPatientCase(String fansNo, String patientId,
      int beginIndex, ApiCallback<CaseListResp> callback) {
    // Sends fansNo and patientId with the getBaseParams paging to queryPatientFinishCons, and
    // parses the reply into the same CaseListResp used by the other record lists.
    HashMap<String, String> values = getBaseParams(beginIndex);
    values.put("fansNo", fansNo);
    values.put("patientId", patientId);
    get(mixInterface("queryPatientFinishCons"), values,
        new TypeToken<Result<CaseListResp>>() {
        }.getType(), callback);
  }

  /**
   * 查询标签下的线下患者
   */
  public void queryOfflinePatientByLabel(String fansNo, String labelId,
      int beginIndex, ApiCallback<PatientManageResp> callback) {
    // Uses the same parameters as queryPatientLableIDManageList but calls the offline-patient
    // label endpoint.
    HashMap<String, String> values = getBaseParams(beginIndex);
    values.put("fansNo", fansNo);
    values.put("labelId", labelId);
    get(mixInterface("doctorQueryLabelOfflinePatient"), values,
        new TypeToken<Result<PatientManageResp>>() {
        }.getType(), callback);
  }

  /**
   * 查询标签下所有病历信息
   */
  public void queryCaseByLabel(String fansNo, String patientId, String labelId,
      int beginIndex, ApiCallback<CaseListResp> callback) {
    // Adds both patientId and labelId to the paging map, so the record list is narrowed by patient
    // and by label.
    HashMap<String, String> values = getBaseParams(beginIndex);
    values.put("fansNo", fansNo);
    values.put("patientId", patientId);
    values.put("labelId", labelId);
    get(mixInterface("doctorQueryLabelPatientMedicalRecord"), values,
        new TypeToken<Result<CaseListResp>>() {
        }.getType(), callback);
  }

}
