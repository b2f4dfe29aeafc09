/*
 * Shows a paged list of past activities under a header that holds a name and a face image.
 * onCreate wires the views, then asks the presenter for id 956 at offset 0, and the presenter
 * answers through loadFinish. A response for offset 0 resets the list, the stored total and the
 * header. Later responses are appended. Pull-to-refresh restarts from 0, and load-more continues
 * from the current list size.
 */
package cn.com.lorravel.common.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.HistoryActAdapter;
import cn.com.lorravel.common.net.protocol.bean.HistoryActBean;
import cn.com.lorravel.common.net.protocol.bean.HistoryListActBean;
import cn.com.lorravel.common.presenter.CommonPresenter;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.common.widget.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史活动列表
 */
public class HistoryActListActivity extends BaseSwipeBackActivity implements SwipeRefreshLayout.OnRefreshListener,
		LoadMoreListView.OnLoadMoreListener {
	private CommonPresenter cp;
	private HistoryActAdapter adapter;
	/**
	 * This is an item offset, not a page number: 0 means a fresh load, and any other value is the
	 * number of items already held.
	 */
	private int page = 0;
	private List<HistoryActBean> haList;
	private SwipeRefreshLayout mRefresh; // 刷新
	private LoadMoreListView lvCommon;
	private int totalNum;
	private View headV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_list_layout);
		init();
		cp = new CommonPresenterImpl(HistoryActListActivity.this, this);
		// init must run first, because loadFinish uses the views and the list that init sets up.
		cp.getHistoryActList(956, page);
	}

	private void init() {
		setTitle("活动");
		mRefresh = (SwipeRefreshLayout) findViewById(R.id.sr_common);
		lvCommon = (LoadMoreListView) findViewById(R.id.lv_common);

		mRefresh.setOnRefreshListener(this);
		lvCommon.setOnLoadMoreListener(this);

		headV = getLayoutInflater().inflate(R.layout.common_head_layout, null);
		// The header is added before setAdapter, which older ListView versions require.
		lvCommon.addHeaderView(headV);

		haList = new ArrayList<>();
		adapter = new HistoryActAdapter(HistoryActListActivity.this, R.layout.history_act_item, haList);
		lvCommon.setAdapter(adapter);
	}

	@Override
	public void loadFinish(int methodId, Object responseObj) {
		super.loadFinish(methodId, responseObj);
		// Both spinners are stopped on every response, whichever gesture started the request.
		mRefresh.setRefreshing(false);
		lvCommon.onLoadMoreComplete();
		if (methodId == 956) { // 历史活动列表
			HistoryListActBean buO = (HistoryListActBean) responseObj;
			if (page == 0) {
				totalNum = buO.getTotalNumber();
				haList.clear();

				//设置大咖信息
				TextView userName = (TextView) headV.findViewById(R.id.tv_userName);
				userName.setText(buO.getFunc().getContent());

				ImageView userHead = (ImageView) headV.findViewById(R.id.iv_userHead);
				ImageUtil.display(buO.getFunc().getStarFace(), userHead);
			}
			if (buO.getActs() != null) {
				haList.addAll(buO.getActs());
			}
			// For example, a total of 45 with 20 items held gives 20 < 45, so load-more stays on;
			// once 45 items are held it is switched off.
			if (haList.size() < totalNum) {
				lvCommon.setCanLoadMore(true);
			} else {
				lvCommon.setCanLoadMore(false);
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onLoadMore() {
		// The next request starts after the items already shown; for example, 20 items held means
		// offset 20.
		page = haList.size();
		cp.getHistoryActList(956, page);
	}

	@Override
	public void onRefresh() {
		page = 0;
		cp.getHistoryActList(956, page);
	}
}
