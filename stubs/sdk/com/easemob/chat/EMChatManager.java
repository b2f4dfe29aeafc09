/*
 * Stand-in for the Easemob chat SDK 2.x (not served by any registry), written from the app's calls:
 * login/logout, the conversations of the logged-in user, sending messages, chat rooms and the event
 * listeners. All of it lives in this process (ChatStore). A user's account is made at the user's
 * first login and keeps that password. A sent message is stored in the sender's conversation and a
 * copy goes to each receiver (the user, or the other members of the group / chat room); receivers
 * who are not logged in get their copies as events at their next login. When a receiver known in
 * this process (one that has logged in here) got the message, the sender's listeners get an
 * EventDeliveryAck. Callbacks and events run on the main looper, but for a send's callback, which
 * runs on a worker thread as the SDK's does.
 */
package com.easemob.chat;

import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.EMValueCallBack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.Hashtable;
import java.util.List;

public class EMChatManager {

    private static final EMChatManager INSTANCE = new EMChatManager();

    private final EMChatOptions chatOptions = new EMChatOptions();

    private EMChatManager() {
    }

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    public void login(final String username, final String password, final EMCallBack callback) {
        final List<EMMessage> arrived = new ArrayList<EMMessage>();
        final List<ChatStore.GroupNotice> notices = new ArrayList<ChatStore.GroupNotice>();
        int errorCode = 0;
        String error = null;
        synchronized (ChatStore.LOCK) {
            if (TextUtils.isEmpty(username)) {
                errorCode = ChatStore.ERROR_INVALID_USER_NAME;
                error = "user name is empty";
            } else if (TextUtils.isEmpty(password)) {
                errorCode = ChatStore.ERROR_INVALID_PASSWORD;
                error = "password is empty";
            } else if (ChatStore.accounts.containsKey(username)
                    && !ChatStore.accounts.get(username).equals(password)) {
                errorCode = ChatStore.ERROR_INVALID_PASSWORD;
                error = "invalid user name or password";
            } else {
                if (!ChatStore.accounts.containsKey(username)) {
                    ChatStore.accounts.put(username, password);
                }
                // a login replaces the previous user, who is no longer in any chat room
                for (EMChatRoom room : ChatStore.rooms.values()) {
                    room.members.remove(ChatStore.currentUser);
                }
                ChatStore.currentUser = username;
                ChatStore.Mailbox box = ChatStore.mailbox(username);
                for (EMConversation conversation : box.conversations.values()) {
                    conversation.keepLatestInMemory();
                }
                arrived.addAll(box.pendingMessages);
                box.pendingMessages.clear();
                notices.addAll(box.pendingNotices);
                box.pendingNotices.clear();
                ChatStore.saveSession(username, password);
            }
        }
        ChatStore.log("login " + username + (error == null ? "" : " failed: " + error));
        if (error != null) {
            postError(callback, errorCode, error);
            return;
        }
        ChatStore.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
        for (ChatStore.GroupNotice notice : notices) {
            ChatStore.fireGroupNotice(notice);
        }
        for (EMMessage message : arrived) {
            ChatStore.fireEvent(message.getType() == EMMessage.Type.CMD
                    ? EMNotifierEvent.Event.EventNewCMDMessage
                    : EMNotifierEvent.Event.EventNewMessage, message);
        }
        if (!arrived.isEmpty()) {
            ChatStore.fireEvent(EMNotifierEvent.Event.EventOfflineMessage, arrived);
        }
    }

    public void logout(final EMCallBack callback) {
        String user;
        synchronized (ChatStore.LOCK) {
            user = ChatStore.currentUser;
            for (EMChatRoom room : ChatStore.rooms.values()) {
                room.members.remove(user);
            }
            ChatStore.currentUser = null;
            ChatStore.saveSession(null, null);
        }
        ChatStore.log("logout " + user);
        ChatStore.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    /** The logged-in user, "" when nobody is logged in. */
    public String getCurrentUser() {
        synchronized (ChatStore.LOCK) {
            return ChatStore.currentUser == null ? "" : ChatStore.currentUser;
        }
    }

    public EMChatOptions getChatOptions() {
        return chatOptions;
    }

    /** The logged-in user's conversations by user / group / chat room id (the live table). */
    public Hashtable<String, EMConversation> getAllConversations() {
        synchronized (ChatStore.LOCK) {
            return ChatStore.currentMailbox().conversations;
        }
    }

    /** The conversation with a user, group or chat room, made when there is none yet. */
    public EMConversation getConversation(String username) {
        synchronized (ChatStore.LOCK) {
            return ChatStore.currentMailbox().conversation(username);
        }
    }

    /**
     * Takes the conversation with a user, group or chat room off the list.
     *
     * @param isGroup         whether it is a group (or chat room) conversation
     * @param deleteMessages  drop its messages too; otherwise they are still there when the
     *                        conversation is opened again (getConversation) or a message arrives
     * @return whether there was such a conversation
     */
    public boolean deleteConversation(String username, boolean isGroup, boolean deleteMessages) {
        synchronized (ChatStore.LOCK) {
            ChatStore.Mailbox box = ChatStore.currentMailbox();
            EMConversation conversation = box.conversations.remove(username);
            if (conversation == null) {
                return false;
            }
            if (deleteMessages) {
                conversation.clear();
            } else {
                box.offList.put(username, conversation);
            }
            return true;
        }
    }

    public void registerEventListener(EMEventListener listener) {
        synchronized (ChatStore.LOCK) {
            ChatStore.eventListeners.put(listener, null);
        }
    }

    /** Registers a listener for the given events only. */
    public void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
        synchronized (ChatStore.LOCK) {
            ChatStore.eventListeners.put(listener, events.length == 0
                    ? EnumSet.noneOf(EMNotifierEvent.Event.class)
                    : EnumSet.copyOf(Arrays.asList(events)));
        }
    }

