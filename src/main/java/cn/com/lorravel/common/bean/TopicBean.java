/*
 * Holds one topic summary: an identifier, title, lead text, creation and topic dates, and share,
 * comment and view counts, all as Strings behind getters and setters. Two more fields, WebUrl and
 * WebType, are public and have no accessors, so callers read and write them directly.
 */
package cn.com.lorravel.common.bean;

public class TopicBean {

    private String ShareCount;
    /**
     * CommentCount and CommentAmount each have their own accessors. They are stored independently,
     * and neither is derived from the other.
     */
    private String CommentCount;
    private String CommentAmount;
    private String CreateTime;
    private String TopicId;
    private String TopicTitle;
    private String LeadWord;
    private String ViewAmount;
    private String TopicDate;

    /**
     * Unlike the private fields above, these public fields bypass accessors. WebType is an int and
     * reads 0 until assigned.
     */
    public String WebUrl;
    public int WebType;

    public String getShareCount() {
        return ShareCount;
    }

    public void setShareCount(String shareCount) {
        ShareCount = shareCount;
    }

    public String getCommentCount() {
        return CommentCount;
    }

    public void setCommentCount(String commentCount) {
        CommentCount = commentCount;
    }

    public String getCommentAmount() {
        return CommentAmount;
    }

    public void setCommentAmount(String commentAmount) {
        CommentAmount = commentAmount;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getTopicId() {
        return TopicId;
    }

    public void setTopicId(String topicId) {
        TopicId = topicId;
    }

    public String getTopicTitle() {
        return TopicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        TopicTitle = topicTitle;
    }

    public String getLeadWord() {
        return LeadWord;
    }

    public void setLeadWord(String leadWord) {
        LeadWord = leadWord;
    }

    public String getViewAmount() {
        return ViewAmount;
    }

    public void setViewAmount(String viewAmount) {
        ViewAmount = viewAmount;
    }

    public String getTopicDate() {
        return TopicDate;
    }

    public void setTopicDate(String topicDate) {
        TopicDate = topicDate;
    }


}
