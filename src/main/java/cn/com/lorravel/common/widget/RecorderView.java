/*
 * Records a voice message from a tap-to-start, tap-again-to-stop control, swapping the button
 * between an animation and a static image and updating a hint text. startRecording checks storage,
 * holds a screen-dim wake lock, optionally starts a countdown and begins recording. stopRecoding,
 * or the countdown finishing, undoes all three through stopRecorder, then reports the length to
 * the callback or explains a failure with a toast. setMaxLength must be called before
 * startRecording for a time limit to apply.
 */
package cn.com.lorravel.common.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.utils.EaseCommonUtils;
import cn.com.lorravel.common.utils.EaseVoiceRecorder;
import cn.com.lorravel.common.widget.chatrow.EaseChatRowVoicePlayClickListener;

public class RecorderView extends RelativeLayout {
    private AnimationDrawable animationDrawable;
    protected EaseVoiceRecorder voiceRecorder;
    private VoiceRecorderCallback callback;
    private ImageView ivRecorder;
    private CountDownTimer countDownTimer;
    private int COUNT_DOWN_TIMER = 0;
    private boolean recorder;
    private boolean countDown;

    protected PowerManager.WakeLock wakeLock;
    private TextView mTextView;

    /**
     * Handed to the recorder; handleMessage is empty, so its messages are dropped.
     */
    protected Handler micImageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    /**
     * Only the two-argument constructor inflates the layout and creates the recorder and wake
     * lock; this one leaves those fields null.
     */
    public RecorderView(Context context) {
        super(context, null);
    }

    public RecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.popup_recorder, this);
        ivRecorder = (ImageView) findViewById(R.id.btn_recorder);
        // init voice recorder
        voiceRecorder = new EaseVoiceRecorder(micImageHandler);
        ivRecorder = (ImageView) findViewById(R.id.btn_recorder);
        mTextView = (TextView) findViewById(R.id.tv_text);
        // Keeps the screen from sleeping while recording; acquired in startRecording, released in
        // stopRecorder or the failure path.
        wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(
                PowerManager.SCREEN_DIM_WAKE_LOCK, getContext().getApplicationInfo().toString()
                        .getClass().getName());
    }

    private void startAnim() {
        mTextView.setText("正在录音，再次点击停止录音");
        // The background is swapped to the animation resource first so getBackground returns an
        // AnimationDrawable that can be started; the cast needs that resource to be an animation
        // list.
        ivRecorder.setBackgroundResource(R.anim.recorder_anim);
        animationDrawable = (AnimationDrawable) ivRecorder.getBackground();
        animationDrawable.start();
    }

    private void stopAnim() {
        mTextView.setText("点击开始录音");
        // The null check covers a stop before startAnim ever ran.
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        ivRecorder.setBackgroundResource(R.drawable.recorder_pressed);
    }

    /**
     * Also stops any chat voice message currently playing, through static state in
     * EaseChatRowVoicePlayClickListener.
     */
    public void setRecorderCallback(VoiceRecorderCallback callback) {
        this.callback = callback;
        // 停止语音播放
        if (EaseChatRowVoicePlayClickListener.isPlaying) {
            EaseChatRowVoicePlayClickListener.currentPlayListener.stopPlayVoice();
        }
    }

    /**
     * Starts a recording.
     */
    public void startRecording() {
        // Flag and animation are set before the storage check, so the no-storage branch has to
        // reset both.
        recorder = true;
        countDown = false;
        startAnim();
        if (!EaseCommonUtils.isExitsSdcard()) {
            Toast.makeText(getContext(), R.string.Send_voice_need_sdcard_support, Toast.LENGTH_SHORT)
                    .show();
            recorder = false;
            stopAnim();
            return;
        }
        try {
            // Wake lock and timer start before the recorder, so the catch block must undo each and
            // leave the view idle.
            wakeLock.acquire();
            if (COUNT_DOWN_TIMER != 0) {
                startCountDownTimer();
            }
            voiceRecorder.startRecording(getContext());
        } catch (Exception e) {
            e.printStackTrace();
            if (wakeLock.isHeld())
                wakeLock.release();
            if (voiceRecorder != null)
                voiceRecorder.discardRecording();
            stopCountDownTimer();
            recorder = false;
            stopAnim();
            Toast.makeText(getContext(), R.string.recoding_fail, Toast.LENGTH_SHORT).show();
            return;
        }
    }

    /**
     * Releases everything startRecording took before asking the recorder to stop, so the view is
     * idle even if stopping throws; both stop paths share its returned length.
     */
    private int stopRecorder() {
        recorder = false;
        stopAnim();
        if (wakeLock.isHeld())
            wakeLock.release();
        stopCountDownTimer();
        return voiceRecorder.stopRecoding();
    }
    /**
     * Stops the recording and reports the result.
     */
    public void stopRecoding() {

        try {
            int length = stopRecorder();
            // A positive length is reported only if a callback is set; zero and negative values
            // other than -1011 count as too short.
            if (length > 0) {
                if(callback != null) {
                    callback.onVoiceRecordComplete(getVoiceFilePath(), length);
                }
            } else if (length == -1011) {
                // invalid file: recording permission missing
                Toast.makeText(getContext(), R.string.Recording_without_permission,
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getContext(), R.string.The_recording_time_is_too_short,
                        Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getContext(), R.string.send_failure_please, Toast.LENGTH_SHORT).show();
        }
    }

    private void startCountDownTimer() {
        // COUNT_DOWN_TIMER is the total run in milliseconds, ticking every second; onTick is
        // empty. With setMaxLength(60000) recording stops itself after 60 seconds.
        countDownTimer = new CountDownTimer(COUNT_DOWN_TIMER, 1000){
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Same handling as stopRecoding, except the time-limit toast shows only when a
                // callback exists.
                countDown = true;
                try {
                    int length = stopRecorder();
                    if (length > 0) {
                        if(callback != null) {
                            Toast.makeText(getContext(), "已达到最大录制时间", Toast.LENGTH_SHORT).show();
                            callback.onVoiceRecordComplete(getVoiceFilePath(), length);
                        }
                    } else if (length == -1011) {
                        Toast.makeText(getContext(),
                                R.string.Recording_without_permission, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getContext(), R.string.The_recording_time_is_too_short,
                                Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(), "录音失败", Toast.LENGTH_SHORT).show();
                }
            }
        };
        countDownTimer.start();
    }

    private void stopCountDownTimer(){
        // The timer exists only after a recording started with a non-zero max length.
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
    }

    /**
     * True from startRecording until it fails or recording stops.
     */
    public boolean isRecorder() {
        return recorder;
    }

    /**
     * 录音最大/倒计时时间
     * @param maxLength 最大录制时间(单位:ms)
     */
    public void setMaxLength(int maxLength) {
        // Zero, the default, disables the countdown; a new value applies at the next
        // startRecording.
        this.COUNT_DOWN_TIMER = maxLength;
    }

    public String getVoiceFilePath() {

        return voiceRecorder.getVoiceFilePath();
    }

    public interface VoiceRecorderCallback {
        void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength);
    }
}
