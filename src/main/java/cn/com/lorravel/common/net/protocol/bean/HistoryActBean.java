/*
 * Holds one past activity record: an int end marker plus six String fields for counts, times and
 * id. Times are kept as text, so ordering or comparing by date needs parsing by the caller. The
 * count fields likewise hold text rather than numbers.
 */
package cn.com.lorravel.common.net.protocol.bean;

/**
 * @Description: 历史活动实体
 */

public class HistoryActBean {
    /**
     * Primitive int, so an unset marker reads 0 and cannot be told apart from an explicit 0.
     */
    private int ActEndMark;                  // 活动结束标志
    private String ActReadAmount;            // 查看总数
    private String CreateTime;               // 创建时间
    private String ActName;                  // 活动名称
    private String ActCommAmount;            // 评论总数
    /**
     * Kept as an unparsed String; nothing in this bean compares it with CreateTime or the current
     * time.
     */
    private String EndTime;                  // 活动结束时间
    private String ActId;                    // 活动Id


    public int getActEndMark() {
        return ActEndMark;
    }

    public void setActEndMark(int actEndMark) {
        ActEndMark = actEndMark;
    }

    public String getActReadAmount() {
        return ActReadAmount;
    }

    public void setActReadAmount(String actReadAmount) {
        ActReadAmount = actReadAmount;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getActName() {
        return ActName;
    }

    public void setActName(String actName) {
        ActName = actName;
    }

    public String getActCommAmount() {
        return ActCommAmount;
    }

    public void setActCommAmount(String actCommAmount) {
        ActCommAmount = actCommAmount;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getActId() {
        return ActId;
    }

    public void setActId(String actId) {
        ActId = actId;
    }

}
