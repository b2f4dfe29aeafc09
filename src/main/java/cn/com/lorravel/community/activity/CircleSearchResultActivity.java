/*
 * Shows the posts in one group that match a search keyword. Requests go through
 * CommunityPresenterImpl and come back to loadFinish by request code: 966 for a batch of results
 * and 961 for a delete. Pull-to-refresh starts again from offset 0, and load-more asks for the
 * items after those already held. Offset 0 replaces the list, and any other offset appends to it.
 * When a result's GHostType is 0, a long-press listener is attached once; it lets the user delete
 * a post after confirming.
 */
package cn.com.lorravel.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;

import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.bean.TieziBean;
import cn.com.lorravel.common.widget.LoadMoreListView;
import cn.com.lorravel.community.R;
import cn.com.lorravel.community.adapter.CircleSearshResultAdapter;
import cn.com.lorravel.community.bean.CircleSearchResultBean;
import cn.com.lorravel.community.presenter.impl.CommunityPresenterImpl;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

public class CircleSearchResultActivity extends BaseSwipeBackActivity implements SwipeRefreshLayout.OnRefreshListener,
		LoadMoreListView.OnLoadMoreListener {
	private SwipeRefreshLayout mRefresh;
	private LoadMoreListView lvResult;
	private String groupId;
	private String title;
	private CommunityPresenterImpl cpi;
	private List<TieziBean> tList;
	private CircleSearshResultAdapter adapter;
	/**
	 * Holds the item offset sent with the next search, not a page count. It is 0 on the first load
	 * and on refresh, and tList.size() on load more.
	 */
	private int page = 0;
	private int clickPos = -1;
	/**
	 * Set when the delete dialog is confirmed. It is removed from tList when request 961 finishes.
	 */
	private TieziBean deleteTiezi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_searsh_result_activity);
		groupId = getIntent().getStringExtra("groupId");
		// The keyword serves both as the screen title and as the search text.
		title = getIntent().getStringExtra("searchKey");
		init();
		cpi = new CommunityPresenterImpl(this, this);
		cpi.searchTieziByKey(966, groupId, title, page);
	}

	@Override
	public void loadFinish(int requestCode, Object result) {
		super.loadFinish(requestCode, result);
		// Both indicators are stopped before the switch, so a reply to either request ends any
		// refresh or load-more spinner.
		mRefresh.setRefreshing(false);
		lvResult.onLoadMoreComplete();
		switch (requestCode) {
		case 966:
			CircleSearchResultBean data = (CircleSearchResultBean) result;
			if (data.getGHostType() == 0) {
				// The listener is only attached when none is set, so later batches with GHostType
				// 0 do not replace it.
				if (lvResult.getOnItemLongClickListener() == null) {
					setOnItemLongClick();
				}
			}
			// Example: after a first batch of 20 posts, load more sends offset 20 and the new
			// posts are appended. A refresh sends 0 and replaces them all.
			if(page==0){
				tList.clear();
			}
			tList.addAll(data.getTieba());
			adapter.notifyDataSetChanged();
			break;
		case 961:
			// The deleted post is removed by reference, so list changes made since the request do not matter.
			tList.remove(deleteTiezi);
			adapter.notifyDataSetChanged();
			CircleThirdActivity.shouldRefresh = true;
			showToastShort("操作成功");
			break;
		default:
			break;
		}

	}

	private void init() {
		findViewById(R.id.tv_search_title).setVisibility(View.VISIBLE);
		setTitle(title);
		mRefresh = (SwipeRefreshLayout) findViewById(R.id.sr_circleSearchResult);
		lvResult = (LoadMoreListView) findViewById(R.id.lv_circleSearchResult);
		mRefresh.setOnRefreshListener(this);
		lvResult.setOnLoadMoreListener(this);
		tList = new ArrayList<>();
		adapter = new CircleSearshResultAdapter(this, tList);
		lvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(CircleSearchResultActivity.this, PostDetailsActivity.class);
				// Positions index tList directly, because no header view is added to this list.
				intent.putExtra("Tid", tList.get(position).getTId());
				startActivity(intent);

			}
		});
		lvResult.setAdapter(adapter);
	}

	private void setOnItemLongClick() {
		lvResult.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				clickPos = position;
				// Captured in a final local, so the dialog callback deletes the post that was
				// pressed even if clickPos changes before the user confirms.
				final TieziBean t = tList.get(clickPos);
				new MaterialDialog.Builder(CircleSearchResultActivity.this).title("提示").content("确定删除" + t.getTitle() + "?")
						.positiveText("确定").negativeText("取消").onPositive(new MaterialDialog.SingleButtonCallback() {
							@Override
							public void onClick(MaterialDialog dialog, DialogAction which) {
								deleteTiezi = t;
								cpi.doTieziOperate(961, groupId, t.getTId());
							}
						}).show();
				// Returning true consumes the long press, so the normal item click does not also
				// open the post.
				return true;
			}
		});
	}

	@Override
	public void onLoadMore() {
		// Example: with 15 posts loaded, the next request asks for results starting at offset 15.
		page = tList.size();
		cpi.searchTieziByKey(966, groupId, title, page);
	}

	@Override
	public void onRefresh() {
		page = 0;
		cpi.searchTieziByKey(966, groupId, title, page);
	}

}
