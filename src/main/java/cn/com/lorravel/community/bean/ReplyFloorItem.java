/*
 * Holds one nested reply under a floor: its text, its creation time, and the poster's FansNo and
 * nickname, each a string returned unchanged.
 */
package cn.com.lorravel.community.bean;

/**
 * 楼层(楼中楼/屁)
 */

public class ReplyFloorItem {

    /**
     * CreateTime stays the raw string; nothing here parses or formats it.
     */
    private String CreateTime;
    private String TopicBody;
    private String FansNo;
    private String NickName;

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getTopicBody() {
        return TopicBody;
    }

    public void setTopicBody(String TopicBody) {
        this.TopicBody = TopicBody;
    }

    public String getFansNo() {
        return FansNo;
    }

    public void setFansNo(String FansNo) {
        this.FansNo = FansNo;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String NickName) {
        this.NickName = NickName;
    }
}
