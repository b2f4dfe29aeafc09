/*
 * Stand-in for the Easemob chat SDK 2.x (not served by any registry), written from the app's calls:
 * a chat group as one user sees it at one moment (EMGroupManager hands out fresh copies).
 */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroup {

    private final String groupId;
    private final String groupName;
    private final String description;
    private final String owner;
    private final List<String> members;
    private final boolean msgBlocked;

    EMGroup(String groupId, String groupName, String description, String owner, List<String> members,
            boolean msgBlocked) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.description = description;
        this.owner = owner;
        this.members = new ArrayList<String>(members);
        this.msgBlocked = msgBlocked;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getDescription() {
        return description;
    }

    /** The members, owner first. */
    public List<String> getMembers() {
        return new ArrayList<String>(members);
    }

    public String getOwner() {
        return owner;
    }

    /** Whether this user has blocked the group's messages. */
    public boolean getMsgBlocked() {
        return msgBlocked;
    }
}
