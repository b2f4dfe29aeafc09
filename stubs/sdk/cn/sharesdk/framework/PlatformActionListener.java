/*
 * Stand-in for ShareSDK (not served by any registry). Own code written from the app's callers,
 * which set this listener to null.
 *
 * Told what became of Platform.share: onComplete once the content has been handed to the
 * system's share chooser, onError when it could not be.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable error);
}
