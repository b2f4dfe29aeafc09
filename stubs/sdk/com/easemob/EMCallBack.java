/*
 * Stand-in for the Easemob chat SDK 2.x (not served by any registry), written from the app's calls:
 * the callback of the asynchronous chat calls (login, logout, sendMessage). The stand-in calls it
 * on the main looper.
 */
package com.easemob;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
