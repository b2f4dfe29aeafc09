/*
 * Holds the full detail of one post: author fields, group fields, counters, body text, video
 * fields and a list of ImageBean entries, each behind a plain getter and setter with no checks.
 * String fields are null and int fields 0 until set. It implements Serializable but declares no
 * serialVersionUID, so the runtime derives one from the class structure. Adding, removing or
 * retyping a field therefore changes it and makes copies written before the change unreadable.
 */
package cn.com.lorravel.common.net.protocol.bean;

import cn.com.lorravel.common.bean.ImageBean;

import java.io.Serializable;
import java.util.List;

public class PostDetailsBean implements Serializable {

    /**
     * This count, like ShareCount, LoveAmount and ViewAmount, is text; parse it before any
     * arithmetic and expect null when it was never set.
     */
    private String CommentAmount;
    private String FansFace;
    private String FansNo;
    private String ShareCount;
    private String FansSex;
    /**
     * The time is held as text, so ordering posts by it needs parsing first.
     */
    private String CreateTime;
    /**
     * A flag whose values are not defined here; it reads 0 when never set.
     */
    private int IsBest;
    private String GroupId;
    private String TId;
    private String LoveAmount;
    private String LeveLName;
    private String Title;
    private String ViewAmount;
    private int GHostType;
    private String GroupName;
    /**
     * An int here, while PublishPostBean keeps GroupType as a String, so copying between the two
     * needs a conversion.
     */
    private int GroupType;
    /**
     * Kept exactly as given; no format check is made on it.
     */
    private String ShareURL;
    private String NickName;
    /*
         0 == 文本/图片
         1 == 视频
     */
    private int UserType;
    private String TopicBody;
    private String VideoURL;
    private String VideoImage;
    /**
     * 1好友，2发消息，3已关注
     */
    private int attType;

    /**
     * Null until set; the setter stores the caller's list reference and the getter returns that
     * same reference, so changes made through either side show in both.
     */
    private List<ImageBean> TopicBodyImages;

    public int getUserType() {
        return UserType;
    }

    public void setUserType(int userType) {
        UserType = userType;
    }

    public String getVideoURL() {
        return VideoURL;
    }

    public void setVideoURL(String videoURL) {
        VideoURL = videoURL;
    }

    public String getVideoImage() {
        return VideoImage;
    }

    public void setVideoImage(String videoImage) {
        VideoImage = videoImage;
    }

    public int getAttType() {
        return attType;
    }

    public void setAttType(int attType) {
        this.attType = attType;
    }

    public String getTopicBody() {
        return TopicBody;
    }

    public void setTopicBody(String topicBody) {
        TopicBody = topicBody;
    }

    public String getFansSex() {
        return FansSex;
    }

    public void setFansSex(String fansSex) {
        FansSex = fansSex;
    }

    public int getGroupType() {
        return GroupType;
    }

    public void setGroupType(int groupType) {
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

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getShareURL() {
        return ShareURL;
    }

    public void setShareURL(String shareURL) {
        ShareURL = shareURL;
    }

    public String getViewAmount() {
        return ViewAmount;
    }

    public void setViewAmount(String viewAmount) {
        ViewAmount = viewAmount;
    }

    public String getShareCount() {
        return ShareCount;
    }

    public void setShareCount(String shareCount) {
        ShareCount = shareCount;
    }

    public int getIsBest() {
        return IsBest;
    }

    public void setIsBest(int isBest) {
        IsBest = isBest;
    }

    public String getGroupId() {
        return GroupId;
    }

    public void setGroupId(String groupId) {
        GroupId = groupId;
    }

    public String getLeveLName() {
        return LeveLName;
    }

    public void setLeveLName(String leveLName) {
        LeveLName = leveLName;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public int getGHostType() {
        return GHostType;
    }

    public void setGHostType(int gHostType) {
        GHostType = gHostType;
    }

    public String getCommentAmount() {
        return CommentAmount;
    }

    public void setCommentAmount(String commentAmount) {
        CommentAmount = commentAmount;
    }

    public List<ImageBean> getTopicBodyImages() {
        return TopicBodyImages;
    }


    public void setTopicBodyImages(List<ImageBean> topicBodyImages) {
        TopicBodyImages = topicBodyImages;
    }

    public String getFansFace() {
        return FansFace;
    }

    public void setFansFace(String fansFace) {
        FansFace = fansFace;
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

    public String getLoveAmount() {
        return LoveAmount;
    }

    public void setLoveAmount(String loveAmount) {
        LoveAmount = loveAmount;
    }
}
