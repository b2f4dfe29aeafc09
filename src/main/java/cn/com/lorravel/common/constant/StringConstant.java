/*
 * Two fixed invite hints: one for the doctor app and one for the patient app.
 */
package cn.com.lorravel.common.constant;

/**
 * 邀请分享时的提示语（邀请码由调用方拼在后面）。
 */
public class StringConstant {
    public static final String sDoctorInviteHint = "我正在使用医生端，与患者随访沟通、病例咨询和同行交流都很方便，邀请您一起加入！";
    public static final String sPatientInviteHint = "我正在使用患者端，可以随时向医生咨询、管理自己的病历，邀请您一起加入！";
}
