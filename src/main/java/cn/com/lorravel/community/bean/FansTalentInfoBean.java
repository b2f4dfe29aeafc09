/*
 * Holds one fan's entry: the nickname, the face image string and the integer PaiMing, all stored
 * and returned unchanged.
 */
package cn.com.lorravel.community.bean;

/**
 * 粉丝达人信息
 */

public class FansTalentInfoBean {

    private String NickName;
    private String FansFace;
    /**
     * Kept as an int, so it reads as 0 when it is never set.
     */
    private int PaiMing;

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String NickName) {
        this.NickName = NickName;
    }

    public String getFansFace() {
        return FansFace;
    }

    public void setFansFace(String FansFace) {
        this.FansFace = FansFace;
    }

    public int getPaiMing() {
        return PaiMing;
    }

    public void setPaiMing(int PaiMing) {
        this.PaiMing = PaiMing;
    }
}
