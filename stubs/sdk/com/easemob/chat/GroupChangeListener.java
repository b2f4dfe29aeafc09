/*
 * Stand-in for the Easemob chat SDK 2.x (not served by any registry), written from the app's calls:
 * the group listener added with EMGroupManager.addGroupChangeListener. This stand-in tells a user,
 * at the next login, that the user was removed from a group (onUserRemoved) or that the owner
 * dissolved it (onGroupDestroy); group members are added directly, without invitations or
 * applications, so the other calls are never made.
 */
package com.easemob.chat;

public interface GroupChangeListener {

    void onInvitationReceived(String groupId, String groupName, String inviter, String reason);

    void onApplicationReceived(String groupId, String groupName, String applicant, String reason);

    void onApplicationAccept(String groupId, String groupName, String accepter);

    void onInvitationAccpted(String groupId, String invitee, String reason);

    void onInvitationDeclined(String groupId, String invitee, String reason);

    void onUserRemoved(String groupId, String groupName);

    void onGroupDestroy(String groupId, String groupName);

    void onApplicationDeclined(String groupId, String groupName, String decliner, String reason);
}
