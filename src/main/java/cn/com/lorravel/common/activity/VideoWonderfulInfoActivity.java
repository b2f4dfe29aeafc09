/*
 * Shows one video's detail page for the id passed in EXTRA_VIDEO_ID. onCreate reads the id and
 * type and requests the video with code 256. loadFinish stores the bean in vi and fills the views.
 * Click handlers offer share, play and view-all, and the title's right button opens comments;
 * every one of these except view-all reads vi. Each related video in the bean becomes a clickable
 * line that opens another instance of this same activity.
 */
package cn.com.lorravel.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.bean.VideoWonderfulInfoBean;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lo.utils.AndroidUtil;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoWonderfulInfoActivity extends BaseSwipeBackActivity {

    /**
     * Extra key for the video id string; both callers and the related-video links use it.
     */
    public static final String EXTRA_VIDEO_ID = "EXTRA_VIDEO_ID";
    private String vId;
    private CommonPresenterImpl cpi;
    /**
     * Stays null until the 256 response arrives; share checks it, while play and comments assume
     * it is set.
     */
    private VideoWonderfulInfoBean vi;
    private int videoType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_wonderful_info_activity);
        vId = getIntent().getStringExtra(EXTRA_VIDEO_ID);
        // The literal key holds the same text as
        // VideoWonderfulListByClassActivity.EXTRA_VIDEO_TYPE, and the type defaults to 0 when
        // absent.
        videoType = getIntent().getIntExtra("EXTRA_VIDEO_TYPE", 0);
        init();
        cpi = new CommonPresenterImpl(this, this);
        // The type is sent as a string; the request code 256 is the one loadFinish matches.
        cpi.queryVideoById(256, vId,  videoType + "");
    }

    private void init() {
        setTitle("专家微视频");
    }

    public void click(View v) {
        if (v.getId() == R.id.tv_view_all_video) {
            Intent intent = new Intent(this, VideoWonderfulActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.tv_share) {
            // Both analytics events are sent on every share tap, even before the video has loaded.
            MobclickAgent.onEvent(this, "PV");
            MobclickAgent.onEvent(this, "分享专家微视频");
            if (vi != null && vi.getVideo() != null) {
                Map<String, Object> map = new HashMap<>();
                map.put("title", vi.getVideo().getVideoName());//分享的标题
                map.put("text", vi.getVideo().getLeadWord()
                );//分享的内容
                map.put("title_url",vi.getVideo().getShareURL());
                // The image URL is added only when it is non-null and non-empty, so the share map
                // carries no blank image entry.
                if (vi.getVideo().getVideoImage() != null && vi.getVideo().getVideoImage().length() > 0) {
                    map.put("image_url", vi.getVideo().getVideoImage());//分享的图片网址

                }
                showOnekeyshare(map);
                // The share counter request uses code 257, which loadFinish does not handle beyond
                // the base class.
                cpi.shareCountAdd(257, vId, "5");
            }

        } else if (v.getId() == R.id.fl_video) {
            // Passes the loaded video's URL to the player under the "url" key.
            Intent intent = new Intent(this, VideoPlayActivity.class);
            intent.putExtra("url", vi.getVideo().getVideoURL());
            startActivity(intent);
        }
    }

    @Override
    protected void onTitleRightPressed() {
        super.onTitleRightPressed();
        Intent intent = new Intent(this, CommentActivity.class);
        // Comments are keyed by the video's own id from the response, not by the vId extra, and
        // are tagged with the "weishipin" source value.
        intent.putExtra("id", vi.getVideo().getVId());
        intent.putExtra("from", "weishipin");
        startActivity(intent);
    }


    @Override
    public void loadFinish(int requestCode, Object result) {
        super.loadFinish(requestCode, result);
        // Only the 256 detail response updates the page; other codes, such as the 257 share count,
        // stop at the base class.
        if (requestCode == 256) {
            vi = ((VideoWonderfulInfoBean) result);
            setData2View();
        }
    }

    private void setData2View() {
        // Assumes a non-null bean with a video. The scroll view sv stays hidden until this point,
        // so the page appears only once data is bound.
        VideoWonderfulInfoBean.VideoBean vb = vi.getVideo();


        // The comment count is shown on the title's right button, which onTitleRightPressed turns
        // into the comments screen.
        setTitleRightText("评论:" + vb.getCommentCount());
        findViewById(R.id.sv).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tvTitle)).setText(vb.getVideoName());
        ((TextView) findViewById(R.id.tvFrom)).setText(vb.getCreateTime() + "　　" + vb.getAuthor());
        ((TextView) findViewById(R.id.tvLeadWord)).setText(vb.getLeadWord());

        ((TextView) findViewById(R.id.tvVideoInfo)).setText(vb.getFristContent());
        ((TextView) findViewById(R.id.tv_video_doctor_info)).setText(vb.getContent());
        ImageView iv = (ImageView) findViewById(R.id.ivVideo);
        // The preview width is the screen width minus dip2px(41), and the height keeps 16:9. For
        // example, width 957 gives 957 * 9 / 16 = 538 after integer division.
        int w = (int) (CommonUtils.getScreenWidth(this) - AndroidUtil.dip2px(this, 41));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, w * 9 / 16);
        iv.setLayoutParams(params);
        ImageUtil.display(vb.getVideoImage(), iv);
        addAboutTextView(vi.getAbout());

    }

    /**
     * Lines are added to the container without removing earlier children, so each call appends to
     * what is already there.
     */
    private void addAboutTextView(final List<VideoWonderfulInfoBean.AboutBean> aList) {
        LinearLayout llContainer = ((LinearLayout) findViewById(R.id.llAboutContainer));
        if (aList == null || aList.size() == 0) {
            llContainer.setVisibility(View.GONE);
        } else {
            llContainer.setVisibility(View.VISIBLE);
            // The vertical padding is a third of dip2px(10) on each side, truncated by integer
            // division.
            int padding = (int) AndroidUtil.dip2px(this, 10);
            // One params object is reused for every added line; each fills the width and wraps its
            // height.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int color = getResources().getColor(R.color.text_blue);
            for (int i = 0; i < aList.size(); i++) {
                final VideoWonderfulInfoBean.AboutBean a = aList.get(i);
                TextView tv = new TextView(this);
                tv.setLayoutParams(params);
                tv.setTextColor(color);
                tv.setTextSize(15);
                tv.setPadding(0, padding / 3, 0, padding / 3);
                tv.setText(a.getVideoName());
                tv.setClickable(true);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(VideoWonderfulInfoActivity.this, "PV");
                        // Opens a new detail screen for the related video instead of reloading
                        // this one, so the back button returns here.
                        Intent intent = new Intent(VideoWonderfulInfoActivity.this, VideoWonderfulInfoActivity.class);
                        intent.putExtra(VideoWonderfulInfoActivity.EXTRA_VIDEO_ID, a.getVId());
                        startActivity(intent);
                    }
                });
                llContainer.addView(tv);
            }
        }
    }
}
