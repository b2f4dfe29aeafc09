package cn.com.lorravel.common.bean;

import java.util.List;

/**
 * A chat group as the group screens show it, copied from the chat service. members and owner
 * are filled only when a single group is loaded; the group list leaves them null.
 */
public class GroupEntity {
    private String groupId;
    private String groupName;
    private String groupIntro;
    private List<String> members;
    private String owner;
    private boolean msgBlock;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupIntro(String groupIntro) {
        this.groupIntro = groupIntro;
    }

    public List<String> getMembers() {
        return members;
    }

    public void setMembers(List<String> members) {
        this.members = members;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public boolean isMsgBlock() {
        return msgBlock;
    }

    public void setMsgBlock(boolean msgBlock) {
        this.msgBlock = msgBlock;
    }
}
