/*
 * Stand-in for JPush (not served by any registry: the push SDK ships only through its maker's
 * own channels, with native libraries). Own code written from the app's callers: init,
 * setDebugMode, setAlias, setTags, onResume/onPause and the broadcast constants its receivers
 * (NotifySupportReceiver, NotifyReceiver) compare against.
 *
 * There is no push service here: the interface keeps its state in process (initialised, debug
 * mode, alias, tags, the activity in front). A push is given to it with receiveNotification, which
 * does what the push service does on the phone: it shows the notification and broadcasts
 * ACTION_NOTIFICATION_RECEIVED to the app's receivers; tapping the notification broadcasts
 * ACTION_NOTIFICATION_OPENED. Both carry the text as EXTRA_ALERT.
 */
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {
    private static final String TAG = "JPushInterface";

    /** Broadcast when a push notification has been shown. */
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    /** Broadcast when the user opens a push notification. */
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    /** The notification's text, in both broadcasts. */
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

    /** Result codes handed to TagAliasCallback. */
    private static final int RESULT_OK = 0;
    private static final int RESULT_NOT_INITED = 6001;
    private static final int RESULT_ALIAS_INVALID = 6002;
    private static final int RESULT_TAG_INVALID = 6003;

    /** Limits on what is accepted: an alias or a tag up to 40 characters, up to 1000 tags. */
    private static final int MAX_LENGTH = 40;
    private static final int MAX_TAGS = 1000;

    private static Context appContext;
    private static boolean debugMode;
    private static String alias = "";
    private static Set<String> tags = Collections.emptySet();
    private static String resumedActivity;

    public static synchronized void setDebugMode(boolean enable) {
        debugMode = enable;
    }

    public static synchronized void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        log("init in " + appContext.getPackageName());
    }

    /** Sets the alias this device is known by; an empty alias clears it. */
    public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
        int code;
        String value = newAlias == null ? "" : newAlias;
        synchronized (JPushInterface.class) {
            if (appContext == null) {
                code = RESULT_NOT_INITED;
            } else if (value.length() > MAX_LENGTH) {
                code = RESULT_ALIAS_INVALID;
            } else {
                alias = value;
                code = RESULT_OK;
            }
        }
        log("setAlias \"" + value + "\" -> " + code);
        if (callback != null) {
            callback.gotResult(code, value, null);
        }
    }

    /** Replaces the tags this device is grouped under; an empty set clears them. */
    public static void setTags(Context context, Set<String> newTags, TagAliasCallback callback) {
        int code = RESULT_OK;
        Set<String> value = new LinkedHashSet<String>();
        if (newTags != null) {
            for (String tag : newTags) {
                if (TextUtils.isEmpty(tag) || tag.length() > MAX_LENGTH) {
                    code = RESULT_TAG_INVALID;
                    break;
                }
                value.add(tag);
            }
        }
        if (value.size() > MAX_TAGS) {
            code = RESULT_TAG_INVALID;
        }
        synchronized (JPushInterface.class) {
            if (appContext == null) {
                code = RESULT_NOT_INITED;
            } else if (code == RESULT_OK) {
                tags = Collections.unmodifiableSet(value);
            }
        }
        log("setTags " + value + " -> " + code);
        if (callback != null) {
            callback.gotResult(code, null, code == RESULT_OK ? tags : null);
        }
    }

    /** Records the activity now in front (for the statistics the push service keeps). */
    public static synchronized void onResume(Context context) {
        resumedActivity = context.getClass().getName();
        log("onResume " + resumedActivity);
    }

    public static synchronized void onPause(Context context) {
        if (context.getClass().getName().equals(resumedActivity)) {
            resumedActivity = null;
        }
        log("onPause " + context.getClass().getName());
    }

    /**
     * A push notification arrives: it is shown (tapping it broadcasts ACTION_NOTIFICATION_OPENED)
     * and ACTION_NOTIFICATION_RECEIVED is broadcast to the app. Returns the notification id.
     */
    public static int receiveNotification(String alert) {
        Context context;
        int id;
        synchronized (JPushInterface.class) {
            if (appContext == null) {
                throw new IllegalStateException("JPushInterface.init was not called");
            }
            context = appContext;
            id = ++lastNotificationId;
        }
        String channel = "jpush";
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(channel, "推送", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, channel);
        } else {
            builder = new Notification.Builder(context);
        }
        Intent opened = broadcast(context, ACTION_NOTIFICATION_OPENED, alert);
        builder.setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(alert)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getBroadcast(context, id, opened,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        manager.notify(id, builder.build());
        context.sendBroadcast(broadcast(context, ACTION_NOTIFICATION_RECEIVED, alert));
        log("notification " + id + ": " + alert);
        return id;
    }

    private static int lastNotificationId;

    private static Intent broadcast(Context context, String action, String alert) {
        return new Intent(action).setPackage(context.getPackageName()).addCategory(context.getPackageName())
                .putExtra(EXTRA_ALERT, alert);
    }

    private static void log(String message) {
        if (debugMode) {
            Log.d(TAG, message);
        }
    }
}
