/*
 * A single shared audio player built on MediaPlayer that plays either a remote path, cached under
 * AppConstant.SDC_VOICE and downloaded on a miss, or a local file, and starts playback on its own
 * once asynchronous preparation finishes. getInstance creates the one instance, registers a
 * call-state listener and installs the prepared, completion and error listeners, so callers must
 * obtain it through getInstance before calling play. Static state is shared by all of these paths:
 * an image view that is reset to talk3 and a repeating callback. start posts that callback, and
 * pause, stop, completion and error remove it. An incoming call pauses playback at a saved
 * position, and the return to idle resumes it.
 */
package cn.com.lorravel.common.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.application.LiverApplication;
import cn.com.lorravel.common.constant.AppConstant;
import cn.com.lorravel.common.widget.CustomerProgressDialog;

import java.io.File;

public class XMediaPlayer extends MediaPlayer {

    /**
     * play and the listeners work on this field, not on this, so every call drives the singleton.
     */
    public static XMediaPlayer player;
    private static CustomerProgressDialog pd;
    private static ImageView ivAudio;
    private String tempPath = "";
    private static Runnable runnable;
    /**
     * new Handler() binds to the Looper of the thread that first initializes this class.
     */
    private static Handler handler = new Handler();
    /**
     * Milliseconds saved when the phone rings; zero means there is nothing to resume.
     */
    private long playPosition; // 电话来了的时候记录的进度条位置

    public XMediaPlayer(Context context) {
    }


    /**
     * The telephony and media listeners are registered only inside the creation branch, so they
     * are attached exactly once.
     */
    public static XMediaPlayer getInstance() {
        if (player == null) {
            synchronized (XMediaPlayer.class) {
                if (player == null) {
                    player = new XMediaPlayer(LiverApplication.instance.getApplicationContext());

                    TelephonyManager manager =
                            (TelephonyManager) LiverApplication.instance.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
                    manager.listen(new MyPhoneListener(), PhoneStateListener.LISTEN_CALL_STATE);

                    initListener();
                }
            }
        }
        return player;
    }


    /**
     * 电话监听器
     */
    static class MyPhoneListener extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Only idle and ringing act; offhook does nothing, so an answered call keeps audio
            // paused until the state returns to idle.
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:// 无通话时
                    if (player != null)
                        player.callIsDown();

                    break;
                case TelephonyManager.CALL_STATE_RINGING:// 有电话时
                    if (player != null)
                        player.callIsComing();

                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:// 接通电话
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void start() throws IllegalStateException {
        super.start();
        // Restarts the once-a-second callback on every start, including a resume after a call.
        if (runnable != null) {
            handler.post(runnable);
        }
    }

    @Override
    public void pause() throws IllegalStateException {
        super.pause();
        if (ivAudio != null)
            ivAudio.setImageResource(R.drawable.talk3);

        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }

