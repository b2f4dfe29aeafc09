/*
 * Holds eight String properties for one fans-list entry, each reached through a plain getter and
 * setter pair with no validation, defaults or shared state, so every value is null until its
 * setter runs.
 */
package cn.com.lorravel.common.net.protocol.bean;

public class ActFansBean {

    private String FansFace;
    private String FansNo;
    private String NickName;
    private String BadgeImage;
    private String ActId;
    private String AFId;
    /**
     * Kept as a String, so a caller needing a number must parse it and handle null or non-numeric
     * text itself.
     */
    private String CommentCount;
    private String Reason;

    public String getFansFace() {
        return FansFace;
    }

    public void setFansFace(String fansFace) {
        FansFace = fansFace;
    }

    public String getFansNo() {
        return FansNo;
    }

    public void setFansNo(String fansNo) {
        FansNo = fansNo;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getBadgeImage() {
        return BadgeImage;
    }

    public void setBadgeImage(String badgeImage) {
        BadgeImage = badgeImage;
    }

    public String getActId() {
        return ActId;
    }

    public void setActId(String actId) {
        ActId = actId;
    }

    public String getAFId() {
        return AFId;
    }

    /**
     * The parameter has the same name as the field here, so this.AFId is needed to assign the
     * field rather than the parameter.
     */
    public void setAFId(String AFId) {
        this.AFId = AFId;
    }

    public String getCommentCount() {
        return CommentCount;
    }

    public void setCommentCount(String commentCount) {
        CommentCount = commentCount;
    }

    public String getReason() {
        return Reason;
    }

    public void setReason(String reason) {
        Reason = reason;
    }
}
