/*
 * A voice-message row that shows a date and a duration from a VoiceEntity and, when clicked, plays
 * the clip while a frame animation runs on its icon. A click plays the local file through this
 * view's own MediaPlayer when a local path is set; otherwise it streams the remote path through
 * the XMediaPlayer instance. Both playback paths end in stopPlayVoice, which stops the animation,
 * releases whichever player is held and clears isPlaying. The constructors do not register this
 * view as a click listener, so onClick runs only after a caller does.
 */
package cn.com.lorravel.common.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.bean.VoiceEntity;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.XMediaPlayer;

import java.io.File;

public class ExpertVoiceView extends LinearLayout implements View.OnClickListener {

    private ImageView mImageVoice;
    private TextView mTextDate;
    private TextView mTextTime;
    private Context mContext;
    /**
     * Once showAnimation has run, this stays non-null, so stopAnimation resets the icon from then
     * on; before that, stopAnimation leaves the icon untouched.
     */
    private AnimationDrawable voiceAnimation = null;
    private MediaPlayer mediaPlayer = null;
    /**
     * Set true only after the local player has started or the remote path has been handed to
     * XMediaPlayer.
     */
    private boolean isPlaying = false;
    private XMediaPlayer xMediaPlayer;
    private VoiceEntity voiceEntity;

    public ExpertVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_expert_voice, this, true);
        mImageVoice = (ImageView) findViewById(R.id.iv_voice);
        mTextDate = (TextView) findViewById(R.id.tv_date);
        mTextTime = (TextView) findViewById(R.id.tv_time);
    }

    public ExpertVoiceView(Context context) {
        this(context, null);
        mContext = context;
    }

    public void showAnimation() {
        mImageVoice.setImageResource(R.anim.voice_from_icon);
        // The cast only works if the voice_from_icon resource is an animation list.
        voiceAnimation = (AnimationDrawable) mImageVoice.getDrawable();
        voiceAnimation.start();
    }


    public void stopAnimation() {
        if (voiceAnimation != null) {
            voiceAnimation.stop();
            mImageVoice.setImageResource(R.drawable.ease_chatfrom_voice_playing);
        }
    }

    public void stopPlayVoice() {
        stopAnimation();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (xMediaPlayer != null) {
            xMediaPlayer.stop();
            xMediaPlayer.release();
            xMediaPlayer = null;
            // Also clears the class-level player field on XMediaPlayer, not just this view's
            // reference.
            XMediaPlayer.player = null;
        }
        isPlaying = false;
    }

    public void playVoice(String url) {
        File file = new File(url);
        // A missing file returns silently, with no animation and isPlaying unchanged.
        if (!file.exists()) {
            return;
        }
        AudioManager mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        mediaPlayer = new MediaPlayer();
        // Forces the loudspeaker and uses the ring stream, so playback volume follows the ringer
        // volume.
        mAudioManager.setMode(AudioManager.MODE_NORMAL);
        mAudioManager.setSpeakerphoneOn(true);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
        try {
            mediaPlayer.setDataSource(url);
            // prepare is synchronous, so a bad file throws here and the catch block releases the
            // half-built player.
            mediaPlayer.prepare();
            mediaPlayer
                    .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // The player is released and nulled first, so the stopPlayVoice call
                            // below skips it and only resets the animation, the remote player and
                            // the flag.
                            mediaPlayer.release();
                            mediaPlayer = null;
                            stopPlayVoice();
                        }
                    });
            isPlaying = true;
            mediaPlayer.start();
            showAnimation();
        } catch (Exception e) {
            e.printStackTrace();
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            isPlaying = false;
        }
    }

    public void playNetVoice(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        // The held instance is reused until stopPlayVoice nulls it.
        if (xMediaPlayer == null) {
            xMediaPlayer = XMediaPlayer.getInstance();
        }
        xMediaPlayer.playRemPath(path);
        xMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlayVoice();
            }
        });
        showAnimation();
        isPlaying = true;
    }

    /**
     * The entity must not be null; its length is formatted by CommonUtils.getMin for the time
     * label.
     */
    public void setVoiceEntity(VoiceEntity entity) {
        this.voiceEntity = entity;
        setDate(entity.getDate());
        setTime(CommonUtils.getMin(entity.getLength()));
    }

    public void setDate(String date) {
        mTextDate.setText(date);
    }

    public void setTime(String time) {
        mTextTime.setText(time);
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    @Override
    public void onClick(View v) {
        // Playback is stopped and then started again below, so clicking a clip that is playing
        // restarts it instead of only stopping it.
        if (isPlaying) {
            stopPlayVoice();
        }
        // Prefer the local file; fall back to streaming the remote one
        if (voiceEntity != null) {
            if (!TextUtils.isEmpty(voiceEntity.getLocalUrl())) {
                playVoice(voiceEntity.getLocalUrl());
            } else if (!TextUtils.isEmpty(voiceEntity.getRemoteUrl())) {
                playNetVoice(voiceEntity.getRemoteUrl());
            }
        }
    }


    /**
     * Playback stops even when the path is empty; directories are never deleted, and the result of
     * delete is ignored.
     */
    public void deleteVoice(String localUrl) {
        stopPlayVoice();
        if (TextUtils.isEmpty(localUrl)) {
            return;
        }
        File file = new File(localUrl);
        if (file.exists() && !file.isDirectory()) {
            file.delete();
        }
    }
}
