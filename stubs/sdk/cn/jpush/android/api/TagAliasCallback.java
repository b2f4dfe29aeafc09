/*
 * Stand-in for JPush (not served by any registry). Own code written from the app's callers, which
 * pass null for this callback.
 *
 * Told the outcome of JPushInterface.setAlias / setTags: responseCode 0 when the value was taken.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
