/*
 * Declares group operations, each void with an int request code first. Members are identified by
 * String ids and groups by a String groupId.
 */
package cn.com.lorravel.common.presenter;

import java.util.List;

public interface GroupPresenter {

    void loadAllGroup(int requestCode, int start, int count);

    void loadGroup(int requestCode, String userId);

    /**
     * Adds a whole List of members at once, while removeMemberFromGroup below removes one member
     * per call.
     */
    void addMemberToGroup(int requestCode, List<String> members, String groupId);

    void removeMemberFromGroup(int requestCode, String groupId, String member);

    void changeGroupName(int requestCode, String newName, String groupId);

    void exitGroup(int requestCode, String groupId);

    void removeGroup(int requestCode, String groupId);

    void blockGroupMessage(int requestCode, String groupId, boolean isBlock);

    /**
     * createGroup takes the name first and the member list second, the reverse of the order used
     * by addMemberToGroup.
     */
    void createGroup(int requestCode, String groupName, List<String> members);
}
