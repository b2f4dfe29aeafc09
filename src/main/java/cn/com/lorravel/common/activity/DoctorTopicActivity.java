/*
 * Shows one article, identified by the "topicId" extra, under the column named by the "title"
 * extra. init reads both extras and binds the views, then onCreate asks the doctor presenter for
 * the article with request code 776. loadFinish keeps the result in bean and passes it to
 * setViewContent. That method fills the header views and an optional video preview, then appends
 * text and image blocks to llContainer in a fixed order, followed by an optional closing note and
 * a list of related articles. The stored bean is later read by the video click and by the share
 * button.
 */
package cn.com.lorravel.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.bean.AboutBean;
import cn.com.lorravel.common.bean.DoctorTopicBean;
import cn.com.lorravel.common.bean.ImageBean;
import cn.com.lorravel.common.bean.TopicContentBean;
import cn.com.lorravel.common.presenter.DoctorPresenter;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.presenter.impl.DoctorPresenterImpl;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.common.utils.LiverUtils;
import cn.com.lo.utils.AndroidUtil;

import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoctorTopicActivity extends BaseSwipeBackActivity {
    /**
     * These column names are compared with the title extra in init to choose the label above the
     * related list.
     */
    public final static String MEIRIHUATI0 = "每日话题";
    public final static String MEIRIHUATI1 = "视频推荐";
    public final static String MEIRIHUATI2 = "大家观点";
    public final static String MEIRIHUATI3 = "病例讨论";
    public final static String MEIRIHUATI4 = "进修学习";
    public final static String MINGYIZHUANLAN = "名医专栏";
    private DoctorPresenter dtp;
    private CommonPresenterImpl cpi;
    /**
     * Body text color, read once in init and used by addTextView.
     */
    private int textColor;
    private ScrollView sv;
    private LinearLayout llContainer;
    private LinearLayout llAboutContainer;
    /**
     * 每个控件之间的间距
     */
    private int margin;
    /**
     * Starts as the screen width and has four margins removed in init; it is the width of the
     * video preview and of every inline image.
     */
    private int imgWidth;
    private String topicId;
    private String title;

    private TextView tvTitle;
    private TextView tvFrom;
    private TextView tvLeadWord;
    private TextView tvVideoInfo;
    private LinearLayout llVideo;
    private ImageView ivVideo;
    /**
     * This stays null until the 776 response arrives; the share button returns early while it is
     * null.
     */
    private DoctorTopicBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_topic_activity);
        init();
        dtp = new DoctorPresenterImpl(this, this);
        cpi = new CommonPresenterImpl(this, this);
        dtp.loadDoctorTopic(776, topicId);
    }

    @Override
    public void loadFinish(int requestCode, Object body) {
        super.loadFinish(requestCode, body);
        switch (requestCode) {
            case 776:
                bean = (DoctorTopicBean) body;
                setViewContent(bean);
                break;

            default:
                break;
        }
    }

    /**
     * 播放视频
     */
    public void click(View view) {
        // Only the video frame reacts; the topic's VideoURL is passed to VideoPlayActivity as
        // "url".
        if (view.getId() == R.id.fl_video) {
            Intent intent = new Intent(this, VideoPlayActivity.class);
            intent.putExtra("url", bean.getTopic().VideoURL);
            startActivity(intent);
        }
    }

    @Override
    protected void onTitleRightPressed() {
        super.onTitleRightPressed();
        Intent intent = new Intent(this, CommentActivity.class);
        intent.putExtra("id", topicId);
        intent.putExtra("from", "mingyizhuanlan");
        startActivity(intent);
    }

    private void init() {
        topicId = getIntent().getStringExtra("topicId");
        title = getIntent().getStringExtra("title");
        setTitle(title);
        if (LiverUtils.isDoctorPackage(this)) {
            setTitleRightText("评论");
        }
        MobclickAgent.onEvent(this, title);
        MobclickAgent.onEvent(this, "首页栏目");
        // The title extra is required here because it is compared with equals; a title that
        // matches none of the constants keeps the label from the layout.
        if (title.equals(MINGYIZHUANLAN)) {
            TextView tv = (TextView) findViewById(R.id.tv_xiangguan);
            tv.setText("相关专栏");
        } else if (title.equals(MEIRIHUATI1)) {
            TextView tv = (TextView) findViewById(R.id.tv_xiangguan);
            tv.setText("相关视频");
        } else if (title.equals(MEIRIHUATI2)) {
            TextView tv = (TextView) findViewById(R.id.tv_xiangguan);
            tv.setText("相关观点");
        } else if (title.equals(MEIRIHUATI3)) {
            TextView tv = (TextView) findViewById(R.id.tv_xiangguan);
            tv.setText("相关讨论");
        } else if (title.equals(MEIRIHUATI0)) {
            TextView tv = (TextView) findViewById(R.id.tv_xiangguan);
            tv.setText("相关话题");
        } else if (title.equals(MEIRIHUATI4)) {
            TextView tv = (TextView) findViewById(R.id.tv_xiangguan);
            tv.setText("相关学习");
        }
        imgWidth = CommonUtils.getScreenWidth(this);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvFrom = (TextView) findViewById(R.id.tvFrom);
        tvLeadWord = (TextView) findViewById(R.id.tvLeadWord);
        tvVideoInfo = (TextView) findViewById(R.id.tvVideoInfo);
        llVideo = (LinearLayout) findViewById(R.id.llVideo);
        ivVideo = (ImageView) findViewById(R.id.ivVideo);
        llContainer = (LinearLayout) findViewById(R.id.llContainer);
        llAboutContainer = (LinearLayout) findViewById(R.id.llAboutContainer);
        sv = (ScrollView) findViewById(R.id.sv);

        // If dip2px returns 30 on a 1080-pixel-wide screen, imgWidth becomes 1080 - 4 * 30 = 960.
        margin = (int) AndroidUtil.dip2px(this, 10);
        imgWidth = imgWidth - 4 * margin;

        textColor = getResources().getColor(R.color.text_gray);

        findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(DoctorTopicActivity.this, "PV");
                MobclickAgent.onEvent(DoctorTopicActivity.this, "分享");
                // Sharing needs the loaded topic, so taps before the 776 response only log the two
                // events.
                if (bean == null)
                    return;
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("title", bean.getTopic().TopicTitle);
                map.put("text", bean.getTopic().LeadWord);
                map.put("title_url", bean.getTopic().ShareURL);
                // The first attachment image becomes the share image when the topic has one.
                if (bean.getTopic().TopicAtts != null && bean.getTopic().TopicAtts.size() > 0) {
                    map.put("image_url", bean.getTopic().TopicAtts.get(0).getUrl());
                }
                showOnekeyshare(map);
                // The share count uses request code 256, which loadFinish handles only through its
                // default case.
                cpi.shareCountAdd(256, bean.getTopic().TopicId, 3 + "");
            }
        });
    }

    private void setViewContent(DoctorTopicBean bean) {
        TopicContentBean topic = bean.getTopic();
        sv.setVisibility(View.VISIBLE);
        tvTitle.setText(topic.TopicTitle);
        tvFrom.setText(topic.TopicFrom + "　　" + topic.CreateTime + "　　" + topic.Author);
        tvLeadWord.setText(topic.LeadWord);
        String videoImage = topic.VideoImage;
        // The literal text "null" is treated like an empty image address, and in that case the
        // video row is hidden.
        if (!TextUtils.isEmpty(videoImage) && !"null".equals(videoImage)) {
            llVideo.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(topic.VideoInfo)) {
                tvVideoInfo.setVisibility(View.GONE);
            } else {
                tvVideoInfo.setVisibility(View.VISIBLE);
                tvVideoInfo.setText(topic.VideoInfo);
            }
            // Fixes the preview at a 16:9 ratio, so a width of 960 gives a height of 960 * 9 / 16
            // = 540.
            FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(imgWidth, imgWidth * 9 / 16);
            ivVideo.setLayoutParams(params);
            ImageUtil.display(videoImage, ivVideo);
        } else {
            llVideo.setVisibility(View.GONE);
            tvVideoInfo.setVisibility(View.GONE);
        }
        // Each text block is followed by its image list; empty texts and empty lists are skipped
        // by the helpers, so missing sections leave no gap.
        addTextView(topic.TopicBody);
        addImageView(topic.TopicAtts);
        addTextView(topic.MiddleWord);
        addImageView(topic.MiddleImageAtts);
        addTextView(topic.Word1);
        addImageView(topic.WordAtts1);
        addTextView(topic.Word2);
        addImageView(topic.WordAtts2);
        addTextView(topic.Word3);
        addImageView(topic.WordAtts3);
        addTextView(topic.Word4);
        addImageView(topic.WordAtts4);
        addTextView(topic.Word5);
        addImageView(topic.WordAtts5);
        addTextView(topic.Word6);
        addImageView(topic.WordAtts6);
        addTextView(topic.Word7);
        addImageView(topic.WordAtts7);
        addTextView(topic.Word8);
        addImageView(topic.WordAtts8);
        addTextView(topic.Word9);
        addImageView(topic.WordAtts9);
        addTextView(topic.Word10);
        addImageView(topic.WordAtts10);
        addTextView(topic.Word11);
        addImageView(topic.WordAtts11);
        addTextView(topic.Word12);
        addImageView(topic.WordAtts12);
        addTextView(topic.Word13);
        addImageView(topic.WordAtts13);
        // addEndStrTextView does no empty check of its own, so the closing note is added only when
        // EndStr has text.
        if (!TextUtils.isEmpty(topic.EndStr))
            addEndStrTextView("结语：\n" + topic.EndStr);
        addAboutTextView(bean.getAbout());
    }

    private void addAboutTextView(final List<AboutBean> abouts) {
        // With no related articles the whole related section is hidden.
        if (abouts == null || abouts.size() == 0) {
            llAboutContainer.setVisibility(View.GONE);
            return;
        }
        llAboutContainer.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        final int blue = getResources().getColor(R.color.text_blue);
        for (int i = 0; i < abouts.size(); i++) {
            final AboutBean about = abouts.get(i);
            TextView tv = new TextView(this);
            tv.setLayoutParams(params);
            tv.setTextColor(blue);
            tv.setTextSize(15);
            // The vertical padding is a third of the margin in integer pixels, so a margin of 30
            // gives 10.
            tv.setPadding(0, margin / 3, 0, margin / 3);
            tv.setText(about.TopicTitle);
            tv.setClickable(true);
            // A related item opens a new instance of this activity for that article and passes on
            // the current title, so the same column label and events apply.
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(DoctorTopicActivity.this, "PV");
                    Intent intent = new Intent(DoctorTopicActivity.this, DoctorTopicActivity.class);
                    intent.putExtra("topicId", about.TopicId);
                    intent.putExtra("title", title);
                    startActivity(intent);
                }
            });
            llAboutContainer.addView(tv);
        }

    }

    private void addEndStrTextView(String text) {
        // The closing note is blue and 17sp, larger than the 15sp body text.
        TextView tv = new TextView(this);
        tv.setTextColor(getResources().getColor(R.color.text_blue));
        tv.setTextSize(17);
        tv.setText(text);
        llContainer.addView(tv);
    }


    private void addTextView(String text) {
        // An empty or null text adds no view.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TextView tv = new TextView(this);
        tv.setTextColor(textColor);
        tv.setTextSize(15);
        tv.setText(text);
        llContainer.addView(tv);
    }

    /**
     * 添加图片列表，点击图片进入大图浏览
     */
    private void addImageView(final List<ImageBean> imgs) {
        if (imgs == null || imgs.size() == 0) {
            return;
        }
        for (int i = 0; i < imgs.size(); i++) {
            // The index is copied to a final local so each click listener opens the gallery at its
            // own image.
            final int position = i;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imgWidth, 0);
            params.setMargins(0, margin, 0, margin);
            ImageBean bean = imgs.get(i);
            // Keeps the image's aspect ratio at the fixed width: at a width of 960, an 800x600
            // image gets a height of 960 * 600 / 800 = 720. The bean's width must be non-zero for
            // this integer division.
            params.height = imgWidth * bean.getHeight() / bean.getWidth();
            ImageView iv = new ImageView(this);
            iv.setLayoutParams(params);
            ImageUtil.display(bean.getUrl(), iv);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DoctorTopicActivity.this,
                            PicGalleryActivity.class);
                    intent.putExtra("curPos", position);
                    // The gallery receives the whole list together with the tapped index; the cast
                    // requires the list object to be Serializable at runtime.
                    intent.putExtra("imgList", (Serializable) imgs);
                    startActivity(intent);
                }
            });
            llContainer.addView(iv);
        }
    }
}
