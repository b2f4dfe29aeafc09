/*
 * Builds one long page of past content for a single date, passed in as the intent extra "date".
 * That date is shown in the title bar and sent with request 971. The answer arrives in loadFinish
 * and is laid out by setData2View. Blocks are appended to one container in a fixed order:
 * headlines, then topic sections that depend on LiverUtils.isPatientPackage, then post
 * recommendations. init must run before the request so that the date and the container are set
 * when the reply lands.
 */
package cn.com.lorravel.common.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.bean.TopicBean;
import cn.com.lorravel.common.bean.TouTiaoBean;
import cn.com.lorravel.common.net.protocol.bean.HistoryMessageBean;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.utils.LiverUtils;
import cn.com.lorravel.common.view.BlockCommonView;
import cn.com.lorravel.common.view.BlockTieziRecommendView;
import cn.com.lorravel.common.view.BlockTouTiaoView;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class HistoryMessageActivity extends BaseSwipeBackActivity {

	private CommonPresenterImpl cpi;
	private LinearLayout parentView;
	/**
	 * Read from the intent in init, so it is null if the extra is absent. It is used both for
	 * display and as the request parameter.
	 */
	private String date;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onEvent(HistoryMessageActivity.this, "历史信息");
		setContentView(R.layout.container_view);

		init();

		cpi = new CommonPresenterImpl(HistoryMessageActivity.this, this);
		cpi.getHistoryMessage(971, date);
	}

	@Override
	public void loadFinish(int methodId, Object responseObj) {
		super.loadFinish(methodId, responseObj);
		if (methodId == 971) {
			setData2View((HistoryMessageBean) responseObj);
		}
	}

	private void setData2View(HistoryMessageBean hmBean) {
		// A null reply adds nothing and leaves the container empty.
		if (hmBean == null)
			return;
		//新闻头条
		List<TouTiaoBean> smList = hmBean.getShow();
		if (smList != null && hmBean.getShow().size() > 0) {
			for (int i = 0; i < hmBean.getShow().size(); i++) {
				// Each block gets parentView as its container, and the created object is not kept,
				// so blocks appear in the order they are built.
				new BlockTouTiaoView(HistoryMessageActivity.this, (TouTiaoBean) hmBean.getShow().get(i), parentView);
			}
		}

		// Both branches share one reply. This branch shows only todayTopic and topic. The other
		// branch shows todayTopic under a different heading, plus todayTopic1, todayTopic2 and
		// topic.
		if (LiverUtils.isPatientPackage(HistoryMessageActivity.this)) {
			//每日话题
			if (hmBean.getTodayTopic() != null && hmBean.getTodayTopic().size() > 0) {
				for (int i = 0; i < hmBean.getTodayTopic().size(); i++) {
					new BlockCommonView(HistoryMessageActivity.this, (TopicBean) hmBean.getTodayTopic().get(i), parentView,
							"每日话题");
				}
			}

			//名医专栏
			if (hmBean.getTopic() != null && hmBean.getTopic().size() > 0) {
				for (int i = 0; i < hmBean.getTopic().size(); i++) {
					new BlockCommonView(HistoryMessageActivity.this, (TopicBean) hmBean.getTopic().get(i), parentView,
							"名医专栏");
				}
			}
		} else {
			// This is the same todayTopic list as in the other branch, given another section title
			// here.
			if (hmBean.getTodayTopic() != null && hmBean.getTodayTopic().size() > 0) {
				for (int i = 0; i < hmBean.getTodayTopic().size(); i++) {
					new BlockCommonView(HistoryMessageActivity.this, (TopicBean) hmBean.getTodayTopic().get(i), parentView,
							"视频推荐");
				}
			}

			//病例讨论
			if (hmBean.getTodayTopic1() != null && hmBean.getTodayTopic1().size() > 0) {
				for (int i = 0; i < hmBean.getTodayTopic1().size(); i++) {
					new BlockCommonView(HistoryMessageActivity.this, (TopicBean) hmBean.getTodayTopic1().get(i), parentView,
							"病例讨论");
				}
			}
			if (hmBean.getTodayTopic2() != null && hmBean.getTodayTopic2().size() > 0) {
				for (int i = 0; i < hmBean.getTodayTopic2().size(); i++) {
					new BlockCommonView(HistoryMessageActivity.this, (TopicBean) hmBean.getTodayTopic2().get(i), parentView,
							"进修学习");
				}
			}

			//大家观点
			if (hmBean.getTopic() != null && hmBean.getTopic().size() > 0) {
				for (int i = 0; i < hmBean.getTopic().size(); i++) {
					new BlockCommonView(HistoryMessageActivity.this, (TopicBean) hmBean.getTopic().get(i), parentView,
							"大家观点");
				}
			}
		}

		//帖子推荐
		new BlockTieziRecommendView(HistoryMessageActivity.this, hmBean.getTieba(), parentView);
	}

	private void init() {
		setTitle("历史信息");
		date = getIntent().getStringExtra("date");
		initRightView(date);
		parentView = (LinearLayout) findViewById(R.id.ll_Container);
	}

	/**
	 * 显示日期
	 */
	private void initRightView(String date) {
		View view = getLayoutInflater().inflate(R.layout.history_act_right_title_view, null);
		TextView dateTV = (TextView) view.findViewById(R.id.tv_actDate);
		dateTV.setText(date);
		// The inflated view has no parent; it is handed to setWindowTitleRight as the right side
		// of the title bar.
		setWindowTitleRight(view, true);
	}
}
