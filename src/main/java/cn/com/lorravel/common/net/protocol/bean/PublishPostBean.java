/*
 * Holds the post data returned after publishing: ids, author number and nickname, group data,
 * title, body, counts and a list of ImageBean entries. Every scalar field is a String, GroupType
 * included, unlike PostDetailsBean where GroupType is an int, so code moving values between the
 * two must convert. ImageAttr is the only non-String field, and all fields are null until set.
 */
package cn.com.lorravel.common.net.protocol.bean;

import cn.com.lorravel.common.bean.ImageBean;

import java.util.List;

/**
 * @Description 发布帖子返回Bean
 */
public class PublishPostBean {

    /**
     * This count is held as text, like ViewAmount, so parse it before use.
     */
    private String CommentAmount;
    private String FansNo;
    private String CreateTime;
    private String TId;
    /**
     * Stays null until setImageAttr runs; the getter returns the same list reference, so edits
     * made by callers change this bean.
     */
    private List<ImageBean> ImageAttr;
    private String TopicBody;
    private String ViewAmount;
    private String GroupId;
    private String Title;
    /**
     * Text form of the group type; parse it with a null and format check, because any string can
     * be stored here.
     */
    private String GroupType;
    private String NickName;
    private String GroupName;

    public String getTopicBody() {
        return TopicBody;
    }

    public void setTopicBody(String topicBody) {
        TopicBody = topicBody;
    }

    public String getGroupType() {
        return GroupType;
    }

    public void setGroupType(String groupType) {
        GroupType = groupType;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    public String getFansNo() {
        return FansNo;
    }

    public void setFansNo(String fansNo) {
        FansNo = fansNo;
    }

    public List<ImageBean> getImageAttr() {
        return ImageAttr;
    }

    public void setImageAttr(List<ImageBean> imageAttr) {
        ImageAttr = imageAttr;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getViewAmount() {
        return ViewAmount;
    }

    public void setViewAmount(String viewAmount) {
        ViewAmount = viewAmount;
    }

    public String getGroupId() {
        return GroupId;
    }

    public void setGroupId(String groupId) {
        GroupId = groupId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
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

    public String getTId() {
        return TId;
    }

    public void setTId(String tId) {
        TId = tId;
    }
}
