/*
 * Shows the per-consultation income entries for one user and one period, both taken from the
 * launching intent, 20 entries per request. initData asks the presenter for count rows from
 * beginIndex under tag 256, but only while logged in. loadFinish stores the server total and
 * clears the list when beginIndex is 0, and appends otherwise. onLoadMore compares that total with
 * the rows shown to choose between fetching the next offset and turning load-more off.
 */
package cn.com.lorravel.doctor.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.BaseAppCompatActivity;
import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.adapter.JavaBeanBaseAdapter;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.event.annotation.ContentView;
import cn.com.lorravel.common.event.annotation.ViewInject;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.MedicalUtils;
import cn.com.lorravel.common.widget.LoadMoreListView;
import cn.com.lorravel.doctor.bean.IncomesInfoEntity;
import cn.com.lorravel.doctor.net.protocol.InComesInfoResp;
import cn.com.lorravel.doctor.presenter.DoctorInfoPresenter;
import cn.com.lorravel.doctor.presenter.impl.DoctorInfoPresenterImpl;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 月收入详情
 */
@ContentView(R.layout.activity_common_space)
public class IncomeMonthListActivity extends BaseSwipeBackActivity implements LoadMoreListView.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
	private DoctorInfoPresenter presenter;
	private JavaBeanBaseAdapter<IncomesInfoEntity> adapter;
	@ViewInject(cn.com.lorravel.community.R.id.lm_list)
	LoadMoreListView mlistView;
	@ViewInject(cn.com.lorravel.community.R.id.sr_layout)
	SwipeRefreshLayout mRefresh;
	// 下标默认0
	private int beginIndex = 0;
	/**
	 * Page size sent with every request.
	 */
	private final int count = 20;
	/**
	 * Server total stored from the response to a fresh load.
	 */
	private int totalCount = 0;
	private String fansNo = "";
	/**
	 * Period key from EXTRA_DATE, set by the income list to the tapped row's time.
	 */
	private String time = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getResources().getString(com.chengyi.liver.doctor.R.string.text_incomes_info));
		fansNo = getIntent().getStringExtra(UserConstant.EXTRA_USER_ID);
		time = getIntent().getStringExtra(UserConstant.EXTRA_DATE);
		presenter = new DoctorInfoPresenterImpl(this, this);
		initView();
		initData();
	}

	private void initView() {
		adapter = new JavaBeanBaseAdapter<IncomesInfoEntity>(this, R.layout.income_month_item) {
			@Override
			protected void bindView(int position, ViewHolder holder, IncomesInfoEntity t) {
				ImageView ivHead = (ImageView) holder.getView(cn.com.lorravel.community.R.id.iv_head);
				TextView tvDate = (TextView) holder.getView(cn.com.lorravel.community.R.id.tv_date);
				TextView tvName = (TextView) holder.getView(cn.smssdk.gui.R.id.tv_name);
				TextView tvType = (TextView) holder.getView(R.id.tv_case_type);
				TextView tvPrice = (TextView) holder.getView(R.id.tv_income);
				// An empty head URL shows the default icon; otherwise ImageLoader loads the image
				// into the view.
				if (TextUtils.isEmpty(t.getHead()))
					ivHead.setImageResource(cn.com.lorravel.community.R.drawable.default_user_icon);
				else
					ImageLoader.getInstance().displayImage(t.getHead(), ivHead);
				tvName.setText(t.getName());
				tvDate.setText(t.getTime());
				// MedicalUtils maps the consultation type code to its display text.
				tvType.setText(MedicalUtils.getConsultType(t.getConsType()));
				// The price is shown as a gray label followed by a teal value, rendered through
				// Html.fromHtml.
				String income = String.format("<font color='#888888'>收入：</font><font color='#73C8CB'>%s</font>", t.getPrice());
				tvPrice.setText(Html.fromHtml(income));
			}
		};
		mlistView.setAdapter(adapter);
		mRefresh.setOnRefreshListener(this);
		mlistView.setOnLoadMoreListener(this);
	}

	private void initData() {
		if (Account.isLogin()) {
			// For example, beginIndex 20 with count 20 asks for entries 20 to 39.
			presenter.queryDoctorMonthIncomeDetail(256, fansNo, time, beginIndex, count);
		}

	}

	@Override
	public void loadFinish(int tag, Object obj) {
		mlistView.onLoadMoreComplete();
		mRefresh.setRefreshing(false);
		super.loadFinish(tag, obj);
		// Load-more is re-enabled after every response; onLoadMore turns it off once all rows are
		// present.
		mlistView.setCanLoadMore(true);
		if (tag == 256) {
			InComesInfoResp resp = (InComesInfoResp) obj;
			// Offset 0 marks a refresh: the new total is taken and old rows are cleared before the
			// new rows are added.
			if (beginIndex == 0) {
				totalCount = resp.getTotalNumber();
				adapter.clear();
			}
			adapter.addAll(resp.getDetails());
		}
	}

	@Override
	public void onRefresh() {
		beginIndex = 0;
		initData();
	}

	@Override
	public void onLoadMore() {
		// For example, with a total of 25 and 20 rows shown, the next request starts at offset 20.
		// With all 25 rows shown, load-more is switched off.
		if (totalCount > adapter.getCount()) {
			beginIndex = adapter.getCount();
			initData();
		} else {
			// The spinner is completed here because no request is sent, so loadFinish will not run
			// for this attempt.
			mlistView.onLoadMoreComplete();
			mlistView.setCanLoadMore(false);
		}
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
