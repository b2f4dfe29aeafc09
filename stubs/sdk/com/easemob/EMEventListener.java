/*
 * Stand-in for the Easemob chat SDK 2.x (not served by any registry), written from the app's calls:
 * the listener registered with EMChatManager.registerEventListener. Events arrive on the main
 * looper.
 */
package com.easemob;

public interface EMEventListener {

    void onEvent(EMNotifierEvent event);
}
