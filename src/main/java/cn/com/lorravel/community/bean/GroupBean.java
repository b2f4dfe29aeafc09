/*
 * Holds one group's data as strings and ints: ids, name, type, image, description, creation time,
 * several counters, the owner's nickname and the ranking fields. Every accessor only stores or
 * returns its field, with no parsing or checks. Counts such as TieBaCount and AttCount therefore
 * stay strings, and callers convert them themselves.
 */
package cn.com.lorravel.community.bean;

/**
 * 社团
 */

public class GroupBean {

    private String ClassId; // 队伍的标签 不是 圈子的标签
    private String GroupId;
    private String GroupName;
    private String FansNo;
    /**
     * CircleSearchResultBean carries an int of the same name. Here it is also an int, so it reads
     * as 0 when it is never set.
     */
    private int GHostType;
    private String GroupType;
    private String GroupImage;
    private String GroupDes;
    /**
     * CreateTime is kept as the raw string, with no date parsing or formatting.
     */
    private String CreateTime;
    private String TieBaCount; // 社团帖子的总数
    /**
     * SupportCount, ViewAmount and LoveAmount are strings like TieBaCount, so each one is null
     * rather than 0 when it is never set.
     */
    private String SupportCount;
    private String ViewAmount;
    private String LoveAmount;
    private String AttSort;
    /**
     * Status, TopType, Type and attType are ints and default to 0 when unset, while the string
     * fields default to null.
     */
    private int Status;
    private String OperateCount;
    private String Recommend;
    private String NickName; // 群主的昵称
    private int TopType;
    private String AttCount; // 圈子是关注人数
    private int Type; // 队伍是 粉丝加入的 还是 家族加入的
    // ↓↓↓ 社团排名专用
    private String GradeImage; // 社团排名 群主等级图标
    private String GradeTitle; // 社团排名 群主等级文字
    /**
     * This field differs from the capitalised fields only in case style. getAttType and setAttType
     * read and write this int, not AttCount or AttSort.
     */
    private int attType;

    public String getClassId() {
        return ClassId;
    }

    /**
     * The setters assign straight to the capitalised field. Because the lower-case parameter never
     * shadows it, no this qualifier is needed.
     */
    public void setClassId(String classId) {
        ClassId = classId;
    }

    public String getGroupDes() {
        return GroupDes;
    }

    public void setGroupDes(String groupDes) {
        GroupDes = groupDes;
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

    public int getTopType() {
        return TopType;
    }

    public void setTopType(int topType) {
        TopType = topType;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public int getAttType() {
        return attType;
    }

    public void setAttType(int attType) {
        this.attType = attType;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getGradeImage() {
        return GradeImage;
    }

    public void setGradeImage(String gradeImage) {
        GradeImage = gradeImage;
    }

    public String getAttSort() {
        return AttSort;
    }

    public void setAttSort(String attSort) {
        AttSort = attSort;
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

    public String getAttCount() {
        return AttCount;
    }

    public void setAttCount(String attCount) {
        AttCount = attCount;
    }

    public String getRecommend() {
        return Recommend;
    }

    public void setRecommend(String recommend) {
        Recommend = recommend;
    }

    public int getGHostType() {
        return GHostType;
    }

    /**
     * Here the parameter has the same name as the field, so this.GHostType is required. Without
     * it, the assignment would write the parameter to itself and leave the field unchanged.
     */
    public void setGHostType(int GHostType) {
        this.GHostType = GHostType;
    }

    public String getGradeTitle() {
        return GradeTitle;
    }

    public void setGradeTitle(String gradeTitle) {
        GradeTitle = gradeTitle;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getOperateCount() {
        return OperateCount;
    }

    public void setOperateCount(String operateCount) {
        OperateCount = operateCount;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getTieBaCount() {
        return TieBaCount;
    }

    public void setTieBaCount(String tieBaCount) {
        TieBaCount = tieBaCount;
    }

    public String getGroupImage() {
        return GroupImage;
    }

    public void setGroupImage(String groupImage) {
        GroupImage = groupImage;
    }

    public String getSupportCount() {
        return SupportCount;
    }

    public void setSupportCount(String supportCount) {
        SupportCount = supportCount;
    }

    public String getLoveAmount() {
        return LoveAmount;
    }

    public void setLoveAmount(String loveAmount) {
        LoveAmount = loveAmount;
    }
}
