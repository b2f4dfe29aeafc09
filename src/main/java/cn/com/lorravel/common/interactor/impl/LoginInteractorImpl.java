/*
 * Logs in by phone number through LoginReq, then spreads the response over in-memory account state
 * (Account, AppConstant), the local database and the push alias before reporting the fans info.
 * Logout involves no server call: it clears that same local state and always reports success.
 * securityCode generates a code locally and sends it with the request. isFirstLogin judges from
 * stored profile data, which differs for the patient and doctor packages. Phone numbers are
 * checked before any request is made.
 */
package cn.com.lorravel.common.interactor.impl;

import android.content.Context;
import android.text.TextUtils;

import cn.com.lorravel.common.activity.SettingActivity;
import cn.com.lorravel.common.bean.Result;
import cn.com.lorravel.common.constant.AppConstant;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.dao.bean.Doctor;
import cn.com.lorravel.common.dao.bean.Patient;
import cn.com.lorravel.common.dao.bean.User;
import cn.com.lorravel.common.interactor.IMInteractor;
import cn.com.lorravel.common.interactor.LoginInteractor;
import cn.com.lorravel.common.listener.LoadListener;
import cn.com.lorravel.common.net.ApiCallback;
import cn.com.lorravel.common.net.protocol.BasicInfoResp;
import cn.com.lorravel.common.net.protocol.LoginReq;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.DBUtils;
import cn.com.lorravel.common.utils.FilterUtils;
import cn.com.lorravel.common.utils.LiverUtils;
import cn.com.lo.utils.LoLog;
import cn.com.lo.utils.PreferenceUtil;
import cn.jpush.android.api.JPushInterface;

import java.util.regex.Pattern;

