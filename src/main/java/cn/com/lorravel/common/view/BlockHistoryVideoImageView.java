/*
 * Shows a past activity as up to two tappable panels, an image-album summary and a video, appended
 * to a caller-supplied LinearLayout. setActView fills each panel from HistoryActInfoBean and hides
 * any panel whose part is null. Both images span the screen width less 40 dp, the album at a
 * 475:160 ratio and the video at 16:9. Tapping a panel opens TuJiActivity or ShiPinActivity.
 */
package cn.com.lorravel.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.ShiPinActivity;
import cn.com.lorravel.common.activity.TuJiActivity;
import cn.com.lorravel.common.bean.VideoBean;
import cn.com.lorravel.common.net.protocol.bean.ActSumBean;
import cn.com.lorravel.common.net.protocol.bean.HistoryActInfoBean;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lo.utils.AndroidUtil;

public class BlockHistoryVideoImageView {
    private LayoutInflater inflater;
    private View blockView;
    private Context context;

    /**
     * context must be an Activity, because setActView casts it to read the screen width, and
     * historyActView must be a LinearLayout.
     */
    public BlockHistoryVideoImageView(final Context context, HistoryActInfoBean actInfo, View historyActView) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        blockView = inflater.inflate(R.layout.block_history_act_video_image_view, null);
        this.context = context;
        setActView(actInfo);
        ((LinearLayout) historyActView).addView(blockView);
    }

    private void setActView(HistoryActInfoBean actInfo) {
        // Shared by both panels; for example, a 1080 px screen where 40 dp is 120 px gives 960 px.
        int width = (int) (CommonUtils.getScreenWidth((Activity) context) - AndroidUtil.dip2px(context, 40));
        final ActSumBean actsum = actInfo.getActsum();
        if (actsum != null) {
            blockView.findViewById(R.id.fl_tuji).setVisibility(View.VISIBLE);
            ((TextView) blockView.findViewById(R.id.tv_blockActName)).setText(actsum.getActName());
            ((TextView) blockView.findViewById(R.id.tv_tujiCount)).setText(actsum.getTujiNumber());
            ((TextView) blockView.findViewById(R.id.tv_tujiViewCount)).setText(actsum.getTujiViewCount());
            ((TextView) blockView.findViewById(R.id.tv_tujiCommentCount)).setText(actsum.getTujiCommentCount());
            // Built as HTML so that both counts render in the accent colour on two lines once
            // passed through Html.fromHtml.
            String fansCount = "共有<font color='#73C8CB'>" + actsum.getOnlineFans() + "</font>人进入直播间观看<br>"
                    + "共有<font color='#73C8CB'>" + actsum.getThemeCount() + "</font>人参与活动话题讨论";
            ((TextView) blockView.findViewById(R.id.tv_actFansCount)).setText(Html.fromHtml(fansCount));

            // Multiplying before dividing keeps integer precision: 960 * 160 / 475 = 153600 / 475
            // = 323 px tall.
            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(width, width * 160 / 475);
            blockView.findViewById(R.id.iv_tuji).setLayoutParams(param);
            ImageUtil.display(actsum.getTujiImage(), (ImageView) blockView.findViewById(R.id.iv_tuji));

            blockView.findViewById(R.id.fl_tuji).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(BlockHistoryVideoImageView.this.context, TuJiActivity.class);
                    // actsum is final so the listener can still read the id, name and view count
                    // after setActView returns.
                    intent.putExtra("actId", actsum.getActId());
                    intent.putExtra("title", actsum.getActName());
                    intent.putExtra("viewCount", actsum.getTujiViewCount());
                    BlockHistoryVideoImageView.this.context.startActivity(intent);
                }
            });
        } else {
            ((TextView) blockView.findViewById(R.id.tv_blockActName)).setText("历史活动");
            // Without an album summary the title falls back to a fixed label.
            blockView.findViewById(R.id.fl_tuji).setVisibility(View.GONE);
            blockView.findViewById(R.id.v_line).setVisibility(View.GONE);
        }
        final VideoBean video = actInfo.getVideo();
        if (video != null) {
            blockView.findViewById(R.id.fl_video).setVisibility(View.VISIBLE);
            // With width 960 the video image is 960 * 9 / 16 = 540 px tall.
            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(width, width * 9 / 16);
            blockView.findViewById(R.id.iv_videoImage).setLayoutParams(param);
            ImageUtil.display(video.getVideoImage(), (ImageView) blockView.findViewById(R.id.iv_videoImage));
            ((TextView) blockView.findViewById(R.id.tv_videoTime)).setText(video.getVideoTime());
            ((TextView) blockView.findViewById(R.id.tv_videoViewCount)).setText(video.getViewCount());
            ((TextView) blockView.findViewById(R.id.tv_videoCommentCount)).setText(video.getCommentCount());
            blockView.findViewById(R.id.fl_video).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(BlockHistoryVideoImageView.this.context, ShiPinActivity.class);
                    // The whole VideoBean is passed as an extra, which putExtra accepts only for a
                    // Serializable or Parcelable type.
                    intent.putExtra("video", video);
                    BlockHistoryVideoImageView.this.context.startActivity(intent);
                }
            });
        } else {
            blockView.findViewById(R.id.fl_video).setVisibility(View.GONE);
            // v_line is hidden when either panel is missing, so the divider shows only when both
            // are present.
            blockView.findViewById(R.id.v_line).setVisibility(View.GONE);
        }

    }
}
