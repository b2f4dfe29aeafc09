/*
 * Shows the income summary rows for one user, taken from EXTRA_USER_ID or, when that is empty, the
 * logged-in account. initData asks the presenter for the incomes under tag 256, but only while
 * logged in. loadFinish clears the list and refills it from each response, so the refresh and
 * load-more callbacks both reload the full list. Each row's detail button opens
 * IncomeMonthListActivity with the user id and that row's time.
 */
package cn.com.lorravel.doctor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.lorravel.common.activity.BaseAppCompatActivity;
import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.adapter.JavaBeanBaseAdapter;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.event.annotation.ContentView;
import cn.com.lorravel.common.event.annotation.ViewInject;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.widget.LoadMoreListView;
import cn.com.lorravel.community.R;
import cn.com.lorravel.doctor.bean.IncomesEntity;
import cn.com.lorravel.doctor.net.protocol.InComesResp;
import cn.com.lorravel.doctor.presenter.DoctorInfoPresenter;
import cn.com.lorravel.doctor.presenter.impl.DoctorInfoPresenterImpl;

import com.umeng.analytics.MobclickAgent;

/**
 * 收入列表
 */
@ContentView(R.layout.activity_invitation_list)
public class IncomeListActivity extends BaseSwipeBackActivity implements LoadMoreListView.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
	private DoctorInfoPresenter presenter;
	private JavaBeanBaseAdapter<IncomesEntity> adapter;
	@ViewInject(R.id.lv_list)
	LoadMoreListView mlistView;
	@ViewInject(R.id.sr_list)
	SwipeRefreshLayout mRefresh;
	/**
	 * Id of the user whose incomes are shown; it is also passed on to the monthly detail screen.
	 */
	private String fansNo = "";
	/**
	 * Set in initView and used by the row click listeners to start the detail screen.
	 */
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getResources().getString(com.chengyi.liver.doctor.R.string.right_item_5));
		fansNo = getIntent().getStringExtra(UserConstant.EXTRA_USER_ID);
		if (TextUtils.isEmpty(fansNo))
			fansNo = Account.getUserId();
		presenter = new DoctorInfoPresenterImpl(this, this);
		initView();
		initData();
		// Logs an analytics event each time the screen is created.
		MobclickAgent.onEvent(this, "我的收入");
	}

	private void initView() {
		mContext = this;
		adapter = new JavaBeanBaseAdapter<IncomesEntity>(this, cn.com.lorravel.common.R.layout.income_item) {
			@Override
			protected void bindView(int position, ViewHolder holder, final IncomesEntity t) {
				TextView tvDate = (TextView) holder.getView(R.id.tv_date);
				TextView tvPatient = (TextView) holder.getView(cn.com.lorravel.common.R.id.tv_consult_patient);
				TextView tvNumber = (TextView) holder.getView(cn.com.lorravel.common.R.id.tv_consult_number);
				TextView tvIncomes = (TextView) holder.getView(cn.com.lorravel.common.R.id.tv_income);
				View viewDot = holder.getView(cn.com.lorravel.common.R.id.rl_btn_particular);
				View diver = holder.getView(cn.com.lorravel.common.R.id.top_line);
				// The divider above the first row is hidden, so the list does not start with a
				// line.
				if (position == 0)
					diver.setVisibility(View.INVISIBLE);
				else
					diver.setVisibility(View.VISIBLE);
				tvDate.setText(t.getShowTime());
				// Each figure becomes HTML with a gray label and a teal value, which Html.fromHtml
				// renders. For example, a patient count of 3 shows the label followed by a teal
				// "3".
				String patient = String.format("<font color='#9da1a6'>咨询患者</font><font color='#73C8CB'>%s</font>", t.getPatientCount());
				String consult = String.format("<font color='#9da1a6'>咨询次数</font><font color='#73C8CB'>%s</font>", t.getConsCount());
				String income = String.format("<font color='#9da1a6'>总收入</font><font color='#73C8CB'>%s</font>", t.getIncome());
				tvPatient.setText(Html.fromHtml(patient));
				tvNumber.setText(Html.fromHtml(consult));
				tvIncomes.setText(Html.fromHtml(income));
				// The listener is set again on every bind, so a recycled row opens the entry it
				// currently shows.
				setDotClick(viewDot, t);
			}
		};
		mlistView.setAdapter(adapter);
		mRefresh.setOnRefreshListener(this);
	}

	private void initData() {
		// Without a login no request is sent.
		if (Account.isLogin())
			presenter.queryDoctorIncomes(256, fansNo);
	}

	private void setDotClick(View viewDot, final IncomesEntity t) {
		viewDot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.startActivity(new Intent(mContext, IncomeMonthListActivity.class).putExtra(UserConstant.EXTRA_USER_ID, fansNo).putExtra(UserConstant.EXTRA_DATE, t.getTime()));
			}
		});
	}

	@Override
	public void loadFinish(int tag, Object obj) {
		if (mlistView != null)
			mlistView.onLoadMoreComplete();
		if (mRefresh != null)
			mRefresh.setRefreshing(false);
		super.loadFinish(tag, obj);
		// Load-more is re-enabled after every response.
		mlistView.setCanLoadMore(true);
		if (tag == 256) {
			InComesResp resp = (InComesResp) obj;
			// Each response replaces the whole list rather than appending to it.
			adapter.clear();
			adapter.addAll(resp.getIncomes());
		}
	}

	@Override
	public void onRefresh() {
		initData();
	}

	@Override
	public void onLoadMore() {
		initData();
	}

	@Override
	protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
		return null;
	}

	@Override
	protected boolean toggleOverridePendingTransition() {
		return false;
	}

}
