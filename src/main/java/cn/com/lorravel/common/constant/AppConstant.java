/*
 * Keeps process-wide static values: storage folder names, the picture limit and the session data
 * of the logged-in doctor. Each getter returns whatever its setter last stored, so until something
 * sets them, values read null, 0 or false. This class does not save any of them, so they last only
 * for the running process.
 */
package cn.com.lorravel.common.constant;

import cn.com.lorravel.common.bean.DoctorBaseEntity;
import cn.com.lorravel.common.net.protocol.BasicInfoResp;
import cn.com.lorravel.common.utils.Account;

/**
 * 应用级常量与本次运行的会话数据（登录用户、医生类型、临床项目资格等）。
 * 存储目录由 LiverApplication.initFile 在有外部存储时改为绝对路径。
 */
public class AppConstant {

    /** 调试开关：发布版为 false */
    private static final boolean DEBUG = false;

    /** 存储根目录及子目录 */
    public static String SDC_ROOT = "";
    /**
     * Bare folder names relative to SDC_ROOT, which starts empty; code that reads them before they
     * are made absolute gets a relative name.
     */
    public static String SDC_CACHE = "cache";
    public static String SDC_VOICE = "voice";
    public static String SDC_PIC = "pic";
    public static String SDC_APK = "apk";

    /** 一次最多可选图片数（发帖、回帖时各自改写） */
    public static int ADD_PIC_MAX = 9;

    /** 临床项目审核状态 */
    public static int LinApproved;

    /** 患者知情同意书地址（首页数据带回） */
    public static String huanzhe_zhiqingtongyishu;

    /**
     * Session state is kept in plain static fields with no synchronization; setUser(null) and
     * similar calls clear a value.
     */
    private static BasicInfoResp user;
    private static DoctorBaseEntity doctorInfo;
    private static int doctorType;
    private static boolean isLinChuang;

    /**
     * Returns the compile-time constant DEBUG, so this cannot be switched on at runtime.
     */
    public static boolean isDebug() {
        return DEBUG;
    }

    public static BasicInfoResp getUser() {
        return user;
    }

    public static void setUser(BasicInfoResp user) {
        AppConstant.user = user;
    }

    public static DoctorBaseEntity getDoctorInfo() {
        return doctorInfo;
    }

    public static void setDoctorInfo(DoctorBaseEntity doctorInfo) {
        AppConstant.doctorInfo = doctorInfo;
    }

    public static int getDoctorType() {
        return doctorType;
    }

    public static void setDoctorType(int doctorType) {
        AppConstant.doctorType = doctorType;
    }

    /**
     * The accessor name stands as it is; it only returns the isLinChuang flag.
     */
    public static boolean isIsLinChuang() {
        return isLinChuang;
    }

    public static void setIsLinChuang(boolean isLinChuang) {
        AppConstant.isLinChuang = isLinChuang;
    }

    /** 医生资质是否已通过审核（本地保存的认证状态） */
    public static boolean isApproved() {
        // Reads Account, not doctorInfo or LinApproved, so setting those fields here does not
        // change the result.
        return Account.isApproved();
    }
}