    @Override
    public void stop() throws IllegalStateException {
        super.stop();
        if (ivAudio != null)
            ivAudio.setImageResource(R.drawable.talk3);

        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }

    }

    public void play(final String objPath) {
        if (objPath == null) return;

        // For a path ending in ".../voice/12.amr", the text after the last slash, "12.amr", names
        // the cached copy under SDC_VOICE.
        if (objPath.startsWith("http")) {// 首先判断这个是网络的还是本地的
            showLoading();
            String fileNmae = objPath.substring(objPath.lastIndexOf("/") + 1, objPath.length()); // 剪切文件名
            // This local tempPath shadows the field, so the path remembered by playRemPath is not
            // touched here.
            final String tempPath = AppConstant.SDC_VOICE + File.separator + fileNmae;
            File file = new File(tempPath);
            if (file.exists()) {// 判断是否已经在本地存有
                try {
                    // reset returns the player to idle so setDataSource is accepted whatever state
                    // it was in; prepareAsync returns at once, and onPrepared starts playback.
                    player.reset();
                    player.setDataSource(tempPath);
                    player.prepareAsync();
                } catch (Exception e) {
                    e.printStackTrace();

                }
            } else {// 如果不存在就开始进行下载处理
                // The download is written to tempPath, so the next play of the same URL finds the
                // file and skips downloading.
                DownLoadUtils.getInstance(LiverApplication.instance).downLoad(
                        objPath, tempPath, new DownLoadUtils.onDownLoadListener() {
                            @Override
                            public void onSuccess(File file) {
                                try {
                                    player.reset();
                                    player.setDataSource(file.getAbsolutePath());
                                    player.prepareAsync();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailed(String errorInfo) {
                                // 下载失败啦
                                hideLoading();
                                if (ivAudio != null)
                                    ivAudio.setImageResource(R.drawable.talk3);
                                Toast.makeText(LiverApplication.instance.getApplicationContext(), "音频下载失败", Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        } else {
             // 判断该文件是否存在
            File f = new File(objPath);
            if (f.exists()) {
                try {
                    player.reset();
                    player.setDataSource(objPath);
                    player.prepareAsync();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(LiverApplication.instance.getApplicationContext(), "音频文件不存在", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Acts as a toggle. Calling it with A plays A, calling it with A again while A is playing
     * stops it, and a third call with A plays it again; a different path always plays.
     */
    public void playRemPath(String remPath) {
        try {
            if (!tempPath.equals(remPath)) {
                play(remPath);
            } else {
                if (player.isPlaying()) {
                    player.stop();
                } else {
                    play(remPath);
                }
            }

            // Recorded even when play returned early, e.g. for a null path.
            tempPath = remPath;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void callIsComing() {
        // Saves the position only while playing, so audio the user had already paused is not
        // resumed after the call.
        if (player.isPlaying()) {
            playPosition = player.getCurrentPosition();
            player.pause();
        }
        
    }

    public void callIsDown() {
        // Resumes only if callIsComing saved a position, then clears it so a later idle event does
        // not seek again; a position of exactly 0 is never resumed.
        if (playPosition > 0) {
            player.seekTo((int) playPosition);
            player.start();
            playPosition = 0;
        }
        
    }

    /**
     * Reads the static player, so it must run after getInstance has assigned it.
     */
    private static void initListener() {
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                hideLoading();
                mediaPlayer.start();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Rewinding and pausing instead of stopping keeps the player prepared, so a later
                // start replays the file without another prepare.
                mediaPlayer.seekTo(0);
                mediaPlayer.pause();
                if (runnable != null) {
                    handler.removeCallbacks(runnable);
                }

                if (ivAudio != null) {
                    ivAudio.setImageResource(R.drawable.talk3);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                hideLoading();
                if (runnable != null) {
                    handler.removeCallbacks(runnable);
                }

                if (ivAudio != null)
                    ivAudio.setImageResource(R.drawable.talk3);
                // Returning false makes MediaPlayer also invoke the completion listener after an
                // error.
                return false;
            }
        });
    }

    public ImageView getIvAudio() {
        return ivAudio;
    }

    public void setIvAudio(ImageView ivTemp) {
        // The previous view gets talk3 as its background, not its image source, before it is
        // replaced.
        if (ivAudio != null) {
            ivAudio.setBackgroundResource(R.drawable.talk3);
        }
        ivAudio = ivTemp;

    }

    public interface XRunnable {
        public void onRun();
    }

    /**
     * Removes the old callback so that two loops never run at once; the new callback is not posted
     * until the next start.
     */
    public void setRunnable(final XRunnable xrunnable) {
        if (runnable != null) {
            handler.removeCallbacks(runnable);

        }
        runnable = new Runnable() {
            @Override
            public void run() {
                xrunnable.onRun();
                // Reposts itself every 1000 ms until pause, stop, completion or error removes it.
                handler.postDelayed(runnable, 1000);
            }
        };
    }

    public void showLoading() {
        if (pd == null) {
            pd = new CustomerProgressDialog(LiverApplication.instance.getApplicationContext(),
                    R.style.CustomerProgressDialog);
            pd.setCanceledOnTouchOutside(false);
        }

    }

    public static void hideLoading() {
        if (pd != null) {
            if (pd.isShowing()) {
                pd.dismiss();
            }
        }

    }
}
