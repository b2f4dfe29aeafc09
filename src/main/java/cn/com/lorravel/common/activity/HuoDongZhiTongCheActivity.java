/*
 * Shows the next upcoming activity with a join button, followed by post recommendations. Request
 * 970 loads the data, and setData2View appends blocks to the container. Tapping join sends 972.
 * Its success clears the container and reloads 970, so the page is rebuilt with the new join
 * state.
 */
package cn.com.lorravel.common.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.bean.ActBean;
import cn.com.lorravel.common.net.protocol.bean.ActTrainBean;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.view.BlockActTrainView;
import cn.com.lorravel.common.view.BlockTieziRecommendView;

import com.umeng.analytics.MobclickAgent;

public class HuoDongZhiTongCheActivity extends BaseSwipeBackActivity {
	private CommonPresenterImpl cpi;
	private LinearLayout parentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.container_view);
		MobclickAgent.onEvent(HuoDongZhiTongCheActivity.this, "活动公告");
		MobclickAgent.onEvent(HuoDongZhiTongCheActivity.this, "未来活动");

		init();
		cpi = new CommonPresenterImpl(HuoDongZhiTongCheActivity.this, this);
		cpi.getActTrain(970);
	}

	@Override
	public void loadFinish(int methodId, Object responseObj) {
		super.loadFinish(methodId, responseObj);
		if (methodId == 970) {
			setData2View((ActTrainBean) responseObj);
		} else if (methodId == 972) {
			showToastShort("报名成功");
			// setData2View only appends, so without this clear the reload would duplicate every
			// block.
			parentView.removeAllViews();
			cpi.getActTrain(970);
		}
	}

	/**
	 * 显示即将开始的活动及帖子推荐
	 * @param atBean
	 */
	private void setData2View(final ActTrainBean atBean) {

		// Both values are final so the join callback can read them. The baoType it checks comes
		// from this load and is refreshed only by the reload after joining.
		final ActBean ab = atBean.getActwill();
		// With no upcoming activity, neither the date nor the join block is shown, but the
		// recommendations still are.
		if (ab != null) {
			//设置活动的时间
			initRightView(ab.StartDate);

			//活动信息及报名按钮
			new BlockActTrainView(
					HuoDongZhiTongCheActivity.this,
					ab,
					parentView,
					new BlockActTrainView.BtnClick() {

						@Override
						public void join() {
							if (!Account.isLogin()) {
								// When not logged in, the tap hands off to CommonUtils with code 8
								// and sends no join request.
								CommonUtils.JumpToActivity(null, 8);
								return;
							}
							// Any baoType other than 0, 1 or 2 makes a tap do nothing.
							if (atBean.getBaoType() == 0) { // 未报名，点击报名
								cpi.joinAct(972, "", ab.ActId);
							} else if (atBean.getBaoType() == 1) {//已经报名
								showToastShort("你已经报名了");
							} else if (atBean.getBaoType() == 2) {//报名已满
								showToastShort("报名人数已满");
							}
						}
					}
			);

		}

		new BlockTieziRecommendView(HuoDongZhiTongCheActivity.this, atBean.getTieba(), parentView);
	}

	private void init() {
		setTitle("活动公告");
		parentView = (LinearLayout) findViewById(R.id.ll_Container);
	}

	/**
	 * 显示日期
	 */
	private void initRightView(String date) {
		View view = getLayoutInflater().inflate(R.layout.history_act_right_title_view, null);
		TextView dateTV = (TextView) view.findViewById(R.id.tv_actDate);
		dateTV.setText(date);
		setWindowTitleRight(view, true);
	}
}
