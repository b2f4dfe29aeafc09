/*
 * Lists the pictures of the item whose id arrives as the "actId" extra, requested under code 969.
 * The title and view count shown come from intent extras, with fallbacks when they are missing.
 * Paging works by offset: onLoadMore requests from the current item count, onRefresh from 0.
 * loadFinish replaces the list on offset 0 and appends otherwise.
 */
package cn.com.lorravel.common.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.TujiAdapter;
import cn.com.lorravel.common.net.protocol.bean.TuJiBean;
import cn.com.lorravel.common.net.protocol.bean.TuJiListBean;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.widget.LoadMoreListView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TuJiActivity extends BaseSwipeBackActivity implements SwipeRefreshLayout.OnRefreshListener,LoadMoreListView.OnLoadMoreListener{

	private int page = 0;
	private CommonPresenterImpl cpi;
	/**
	 * Sent with every request, both first load and refresh or load-more.
	 */
	private String actId;
	private TujiAdapter adapter;
	private List<TuJiBean> tList;
	private SwipeRefreshLayout mRefresh;
	private LoadMoreListView lvTuji;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tuji_activity);
		MobclickAgent.onEvent(this, "查看图集");
		init();
		cpi = new CommonPresenterImpl(this, this);
		cpi.getTujiList(969,actId,page);
	}

	@Override
	public void loadFinish(int requestCode, Object object) {
		super.loadFinish(requestCode, object);
		// Stopping both spinners first means any response ends them.
		mRefresh.setRefreshing(false);
		lvTuji.onLoadMoreComplete();
		if(requestCode == 969){
			TuJiListBean t = (TuJiListBean) object;
			// Offset 0 means a first load or refresh, so earlier items are dropped before adding.
			if(page==0){
				tList.clear();
			}
			if(t.getLivePicks()!=null){
				tList.addAll(t.getLivePicks());
			}
			adapter.notifyDataSetChanged();
		}
	}

	private void init() {
		actId = getIntent().getStringExtra("actId");
		String title = getIntent().getStringExtra("title");
		if(!TextUtils.isEmpty(title)){
			setTitle(title);
		} else {
			setTitle("图集");
		}
		String viewCount = getIntent().getStringExtra("viewCount");
		// A missing or empty count is shown as "0".
		if(TextUtils.isEmpty(viewCount)){
			viewCount = "0";
		}
		((TextView)findViewById(R.id.tv_viewNum)).setText("已有"+viewCount+"人看过");
		
		mRefresh = (SwipeRefreshLayout) findViewById(R.id.sr_tuji);
		lvTuji = (LoadMoreListView) findViewById(R.id.lv_tuji);
        mRefresh.setOnRefreshListener(this);
		lvTuji.setOnLoadMoreListener(this);
		tList = new ArrayList<TuJiBean>();
        adapter = new TujiAdapter(this, R.layout.tuji_item,tList);
        lvTuji.setAdapter(adapter);
	}

	@Override
	public void onLoadMore() {
		// The offset equals the items already held, e.g. 20 loaded means the next request starts
		// at 20.
		page = tList.size();
		cpi.getTujiList(969,actId,page);
	}

	@Override
	public void onRefresh() {
		page = 0;
		cpi.getTujiList(969,actId,page);
	}
}
