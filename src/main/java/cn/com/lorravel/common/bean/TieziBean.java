/*
 * Holds one forum post for a list: author details, title, counts, group, timestamps and attached
 * images, plus two flags for top and best status. Counts such as CommentAmount, ViewAmount and
 * LoveAmount are Strings, not numbers. The best flag is derived, because isJinghua reads IsBest on
 * each call, while isTop is stored as given.
 */
package cn.com.lorravel.common.bean;

import java.util.List;

public class TieziBean {

    /**
     * CommentAmount 回复数
     * Head 头像
     * GroupType 组类型
     * NickName 昵称
     * Title 帖子标题
     * TId  帖子ID
     * GroupId 板块ID
     * ViewAmount 浏览数
     * CreateTime 发帖时间
     */
    private boolean isJinghua;
    /**
     * A plain stored flag that only setTop changes; nothing derives it from the other fields.
     */
    private boolean isTop;
    private String CommentAmount;
    private String Head;
    private String ReplyTime;
    private String FansFace;
    /**
     * Null until set; the getter returns the list object itself, not a copy.
     */
    private List<ImageBean> TopicBodyImages;
    /**
     * Any non-zero value marks the post as best for isJinghua. For example, 0 gives false, and 1
     * or 2 gives true.
     */
    private int IsBest;
    private int ImageType;
    private int GroupType;
    private String FansSex;
    private String GroupName;
    private String FansNo;
    private String NickName;
    private String Title;
    /**
     * The post identifier, kept as a String. setTId needs this. because its parameter has the
     * field's name.
     */
    private String TId;
    private String GroupId;
    private String ViewAmount;
    private String CreateTime;
    private String LoveAmount;

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    /**
     * The value stored here lasts only until the next isJinghua call, which rewrites the field
     * from IsBest. With IsBest at 0, setJinghua(true) followed by isJinghua() returns false.
     */
    public void setJinghua(boolean jinghua) {
        isJinghua = jinghua;
    }

    /**
     * Recomputes the flag from getIsBest on each call, then writes it back to the field before
     * returning it, so every read also updates isJinghua.
     */
    public boolean isJinghua() {
        isJinghua = getIsBest() != 0;
        return isJinghua;
    }

    public int getGroupType() {
        return GroupType;
    }

    public void setGroupType(int groupType) {
        GroupType = groupType;
    }

    public int getImageType() {
        return ImageType;
    }

    public void setImageType(int imageType) {
        ImageType = imageType;
    }

    public int getIsBest() {
        return IsBest;
    }

    public void setIsBest(int isBest) {
        IsBest = isBest;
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

    public String getReplyTime() {
        return ReplyTime;
    }

    public void setReplyTime(String replyTime) {
        ReplyTime = replyTime;
    }

    public String getHead() {
        return Head;
    }

    public void setHead(String head) {
        Head = head;
    }

    public String getCommentAmount() {
        return CommentAmount;
    }

    public void setCommentAmount(String commentAmount) {
        CommentAmount = commentAmount;
    }

    public String getFansSex() {
        return FansSex;
    }

    public void setFansSex(String fansSex) {
        FansSex = fansSex;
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

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getTId() {
        return TId;
    }

    public void setTId(String TId) {
        this.TId = TId;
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

    public String getLoveAmount() {
        return LoveAmount;
    }

    public void setLoveAmount(String loveAmount) {
        LoveAmount = loveAmount;
    }
}
