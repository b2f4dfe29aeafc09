/*
 * Carries the fields of one task entry: titles and lead text, image and page addresses, a
 * participant count, an end time and an int end mark. All of them sit behind getters and setters
 * with no logic.
 */
package cn.com.lorravel.common.bean;

public class TaskBean {
    private String LeadWord;//副标题
    private String InfoImage;//头图
    /**
     * Kept as a String, so a caller must parse it before doing any arithmetic on the participant
     * count.
     */
    private String DaBangCount;//参与人数
    private String Info;
    private String TId;
    private String Title;
    private String VoteURL;
    private String RaidersURL;
    private String EndImage;
    private String ExplainURL;
    /**
     * A primitive int, so it reads 0 until set; the meaning of each value is not defined here.
     */
    private int EndMark;
    private String EndTime;

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        // No this. prefix is needed here, because the parameter endTime differs in case from the
        // field EndTime. Most of the other setters rely on the same case difference.
        EndTime = endTime;
    }

    public int getEndMark() {
        return EndMark;
    }

    public void setEndMark(int endMark) {
        EndMark = endMark;
    }

    public String getExplainURL() {
        return ExplainURL;
    }

    public void setExplainURL(String explainURL) {
        ExplainURL = explainURL;
    }

    public String getEndImage() {
        return EndImage;
    }

    public void setEndImage(String endImage) {
        EndImage = endImage;
    }

    public String getVoteURL() {
        return VoteURL;
    }

    public void setVoteURL(String voteURL) {
        VoteURL = voteURL;
    }

    public String getRaidersURL() {
        return RaidersURL;
    }

    public void setRaidersURL(String raidersURL) {
        RaidersURL = raidersURL;
    }

    public String getInfoImage() {
        return InfoImage;
    }

    public void setInfoImage(String infoImage) {
        InfoImage = infoImage;
    }

    public String getInfo() {
        return Info;
    }

    public void setInfo(String info) {
        Info = info;
    }

    public String getTId() {
        return TId;
    }

    public void setTId(String TId) {
        // Here the parameter has exactly the field's name, so this.TId is required. Without it,
        // the assignment would only overwrite the parameter.
        this.TId = TId;
    }

    public String getLeadWord() {
        return LeadWord;
    }

    public void setLeadWord(String leadWord) {
        LeadWord = leadWord;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getDaBangCount() {
        return DaBangCount;
    }

    public void setDaBangCount(String daBangCount) {
        DaBangCount = daBangCount;
    }
}
