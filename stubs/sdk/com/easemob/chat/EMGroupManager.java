/*
 * Stand-in for the Easemob chat SDK 2.x (not served by any registry), written from the app's calls:
 * chat groups kept in this process (ChatStore). "Server" calls read and change the groups
 * themselves; each user also keeps local copies (getGroup, createOrUpdateLocalGroup), refreshed by
 * the server calls that user makes. Only the owner may rename, remove members or dissolve a group;
 * the owner may not leave it or block its messages. A removed member, and every member of a
 * dissolved group, is told at the next login through the group listeners.
 */
package com.easemob.chat;

import com.easemob.EMValueCallBack;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;

public class EMGroupManager {

    private static final EMGroupManager INSTANCE = new EMGroupManager();

    private EMGroupManager() {
    }

    public static EMGroupManager getInstance() {
        return INSTANCE;
    }

    public void addGroupChangeListener(GroupChangeListener listener) {
        synchronized (ChatStore.LOCK) {
            if (!ChatStore.groupListeners.contains(listener)) {
                ChatStore.groupListeners.add(listener);
            }
        }
    }

    /** The group as the server keeps it now. */
    public EMGroup getGroupFromServer(String groupId) throws EaseMobException {
        synchronized (ChatStore.LOCK) {
            String user = loggedInUser();
            return group(groupId).snapshot(user);
        }
    }

    /** Keeps a copy of the group as the logged-in user's local group. */
    public void createOrUpdateLocalGroup(EMGroup group) {
        synchronized (ChatStore.LOCK) {
            ChatStore.currentMailbox().localGroups.put(group.getGroupId(), group);
        }
    }

    /** The logged-in user's local copy of a group, or null. */
    public EMGroup getGroup(String groupId) {
        synchronized (ChatStore.LOCK) {
            return ChatStore.currentMailbox().localGroups.get(groupId);
        }
    }

    /** Hands back the groups the logged-in user is a member of; they replace the local copies. */
    public void asyncGetGroupsFromServer(final EMValueCallBack<List<EMGroup>> callback) {
        final List<EMGroup> result = new ArrayList<EMGroup>();
        final String user;
        synchronized (ChatStore.LOCK) {
            user = ChatStore.currentUser;
            if (user != null) {
                ChatStore.Mailbox box = ChatStore.mailbox(user);
                box.localGroups.clear();
                for (ChatStore.GroupRecord record : ChatStore.groups.values()) {
                    if (record.members.contains(user)) {
                        EMGroup group = record.snapshot(user);
                        result.add(group);
                        box.localGroups.put(group.getGroupId(), group);
                    }
                }
            }
        }
        ChatStore.post(new Runnable() {
            @Override
            public void run() {
                if (user == null) {
                    callback.onError(ChatStore.ERROR_NOT_LOGGED_IN, "not logged in");
                } else {
                    callback.onSuccess(result);
                }
            }
        });
    }

    /**
     * Makes a group owned by the logged-in user with the given members.
     *
     * @param allowInvites whether members other than the owner may add members
     * @param maxUsers     the most members the group may have, owner included
     */
    public EMGroup createPublicGroup(String groupName, String desc, String[] members,
                                     boolean allowInvites, int maxUsers) throws EaseMobException {
        synchronized (ChatStore.LOCK) {
            String owner = loggedInUser();
            if (groupName == null || groupName.trim().length() == 0) {
                throw new EaseMobException("group name is empty");
            }
            ChatStore.GroupRecord record = new ChatStore.GroupRecord(ChatStore.nextId(), groupName,
                    desc, owner, allowInvites, maxUsers);
            record.members.add(owner);
            addMembers(record, members);
            ChatStore.groups.put(record.id, record);
            return refreshLocal(record, owner);
        }
    }

    /** The logged-in user leaves the group. */
    public void exitFromGroup(String groupId) throws EaseMobException {
        synchronized (ChatStore.LOCK) {
            String user = loggedInUser();
            ChatStore.GroupRecord record = group(groupId);
            if (!record.members.contains(user)) {
                throw new EaseMobException("not a member of group " + groupId);
            }
            if (record.owner.equals(user)) {
                throw new EaseMobException("the owner cannot leave the group, only dissolve it");
            }
            record.members.remove(user);
            record.blockedBy.remove(user);
            ChatStore.mailbox(user).localGroups.remove(groupId);
        }
    }