    public void unregisterEventListener(EMEventListener listener) {
        synchronized (ChatStore.LOCK) {
            ChatStore.eventListeners.remove(listener);
        }
    }

    public void sendMessage(final EMMessage message, final EMCallBack callback) {
        String error = null;
        int errorCode = 0;
        boolean delivered = false;
        synchronized (ChatStore.LOCK) {
            String sender = ChatStore.currentUser;
            String to = message.getTo();
            List<String> receivers = new ArrayList<String>();
            if (sender == null) {
                errorCode = ChatStore.ERROR_NOT_LOGGED_IN;
                error = "not logged in";
            } else if (TextUtils.isEmpty(to)) {
                errorCode = ChatStore.ERROR_GENERAL;
                error = "no receiver";
            } else if (message.getChatType() == EMMessage.ChatType.GroupChat) {
                ChatStore.GroupRecord group = ChatStore.groups.get(to);
                if (group == null || !group.members.contains(sender)) {
                    errorCode = ChatStore.ERROR_NOT_MEMBER;
                    error = "not a member of group " + to;
                } else {
                    for (String member : group.members) {
                        if (!member.equals(sender) && !group.blockedBy.contains(member)) {
                            receivers.add(member);
                        }
                    }
                }
            } else if (message.getChatType() == EMMessage.ChatType.ChatRoom) {
                EMChatRoom room = ChatStore.rooms.get(to);
                if (room == null || !room.members.contains(sender)) {
                    errorCode = ChatStore.ERROR_NOT_MEMBER;
                    error = "not in chat room " + to;
                } else {
                    for (String member : room.members) {
                        if (!member.equals(sender)) {
                            receivers.add(member);
                        }
                    }
                }
            } else if (!to.equals(sender)) {
                receivers.add(to);
            }
            if (sender != null) {
                message.setFrom(sender);
                ChatStore.mailbox(sender).conversation(to == null ? "" : to).addMessage(message);
            }
            if (error == null) {
                message.setStatus(EMMessage.Status.SUCCESS);
                for (String receiver : receivers) {
                    EMMessage copy = message.copyForReceiver();
                    ChatStore.Mailbox box = ChatStore.mailbox(receiver);
                    box.conversation(message.getChatType() == EMMessage.ChatType.Chat ? sender : to)
                            .addMessage(copy);
                    box.pendingMessages.add(copy);
                    if (ChatStore.accounts.containsKey(receiver)) {
                        delivered = true;
                    }
                }
            } else {
                message.setStatus(EMMessage.Status.FAIL);
            }
        }
        ChatStore.log("send " + message.getMsgId() + " to " + message.getTo()
                + (error == null ? "" : " failed: " + error));
        final String failure = error;
        final int failureCode = errorCode;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (failure != null) {
                    callback.onError(failureCode, failure);
                } else {
                    callback.onSuccess();
                }
            }
        }).start();
        if (delivered) {
            ChatStore.fireEvent(EMNotifierEvent.Event.EventDeliveryAck, message);
        }
    }

    /** Joins (and, the first time, opens) a chat room. */
    public void joinChatRoom(String roomId, final EMValueCallBack<EMChatRoom> callback) {
        final EMChatRoom room;
        synchronized (ChatStore.LOCK) {
            if (ChatStore.currentUser == null) {
                room = null;
            } else {
                EMChatRoom known = ChatStore.rooms.get(roomId);
                if (known == null) {
                    known = new EMChatRoom(roomId);
                    ChatStore.rooms.put(roomId, known);
                }
                known.members.add(ChatStore.currentUser);
                room = known;
            }
        }
        if (room == null) {
            ChatStore.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(ChatStore.ERROR_NOT_LOGGED_IN, "not logged in");
                }
            });
            return;
        }
        ChatStore.log("joined chat room " + roomId);
        ChatStore.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(room);
            }
        });
    }

    /** The chat room with this id, or null when nobody has opened it. */
    public EMChatRoom getChatRoom(String roomId) {
        synchronized (ChatStore.LOCK) {
            return ChatStore.rooms.get(roomId);
        }
    }

    /** Leaves a chat room; the room's conversation is not kept. */
    public void leaveChatRoom(String roomId) {
        synchronized (ChatStore.LOCK) {
            EMChatRoom room = ChatStore.rooms.get(roomId);
            if (room != null && ChatStore.currentUser != null) {
                room.members.remove(ChatStore.currentUser);
                ChatStore.currentMailbox().conversations.remove(roomId);
            }
        }
        ChatStore.log("left chat room " + roomId);
    }

    private static void postError(final EMCallBack callback, final int code, final String message) {
        ChatStore.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(code, message);
            }
        });
    }
}
