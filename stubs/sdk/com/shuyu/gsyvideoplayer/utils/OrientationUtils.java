/*
 * Stand-in for GSYVideoPlayer's OrientationUtils (not served by any registry). Own code written
 * from the app's callers (VideoPlayActivity, LiveRoomActivity): the constructor
 * (activity, player), resolveByClick, getScreenType, releaseListener.
 *
 * Switches the activity between portrait and landscape (full screen for the video):
 * resolveByClick toggles it, and while the system's auto-rotate setting is on, turning the device
 * does too (until releaseListener). After a click the device's own position is ignored until it
 * reaches the clicked orientation, so the click isn't undone at once.
 * getScreenType answers ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE (0) in landscape, on either
 * side, and SCREEN_ORIENTATION_PORTRAIT (1) in portrait.
 */
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class OrientationUtils {
    private final Activity activity;
    private final StandardGSYVideoPlayer player;
    private final OrientationEventListener orientationListener;
    private int screenType = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    /** Set by a click; cleared when the device reaches the clicked orientation. */
    private boolean clickLock;

    public OrientationUtils(Activity activity, StandardGSYVideoPlayer player) {
        this.activity = activity;
        this.player = player;
        orientationListener = new OrientationEventListener(activity.getApplicationContext()) {
            @Override
            public void onOrientationChanged(int degrees) {
                followDevice(degrees);
            }
        };
        orientationListener.enable();
    }

    /** Portrait goes to landscape, landscape back to portrait. */
    public void resolveByClick() {
        clickLock = true;
        if (screenType == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            apply(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            apply(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public int getScreenType() {
        return screenType;
    }

    /** Stops following the device's rotation. */
    public void releaseListener() {
        orientationListener.disable();
    }

    private void followDevice(int degrees) {
        if (degrees == OrientationEventListener.ORIENTATION_UNKNOWN || activity.isFinishing()
                || !player.isShown() && screenType == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            return;
        }
        if (Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) != 1) {
            return;
        }
        int requested;
        int type;
        if (degrees >= 330 || degrees <= 30) {
            requested = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            type = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if (degrees >= 240 && degrees <= 300) {
            requested = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            type = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else if (degrees >= 60 && degrees <= 120) {
            requested = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            type = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            return;
        }
        if (clickLock) {
            if (type == screenType) {
                clickLock = false;
            }
            return;
        }
        if (requested != activity.getRequestedOrientation()) {
            apply(requested, type);
        }
    }

    private void apply(int requestedOrientation, int type) {
        screenType = type;
        activity.setRequestedOrientation(requestedOrientation);
    }
}
