/*
 * Holds one community group's descriptive fields and counters, each stored as a String with a
 * matching getter and setter and no checks or conversion. Counter-like values such as AttCount,
 * LoveAmount, OperateCount, TieBaCount and ViewAmount are therefore text, so a caller doing
 * arithmetic must parse them itself. Any field never set holds null.
 */
package cn.com.lorravel.common.net.protocol.bean;

public class MainCommunityGroup {

    /**
     * Like every field here, this starts as null until its setter runs, and the getter hands back
     * whatever was stored, null included.
     */
    private String AttCount;
    private String GroupDes;
    private String GroupId;
    private String GroupImage;
    private String GroupName;
    private String LoveAmount;
    private String OperateCount;
    private String TieBaCount;
    private String ViewAmount;

    public String getAttCount() {
        return AttCount;
    }

    public void setAttCount(String attCount) {
        AttCount = attCount;
    }

    public String getGroupDes() {
        return GroupDes;
    }

    public void setGroupDes(String groupDes) {
        GroupDes = groupDes;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    public String getOperateCount() {
        return OperateCount;
    }

    public void setOperateCount(String operateCount) {
        OperateCount = operateCount;
    }

    public String getTieBaCount() {
        return TieBaCount;
    }

    public void setTieBaCount(String tieBaCount) {
        TieBaCount = tieBaCount;
    }

    public String getViewAmount() {
        return ViewAmount;
    }

    public void setViewAmount(String viewAmount) {
        ViewAmount = viewAmount;
    }

    public String getGroupImage() {
        return GroupImage;
    }

    public void setGroupImage(String groupImage) {
        GroupImage = groupImage;
    }

    public String getGroupId() {
        return GroupId;
    }

    public void setGroupId(String groupId) {
        GroupId = groupId;
    }

    public String getLoveAmount() {
        return LoveAmount;
    }

    public void setLoveAmount(String loveAmount) {
        LoveAmount = loveAmount;
    }
}
