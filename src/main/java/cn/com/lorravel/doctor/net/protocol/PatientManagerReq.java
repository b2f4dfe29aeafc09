/*
 * Sends patient-management calls for the logged-in doctor, and each request takes the doctor's id
 * from Account.getUserId(). queryOnOffLinePatient lists offline or online patients page by page,
 * starting from getBaseParams. saveOffLineRecord sends one offline record's fields to
 * saveOfflinePatient, and removeOfflinePatient sends an offline id to the delete endpoint. Replies
 * are parsed through Gson TypeTokens into PatientMangeLlistBean or NothingBean and passed to the
 * callback by the inherited BaseApi.get.
 */
package cn.com.lorravel.doctor.net.protocol;

import android.content.Context;
import android.text.TextUtils;

import cn.com.lorravel.common.bean.Result;
import cn.com.lorravel.common.net.ApiCallback;
import cn.com.lorravel.common.net.BaseApi;
import cn.com.lorravel.common.net.NothingBean;
import cn.com.lorravel.common.utils.Account;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * 患者管理
 */
public class PatientManagerReq extends BaseApi {

  private static PatientManagerReq instance;
  private Context mContext;

  private PatientManagerReq(Context context) {
    super(context);
    mContext = context;
  }

  public static PatientManagerReq getInstance(Context context) {
    if (instance == null) {
      return new PatientManagerReq(context);
    }

    return instance;
  }

  /**
   * 查询线上线下患者
   */
  public void queryOnOffLinePatient(int line, int beginIndex, String lableId,
      String key, ApiCallback<PatientMangeLlistBean> httpCallback) {
    // The search key is always put under name, whichever list is queried.
    HashMap<String, String> values = getBaseParams(beginIndex);
    values.put("doctorId", Account.getUserId());
    values.put("name", key);
    // A line of 0 selects the offline list; any other value selects the online list, and only that
    // branch can add a classId filter.
    if (line == 0) {
      get(mixInterface("queryOfflinePatient"), values,
          new TypeToken<Result<PatientMangeLlistBean>>() {
          }.getType(), httpCallback);
    } else {
      if (!TextUtils.isEmpty(lableId)) {
        values.put("classId", lableId);
      }
      get(mixInterface("queryOnlinePatient"), values,
          new TypeToken<Result<PatientMangeLlistBean>>() {
          }.getType(), httpCallback);
    }

  }

  /**
   * 保存线下患者
   */
  public void saveOffLineRecord(long offLineId, String phone, String name,
      String sex,
      String age, String gx, String imgs, int huanzhezhuangtai, String fzsj,
      String fzyj,
      String fzyy, String time, String labelId, String otherId,
      ApiCallback<PatientMangeLlistBean> httpCallback) {
    HashMap<String, String> values = new HashMap<String, String>();
    values.put("doctorId", Account.getUserId());
    // doctorId and offlineId are always sent, and offLineId is converted with String.valueOf, so
    // 57 becomes "57".
    values.put("offlineId", String.valueOf(offLineId));
    if (!TextUtils.isEmpty(phone)) {
      values.put("patientMobile", phone);
    }//非必填
    if (!TextUtils.isEmpty(name)) {
      values.put("name", name);
    }//非必填
    if (!TextUtils.isEmpty(sex)) {
      values.put("gender", sex);
    }//非必填
    if (!TextUtils.isEmpty(age)) {
      values.put("age", age);
    }//非必填
    // When gx is empty, mark is sent as "" instead of being left out, and reconsSuggest, label and
    // otherName below work the same way; phone, name, sex, age and reconsTime are simply left out
    // when empty.
    if (!TextUtils.isEmpty(gx)) {
      values.put("mark", gx);
    } else {
      values.put("mark", "");
    }//非必填
    // images and reconsStatus are always sent; a record without pictures sends images as "".
    values.put("images", imgs == null ? "" : imgs);
    // The int status is sent as text, so 2 becomes "2".
    values.put("reconsStatus", String.valueOf(huanzhezhuangtai));
    if (!TextUtils.isEmpty(fzsj)) {
      values.put("reconsTime", fzsj);
    }//非必填，没有进行复诊时为空
    if (!TextUtils.isEmpty(fzyj)) {
      values.put("reconsSuggest", fzyj);
    } else {
      values.put("reconsSuggest", "");
    }//非必填，没有进行复诊时为空
    if (!TextUtils.isEmpty(fzyy)) {
      // reconsVoiceTimes is sent only when a voice value is present, and it is sent then even if
      // time is null or empty.
      values.put("reconsVoice", fzyy);//非必填，没有进行复诊语音回复时为空
      values.put("reconsVoiceTimes", time);
    }
    if (!TextUtils.isEmpty(labelId)) {
      values.put("label", labelId);
    } else {
      values.put("label", "");
    }
    if (!TextUtils.isEmpty(otherId)) {
      // otherId is sent under the key otherName.
      values.put("otherName", otherId);
    } else {
      values.put("otherName", "");
    }

    get(mixInterface("saveOfflinePatient"), values,
        new TypeToken<Result<PatientMangeLlistBean>>() {
        }.getType(), httpCallback);

  }

  /**
   * 删除线下患者
   */
  public void removeOfflinePatient(String offLineId,
      ApiCallback<NothingBean> callback) {
    HashMap<String, String> values = new HashMap<String, String>();
    // offLineId arrives as a String here, unlike the long that saveOffLineRecord takes, and is
    // sent unchanged.
    values.put("offlineId", offLineId);
    values.put("doctorId", Account.getUserId());
    get(mixInterface("removeOfflinePatient"), values,
        new TypeToken<Result<NothingBean>>() {
        }.getType(), callback);
  }
}
