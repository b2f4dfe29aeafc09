/*
 * Holds one friend entry as five String fields with accessors and a toString. Every field starts
 * null, and the setters take any value, including null.
 */
package cn.com.lorravel.common.net.protocol.bean;

/**
 * 我的好友列表,实体
 */

public class FriendBean {

    private String FansNo;
    private String ToNickName;
    /**
     * Stored apart from ToNickName, and the bean never picks one over the other, so the caller
     * decides which name to show.
     */
    private String NickName;
    private String FansFace;
    private String PinY;

    public String getFansNo() {
        return FansNo;
    }

    public void setFansNo(String fansNo) {
        FansNo = fansNo;
    }

    public String getToNickName() {
        return ToNickName;
    }

    public void setToNickName(String toNickName) {
        ToNickName = toNickName;
    }

    public String getFansFace() {
        return FansFace;
    }

    public void setFansFace(String fansFace) {
        FansFace = fansFace;
    }

    public String getPinY() {
        return PinY;
    }

    public void setPinY(String pinY) {
        PinY = pinY;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    /**
     * Prints each field in single quotes in declaration order, so an unset field appears as
     * 'null', as in FriendBean{FansNo='null', ...}.
     */
    @Override
    public String toString() {
        return "FriendBean{" +
                "FansNo='" + FansNo + '\'' +
                ", ToNickName='" + ToNickName + '\'' +
                ", NickName='" + NickName + '\'' +
                ", FansFace='" + FansFace + '\'' +
                ", PinY='" + PinY + '\'' +
                '}';
    }
}
