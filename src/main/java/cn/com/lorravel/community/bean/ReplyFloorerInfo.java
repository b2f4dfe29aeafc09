/*
 * Holds the owner data of one reply floor: the poster's id, name, face and sex, the floor's text
 * and image string, the post and group ids, the floor number, the time and the image size. Every
 * value passes through plain getters and setters with no conversion.
 */
package cn.com.lorravel.community.bean;

/**
 * 楼层楼主信息
 */

public class ReplyFloorerInfo {

    private String FansSex;
    private String TopicBody;
    /**
     * TopicBodyImages is one string, not a list, and this class does not split it.
     */
    private String TopicBodyImages;
    /**
     * FloorNo is a string, so comparing floors as text puts "10" before "9". Convert it to a
     * number before sorting.
     */
    private String FloorNo;
    private String GroupId;
    private String FansFace;
    private String TId;
    private String FansNo;
    private String NickName;
    private String CreateTime;
    /**
     * ImageWidth and ImageHeight stay 0 when unset. Code that computes height / width as ints must
     * check for 0 first, because int division by zero throws ArithmeticException.
     */
    private int ImageWidth;
    private int ImageHeight;

    public String getFansSex() {
        return FansSex;
    }

    public void setFansSex(String FansSex) {
        this.FansSex = FansSex;
    }

    public String getTopicBody() {
        return TopicBody;
    }

    public void setTopicBody(String TopicBody) {
        this.TopicBody = TopicBody;
    }

    public String getTopicBodyImages() {
        return TopicBodyImages;
    }

    public void setTopicBodyImages(String TopicBodyImages) {
        this.TopicBodyImages = TopicBodyImages;
    }

    public String getFansFace() {
        return FansFace;
    }

    public void setFansFace(String FansFace) {
        this.FansFace = FansFace;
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

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getTId() {
        return TId;
    }

    public void setTId(String TId) {
        this.TId = TId;
    }

    public int getImageWidth() {
        return ImageWidth;
    }

    /**
     * The parameter is lower case, so the bare field name on the left refers to the field.
     */
    public void setImageWidth(int imageWidth) {
        ImageWidth = imageWidth;
    }

    public int getImageHeight() {
        return ImageHeight;
    }

    public void setImageHeight(int imageHeight) {
        ImageHeight = imageHeight;
    }

    public String getGroupId() {
        return GroupId;
    }

    public void setGroupId(String groupId) {
        GroupId = groupId;
    }

    public String getFloorNo() {
        return FloorNo;
    }

    public void setFloorNo(String floorNo) {
        FloorNo = floorNo;
    }
}
