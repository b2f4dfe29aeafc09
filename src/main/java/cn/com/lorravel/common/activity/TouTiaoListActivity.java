/*
 * Pages through the headline list under request code 958-free code 959. onCreate runs init, which
 * wires pull-to-refresh, load-more, a header row and the adapter over ttList, then requests offset
 * 0. loadFinish replaces the list and fills the header when page is 0, otherwise appends. It keeps
 * load-more enabled while fewer than totalNum items are held. Tapping a row opens either a web
 * view or TouTiaoContentActivity.
 */
package cn.com.lorravel.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.TouTiaoAdapter;
import cn.com.lorravel.common.bean.TouTiaoBean;
import cn.com.lorravel.common.net.protocol.bean.TouTiaoListBean;
import cn.com.lorravel.common.presenter.CommonPresenter;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.common.utils.LiverUtils;
import cn.com.lorravel.common.utils.XMediaPlayer;
import cn.com.lorravel.common.widget.LoadMoreListView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TouTiaoListActivity extends BaseSwipeBackActivity implements
		SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMoreListener {

	private View headV;
	/**
	 * Set only from the first-page response, then compared with the list size after every load.
	 */
	private int totalNum;
	private List<TouTiaoBean> ttList;
	private LoadMoreListView lvCommon;
	private TouTiaoAdapter adapter;
	/**
	 * An item offset rather than a page index: onLoadMore sets it to the loaded count, onRefresh
	 * to 0. loadFinish reads it to choose replace or append.
	 */
	private int page = 0;
	private CommonPresenter cp;
	private SwipeRefreshLayout mRefresh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_list_layout);
		init();
		cp = new CommonPresenterImpl(this, this);
		cp.getTouTiaoList(959, page);
        MobclickAgent.onEvent(this, "今日头条");
	}

	private void init() {
		if(LiverUtils.isDoctorPackage(this)){
			setTitle("信息资讯");
		} else {
			setTitle("今日头条");
		}
		mRefresh = (SwipeRefreshLayout) findViewById(R.id.sr_common);
		lvCommon = (LoadMoreListView) findViewById(R.id.lv_common);
		mRefresh.setOnRefreshListener(this);
		lvCommon.setOnLoadMoreListener(this);
		headV = getLayoutInflater().inflate(R.layout.common_head_layout, null);
		// Added before setAdapter, which ListView requires on older Android versions.
		lvCommon.addHeaderView(headV);
		ttList = new ArrayList<TouTiaoBean>();
		adapter = new TouTiaoAdapter(this, R.layout.toutiao_item, ttList);
		lvCommon.setAdapter(adapter);
		lvCommon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// The bean comes from the row's tag under the R.color.layout_bg_color key rather
				// than from ttList by position, which would be shifted by the header. Rows without
				// that tag are ignored.
				TouTiaoBean t = (TouTiaoBean) v.getTag(R.color.layout_bg_color);
				if (t == null) {
					return;
				}
				// WebType 1 opens WebUrl in a web view, but only in the doctor package; all other
				// cases open the detail screen.
				if(t.WebType==1&&LiverUtils.isDoctorPackage(TouTiaoListActivity.this)){
					Intent newIntent = new Intent(TouTiaoListActivity.this,
							XWebViewActivity.class);
					newIntent.putExtra("url", t.WebUrl);
					newIntent.putExtra("title", "信息资讯");
					startActivity(newIntent);
				} else {
					startActivity(new Intent(TouTiaoListActivity.this,
							TouTiaoContentActivity.class).putExtra("tId",
							t.ShowId));
				}
			}
		});
	}

	@Override
	public void loadFinish(int requestCode, Object object) {
		super.loadFinish(requestCode, object);
		// Both spinners are stopped before the code check, so any response ends them.
		mRefresh.setRefreshing(false);
		lvCommon.onLoadMoreComplete();
		if (requestCode == 959) {
			TouTiaoListBean t = (TouTiaoListBean) object;
			// Example: the first load reports totalNum 25 and returns 10 shows, so load-more stays
			// on. The next request uses offset 10, and once 25 items are held, load-more is
			// switched off.
			if (page == 0) {
				totalNum = t.getTotalNumber();
				ttList.clear();
				((TextView) headV.findViewById(R.id.tv_userName)).setText(t
						.getFunc().getContent());
				ImageUtil.display(
						t.getFunc().getStarFace(),
						(ImageView) headV.findViewById(R.id.iv_userHead));
			}
			if (t.getShows() != null) {
				ttList.addAll(t.getShows());
			}
			if (ttList.size() < totalNum) {
				lvCommon.setCanLoadMore(true);
			} else {
				lvCommon.setCanLoadMore(false);
			}
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onPause() {
		// Pauses the shared player every time, whatever started it.
		XMediaPlayer.getInstance().pause();
		super.onPause();
	}

	@Override
	public void onLoadMore() {
		page = ttList.size();
		cp.getTouTiaoList(959, page);
	}

	@Override
	public void onRefresh() {
		page = 0;
		cp.getTouTiaoList(959, page);
	}

}
