/*
 * Every key's string equals its own constant name. A sender and a receiver match only when both
 * use the same constant. With an Intent or preference read, a key that was never written gives
 * back the caller's default rather than an error, so a mismatch shows up as a missing value.
 */
package cn.com.lorravel.common.constant;

/**
 * Intent extra 与 PreferenceUtil 的键名。
 */
public class UserConstant {

    /* Intent extras */
    public static final String EXTRA_FLAG = "EXTRA_FLAG";
    public static final String EXTRA_CONTENT = "EXTRA_CONTENT";
    public static final String EXTRA_CUS_TAGS = "EXTRA_CUS_TAGS";
    public static final String EXTRA_TYPE = "EXTRA_TYPE";
    public static final String EXTRA_USER_ID = "EXTRA_USER_ID";
    public static final String EXTRA_CONSULT_TYPE = "EXTRA_CONSULT_TYPE";
    public static final String EXTRA_OBJECT = "EXTRA_OBJECT";
    public static final String EXTRA_EDIT = "EXTRA_EDIT";
    public static final String EXTRA_TITLE = "EXTRA_TITLE";
    public static final String EXTRA_GROUP_ID = "EXTRA_GROUP_ID";
    public static final String EXTRA_KEY = "EXTRA_KEY";
    /**
     * The name and value are spelled EXTRA_BEGING; change both sides together, or the key no
     * longer matches.
     */
    public static final String EXTRA_BEGING = "EXTRA_BEGING";
    public static final String EXTRA_END = "EXTRA_END";
    public static final String EXTRA_DATE = "EXTRA_DATE";
    public static final String EXTRA_IMAGE = "EXTRA_IMAGE";
    public static final String EXTRA_FURTHER = "EXTRA_FURTHER";
    public static final String EXTRA_RECORD_ID = "EXTRA_RECORD_ID";
    /**
     * EXTRA_VOICE_ENTITY and EXTRA_VOICE are separate keys, so writing under one does not fill the
     * other.
     */
    public static final String EXTRA_VOICE_ENTITY = "EXTRA_VOICE_ENTITY";
    public static final String EXTRA_VOICE = "EXTRA_VOICE";
    public static final String EXTRA_QUERY_PRO_TEAM = "EXTRA_QUERY_PRO_TEAM";
    public static final String EXTRA_ZJ_USER_ID = "EXTRA_ZJ_USER_ID";
    public static final String EXTRA_CONVERSATION = "EXTRA_CONVERSATION";

    /* PreferenceUtil keys */
    public static final String EXTRA_MOBILE = "EXTRA_MOBILE";
    public static final String EXTRA_INVITE_CODE = "EXTRA_INVITE_CODE";
    public static final String EXTRA_INVITE_NOTIFY = "EXTRA_INVITE_NOTIFY";
    public static final String EXTRA_NEW_MSG_NOTIFY = "EXTRA_NEW_MSG_NOTIFY";
    public static final String EXTRA_ADVISORY_NOTIFY = "EXTRA_ADVISORY_NOTIFY";
    public static final String EXTRA_MSG_NOTIFY = "EXTRA_MSG_NOTIFY";
    public static final String EXTRA_MSG_SOUND = "EXTRA_MSG_SOUND";
    public static final String EXTRA_MSG_VIBRATE = "EXTRA_MSG_VIBRATE";
}
