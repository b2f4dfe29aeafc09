/*
 * Renders one active-individual entry with avatar, nickname, reason and comment count into a
 * caller-supplied LinearLayout, and lets the user open its comments. A null ActFansBean makes the
 * constructor return before inflating, so nothing is added and the fields stay null.
 */
package cn.com.lorravel.common.view;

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
import cn.com.lorravel.common.net.protocol.bean.ActFansBean;
import cn.com.lorravel.common.utils.ImageUtil;

import com.umeng.analytics.MobclickAgent;

public class BlockHuoyueGerenView {
    private LayoutInflater inflater;
    private View blockView;
    private Context context;

    public BlockHuoyueGerenView(final Context context, final ActFansBean fans, View huoyueGerenView) {
        if (fans == null) {
            return;
        }
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        blockView = inflater.inflate(R.layout.block_huoyue_geren_view, null);
        this.context = context;

        setWonView(fans);

        ((LinearLayout) huoyueGerenView).addView(blockView);
    }

    private void setWonView(final ActFansBean fans) {
        // Only the number sits inside the coloured font tag, so Html.fromHtml highlights just the
        // count.
        String comment = "已有<font color='#73C8CB'>" + fans.getCommentCount() + "</font>人进行评论";

        ((TextView) blockView.findViewById(R.id.tv_comment)).setText(Html.fromHtml(comment));
        ((TextView) blockView.findViewById(R.id.tv_userName)).setText(fans.getNickName());
        ((TextView) blockView.findViewById(R.id.tv_reason)).setText(fans.getReason());

        blockView.findViewById(R.id.btn_comment).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Logs a PV analytics event first, then opens CommentActivity with the entry's
                // getAFId and the source tag huoyuegeren.
                MobclickAgent.onEvent(context, "PV");
                Intent intent = new Intent(context, CommentActivity.class);
                intent.putExtra("id", fans.getAFId());
                intent.putExtra("from", "huoyuegeren");
                context.startActivity(intent);
            }
        });

        String imageuserImage = fans.getFansFace();

        ImageUtil.display(imageuserImage, (ImageView) blockView.findViewById(R.id.iv_userHead));
    }
}
