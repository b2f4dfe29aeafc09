/*
 * Plain data holder pairing a ShowId string with an introduction string, each behind a getter and
 * setter that does no checking.
 */
package cn.com.lorravel.common.net.protocol.bean;

public class TouTiaoAboutBean {


    private String ShowId;
    private String introduction;

    public String getShowId() {
        return ShowId;
    }

    public void setShowId(String showId) {
        // No this. is needed here, since the parameter showId differs in case from the field
        // ShowId.
        ShowId = showId;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }
}
