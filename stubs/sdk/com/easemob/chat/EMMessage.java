/*
 * Stand-in for the Easemob chat SDK 2.x (not served by any registry), written from the app's calls:
 * one chat message. A sent message belongs to the sender's conversation; each receiver gets its own
 * copy (same id, direction RECEIVE, unread) in its conversation.
 */
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {

    public enum Type {
        TXT, CMD
    }

    public enum ChatType {
        Chat, GroupChat, ChatRoom
    }

    public enum Direct {
        SEND, RECEIVE
    }

    public enum Status {
        CREATE, INPROGRESS, SUCCESS, FAIL
    }

    private final String msgId;
    private final Type type;
    private final MessageBody body;
    private final long msgTime;
    private final Direct direct;
    private final Map<String, String> attributes = new HashMap<String, String>();
    private String from;
    private String to;
    private ChatType chatType = ChatType.Chat;
    private volatile Status status = Status.CREATE;
    volatile boolean unread;

    private EMMessage(String msgId, Type type, MessageBody body, long msgTime, Direct direct) {
        this.msgId = msgId;
        this.type = type;
        this.body = body;
        this.msgTime = msgTime;
        this.direct = direct;
    }

    /** A text message from the logged-in user to a user, group or chat room id. */
    public static EMMessage createTxtSendMessage(String text, String to) {
        EMMessage message = new EMMessage(ChatStore.nextId(), Type.TXT, new TextMessageBody(text),
                System.currentTimeMillis(), Direct.SEND);
        synchronized (ChatStore.LOCK) {
            message.from = ChatStore.currentUser;
        }
        message.to = to;
        return message;
    }

    /** The copy a receiver keeps. */
    EMMessage copyForReceiver() {
        EMMessage copy = new EMMessage(msgId, type, body, msgTime, Direct.RECEIVE);
        synchronized (attributes) {
            copy.attributes.putAll(attributes);
        }
        copy.from = from;
        copy.to = to;
        copy.chatType = chatType;
        copy.status = Status.SUCCESS;
        copy.unread = true;
        return copy;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public ChatType getChatType() {
        return chatType;
    }

    /** Sets the receiver: a user, group or chat room id. */
    public void setReceipt(String to) {
        this.to = to;
    }

    /** The receiver: a user, group or chat room id. */
    public String getTo() {
        return to;
    }

    void setFrom(String from) {
        this.from = from;
    }

    public void setAttribute(String key, String value) {
        synchronized (attributes) {
            attributes.put(key, value);
        }
    }

    /** @throws EaseMobException when the message has no such attribute */
    public String getStringAttribute(String key) throws EaseMobException {
        synchronized (attributes) {
            if (!attributes.containsKey(key)) {
                throw new EaseMobException("attribute " + key + " not found");
            }
            return attributes.get(key);
        }
    }

    public long getMsgTime() {
        return msgTime;
    }

    public String getMsgId() {
        return msgId;
    }

    public MessageBody getBody() {
        return body;
    }

    public Type getType() {
        return type;
    }

    public String getFrom() {
        return from;
    }

    public Direct getDirect() {
        return direct;
    }

    public Status getStatus() {
        return status;
    }

    void setStatus(Status status) {
        this.status = status;
    }
}
