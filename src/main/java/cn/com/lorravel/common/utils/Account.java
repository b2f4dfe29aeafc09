/*
 * Holds the signed-in user's state in static fields shared across the app. Login means a non-empty
 * mobile number in preferences. init must run first: it binds the application context and the User
 * DAO, then setUser finds the User row for that mobile and fills in the id, name and nickname. A
 * content observer on the open query cursor runs that lookup again when the row changes.
 * Notification toggles and the invite code are kept in preferences, and approval status is read
 * through LiverUtils for the current user id.
 */
package cn.com.lorravel.common.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.text.TextUtils;

import cn.com.lorravel.common.bean.ClinicalTrialDataListBean;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.dao.UserDao;
import cn.com.lorravel.common.dao.bean.User;
import cn.com.lo.utils.LoLog;
import cn.com.lo.utils.PreferenceUtil;

import de.greenrobot.dao.AbstractDao;

import java.util.List;

public class Account {
    private static final String TAG = Account.class.getSimpleName();

    /**
     * Application context set by init and null until then; reloadInfo checks it, and setInviteCode
     * and the approval checks depend on it.
     */
    private static Context mContext;
    private static AbstractDao userDao;

    private static ContentObserver mUserObserver;
    /**
     * Cached copy of the preference that setInviteCode writes and that init reads back when logged
     * in.
     */
    public static String inviteCode = "";
    /**
     * Changed only by setApproved; the isApproved() method does not read it but asks LiverUtils.
     */
    public static boolean isApproved = true;

    private static String userId = "";
    private static String name;
    private static String nickName;

    private static String selectedLinChuangId;
    private static List<ClinicalTrialDataListBean.ClinicalTrialDataBean> IsLinChuangInfo;
    private static boolean isVip = false;
    private static int isRead = 0;
    private static int cardLevel;
    private static String fansFace;//合作客户的头像地址
    private static String inviteDiscourse;

    public static String getFansFace() {
        return fansFace;
    }


    public static void setFansFace(String fansFace) {
        Account.fansFace = fansFace;
    }

    public static int getCardLevel() {
        return cardLevel;
    }


    public static void setCardLevel(int cardLevel) {
        Account.cardLevel = cardLevel;
    }

    public static boolean isVip() {
        return isVip;
    }



    public static int getIsRead() {
        return isRead;
    }

    public static void setIsRead(int isRead) {
        Account.isRead = isRead;
    }

    public static String getSelectedLinChuangId() {
        return selectedLinChuangId;
    }

    public static void setSelectedLinChuangId(String selectedLinChuangId) {
        Account.selectedLinChuangId = selectedLinChuangId;
    }

    public static List<ClinicalTrialDataListBean.ClinicalTrialDataBean> getIsLinChuangInfo() {
        return IsLinChuangInfo;
    }

    public static void setIsLinChuangInfo(List<ClinicalTrialDataListBean.ClinicalTrialDataBean> IsLinChuangInfo) {
        Account.IsLinChuangInfo = IsLinChuangInfo;
    }


    /**
     * Only 1 turns VIP on; 0, 2 or any other value turns it off.
     */
    public static void setVip(int vip) {
        isVip = vip == 1;
    }

    private static String serviceId;

    public static String getServiceId() {
        return serviceId;
    }


    public static void setServiceId(String serviceId) {
        Account.serviceId = serviceId;
    }


