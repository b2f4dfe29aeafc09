package cn.com.lorravel.common.widget.chatrow;

import android.view.View;

import cn.com.lorravel.common.widget.ExpertVoiceView;

/**
 * Click listener of a voice clip that lets only one clip play at a time: a click on the playing
 * clip stops it, a click on another clip stops the playing one and starts the clicked one. The
 * statics say which clip plays, so a recorder can stop it before recording.
 */
public class EaseChatRowVoicePlayClickListener implements View.OnClickListener {

    /** whether a clip started through this listener is playing */
    public static boolean isPlaying = false;
    /** the clip that plays, when isPlaying */
    public static ExpertVoiceView currentPlayListener = null;

    private final ExpertVoiceView voiceView;

    public EaseChatRowVoicePlayClickListener(ExpertVoiceView voiceView) {
        this.voiceView = voiceView;
    }

    @Override
    public void onClick(View v) {
        if (isPlaying && currentPlayListener != null) {
            boolean same = currentPlayListener == voiceView;
            currentPlayListener.stopPlayVoice();
            isPlaying = false;
            currentPlayListener = null;
            if (same) {
                return;
            }
        }
        voiceView.onClick(v);
        isPlaying = voiceView.isPlaying();
        currentPlayListener = isPlaying ? voiceView : null;
    }
}
