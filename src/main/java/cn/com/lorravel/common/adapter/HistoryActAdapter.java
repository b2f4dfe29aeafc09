/*
 * Binds rows of past activities with date, title, read count and comment count, plus a state
 * label. The label's text, background and click action depend on the end mark: 0 running, 1 ended,
 * 2 upcoming. Ended rows open the history detail for their activity id, and upcoming rows open
 * HuoDongZhiTongCheActivity.
 */
package cn.com.lorravel.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.HistoryActActivity;
import cn.com.lorravel.common.activity.HuoDongZhiTongCheActivity;
import cn.com.lorravel.common.net.protocol.bean.HistoryActBean;

import java.util.List;

public class HistoryActAdapter extends XBaseAdapter<HistoryActBean> {

	private Context context;

	public HistoryActAdapter(Context context, int layoutResID, List<HistoryActBean> list) {
		super(context, layoutResID, list);
		this.context = context;
	}

	@Override
	public void bindData(int position, JavaBeanBaseAdapter.ViewHolder holder, final HistoryActBean bean) {
		((TextView) holder.getView(R.id.tv_date)).setText(bean.getCreateTime()); // 时间
		((TextView) holder.getView(R.id.tv_actName)).setText(bean.getActName()); // 标题
		((TextView) holder.getView(R.id.tv_actViewCount)).setText(bean.getActReadAmount()); // 阅读量
		((TextView) holder.getView(R.id.tv_userCount)).setText(bean.getActCommAmount()); // 评论数

		// Each branch sets its own listener because rows are recycled. The empty listener for
		// running activities replaces any click action left over from a previous row.
		if (bean.getActEndMark() == 0) { // 正在进行
			holder.getView(R.id.tv_actState).setBackgroundResource(R.drawable.round_corner_orange_bg);
			((TextView) holder.getView(R.id.tv_actState)).setText("正在进行");
			holder.getView(R.id.tv_actState).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});
		} else if (bean.getActEndMark() == 1) { // 结束
			holder.getView(R.id.tv_actState).setBackgroundResource(R.drawable.round_corner_light1_gray_bg);
			((TextView) holder.getView(R.id.tv_actState)).setText("已经结束");
			holder.getView(R.id.tv_actState).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, HistoryActActivity.class);
					intent.putExtra("actId", bean.getActId());
					context.startActivity(intent);
				}
			});
		} else if (bean.getActEndMark() == 2) { // 即将开始
			holder.getView(R.id.tv_actState).setBackgroundResource(R.drawable.round_corner_orange_bg);
			((TextView) holder.getView(R.id.tv_actState)).setText("即将开始");
			holder.getView(R.id.tv_actState).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// No extra is put on this intent, so the opened screen is not told which
					// activity was tapped.
					Intent intent = new Intent(context, HuoDongZhiTongCheActivity.class);
					context.startActivity(intent);
				}
			});
		}

	}

}
