/*
 * Event object that carries a single Intent, plus a set of int jump codes declared as public
 * constants. The class holds no field for these codes, so only the Intent travels with an event
 * instance. The intent field is null until setIntent is called.
 */
package cn.com.lorravel.common.event.bean;

import android.content.Intent;

/**
 * 页面跳转事件
 */
public class JumpEvent {

    /**
     * The codes are not contiguous: 3 and 7 are unassigned, so code that switches on them or sizes
     * arrays from them must not assume a dense range starting at 1.
     */
    public static final int JUMP_PATIENT_INFO = 1;

    public static final int JUMP_DOCTOR_INFO = 2;

    public static final int JUMP_MY_INFO = 4;

    public static final int JUMP_POST_DETAILS = 5;

    public static final int JUMP_MAIN_COMMUNITY = 6;

    public static final int JUMP_LOGIN = 8;

    public static final int JUMP_SELECT_CONTACT = 9;

    public static final int JUMP_REPLY_FLOOR = 10;

    public static final int JUMP_MY_QR_CODE = 11;

    public static final int JUMP_CONSULTPROCEDUREACTIVITY = 12;

    public static final int JUMP_REPLY_POST = 13;

    public static final int JUMP_APPLY_COO_MESSAGE = 14;

    public static final int JUMP_HOSPITAL_MANAGER = 15;

    public static final int JUMP_OFFLINE_RECORD = 16;

    public static final int JUMP_ADVISORY_ACTIVITY = 17;

    public static final int JUMP_PATIENT_OFF_LINE_ACTIVITY = 18;

    public static final int JUMP_DOCTOR_SEARCH = 19;

    public static final int JUMP_CLINIC_SET= 20;

    public static final int JUMP_IMG_SELECT_FOR_RESULT= 21;

    public static final int JUMP_DOCTOR_ACTHENTICATE=22;

    public static final int JUMP_VIP_TEAM_SEARCH=23;//VIP群搜索

    public static final int JUMP_VIP_TEAM_BY_HOSPITAL=24;//VIP群搜索by 医院

    public static final int JUMP_VIP_TEAM_BY_DISEASE=25;//VIP群搜索by 病种

    public static final int JUMP_CLINIC_STEP_DOC=26;//临床组 步骤 的 reply Doc
    public static final int JUMP_CIRCLE_DETAILS=27;//动态详情
    public static final int JUMP_PRO_MY_TEAM=28;//我的VIP群组

    /**
     * 携带对方userId及其他内容的Intent
     */
    private Intent intent;

    /**
     * Returns the Intent reference last stored by setIntent, or null if setIntent was never
     * called; the object is handed back as is, not copied.
     */
    public Intent getIntent() {
        return intent;
    }

    /**
     * Only the reference is stored, so later changes the caller makes to the same Intent object
     * show through getIntent.
     */
    public void setIntent(Intent intent) {
        this.intent = intent;
    }
}
