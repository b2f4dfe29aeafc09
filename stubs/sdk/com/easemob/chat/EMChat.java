/*
 * Stand-in for the Easemob chat SDK 2.x (not served by any registry), written from the app's calls:
 * SDK start-up. init marks the start of a process (a new application context drops the memory of
 * the previous one and brings back the session an auto-login user left); setAppInited releases the
 * events held until the app has registered its listeners.
 */
package com.easemob.chat;

import android.content.Context;

public class EMChat {

    private static final EMChat INSTANCE = new EMChat();

    private EMChat() {
    }

    public static EMChat getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        Context app = context.getApplicationContext();
        ChatStore.startProcess(app != null ? app : context);
        ChatStore.log("init");
    }

    /** When on, a successful login is kept for the next process (see init). */
    public void setAutoLogin(boolean autoLogin) {
        synchronized (ChatStore.LOCK) {
            ChatStore.autoLogin = autoLogin;
        }
    }

    /** When on, the chat calls are logged (tag "EMChat"). */
    public void setDebugMode(boolean debugMode) {
        synchronized (ChatStore.LOCK) {
            ChatStore.debugMode = debugMode;
        }
    }

    /** The app key names the app in the debug log. */
    public void setAppkey(String appKey) {
        synchronized (ChatStore.LOCK) {
            ChatStore.appKey = appKey;
        }
    }

    public void setAppInited() {
        ChatStore.setAppInited();
        ChatStore.log("app inited");
    }

    public boolean isLoggedIn() {
        synchronized (ChatStore.LOCK) {
            return ChatStore.currentUser != null;
        }
    }
}
