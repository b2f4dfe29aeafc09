/*
 * Builds an activity-summary block showing how many people commented and the summary text, then
 * appends it to the given container. Its button opens the comment screen for that activity.
 */
package cn.com.lorravel.common.view;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.CommentActivity;
import cn.com.lorravel.common.net.protocol.bean.ActSumBean;

public class BlockActSumView {

	private LayoutInflater inflater;
	private View blockView;
	private Context context;

	public BlockActSumView(final Context context, final ActSumBean bean, View content) {
		// With a null bean nothing is inflated or added to the container.
		if (bean == null) {
			return;
		}
		inflater = (LayoutInflater) context.getSystemService(Service.LAYOUT_INFLATER_SERVICE);

		// Inflated without a parent. The content view must be a LinearLayout, or the cast below
		// throws ClassCastException.
		blockView = inflater.inflate(R.layout.block_act_sum_view, null);
		this.context = context;

		setWonView(bean);

		((LinearLayout) content).addView(blockView);
	}

	private void setWonView(final ActSumBean bean) {
		// The count is wrapped in a font tag so that Html.fromHtml shows it in colour.
		String s = "已有<font color='#73C8CB'>"+bean.getActCommAmount()+"</font>人进行评论";
		((TextView) blockView.findViewById(R.id.tv_comment)).setText(Html.fromHtml(s));
		
		String content = bean.getActSum() ;
		((TextView) blockView.findViewById(R.id.tv_actSum)).setText(content);

		blockView.findViewById(R.id.btn_comment).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, CommentActivity.class );
				// Passes the activity id and a fixed source tag as extras.
				intent.putExtra("id", bean.getActId());
				intent.putExtra("from", "huodongzongjie");
				context.startActivity(intent);
			}
		});
	}
}
