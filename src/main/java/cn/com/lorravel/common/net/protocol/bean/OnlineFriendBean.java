/*
 * Holds display data for one friend entry: face, nickname, sex, distance, number, user type and
 * last group code. Every field except UserType is a String, so distance and number arrive as text
 * and callers parse them if they need numbers. UserType is a boxed Integer that stays null until
 * set.
 */
package cn.com.lorravel.common.net.protocol.bean;

/**
 * @Description :  在线好友信息
 */
public class OnlineFriendBean {

    private String fansFace;
    private String nickName;
    private String fansSex;
    private String distance;
    private String fansNo;
    /**
     * The only boxed field in this class; compare it with equals or check for null before unboxing
     * it into an int.
     */
    private Integer UserType;

    private String lastGroupCode;

    public String getFansFace() {
        return fansFace;
    }

    public void setFansFace(String fansFace) {
        this.fansFace = fansFace;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getFansSex() {
        return fansSex;
    }

    public void setFansSex(String fansSex) {
        this.fansSex = fansSex;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getFansNo() {
        return fansNo;
    }

    public void setFansNo(String fansNo) {
        this.fansNo = fansNo;
    }

    public String getLastGroupCode() {
        return lastGroupCode;
    }

    public void setLastGroupCode(String lastGroupCode) {
        this.lastGroupCode = lastGroupCode;
    }

    public Integer getUserType() {
        return UserType;
    }

    public void setUserType(Integer userType) {
        UserType = userType;
    }

    @Override
    public String toString() {
        return "OnlineFriendBean{" +
                "fansFace='" + fansFace + '\'' +
                ", nickName='" + nickName + '\'' +
                ", fansSex='" + fansSex + '\'' +
                ", distance='" + distance + '\'' +
                ", fansNo='" + fansNo + '\'' +
                ", userType=" + UserType +
                ", lastGroupCode='" + lastGroupCode + '\'' +
                '}';
    }
}
