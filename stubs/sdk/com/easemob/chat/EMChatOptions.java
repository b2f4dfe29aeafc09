/*
 * Stand-in for the Easemob chat SDK 2.x (not served by any registry), written from the app's calls:
 * the chat options the app sets. The notification switches are read back by the app's
 * EaseNotifier; the others (friend invitations, speaker, the SDK's own background notice) belong to
 * features this stand-in does not have and are only kept.
 */
package com.easemob.chat;

public class EMChatOptions {

    private boolean notifyBySoundAndVibrate = true;
    private boolean acceptInvitationAlways = true;
    private boolean notificationEnable = true;
    private boolean noticeBySound = true;
    private boolean noticedByVibrate = true;
    private boolean useSpeaker = true;
    private boolean showNotificationInBackgroud = true;

    EMChatOptions() {
    }

    public void setNotifyBySoundAndVibrate(boolean value) {
        notifyBySoundAndVibrate = value;
    }

    public void setAcceptInvitationAlways(boolean value) {
        acceptInvitationAlways = value;
    }

    public void setNotificationEnable(boolean value) {
        notificationEnable = value;
    }

    public void setNoticeBySound(boolean value) {
        noticeBySound = value;
    }

    public void setNoticedByVibrate(boolean value) {
        noticedByVibrate = value;
    }

    public void setUseSpeaker(boolean value) {
        useSpeaker = value;
    }

    public void setShowNotificationInBackgroud(boolean value) {
        showNotificationInBackgroud = value;
    }

    public boolean getNotificationEnable() {
        return notificationEnable;
    }

    /** Sound needs both the sound-and-vibrate switch and the sound switch. */
    public boolean getNoticedBySound() {
        return notifyBySoundAndVibrate && noticeBySound;
    }

    /** Vibration needs both the sound-and-vibrate switch and the vibrate switch. */
    public boolean getNoticedByVibrate() {
        return notifyBySoundAndVibrate && noticedByVibrate;
    }
}
