/*
 * Holds one live item: banner, title, live URL, online fan count, group id, TId and the two ints m
 * and h. Each accessor reads or writes one field with no checks.
 */
package cn.com.lorravel.common.bean;

public class LiveInfoItem {
    public String getActBanner() {
        return ActBanner;
    }

    public void setActBanner(String actBanner) {
        ActBanner = actBanner;
    }

    private String ActBanner;

    public String getOnlineFans() {
        return OnlineFans;
    }

    public void setOnlineFans(String onlineFans) {
        OnlineFans = onlineFans;
    }

    /**
     * OnlineFans is text here, as it is in LiveInfoBean, so the count must be parsed before any
     * arithmetic.
     */
    private String OnlineFans;

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    private String groupid;

    public int getM() {
        return m;
    }

    public void setM(int m) {
        this.m = m;
    }

    private int m;

    public String getTId() {
        return TId;
    }

    public void setTId(String TId) {
        this.TId = TId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    private String TId;

    public String getLiveURL() {
        return LiveURL;
    }

    public void setLiveURL(String liveURL) {
        LiveURL = liveURL;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }

    /**
     * LiveURL is stored exactly as given; nothing here checks that it is non-null or well formed.
     */
    private String LiveURL;
    private String Title;
    private int h;

}