    /** The owner dissolves the group. */
    public void exitAndDeleteGroup(String groupId) throws EaseMobException {
        synchronized (ChatStore.LOCK) {
            String user = loggedInUser();
            ChatStore.GroupRecord record = group(groupId);
            requireOwner(record, user);
            ChatStore.groups.remove(groupId);
            for (String member : record.members) {
                ChatStore.Mailbox box = ChatStore.mailbox(member);
                box.localGroups.remove(groupId);
                if (!member.equals(user)) {
                    box.pendingNotices.add(new ChatStore.GroupNotice(groupId, record.name, true));
                }
            }
        }
    }

    /** The owner removes a member. */
    public void removeUserFromGroup(String groupId, String username) throws EaseMobException {
        synchronized (ChatStore.LOCK) {
            String user = loggedInUser();
            ChatStore.GroupRecord record = group(groupId);
            requireOwner(record, user);
            if (record.owner.equals(username)) {
                throw new EaseMobException("the owner cannot be removed");
            }
            if (!record.members.remove(username)) {
                throw new EaseMobException(username + " is not a member of group " + groupId);
            }
            record.blockedBy.remove(username);
            ChatStore.Mailbox removed = ChatStore.mailbox(username);
            removed.localGroups.remove(groupId);
            removed.pendingNotices.add(new ChatStore.GroupNotice(groupId, record.name, false));
            refreshLocal(record, user);
        }
    }

    /** Adds members: the owner may, other members only when the group allows invites. */
    public void addUsersToGroup(String groupId, String[] newMembers) throws EaseMobException {
        synchronized (ChatStore.LOCK) {
            String user = loggedInUser();
            ChatStore.GroupRecord record = group(groupId);
            if (!record.owner.equals(user)
                    && !(record.allowInvites && record.members.contains(user))) {
                throw new EaseMobException("no right to add members to group " + groupId);
            }
            addMembers(record, newMembers);
            refreshLocal(record, user);
        }
    }

    /** The owner renames the group. */
    public void changeGroupName(String groupId, String changedGroupName) throws EaseMobException {
        synchronized (ChatStore.LOCK) {
            String user = loggedInUser();
            ChatStore.GroupRecord record = group(groupId);
            requireOwner(record, user);
            if (changedGroupName == null || changedGroupName.trim().length() == 0) {
                throw new EaseMobException("group name is empty");
            }
            record.name = changedGroupName;
            refreshLocal(record, user);
        }
    }

    /** The logged-in member stops receiving the group's messages. */
    public void blockGroupMessage(String groupId) throws EaseMobException {
        setBlocked(groupId, true);
    }

    /** The logged-in member receives the group's messages again. */
    public void unblockGroupMessage(String groupId) throws EaseMobException {
        setBlocked(groupId, false);
    }

    private void setBlocked(String groupId, boolean blocked) throws EaseMobException {
        synchronized (ChatStore.LOCK) {
            String user = loggedInUser();
            ChatStore.GroupRecord record = group(groupId);
            if (!record.members.contains(user)) {
                throw new EaseMobException("not a member of group " + groupId);
            }
            if (record.owner.equals(user)) {
                throw new EaseMobException("the owner cannot block the group's messages");
            }
            if (blocked) {
                record.blockedBy.add(user);
            } else {
                record.blockedBy.remove(user);
            }
            refreshLocal(record, user);
        }
    }

    private static String loggedInUser() throws EaseMobException {
        if (ChatStore.currentUser == null) {
            throw new EaseMobException("not logged in");
        }
        return ChatStore.currentUser;
    }

    private static ChatStore.GroupRecord group(String groupId) throws EaseMobException {
        ChatStore.GroupRecord record = ChatStore.groups.get(groupId);
        if (record == null) {
            throw new EaseMobException("group " + groupId + " does not exist");
        }
        return record;
    }

    private static void requireOwner(ChatStore.GroupRecord record, String user)
            throws EaseMobException {
        if (!record.owner.equals(user)) {
            throw new EaseMobException("only the owner of group " + record.id + " may do this");
        }
    }

    private static void addMembers(ChatStore.GroupRecord record, String[] members)
            throws EaseMobException {
        List<String> added = new ArrayList<String>();
        if (members != null) {
            for (String member : members) {
                if (member != null && member.length() > 0 && !record.members.contains(member)
                        && !added.contains(member)) {
                    added.add(member);
                }
            }
        }
        if (record.members.size() + added.size() > record.maxUsers) {
            throw new EaseMobException("group " + record.id + " allows at most " + record.maxUsers
                    + " members");
        }
        record.members.addAll(added);
    }

    private static EMGroup refreshLocal(ChatStore.GroupRecord record, String user) {
        EMGroup group = record.snapshot(user);
        ChatStore.mailbox(user).localGroups.put(record.id, group);
        return group;
    }
}
