/*
 * Plays the video at the "url" extra full screen in a GSY player, logs a Umeng event and hides the
 * player's own title and back button. The fullscreen button rotates the screen through
 * OrientationUtils. Back presses go to ExitPlay: when the orientation helper reports screen type
 * 0, a press only clicks the fullscreen button. Otherwise it takes two presses within two seconds
 * to release the players and close.
 */
package cn.com.lorravel.common.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import cn.com.lorravel.common.R;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.umeng.analytics.MobclickAgent;

public class VideoPlayActivity extends BaseActivity {

    public static final String TRANSITION = "TRANSITION";
    private StandardGSYVideoPlayer videoPlayer;
    private String path = "";
    OrientationUtils orientationUtils;
    /**
     * Starting at 0 makes the first countable back press always show the toast, since the current
     * time minus 0 is far above 2000.
     */
    private long exitTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        path = getIntent().getStringExtra("url");
        MobclickAgent.onEvent(this, "播放视频");
        requestWindowNoTitle(true);
        setContentView(R.layout.video_play_activity);
        //全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        videoPlayer = (StandardGSYVideoPlayer) findViewById(R.id.videoplayer);
        init();
    }

    private void init() {
        //设置 url
        videoPlayer.setUp(path, true, "");
        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        videoPlayer.getBackButton().setVisibility(View.GONE);
        //旋转
        orientationUtils = new OrientationUtils(this, videoPlayer);
        // The fullscreen button goes through the orientation helper, which ExitPlay later asks for
        // the screen type.
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orientationUtils.resolveByClick();
            }
        });
        // 拉动进度条
        videoPlayer.setIsTouchWiget(true);
        videoPlayer.startPlayLogic();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses playback whenever the activity leaves the foreground.
        videoPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (orientationUtils != null)
            orientationUtils.releaseListener();
        // Releases every GSY player when the screen is destroyed, including when it closes by
        // another route than ExitPlay.
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        ExitPlay();
    }

    @Override
    protected void onTitleBackPressed() {
        ExitPlay();
    }

    public void ExitPlay() {
        // While the helper reports type 0, a back press only clicks the fullscreen button and
        // leaves exitTime unchanged.
        if (orientationUtils.getScreenType() == 0) {
            videoPlayer.getFullscreenButton().performClick();
            return;
        }
        // A second press within 2000 ms closes the player, e.g. presses at 10000 and 11500 ms; a
        // gap above 2000 ms restarts the wait.
        if (System.currentTimeMillis() - exitTime > 2000) {
            showToastShort("再按一次退出播放");
            exitTime = System.currentTimeMillis();
        } else {
            // The callback is cleared before releasing so the player reports nothing more while
            // the screen closes.
            videoPlayer.setVideoAllCallBack(null);
            GSYVideoManager.releaseAllVideos();
            finish();
        }

    }
}
