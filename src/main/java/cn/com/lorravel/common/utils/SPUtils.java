/*
 * Lazily created singleton that reads and writes typed values in one private SharedPreferences
 * file. Every method opens that same file by name from the given context. Writes commit at once,
 * and reads return a fixed default for a missing key.
 */
package cn.com.lorravel.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {

    private static SPUtils instance = null;

    private SPUtils() {
    }

    /**
     * Checks for null outside and again inside the lock, so only the first callers pay for
     * synchronization.
     */
    public static SPUtils getInstance() {
        if (instance == null) {
            synchronized (SPUtils.class) {
                if (instance == null) {
                    instance = new SPUtils();
                }
            }
        }
        return instance;
    }

    public void commitString(Context mContext, String key, String value) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("liver_patient",
                Context.MODE_PRIVATE).edit();
        // commit writes to disk synchronously and blocks the calling thread; its boolean result is
        // ignored.
        editor.putString(key, value).commit();
    }

    public void remove(Context mContext, String key) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("liver_patient",
                Context.MODE_PRIVATE).edit();
        // After removal, each getter returns its default for this key.
        editor.remove(key).commit();
    }

    public void commitInt(Context mContext, String key, int value) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("liver_patient",
                Context.MODE_PRIVATE).edit();
        editor.putInt(key, value).commit();
    }

    public void commitFloat(Context mContext, String key, float value) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("liver_patient",
                Context.MODE_PRIVATE).edit();
        editor.putFloat(key, value).commit();
    }

    public void commitBoolean(Context mContext, String key, boolean value) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("liver_patient",
                Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value).commit();
    }

    public String getString(Context mContext, String key) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("liver_patient",
                Context.MODE_PRIVATE);
        // A missing key returns "", so a stored empty string and an absent key look the same.
        String value = sharedPreferences.getString(key, "");
        return value;
    }

    public boolean getBoolean(Context mContext, String key) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("liver_patient",
                Context.MODE_PRIVATE);
        // A missing key reads as true, not false, so an unset flag counts as on.
        boolean value = sharedPreferences.getBoolean(key, true);
        return value;
    }

    public int getInt(Context mContext, String key) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("liver_patient",
                Context.MODE_PRIVATE);
        // A missing key returns 0, indistinguishable from a stored 0.
        int value = sharedPreferences.getInt(key, 0);
        return value;
    }

    public float getFloat(Context mContext, String key) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("liver_patient",
                Context.MODE_PRIVATE);
        // A missing key returns 0f.
        float value = sharedPreferences.getFloat(key, 0);
        return value;
    }


}
