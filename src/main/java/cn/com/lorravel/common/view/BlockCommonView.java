/*
 * Renders one of three block types (a task, an activity notice or a topic) into a shared card
 * layout, then appends it to the given LinearLayout. Each constructor inflates the common layout,
 * fills it through the matching setter, and adds whatever blockView refers to afterwards. The
 * topic setter swaps in a different layout with share and comment counts, so it must run before
 * addView. Each button starts a different screen: a web page, the topic screen, or the activity
 * list.
 */
package cn.com.lorravel.common.view;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.DoctorTopicActivity;
import cn.com.lorravel.common.activity.HuoDongZhiTongCheActivity;
import cn.com.lorravel.common.activity.XWebViewActivity;
import cn.com.lorravel.common.bean.ActBean;
import cn.com.lorravel.common.bean.TaskBean;
import cn.com.lorravel.common.bean.TopicBean;
import cn.com.lorravel.common.utils.LiverUtils;

public class BlockCommonView {

	private LayoutInflater inflater;
	private View blockView;
	private Context context;

	/**
	 * The content view must be a LinearLayout, or the cast throws ClassCastException.
	 */
	public BlockCommonView(Context context, TaskBean bean, View content) {

		inflater = (LayoutInflater) context.getSystemService(Service.LAYOUT_INFLATER_SERVICE);

		blockView = inflater.inflate(R.layout.block_common_view, null);
		this.context = context;

		setTaskView(bean);

		((LinearLayout) content).addView(blockView);
	}

	public BlockCommonView(Context context, ActBean bean, View content) {

		inflater = (LayoutInflater) context.getSystemService(Service.LAYOUT_INFLATER_SERVICE);

		blockView = inflater.inflate(R.layout.block_common_view, null);
		this.context = context;

		setActView(bean);

		((LinearLayout) content).addView(blockView);
	}

	public BlockCommonView(Context context, TopicBean bean, View content,
			String menuName) {

		inflater = (LayoutInflater) context.getSystemService(Service.LAYOUT_INFLATER_SERVICE);

		blockView = inflater.inflate(R.layout.block_common_view, null);
		this.context = context;

		// Reassigns blockView, so the addView below appends the share-count layout rather than the
		// one inflated above.
		setTopicView(bean, menuName);

		((LinearLayout) content).addView(blockView);
	}

	private void setTopicView(final TopicBean tb, final String title) {
		// Replaces the common layout inflated in the constructor; that earlier view is never
		// added.
		blockView = inflater.inflate(R.layout.block_common_with_sharecount_view, null);
		// The comment row is shown only in the doctor package, and hidden entirely otherwise.
		if(LiverUtils.isDoctorPackage(context)){
			blockView.findViewById(R.id.ll_comment).setVisibility(View.VISIBLE);
		}else{
			blockView.findViewById(R.id.ll_comment).setVisibility(View.GONE);
		}
		((TextView) blockView.findViewById(R.id.tv_blockCommonViewCount)).setText("" + tb.getViewAmount());
		((TextView) blockView.findViewById(R.id.tv_blockCommonDes)).setText(tb.getLeadWord());
		((TextView) blockView.findViewById(R.id.tv_blockCommonTitle)).setText(tb.getTopicTitle());
		((TextView) blockView.findViewById(R.id.tv_blockCommonName)).setText(title);
		((TextView) blockView.findViewById(R.id.btn_blockCommonBtn)).setText("详情>");

		((TextView) blockView.findViewById(R.id.tv_fenxiangAmount)).setText(tb.getShareCount());
		((TextView) blockView.findViewById(R.id.tv_commentAmount)).setText(tb.getCommentCount());

		blockView.findViewById(R.id.btn_blockCommonBtn).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A topic opens its web URL only when WebType is 1 and the app is the doctor
				// package. In every other case it opens the topic screen by id. Both pass the menu
				// name as the title.
				if(tb.WebType == 1 && LiverUtils.isDoctorPackage(context)){
					Intent intent = new Intent(context, XWebViewActivity.class);
					intent.putExtra("url", tb.WebUrl);
					intent.putExtra("title", title);
					context.startActivity(intent);
				}else{
					Intent intent = new Intent(context, DoctorTopicActivity.class);
					intent.putExtra("topicId", tb.getTopicId());
					intent.putExtra("title", title);
					context.startActivity(intent);
				}
			}
		});
	}

	private void setActView(final ActBean ab) {
		((TextView) blockView.findViewById(R.id.tv_blockCommonViewCount)).setText("" + ab.ActReadAmount);
		((TextView) blockView.findViewById(R.id.tv_blockCommonDes)).setText("时间:" + ab.StartTime + "\n地点:" + ab.ActAddress);
		((TextView) blockView.findViewById(R.id.tv_blockCommonTitle)).setText(ab.ActName);
		((TextView) blockView.findViewById(R.id.tv_blockCommonName)).setText("活动公告");
		((TextView) blockView.findViewById(R.id.btn_blockCommonBtn)).setText("详情");

		blockView.findViewById(R.id.btn_blockCommonBtn).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the activity screen without extras, so the button does not depend on which
				// activity is shown.
				Intent intent = new Intent(context, HuoDongZhiTongCheActivity.class);
				context.startActivity(intent);
			}
		});
	}

	private void setTaskView(final TaskBean tb) {
		((TextView) blockView.findViewById(R.id.tv_blockCommonViewCount)).setText("" + tb.getDaBangCount());
		((TextView) blockView.findViewById(R.id.tv_blockCommonDes)).setText(tb.getLeadWord());
		((TextView) blockView.findViewById(R.id.tv_blockCommonTitle)).setText(tb.getTitle());
		((TextView) blockView.findViewById(R.id.tv_blockCommonName)).setText("今日任务");
		((TextView) blockView.findViewById(R.id.btn_blockCommonBtn)).setText("马上去");

		blockView.findViewById(R.id.btn_blockCommonBtn).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the task's vote URL in the web view, titled with the task title.
				Intent intent = new Intent(context, XWebViewActivity.class);
				intent.putExtra("title", tb.getTitle());
				intent.putExtra("url", tb.getVoteURL());
				context.startActivity(intent);
			}
		});
	}
}
