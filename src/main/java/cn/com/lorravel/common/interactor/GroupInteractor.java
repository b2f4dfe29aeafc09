/*
 * Declares void group-chat requests, each taking an int tag first; members are passed as a
 * List<String> for creating and adding, but as one String for removal.
 */
package cn.com.lorravel.common.interactor;

import java.util.List;

/**
 * 群数据获取层
 */
public interface GroupInteractor {

    void createGroup(int tag, String groupName, List<String> members);

    void addMemberToGroup(int tag, List<String> members, String groupId);

    void changeGroupName(int tag, String groupId, String groupName);

    void removeMemberFromGroup(int tag, String groupId, String member);

    void exitGroup(int tag, String groupId);

    void loadAllGroup(int tag, int currentPage, int size);

    /**
     * The final modifier here does not bind callers or implementations.
     */
    void loadGroup(int tag, final String conversationTitle);

    void blockGroupMessage(int tag, String groupId, boolean notifyConstant);

    void removeGroup(int tag, String groupId);
}
