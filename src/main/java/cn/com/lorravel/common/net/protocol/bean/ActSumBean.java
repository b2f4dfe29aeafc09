/*
 * Carries summary values for one activity as Strings, such as counts, name, start time and an end
 * mark, together with the tuji fields. Every member is a plain getter or setter, so nothing is
 * computed, parsed or checked, and each value is null until set.
 */
package cn.com.lorravel.common.net.protocol.bean;

public class ActSumBean {

    /**
     * All thirteen fields are Strings, counts included, so totals arrive unparsed and a caller
     * doing arithmetic must parse them and handle null.
     */
    private String ActCommAmount;
    private String ActEndMark;
    private String ActId;
    private String OnlineFans;
    private String tujiNumber;
    private String tujiImage;
    private String tujiViewCount;
    private String tujiCommentCount;
    private String themeCount;

    public String getTujiCommentCount() {
        return tujiCommentCount;
    }

    /**
     * The lower-case fields need this. because their setter parameters share the field name, while
     * the capitalised fields are assigned without it.
     */
    public void setTujiCommentCount(String tujiCommentCount) {
        this.tujiCommentCount = tujiCommentCount;
    }

    public String getThemeCount() {
        return themeCount;
    }

    public void setThemeCount(String themeCount) {
        this.themeCount = themeCount;
    }

    public String getActEndMark() {
        return ActEndMark;
    }

    public void setActEndMark(String actEndMark) {
        ActEndMark = actEndMark;
    }

    public String getOnlineFans() {
        return OnlineFans;
    }

    public void setOnlineFans(String onlineFans) {
        OnlineFans = onlineFans;
    }

    public String getTujiNumber() {
        return tujiNumber;
    }

    public void setTujiNumber(String tujiNumber) {
        this.tujiNumber = tujiNumber;
    }

    /**
     * These four fields are declared after some accessors; Java field order does not affect the
     * methods, so they behave exactly like the fields above.
     */
    private String ActName;
    private String ActSum;
    private String StartTime;
    private String SiteFans;

    public String getActName() {
        return ActName;
    }

    public void setActName(String actName) {
        ActName = actName;
    }

    public String getTujiImage() {
        return tujiImage;
    }

    public void setTujiImage(String tujiImage) {
        this.tujiImage = tujiImage;
    }

    public String getActCommAmount() {
        return ActCommAmount;
    }

    public void setActCommAmount(String actCommAmount) {
        ActCommAmount = actCommAmount;
    }

    public String getTujiViewCount() {
        return tujiViewCount;
    }

    public void setTujiViewCount(String tujiViewCount) {
        this.tujiViewCount = tujiViewCount;
    }

    public String getActSum() {
        return ActSum;
    }

    public void setActSum(String actSum) {
        ActSum = actSum;
    }

    public String getStartTime() {
        return StartTime;
    }

    /**
     * StartTime is stored exactly as given, and no date format is parsed or enforced here.
     */
    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getActId() {
        return ActId;
    }

    public void setActId(String actId) {
        ActId = actId;
    }

    public String getSiteFans() {
        return SiteFans;
    }

    public void setSiteFans(String siteFans) {
        SiteFans = siteFans;
    }
}
