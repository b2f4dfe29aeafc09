/*
 * Fills a two-column grid of videos, showing a thumbnail, the name and the view count, with each
 * thumbnail sized to a 16:9 box. Tapping a tile opens one of two screens: a web page in a WebView,
 * titled with the value from setTitle, or the in-app video detail screen, given the video id and
 * the type passed at construction. title is null until setTitle is called, and it is read at tap
 * time.
 */
package cn.com.lorravel.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.VideoWonderfulInfoActivity;
import cn.com.lorravel.common.activity.XWebViewActivity;
import cn.com.lorravel.common.bean.VideoWonderfulListBean;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.common.utils.LiverUtils;
import cn.com.lo.utils.AndroidUtil;

/**
 * 精彩视频
 */
public class VideoWonderfulAdapter extends JavaBeanBaseAdapter<VideoWonderfulListBean.Video> {
    private Context context;
    /**
     * Passed unchanged to the detail screen; it does not affect how the grid is drawn.
     */
    private int videoType;
    /**
     * One LayoutParams object, computed once in the constructor, is shared by every thumbnail.
     */
    private LinearLayout.LayoutParams params;

    public void setTitle(String title) {
        this.title = title;
    }

    private String title;

    public VideoWonderfulAdapter(Context context, int columnSpacing, int videoType) {
        super(context, R.layout.video_wonderful_gv_item);
        this.videoType = videoType;
        this.context = context;
        // The context has to be an Activity because of this cast. Each tile is half of what
        // remains after a 26dp margin. On a 1080px-wide screen where 26dp converts to 78px, the
        // width is (1080 - 78) / 2 = 501, and the height is 501 * 9 / 16 = 281 after integer
        // division.
        int width = (int) (CommonUtils.getScreenWidth((Activity) context) - AndroidUtil.dip2px(context, 26.0F)) / 2;
        params = new LinearLayout.LayoutParams(width, width * 9 / 16);
    }

    @Override
    protected void bindView(int position, ViewHolder holder, final VideoWonderfulListBean.Video video) {
        // The params are applied again on each bind, so every thumbnail, new or reused, has the
        // same size before its image loads.
        holder.getView(R.id.iv_video_image).setLayoutParams(params);
        ImageUtil.display(video.getVideoImage(), (ImageView) holder.getView(R.id.iv_video_image));
        ((TextView) holder.getView(R.id.tv_video_name)).setText(video.getVideoName());
        ((TextView) holder.getView(R.id.tv_video_browser)).setText("浏览量:" + video.getViewCount());
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 医生端且为网页视频时用WebView打开, 否则进入视频详情页
                if (LiverUtils.isDoctorPackage(context) && video.WebType == 1) {
                    Intent intent = new Intent(context, XWebViewActivity.class);
                    intent.putExtra("url", video.WebUrl);
                    intent.putExtra("title", title);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, VideoWonderfulInfoActivity.class);
                    intent.putExtra("EXTRA_VIDEO_ID", video.getVId());
                    intent.putExtra("EXTRA_VIDEO_TYPE", videoType);
                    context.startActivity(intent);
                }
            }
        });
    }


}
