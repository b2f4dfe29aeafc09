/*
 * Stand-in for GSYVideoPlayer (not served by any registry: the published player is built on
 * native ijkplayer libraries). Own code written from the app's callers (VideoPlayActivity,
 * LiveRoomActivity): releaseAllVideos.
 *
 * Keeps the player that is playing, one at a time as in the player library: a player that
 * starts stops the one before it, and releaseAllVideos stops it and frees its media.
 */
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.lang.ref.WeakReference;

public class GSYVideoManager {
    private static WeakReference<StandardGSYVideoPlayer> current;

    /** Stops the playing video, if any, and frees its media. */
    public static void releaseAllVideos() {
        StandardGSYVideoPlayer player;
        synchronized (GSYVideoManager.class) {
            player = current != null ? current.get() : null;
            current = null;
        }
        if (player != null) {
            player.release();
        }
    }

    /** Called by a player that starts playing: the one playing before it is released. */
    public static void onPlayerStarted(StandardGSYVideoPlayer player) {
        StandardGSYVideoPlayer previous;
        synchronized (GSYVideoManager.class) {
            previous = current != null ? current.get() : null;
            current = new WeakReference<StandardGSYVideoPlayer>(player);
        }
        if (previous != null && previous != player) {
            previous.release();
        }
    }
}
