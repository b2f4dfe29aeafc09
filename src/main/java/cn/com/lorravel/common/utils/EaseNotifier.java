package cn.com.lorravel.common.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationCompat;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;

import java.util.HashSet;
import java.util.Set;

/**
 * New-message notification of the chat. One notification stands for all unseen messages; it counts
 * the messages and senders since it was last dismissed or opened. What it shows comes from the
 * EaseNotificationInfoProvider; whether it shows, sounds or vibrates comes from the chat options
 * and EaseUI's settings provider.
 */
public class EaseNotifier {

    private static final int NOTIFY_ID = 341;
    private static final String CHANNEL_ID = "chat_message";

    private Context appContext;
    private NotificationManager notificationManager;
    private EaseNotificationInfoProvider infoProvider;
    private final Set<String> fromUsers = new HashSet<String>();
    private int messageCount;

    public void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        notificationManager =
                (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "聊天消息",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    public void setNotificationInfoProvider(EaseNotificationInfoProvider provider) {
        infoProvider = provider;
    }

    /**
     * Shows (or updates) the notification for a new message, unless notifications are off or the
     * message comes from a group whose messages the user blocked.
     */
    public synchronized void onNewMsg(EMMessage message) {
        if (appContext == null || message == null) {
            return;
        }
        EMChatOptions options = EMChatManager.getInstance().getChatOptions();
        EaseUI.EaseSettingsProvider settings = EaseUI.getInstance().getSettingsProvider();
        if (!options.getNotificationEnable()
                || (settings != null && !settings.isMsgNotifyAllowed(message))) {
            return;
        }
        if (message.getChatType() == EMMessage.ChatType.GroupChat) {
            EMGroup group = EMGroupManager.getInstance().getGroup(message.getTo());
            if (group != null && group.getMsgBlocked()) {
                return;
            }
        }
        if (!isShowing()) {
            fromUsers.clear();
            messageCount = 0;
        }
        fromUsers.add(message.getFrom());
        messageCount++;

        String title = infoProvider != null ? infoProvider.getTitle(message) : null;
        if (title == null) {
            title = appContext.getApplicationInfo().loadLabel(appContext.getPackageManager()).toString();
        }
        String ticker = infoProvider != null ? infoProvider.getDisplayedText(message) : null;
        if (ticker == null) {
            ticker = EaseCommonUtils.getMessageDigest(message, appContext);
        }
        String text = infoProvider != null
                ? infoProvider.getLatestText(message, fromUsers.size(), messageCount) : null;
        if (text == null) {
            text = fromUsers.size() + "个联系人发来" + messageCount + "条消息";
        }
        int smallIcon = infoProvider != null ? infoProvider.getSmallIcon(message) : 0;
        if (smallIcon == 0) {
            smallIcon = appContext.getApplicationInfo().icon;
        }
        Intent launch = infoProvider != null ? infoProvider.getLaunchIntent(message) : null;
        if (launch == null) {
            launch = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, CHANNEL_ID)
                .setSmallIcon(smallIcon)
                .setContentTitle(title)
                .setContentText(text)
                .setTicker(ticker)
                .setNumber(messageCount)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true);
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(appContext, NOTIFY_ID, launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        int defaults = 0;
        if (options.getNoticedBySound() && (settings == null || settings.isMsgSoundAllowed(message))) {
            defaults |= Notification.DEFAULT_SOUND;
        }
        if (options.getNoticedByVibrate()
                && (settings == null || settings.isMsgVibrateAllowed(message))) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }
        builder.setDefaults(defaults);
        notificationManager.notify(NOTIFY_ID, builder.build());
    }

    /** Whether the notification is still in the status bar (not dismissed or opened). */
    private boolean isShowing() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return messageCount > 0;
        }
        for (StatusBarNotification shown : notificationManager.getActiveNotifications()) {
            if (shown.getId() == NOTIFY_ID) {
                return true;
            }
        }
        return false;
    }

    /**
     * What the notification shows for a message. A null (or 0) answer takes the default: the
     * app's name as title, the message digest as ticker, "n个联系人发来m条消息" as text, the app's
     * icon, and the app's launch intent.
     */
    public interface EaseNotificationInfoProvider {
        String getTitle(EMMessage message);

        int getSmallIcon(EMMessage message);

        String getDisplayedText(EMMessage message);

        String getLatestText(EMMessage message, int fromUsersNum, int messageNum);

        Intent getLaunchIntent(EMMessage message);
    }
}