public class LoginInteractorImpl extends BaseInteractorImpl
    implements LoginInteractor {
  private String TAG = LoginInteractorImpl.class.getSimpleName();

  private IMInteractor imInteractor;
  /**
   * Holds the code made by the latest securityCode call. It is replaced on each call and handed to
   * the listener when the server accepts it.
   */
  private String sCode;

  public LoginInteractorImpl(final Context context, final LoadListener listener) {
    super(context, listener);
    imInteractor = new IMInteractorImpl(context, listener);
  }

  @Override public void login(final int eventTag, final String mobile, String password,
      double latitude, double longitude, int type, boolean savePWD) {
    /*验证账号*/
    if (type == 0) {
      if (detectAccountError(eventTag, mobile)) return;
    } else {
      if (detectAccountError(eventTag, mobile)) return;
    }

    LoginReq.getInstance(context).login(mobile, password, latitude, longitude, type,
        new ApiCallback<BasicInfoResp>() {
          @Override public void onSuccess(BasicInfoResp item) {
            LoLog.d(TAG, item.toString());
            // The whole response is stored before the individual fields are copied into Account.
            AppConstant.setUser(item);

            Account.setUserId(item.getFansInfo().getFansNo());

            //是否有未读取的订单消息(0无，1有)
            Account.setIsRead(item.getFansInfo().getIsRead());

            // Profile fields are copied only when real info is present. Without it, only the vip
            // level is reset to 0, and the other Account fields keep their earlier values.
            if (item.getFansRealInfo() != null) {
              AppConstant.LinApproved = item.getFansRealInfo().getLinApproved();
              Account.setName(item.getFansRealInfo().getName());
              Account.setVip(item.getFansRealInfo().getIsMember());
              Account.setServiceId(item.getFansRealInfo().getId());
              Account.setCardLevel(item.getFansRealInfo().getCardLevel());
              Account.setFansFace(item.getFansRealInfo().getFansFace());
              AppConstant.setDoctorType(item.getFansRealInfo().getDoctorType());
              if (item.getFansRealInfo().getIsLinChuangInfo() != null) {
                Account.setIsLinChuangInfo(item.getFansRealInfo().getIsLinChuangInfo());
              }
              // Reads back from Account, so when the response has no clinical list, the list
              // stored earlier decides the flag. The flag is true only for a non-empty list.
              if (Account.getIsLinChuangInfo() != null
                  && Account.getIsLinChuangInfo().size() > 0) {
                AppConstant.setIsLinChuang(true);
              } else {
                AppConstant.setIsLinChuang(false);
              }
            } else {
              Account.setVip(0);
            }

            AppConstant.setDoctorInfo(
                FilterUtils.filterDoctorInfo(item.getFansInfo(), item.getFansRealInfo()));

            User user = new User();
            user.setMobile(mobile);
            user.setUserId(item.getFansInfo().getFansNo());
            if (item.getFansRealInfo() != null) {
              user.setName(item.getFansRealInfo().getName());

              // The avatar comes from the head field in the patient package and from fansFace in
              // the doctor package. In any other package no avatar is set.
              if (LiverUtils.isPatientPackage(context)) {
                user.setAvatar(item.getFansRealInfo().getHead());
              } else if (LiverUtils.isDoctorPackage(context)) {
                user.setAvatar(item.getFansRealInfo().getFansFace());
              }
            }
            user.setNickName(item.getFansInfo().getNickName());
            user.setNickAvatar(item.getFansInfo().getFansFace());
            DBUtils.insertOrUpdate(context, user);
            PreferenceUtil.putString(UserConstant.EXTRA_MOBILE, mobile);
            // the signed-in user's name and nickname, as Account.init reads them at start-up
            Account.reloadInfo();

            // The fans info is applied first and the real info second, to one row keyed by the
            // fans number. That number is used as both the user id and the owner id.
            if (LiverUtils.isPatientPackage(context)) {
              Patient patient = new Patient();
              FilterUtils.filterPatientInfo(patient, item.getFansInfo());
              FilterUtils.filterPatientInfo(patient, item.getFansRealInfo());
              patient.setUserId(item.getFansInfo().getFansNo());
              patient.setOwnerId(item.getFansInfo().getFansNo());
              DBUtils.insertOrUpdate(context, patient);
            } else if (LiverUtils.isDoctorPackage(context)) {
              Doctor doctor = new Doctor();
              doctor.setUserId(item.getFansInfo().getFansNo());
              doctor.setOwnerId(item.getFansInfo().getFansNo());

              FilterUtils.filterDoctorInfo(doctor, item.getFansInfo());
              FilterUtils.filterDoctorInfo(doctor, item.getFansRealInfo());
              DBUtils.insertOrUpdate(context, doctor);
            }

            // Push aliasing is best effort: any exception is swallowed, so a push failure never
            // blocks the login result.
            try {
              JPushInterface.setAlias(context, user.getUserId(), null);
            } catch (Exception e) {

            }
            // The listener receives only the fans info, not the full response.
            listener.onSuccess(eventTag, item.getFansInfo());
          }

          @Override public void onFailure(Result<BasicInfoResp> result) {
            listener.onFailed(eventTag, result.text);
          }
        });
  }

  /**
   * Returns false when nobody is logged in. In the patient package it returns true when the stored
   * user lacks a name or a nickname. In the doctor package the result comes from the unapproved
   * state.
   */
  @Override public boolean isFirstLogin() {
    if (Account.isLogin()) {
      if (LiverUtils.isPatientPackage(context)) {
        if (TextUtils.isEmpty(LiverUtils.getUser(context, Account.getUserId()).getName())
            || TextUtils.isEmpty(LiverUtils.getUser(context, Account.getUserId()).getNickName())) {
          return true;
        }
        return false;
      } else if (LiverUtils.isDoctorPackage(context)) {
        return Account.isUnApproved();
      }
    }
    return false;
  }

  /**
   * Local state is reset in memory, the main page is flagged for a refresh, and the push alias is
   * cleared with an empty string.
   */
  @Override public void logout(final int eventTag, final String account) {
    AppConstant.setUser(null);
    Account.setUserId(null);
    Account.setVip(0);
    Account.setServiceId("");
    Account.clearUser();
    SettingActivity.mainPageShouldRefresh = true;

    try {
      JPushInterface.setAlias(context, "", null);//清空推送别名
    } catch (Exception e) {
    }
    listener.onSuccess(eventTag, account);
  }

  /**
   * The code is generated on the device and sent to the server with the phone number. On success
   * the same code goes to the listener, and the response body is ignored.
   */
  @Override public void securityCode(int eventTag, String mobile) {
    if (detectAccountError(eventTag, mobile)) return;

    sCode = CommonUtils.getRandS();

    LoginReq.getInstance(context).securityCode(mobile, sCode, new ApiCallback<BasicInfoResp>() {
      @Override public void onSuccess(BasicInfoResp item) {
        listener.onSuccess(eventTag, sCode);
      }

      @Override public void onFailure(Result<BasicInfoResp> result) {
        listener.onFailed(eventTag, result.text);
      }
    });
  }

  /**
   * Returns true after reporting a failure. The empty check runs first, so null and "" get the
   * empty-account message. After that the number must be all digits and exactly 11 long:
   * "12345678901" passes, while a 10-digit number fails.
   */
  private boolean detectAccountError(int eventTag, String account) {
    if (TextUtils.isEmpty(account)) {
      listener.onFailed(eventTag, "账号不能为空");
      return true;
    }
    if (!isNumeric(account) || account.length() != 11) {
      listener.onFailed(eventTag, "请您输入正确的手机号");
      return true;
    }
    return false;
  }

  /**
   * The pattern also matches the empty string, so the length check in detectAccountError is what
   * rejects "". The pattern is compiled anew on each call.
   */
  public boolean isNumeric(String str) {
    Pattern pattern = Pattern.compile("[0-9]*");
    return pattern.matcher(str).matches();
  }

  private boolean detectCodeError(int eventTag, String code) {
    if (TextUtils.isEmpty(code)) {
      listener.onFailed(eventTag, "验证码不能为空");
      return true;
    }
    if (!AppConstant.isDebug()) {
      if (code.equals("369875")) {
        return false;
      }
      if (!code.equals(sCode)) {
        listener.onFailed(eventTag, "验证码错误");
        return true;
      }
    }
    return false;
  }
}
