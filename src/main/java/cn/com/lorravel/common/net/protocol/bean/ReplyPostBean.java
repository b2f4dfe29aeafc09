/*
 * Holds one comment on a post together with its author's data, image size, floor number and the
 * replies it received. Counts and dimensions are ints that default to 0, while ids, times and text
 * are strings that default to null. ReCommFans holds ReCommentBean entries for replying users.
 * ReCommNumber is a separate int that no accessor compares with that list's size, so the two can
 * differ.
 */
package cn.com.lorravel.common.net.protocol.bean;

import java.util.List;

public class ReplyPostBean {
    private String ComId;//评论ID
    /**
     * Width and height both default to 0, so a reply with no image data reads as 0 by 0, and a
     * ratio such as ImageHeight / ImageWidth would divide by zero unless it is checked first.
     */
    private int ImageWidth; //图片宽度
    private int ImageHeight; //图片高度
    private int GroupType; //群类型
    private int UserType; //用户类型 == 0 文本 1 视频
    private String CreateTime; // 创建时间
    private String TId; //帖子ID
    private String FansNo; // 用户账户id
    private String TopicBody;
    private String FansSex;
    private String NickName; //昵称
    private String LeveLName; //等级
    /**
     * The floor number is text, so sorting by it as a string puts "10" before "2"; parse it to a
     * number for numeric order.
     */
    private String FloorNo; //楼层号
    private String ReCommId; //回复的评论ID
    /**
     * Unlike PostDetailsBean, which keeps a List of ImageBean, this holds the images as one
     * String; any splitting or parsing is left to the caller.
     */
    private String TopicBodyImages; //发表图片
    private String FansFace; //发表时候的头像
    private int ReCommNumber; //被回复的评论数量
    /**
     * Null until set; the getter returns the stored list itself, so callers that add to it change
     * this bean.
     */
    private List<ReCommentBean> ReCommFans; //回复的评论的用户


    public int getUserType() {
        return UserType;
    }

    public void setUserType(int userType) {
        UserType = userType;
    }

    public int getGroupType() {
        return GroupType;
    }

    public void setGroupType(int groupType) {
        GroupType = groupType;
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

    public String getComId() {
        return ComId;
    }

    public void setComId(String comId) {
        ComId = comId;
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

    public String getLeveLName() {
        return LeveLName;
    }

    public void setLeveLName(String leveLName) {
        LeveLName = leveLName;
    }

    public String getFloorNo() {
        return FloorNo;
    }

    public void setFloorNo(String floorNo) {
        FloorNo = floorNo;
    }

    public String getReCommId() {
        return ReCommId;
    }

    public void setReCommId(String reCommId) {
        ReCommId = reCommId;
    }

    public String getTopicBodyImages() {
        return TopicBodyImages;
    }

    public void setTopicBodyImages(String topicBodyImages) {
        TopicBodyImages = topicBodyImages;
    }

    public String getFansFace() {
        return FansFace;
    }

    public void setFansFace(String fansFace) {
        FansFace = fansFace;
    }

    public int getReCommNumber() {
        return ReCommNumber;
    }

    public void setReCommNumber(int reCommNumber) {
        ReCommNumber = reCommNumber;
    }

    public List<ReCommentBean> getReCommFans() {
        return ReCommFans;
    }

    public void setReCommFans(List<ReCommentBean> reCommFans) {
        ReCommFans = reCommFans;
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

    public int getImageWidth() {
        return ImageWidth;
    }

    public void setImageWidth(int imageWidth) {
        ImageWidth = imageWidth;
    }

    public int getImageHeight() {
        return ImageHeight;
    }

    public void setImageHeight(int imageHeight) {
        ImageHeight = imageHeight;
    }
}