    public static void init(Context context) {
        mContext = context.getApplicationContext();
        userDao = DBUtils.getDao(mContext, User.class);
        // With a null handler, onChange runs directly on the thread that delivers the change.
        mUserObserver = new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                // Reloads the fields and closes the new cursor at once; only the cursor opened in
                // init carries the observer.
                Cursor reloaded = setUser();
                if (reloaded != null) {
                    reloaded.close();
                }
                LoLog.d(TAG, "change user data");
            }
        };
        if (isLogin()) {
            // isLogin guarantees a non-empty mobile, so setUser queries rather than returning
            // null; this cursor is not closed here, which keeps the observer attached.
            setUser().registerContentObserver(mUserObserver);
            inviteCode = PreferenceUtil.getString(UserConstant.EXTRA_INVITE_CODE + mContext.getPackageName(), "");
        }
    }

    /**
     * Returns an open cursor that the caller must close. With no mobile it clears id, name and
     * nickname and returns null. If no row matches, the fields keep their previous values.
     */
    @SuppressWarnings("unchecked")
    private static Cursor setUser() {
        if (TextUtils.isEmpty(getMobile())) {
            setUserId(null);
            setName(null);
            setNickName(null);
            return null;
        }
        Cursor cursor = userDao.queryBuilder().where(UserDao.Properties.Mobile.eq(getMobile())).limit(1).buildCursor().query();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                setUserId(cursor.getString(cursor.getColumnIndex(UserDao.Properties.UserId.columnName)));
                setName(cursor.getString(cursor.getColumnIndex(UserDao.Properties.Name.columnName)));
                setNickName(cursor.getString(cursor.getColumnIndex(UserDao.Properties.NickName.columnName)));
            }
        }
        return cursor;
    }

    /**
     * Does nothing before init, because userDao is unset until then.
     */
    public static void reloadInfo() {
        if (mContext != null) {
            Cursor reloaded = setUser();
            if (reloaded != null) {
                reloaded.close();
            }
        }
    }

    public static boolean isLogin() {
        return !TextUtils.isEmpty(getMobile());
    }

    /**
     * The mobile is erased first so that the reload inside reloadInfo sees an empty mobile and
     * nulls id, name and nickname.
     */
    public static void clearUser() {
        PreferenceUtil.putString(UserConstant.EXTRA_MOBILE, null);
        setUserId(null);
        reloadInfo();
    }

    public static String getMobile() {
        return PreferenceUtil.getString(UserConstant.EXTRA_MOBILE, null);
    }

    /**
     * Never returns null: a null or empty id becomes the empty string, so callers can compare it
     * directly.
     */
    public static String getUserId() {
        if (TextUtils.isEmpty(userId)) {
            userId = "";
        }
        return userId;
    }

    public static void setUserId(String u) {
        userId = u;
    }

    public static String getName() {
        return name;
    }

    public static void setName(String name) {
        Account.name = name;
    }

    public static String getNickName() {
        return nickName;
    }

    public static void setNickName(String nickName) {
        Account.nickName = nickName;
    }

    public static String getInviteCode() {
        return inviteCode;
    }

    /**
     * Requires init, because the preference key is suffixed with the package name from mContext;
     * it is the same key that init reads.
     */
    public static void setInviteCode(String inviteCode) {
        Account.inviteCode = inviteCode;
        PreferenceUtil.putString(UserConstant.EXTRA_INVITE_CODE + mContext.getPackageName(), inviteCode);
    }

    /**
     * The notify, sound and vibrate toggles all default to true when never set.
     */
    public static boolean isMsgNotify() {
        return PreferenceUtil.getBool(UserConstant.EXTRA_MSG_NOTIFY, true);
    }

    public static void setMsgNotify(boolean bool) {
        PreferenceUtil.putBool(UserConstant.EXTRA_MSG_NOTIFY, bool);
    }

    public static boolean isMsgSound() {
        return PreferenceUtil.getBool(UserConstant.EXTRA_MSG_SOUND, true);
    }

    public static void setMsgSound(boolean bool) {
        PreferenceUtil.putBool(UserConstant.EXTRA_MSG_SOUND, bool);
    }

    public static boolean isMsgVibrate() {
        return PreferenceUtil.getBool(UserConstant.EXTRA_MSG_VIBRATE, true);
    }

    public static void setMsgVibrate(boolean bool) {
        PreferenceUtil.putBool(UserConstant.EXTRA_MSG_VIBRATE, bool);
    }

    /**
     * Approval code 1 for the current user id; isUnApproved tests 0 and isAuthenticating tests 2,
     * so at most one of the three is true.
     */
    public static boolean isApproved() {
        return 1 == LiverUtils.getDoctorApproved(mContext, Account.getUserId());
    }

    public static boolean isUnApproved() {
        return LiverUtils.getDoctorApproved(mContext, Account.getUserId()) == 0;
    }

    public static boolean isAuthenticating() {
        return 2 == LiverUtils.getDoctorApproved(mContext, Account.getUserId());
    }

    public static void setApproved(boolean approved) {
        Account.isApproved = approved;
    }

    public static String getInviteDiscourse() {
        return inviteDiscourse;
    }

    public static void setInviteDiscourse(String inviteDiscourse) {
        Account.inviteDiscourse = inviteDiscourse;
    }
}
