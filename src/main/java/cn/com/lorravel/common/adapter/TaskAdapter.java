/*
 * Binds TaskBean rows into a list: each row shows the end time, title and participant count. A
 * state label then depends on the end mark, showing an active style that opens the task's vote
 * page in XWebViewActivity, or an ended style with no click action.
 */
package cn.com.lorravel.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.XWebViewActivity;
import cn.com.lorravel.common.bean.TaskBean;

import java.util.List;

public class TaskAdapter extends XBaseAdapter<TaskBean> {

	public TaskAdapter(Context context, int layoutId, List<TaskBean> models) {
		super(context, layoutId, models);
	}

	@Override
	public void bindData(int position,JavaBeanBaseAdapter.ViewHolder holder,final TaskBean item) {
		// 日期
		TextView tv_date = (TextView) holder.getView(R.id.tv_date);
		tv_date.setText(item.getEndTime());
		// 任务名称
		TextView tv_taskName = (TextView) holder.getView(R.id.tv_taskName);
		tv_taskName.setText(item.getTitle());
		// 参与人数
		TextView tv_taskCount = (TextView) holder.getView(R.id.tv_taskCount);
		tv_taskCount.setText(item.getDaBangCount());
		// End mark 0 is the running state; the label opens the vote URL with the title passed as
		// intent extras.
		if (item.getEndMark() == 0) {
			holder.getView(R.id.tv_taskState).setBackgroundResource(R.drawable.round_corner_orange_bg);
			((TextView)holder.getView(R.id.tv_taskState)).setText("正在进行");
			holder.getView(R.id.tv_taskState).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,XWebViewActivity.class);
					intent.putExtra("url", item.getVoteURL());
					intent.putExtra("title", item.getTitle());
					mContext.startActivity(intent);
				}
			});
		} else if (item.getEndMark() == 1) {
			holder.getView(R.id.tv_taskState).setBackgroundResource(R.drawable.round_corner_light1_gray_bg);
			((TextView)holder.getView(R.id.tv_taskState)).setText("已经结束");
			// The listener is cleared because row views are reused, and an ended task must not
			// keep a click set by an earlier bind.
			holder.getView(R.id.tv_taskState).setOnClickListener(null);
		}
	}

}
