/*
 * Describes one group as ten String fields with a getter and setter each. No constructor,
 * toString, equals or hashCode is defined, so two items with equal fields are still unequal under
 * equals. Even the count and amount fields are Strings, so arithmetic or sorting on them needs
 * parsing first. String order differs from numeric order; for example, "10" sorts before "9".
 */
package cn.com.lorravel.common.net.protocol.bean;

public class GroupItem {
    /**
     * The count and amount fields here through ViewAmount hold text, so a value that is not a
     * number is stored as is and fails only when a caller parses it.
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
    /**
     * The only field whose name starts in lower case; its accessors are still getAttType and
     * setAttType, like the rest.
     */
    private String attType;

    public String getAttType() {
        return attType;
    }

    public void setAttType(String attType) {
        this.attType = attType;
    }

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
