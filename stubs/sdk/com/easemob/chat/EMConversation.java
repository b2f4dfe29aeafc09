/*
 * Stand-in for the Easemob chat SDK 2.x (not served by any registry), written from the app's calls:
 * the messages exchanged with one user, group or chat room. "stored" plays the local database,
 * "loaded" the messages in memory: at login only the latest message of each conversation is in
 * memory, and loadMoreMsgFromDB (one-to-one chats) or loadMoreGroupMsgFromDB (groups and chat
 * rooms) brings older ones of its kind back.
 */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    private final String username;
    private final List<EMMessage> stored = new ArrayList<EMMessage>();
    private final List<EMMessage> loaded = new ArrayList<EMMessage>();

    EMConversation(String username) {
        this.username = username;
    }

    /** The user, group or chat room id this conversation is with. */
    public String getUserName() {
        return username;
    }

    public synchronized EMMessage getLastMessage() {
        return stored.isEmpty() ? null : stored.get(stored.size() - 1);
    }

    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : stored) {
            if (message.unread) {
                count++;
            }
        }
        return count;
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage message : stored) {
            message.unread = false;
        }
    }

    /** The messages in memory, oldest first. */
    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<EMMessage>(loaded);
    }

    /** Every message of the conversation, in memory or not. */
    public synchronized int getAllMsgCount() {
        return stored.size();
    }

    public synchronized int getMsgCount() {
        return loaded.size();
    }

    public synchronized EMMessage getMessage(int position) {
        return loaded.get(position);
    }

    /**
     * Brings up to pageSize messages older than startMsgId (or, when it is null, older than the
     * oldest message in memory) back into memory and returns them, oldest first.
     */
    public synchronized List<EMMessage> loadMoreGroupMsgFromDB(String startMsgId, int pageSize) {
        return loadMore(startMsgId, pageSize, false);
    }

    /** The one-to-one form of loadMoreGroupMsgFromDB. */
    public synchronized List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        return loadMore(startMsgId, pageSize, true);
    }

    private List<EMMessage> loadMore(String startMsgId, int pageSize, boolean single) {
        int end = stored.size() - loaded.size();
        if (startMsgId != null) {
            for (int i = 0; i < stored.size(); i++) {
                if (stored.get(i).getMsgId().equals(startMsgId)) {
                    end = i;
                    break;
                }
            }
        }
        List<EMMessage> more = new ArrayList<EMMessage>();
        for (int i = Math.max(0, end - Math.max(0, pageSize)); i < end; i++) {
            if (!loaded.contains(stored.get(i))
                    && (stored.get(i).getChatType() == EMMessage.ChatType.Chat) == single) {
                more.add(stored.get(i));
            }
        }
        loaded.addAll(0, more);
        return more;
    }

    /** Adds a message; a message already here (same id) is not added twice. */
    public synchronized void addMessage(EMMessage message) {
        for (EMMessage known : stored) {
            if (known.getMsgId().equals(message.getMsgId())) {
                return;
            }
        }
        stored.add(message);
        loaded.add(message);
    }

    /** What a fresh login has in memory: the latest message only. */
    synchronized void keepLatestInMemory() {
        loaded.clear();
        if (!stored.isEmpty()) {
            loaded.add(stored.get(stored.size() - 1));
        }
    }

    synchronized void clear() {
        stored.clear();
        loaded.clear();
    }
}
