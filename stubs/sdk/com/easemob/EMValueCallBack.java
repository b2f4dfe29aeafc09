/*
 * Stand-in for the Easemob chat SDK 2.x (not served by any registry), written from the app's calls:
 * the callback of the asynchronous calls that hand back a value (joinChatRoom,
 * asyncGetGroupsFromServer). The stand-in calls it on the main looper.
 */
package com.easemob;

public interface EMValueCallBack<T> {

    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
