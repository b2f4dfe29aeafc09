/*
 * Stand-in for the Easemob chat SDK 2.x (not served by any registry), written from the app's calls:
 * the in-process state behind EMChat, EMChatManager and EMGroupManager. It keeps the accounts
 * (user -> password, created at a user's first login), one mailbox per user (conversations, local
 * group copies, what arrived while the user was logged out), the groups, the chat rooms, the
 * logged-in user and the registered listeners. Callbacks and events run on the main looper; events
 * are held back until EMChat.setAppInited has been called.
 */
package com.easemob.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ChatStore {

    static final Object LOCK = new Object();

    /** error codes handed to EMCallBack / EMValueCallBack.onError */
    static final int ERROR_GENERAL = 1;
    static final int ERROR_INVALID_USER_NAME = 101;
    static final int ERROR_INVALID_PASSWORD = 102;
    static final int ERROR_NOT_LOGGED_IN = 201;
    static final int ERROR_NOT_MEMBER = 602;

    private static final String TAG = "EMChat";
    private static final String SESSION_PREFS = "easemob_session";

    static Context appContext;
    static boolean appInited;
    static boolean autoLogin = true;
    static boolean debugMode;
    static String appKey;
    /** the logged-in user, null when nobody is logged in */
    static String currentUser;

    static final Map<String, String> accounts = new HashMap<String, String>();
    static final Map<String, Mailbox> mailboxes = new HashMap<String, Mailbox>();
    static final Map<String, GroupRecord> groups = new LinkedHashMap<String, GroupRecord>();
    static final Map<String, EMChatRoom> rooms = new HashMap<String, EMChatRoom>();
    /** listener -> the events it wants, null for all */
    static final Map<EMEventListener, Set<EMNotifierEvent.Event>> eventListeners =
            new LinkedHashMap<EMEventListener, Set<EMNotifierEvent.Event>>();
    static final List<GroupChangeListener> groupListeners = new ArrayList<GroupChangeListener>();

    private static final List<Runnable> heldEvents = new ArrayList<Runnable>();
    private static Handler mainHandler;
    private static long lastId;

    private ChatStore() {
    }

    /** Mailbox of a user, made on first use (a message may arrive before the user ever logs in). */
    static Mailbox mailbox(String user) {
        String key = user == null ? "" : user;
        Mailbox box = mailboxes.get(key);
        if (box == null) {
            box = new Mailbox();
            mailboxes.put(key, box);
        }
        return box;
    }

    /** Mailbox of the logged-in user; while nobody is logged in, an anonymous one. */
    static Mailbox currentMailbox() {
        return mailbox(currentUser);
    }

    /** Unique, increasing, numeric id for messages and groups. */
    static String nextId() {
        synchronized (LOCK) {
            long id = System.currentTimeMillis();
            if (id <= lastId) {
                id = lastId + 1;
            }
            lastId = id;
            return String.valueOf(id);
        }
    }

    /** Runs a callback on the main looper. */
    static void post(Runnable runnable) {
        Handler handler;
        synchronized (LOCK) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            handler = mainHandler;
        }
        handler.post(runnable);
    }

    /** Runs an event delivery on the main looper, or holds it until the app says it is ready. */
    static void dispatch(Runnable delivery) {
        synchronized (LOCK) {
            if (!appInited) {
                heldEvents.add(delivery);
                return;
            }
        }
        post(delivery);
    }

    static void setAppInited() {
        List<Runnable> held;
        synchronized (LOCK) {
            appInited = true;
            held = new ArrayList<Runnable>(heldEvents);
            heldEvents.clear();
        }
        for (Runnable runnable : held) {
            post(runnable);
        }
    }

    /** Hands an event to every listener registered for it at the time of delivery. */
    static void fireEvent(final EMNotifierEvent.Event event, final Object data) {
        dispatch(new Runnable() {
            @Override
            public void run() {
                List<EMEventListener> targets = new ArrayList<EMEventListener>();
                synchronized (LOCK) {
                    for (Map.Entry<EMEventListener, Set<EMNotifierEvent.Event>> entry
                            : eventListeners.entrySet()) {
                        if (entry.getValue() == null || entry.getValue().contains(event)) {
                            targets.add(entry.getKey());
                        }
                    }
                }
                for (EMEventListener listener : targets) {
                    listener.onEvent(new EMNotifierEvent(event, data));
                }
            }
        });
    }

    /** Hands a group notice to the group listeners. */
    static void fireGroupNotice(final GroupNotice notice) {
        dispatch(new Runnable() {
            @Override
            public void run() {
                List<GroupChangeListener> targets;
                synchronized (LOCK) {
                    targets = new ArrayList<GroupChangeListener>(groupListeners);
                }
                for (GroupChangeListener listener : targets) {
                    if (notice.destroyed) {
                        listener.onGroupDestroy(notice.groupId, notice.groupName);
                    } else {
                        listener.onUserRemoved(notice.groupId, notice.groupName);
                    }
                }
            }
        });
    }

    static void log(String text) {
        if (debugMode) {
            Log.d(TAG, (appKey == null ? "" : "[" + appKey + "] ") + text);
        }
    }

    /**
     * A new application context means a new process: the memory of the previous one is gone. The
     * session saved by an auto-login user comes back.
     */
    static void startProcess(Context context) {
        synchronized (LOCK) {
            if (appContext == context) {
                return;
            }
            if (appContext != null) {
                accounts.clear();
                mailboxes.clear();
                groups.clear();
                rooms.clear();
                eventListeners.clear();
                groupListeners.clear();
                heldEvents.clear();
                currentUser = null;
                appInited = false;
            }
            appContext = context;
            SharedPreferences prefs = context.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE);
            String user = prefs.getString("user", null);
            String password = prefs.getString("password", null);
            if (user != null && password != null) {
                accounts.put(user, password);
                currentUser = user;
                log("session of " + user + " restored");
            }
        }
    }

    /** Keeps the session for the next process when auto login is on. */
    static void saveSession(String user, String password) {
        if (appContext == null) {
            return;
        }
        SharedPreferences.Editor editor =
                appContext.getSharedPreferences(SESSION_PREFS, Context.MODE_PRIVATE).edit();
        if (user != null && autoLogin) {
            editor.putString("user", user).putString("password", password);
        } else {
            editor.remove("user").remove("password");
        }
        editor.apply();
    }

    /** What one user keeps: conversations, local copies of groups, what waits for the next login. */
    static final class Mailbox {
        final java.util.Hashtable<String, EMConversation> conversations =
                new java.util.Hashtable<String, EMConversation>();
        final Map<String, EMGroup> localGroups = new LinkedHashMap<String, EMGroup>();
        final List<EMMessage> pendingMessages = new ArrayList<EMMessage>();
        final List<GroupNotice> pendingNotices = new ArrayList<GroupNotice>();
        /** conversations taken off the list with their messages kept */
        final Map<String, EMConversation> offList = new HashMap<String, EMConversation>();

        /** The conversation (back on the list if it was taken off), made when there is none. */
        EMConversation conversation(String id) {
            EMConversation conversation = conversations.get(id);
            if (conversation == null) {
                conversation = offList.remove(id);
                if (conversation == null) {
                    conversation = new EMConversation(id);
                }
                conversations.put(id, conversation);
            }
            return conversation;
        }
    }

    /** A group as the server side keeps it. */
    static final class GroupRecord {
        final String id;
        String name;
        final String description;
        final String owner;
        final List<String> members = new ArrayList<String>();
        final boolean allowInvites;
        final int maxUsers;
        final Set<String> blockedBy = new HashSet<String>();

        GroupRecord(String id, String name, String description, String owner, boolean allowInvites,
                    int maxUsers) {
            this.id = id;
            this.name = name;
            this.description = description;
            this.owner = owner;
            this.allowInvites = allowInvites;
            this.maxUsers = maxUsers;
        }

        /** The group as the given user sees it. */
        EMGroup snapshot(String user) {
            return new EMGroup(id, name, description, owner, members, blockedBy.contains(user));
        }
    }

    /** A group event for a user who was not logged in when it happened. */
    static final class GroupNotice {
        final String groupId;
        final String groupName;
        /** true: the owner dissolved the group; false: the user was removed from it */
        final boolean destroyed;

        GroupNotice(String groupId, String groupName, boolean destroyed) {
            this.groupId = groupId;
            this.groupName = groupName;
            this.destroyed = destroyed;
        }
    }
}
