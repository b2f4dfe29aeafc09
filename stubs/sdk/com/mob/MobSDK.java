/*
 * Stand-in for MobSDK, the base of ShareSDK (not served by any registry: it ships through its
 * maker's own repository and Gradle plugin). Own code written from the app's caller,
 * DoctorApplication: init(Context, appKey, appSecret).
 *
 * Keeps the application context and the app key in process; the share stand-ins
 * (cn.sharesdk.framework.Platform) start Android's share chooser from that context.
 */
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context context;
    private static String appKey;
    private static String appSecret;

    public static synchronized void init(Context ctx, String key, String secret) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        appKey = key;
        appSecret = secret;
    }

    /** The application context given to init, or null before init. */
    public static synchronized Context getContext() {
        return context;
    }
}
