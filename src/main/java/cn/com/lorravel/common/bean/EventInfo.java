/*
 * Fixed list of named events, each pairing a numeric id with a text name.
 */
package cn.com.lorravel.common.bean;

public enum EventInfo {
    LOGIN(1000,"登录"),
    PAT_FILE_CREATE(1001,"创建患者档案"),
    PAT_FILE_VALIDATE_PHONENO(1002,"验证手机号"),
    PAT_FILE_VIEW_TONGYISHU(1003,"患者知情同意书-查看"),
    PAT_FILE_TONGYISHU_YES(1004,"患者知情同意书-同意"),
    PAT_FILE_TONGYISHU_NO(1005,"患者知情同意书-不同意"),
    PAT_FILE_TONGYISHU_BACK(1006,"患者知情同意书-返回"),
    PAT_FILE_UPLOAD(1007,"档案-创建"),
    PAT_FILE_UPDATE(1008,"档案-更新"),
    PAT_FILE_NEW_REC(1009,"档案-新建周期"),
    PAT_FILE_MR45_REQEST(1010,"MR4.5-申请"),
    PAT_FILE_CHANGJIANWENTI(1011,"常见问题解答"),
    PAT_FILE_YINANBNGLILTAOLUN(1013,"疑难病例讨论"),
    MY_POINT(2001,"我的积分"),
    MY_POINT_REQUEST(2002,"我的积分-申请")
    ;

    public int eventID;
    public String eventName;
    /**
     * Nothing checks ids for uniqueness, and finding a constant by its id means scanning values(),
     * since the enum has no lookup method.
     */
    EventInfo(int eventID,String eventName){
        this.eventID = eventID;
        this.eventName = eventName;
    }
}
