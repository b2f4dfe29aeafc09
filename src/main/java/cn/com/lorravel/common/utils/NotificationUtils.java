/*
 * Shows and updates one ongoing download-progress notification built from a custom RemoteViews
 * layout, with a pause/resume button. All state sits in static fields, so showNotification must
 * run first: it creates the builder, manager, views and notification that setProgress, clearNotify
 * and the receiver reuse. A button tap sends a broadcast with a custom action to a receiver
 * registered at runtime. That receiver toggles the pause flag, swaps the button image, reports to
 * the listener and re-posts the notification. Each showNotification call unregisters any earlier
 * receiver before registering a new one.
 */
package cn.com.lorravel.common.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import cn.com.lorravel.common.R;

public class NotificationUtils {
    /**
     * Context from the latest showNotification call; it registers and later unregisters the
     * receiver, so both use the same context.
     */
    private static Context mContext;
    private static final String id_2 = "channel_002";
    private static final String name = "诚医";
    private static NotificationCompat.Builder builder;
    /**
     * One fixed id, so every notify and cancel targets the same notification and replaces it
     * instead of stacking new ones.
     */
    private static int notifyId = 101;
    private static NotificationManager mNotificationManager;
    private static Notification nitify;
    /**
     * Pause state toggled by the button; it starts false and is not reset by showNotification, so
     * it carries over between downloads.
     */
    private static boolean flag;
    private static RemoteViews mRemoteViews;
    private static ButtonClickListener mClickListener;

    private static ButtonBroadcastReceiver bReceiver;

    private static final String INTENT_BUTTONID_TAG = "ButtonId";
    private static final int BUTTON_PAUSE_DOWN_ID = 1;
    private static final String ACTION_BUTTON = "com.chengyi.intent.action.ButtonClick";

    public static void showNotification(Context context, ButtonClickListener clickListener ) {
        // Drops the receiver from a previous call first, using the previous mContext, so repeated
        // calls leave only one receiver registered.
        unregisterReceiver();
        mContext = context;
        mClickListener = clickListener;
        // Builder, manager and views are created once and reused; later calls keep the manager and
        // views made from the first context.
        if(builder==null){
            builder = new NotificationCompat.Builder(mContext);
            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mRemoteViews = new RemoteViews(mContext.getPackageName(),R.layout.update_notification_layout);
        }
        // From Android 8.0 a notification needs a channel; creating one with the same id again
        // still leaves a single channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
//8.0及以上通知适配
            NotificationChannel channel_2 = new NotificationChannel(id_2, name, NotificationManager.IMPORTANCE_LOW);
            mNotificationManager.createNotificationChannel(channel_2);
            builder.setChannelId(id_2).build();
        }
        initButtonReceiver();
        // The doctor package gets its own label and icon; every other package gets the patient
        // ones.
        if(LiverUtils.isDoctorPackage(context)){
            mRemoteViews.setTextViewText(R.id.tv_appName, "诚医CRO");
            mRemoteViews.setImageViewResource(R.id.iv_notiIcon,R.drawable.notification_doctor_icon);
        }else{
            mRemoteViews.setTextViewText(R.id.tv_appName, "诚医");
            mRemoteViews.setImageViewResource(R.id.iv_notiIcon,R.drawable.notification_patient_icon);
        }
        // Resets text and bar to zero, since the shared views may still hold the last download's
        // progress.
        mRemoteViews.setTextViewText(R.id.tv_progress, "0%");
        mRemoteViews.setProgressBar(R.id.pb_downLoad, 100, 0, false);

        //按钮的点击事件
        Intent buttonIntent = new Intent(ACTION_BUTTON);
        buttonIntent.putExtra(INTENT_BUTTONID_TAG, BUTTON_PAUSE_DOWN_ID);
        // Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls and
        // refreshes its extras.
        PendingIntent intent_pause = PendingIntent.getBroadcast(mContext, 1, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mRemoteViews.setOnClickPendingIntent(R.id.tv_pause, intent_pause);

         builder.setContent(mRemoteViews)
                .setContentIntent(getDefalutIntent(Notification.FLAG_ONGOING_EVENT))
                .setWhen(System.currentTimeMillis())// 通知产生的时间，会在通知信息里显示，一般是系统获取到的时间
                .setTicker(AndroidTools.getAppName(context))// 设置在status
                .setPriority(Notification.PRIORITY_DEFAULT)// 设置该通知优先级
                .setOngoing(true);
         if(LiverUtils.isDoctorPackage(context)){
             builder.setSmallIcon(R.drawable.notification_doctor_icon);
         }else{
             builder.setSmallIcon(R.drawable.notification_patient_icon);
         }


        nitify = builder.build();
        // Keeps the notification in place when the user clears all notifications.
        nitify.flags=Notification.FLAG_NO_CLEAR;
        mNotificationManager.notify(notifyId, nitify);
    }

    /**
     * Needs showNotification first, or the static fields are null. It edits the shared views and
     * re-posts the stored notification, which was built with them. Example: max 200, progress 50
     * fills a quarter of the bar.
     */
    public static void setProgress(int max,int progress){
         mRemoteViews.setTextViewText(R.id.tv_progress, CommonUtils.getPercent(max,progress));
         mRemoteViews.setProgressBar(R.id.pb_downLoad, max, progress, false);
         mNotificationManager.notify(notifyId, nitify);

    }
    /**
     * Removes only the notification; the button receiver stays registered until unregisterReceiver
     * runs.
     */
    public static void clearNotify(){
        mNotificationManager.cancel(notifyId);
    }

    /**
     * Does nothing when no receiver is registered, and clearing the field makes a second call a
     * no-op.
     */
    public static void unregisterReceiver() {
        if (bReceiver != null) {
            mContext.unregisterReceiver(bReceiver);
            bReceiver = null;
        }
    }

    static class ButtonBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ACTION_BUTTON)) {
                // A missing extra reads as 0, which matches no case and is ignored.
                int buttonId = intent.getIntExtra(INTENT_BUTTONID_TAG, 0);
                switch (buttonId) {
                    case BUTTON_PAUSE_DOWN_ID:
                        // Example: on the first tap flag is false, becomes true, the play icon
                        // shows and the listener gets true.
                        if(flag){
                            flag = false;
                            mRemoteViews.setImageViewResource(R.id.tv_pause, R.drawable.pause_icon);

                        }
                        else{
                            flag = true;
                            mRemoteViews.setImageViewResource(R.id.tv_pause, R.drawable.play_icon);
                        }
                        mClickListener.onClick(flag);
                        // Re-posting is needed for the swapped icon to appear, since the views
                        // were only changed locally.
                        mNotificationManager.notify(notifyId, nitify);
                        break;

                }
            }
        }
    }

    //通知栏按钮广播接收
    private static void initButtonReceiver() {
        // A new receiver is made on every call; showNotification unregisters the old one before
        // this runs.
        bReceiver = new ButtonBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_BUTTON);
        mContext.registerReceiver(bReceiver, intentFilter);
    }


    /**
     * 点击Notification而触发的通用Intent
     */
    private static PendingIntent getDefalutIntent(int flags) {
        // Wraps an empty Intent with request code 1; the caller's flags go straight to
        // PendingIntent.getActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 1, new Intent(), flags);
        return pendingIntent;
    }

    /**
     * Receives the new pause state: true after a tap that switched to the play icon, false after
     * one that switched back.
     */
    public interface ButtonClickListener{
        void onClick(boolean flag);
    }

}
