/*
 * Stand-in for GSYVideoPlayer (not served by any registry). Own code written from the app's
 * callers, which set this callback to null before releasing the player.
 *
 * Told what the player's video does.
 */
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
    /** The video at url is being opened. */
    void onStartPrepared(String url);

    /** The video is ready and playing. */
    void onPrepared(String url);

    /** The video played to its end. */
    void onAutoComplete(String url);

    /** The video could not be opened or played. */
    void onPlayError(String url);
}
