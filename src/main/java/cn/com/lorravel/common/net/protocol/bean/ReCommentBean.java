/*
 * Holds one replying user's number, nickname and text as strings that are null until set;
 * ReplyPostBean keeps a list of these in ReCommFans.
 */
package cn.com.lorravel.common.net.protocol.bean;

public class ReCommentBean {
    private String FansNo;
    private String NickName;
    private String TopicBody;

    public String getTopicBody() {
        return TopicBody;
    }

    public void setTopicBody(String topicBody) {
        TopicBody = topicBody;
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
}
