package cn.com.lorravel.common.utils;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;

/**
 * Records one voice clip (AMR narrow band) into the app's external "voice" folder. While it
 * records, it sends the microphone level (0-13) to the given handler about every 100 ms as
 * Message.what.
 */
public class EaseVoiceRecorder {

    /** stopRecoding's answer when no sound was written: the recording permission is missing */
    public static final int FILE_INVALID = -1011;

    private static final String EXTENSION = ".amr";

    private final Handler handler;
    private volatile MediaRecorder recorder;
    private volatile boolean isRecording;
    private long startTime;
    private File file;

    public EaseVoiceRecorder(Handler handler) {
        this.handler = handler;
    }

    /** Starts recording into a new file; a recording still running is discarded first. */
    public void startRecording(Context context) throws IOException {
        if (recorder != null) {
            discardRecording();
        }
        File folder = context.getExternalFilesDir("voice");
        if (folder == null) {
            folder = new File(context.getFilesDir(), "voice");
        }
        if (!folder.exists() && !folder.mkdirs()) {
            throw new IOException("cannot create " + folder);
        }
        file = new File(folder, "voice" + System.currentTimeMillis() + EXTENSION);
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setAudioChannels(1);
        recorder.setAudioSamplingRate(8000);
        recorder.setAudioEncodingBitRate(64);
        recorder.setOutputFile(file.getAbsolutePath());
        recorder.prepare();
        recorder.start();
        isRecording = true;
        startTime = SystemClock.elapsedRealtime();
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (isRecording) {
                    MediaRecorder current = recorder;
                    if (current == null) {
                        break;
                    }
                    try {
                        int level = current.getMaxAmplitude() * 13 / 0x7FFF;
                        handler.sendEmptyMessage(Math.max(0, Math.min(13, level)));
                        Thread.sleep(100);
                    } catch (Exception e) {
                        break;
                    }
                }
            }
        }).start();
    }

    /** Stops the recording and deletes its file. */
    public void discardRecording() {
        releaseRecorder();
        if (file != null && file.exists() && !file.isDirectory()) {
            file.delete();
        }
        file = null;
    }

    /**
     * Stops the recording.
     *
     * @return its length in whole seconds (0 when shorter than a second or when nothing was
     * recording), or FILE_INVALID when the file holds no sound (no recording permission)
     */
    public int stopRecoding() {
        if (recorder == null) {
            return 0;
        }
        releaseRecorder();
        if (file == null || !file.exists() || !file.isFile() || file.length() == 0) {
            if (file != null) {
                file.delete();
            }
            return FILE_INVALID;
        }
        int seconds = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
        if (seconds == 0) {
            file.delete();
        }
        return seconds;
    }

    public String getVoiceFilePath() {
        return file == null ? null : file.getAbsolutePath();
    }

    private void releaseRecorder() {
        isRecording = false;
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // stop fails when nothing was captured; the file is judged by the caller
            }
            recorder.release();
            recorder = null;
        }
    }
}
