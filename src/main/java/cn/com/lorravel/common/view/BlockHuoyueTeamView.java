/*
 * Renders one active-team entry from WonBean, with title, info text, comment count and a
 * full-width image, into a caller-supplied LinearLayout, and lets the user open its comments. A
 * null WonBean makes the constructor return early, so nothing is inflated or added.
 */
package cn.com.lorravel.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.CommentActivity;
import cn.com.lorravel.common.net.protocol.bean.WonBean;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lo.utils.AndroidUtil;

import com.umeng.analytics.MobclickAgent;

public class BlockHuoyueTeamView {
    private LayoutInflater inflater;
    private View blockView;
    private Context context;

    public BlockHuoyueTeamView(final Context context, final WonBean won, View huoyueTeamView) {
        if (won == null) {
            return;
        }
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        blockView = inflater.inflate(R.layout.block_huoyue_team_view, null);
        this.context = context;

        setWonView(won);

        ((LinearLayout) huoyueTeamView).addView(blockView);
    }

    private void setWonView(final WonBean won) {
        String comment = "已有<font color='#73C8CB'>" + won.getCommentCount() + "</font>人进行评论";

        ((TextView) blockView.findViewById(R.id.tv_comment)).setText(Html.fromHtml(comment));
        ((TextView) blockView.findViewById(R.id.tv_huoyueTeamTittle)).setText(won.getTitle());
        ((TextView) blockView.findViewById(R.id.tv_huoyueTeamContent)).setText(won.getInfo());

        blockView.findViewById(R.id.btn_comment).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "PV");
                Intent intent = new Intent(context, CommentActivity.class);
                intent.putExtra("id", won.getWId());
                // After the PV event is logged, CommentActivity receives the WonBean id and the
                // source tag huoyuetuandui.
                intent.putExtra("from", "huoyuetuandui");
                context.startActivity(intent);
            }
        });

        // context must be an Activity for this cast; the width is the screen less 40 dp.
        int width = (int) (CommonUtils.getScreenWidth((Activity) context) - AndroidUtil.dip2px(context, 40));
        // The height keeps the source aspect ratio: a 600 x 400 image at width 960 becomes 400 *
        // 960 / 600 = 640 px tall. getImageWidth is the divisor, so it must not be zero.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, won.getImageHeight() * width
                / won.getImageWidth());
        blockView.findViewById(R.id.iv_huoyueTeam).setLayoutParams(params);
        ImageUtil.display(won.getImage(), (ImageView) blockView.findViewById(R.id.iv_huoyueTeam));
    }
}
