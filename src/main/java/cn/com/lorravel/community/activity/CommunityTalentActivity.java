/*
 * Shows the talent ranking list to a logged-in user, along with the user's own avatar, nickname
 * and rank. Requests go through CommunityPresenterImpl with request code 972 and return to
 * loadFinish. There, page 0 replaces the list and refills the user's own info, and later pages
 * append. Refresh resets page to 0, and load more sets it to the number of entries already held.
 * Rounded top and bottom views are added around the list the first time it has entries.
 */
package cn.com.lorravel.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.activity.XWebViewActivity;
import cn.com.lorravel.common.bean.FansBean;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.common.widget.LoadMoreListView;
import cn.com.lorravel.community.R;
import cn.com.lorravel.community.adapter.CommunityTalentAdapter;
import cn.com.lorravel.community.bean.FansTalentListBean;
import cn.com.lorravel.community.presenter.impl.CommunityPresenterImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 达人界面
 * 
 * @ClassName: CommunityTalentActivity
 */
public class CommunityTalentActivity extends BaseSwipeBackActivity implements SwipeRefreshLayout.OnRefreshListener,
		LoadMoreListView.OnLoadMoreListener {
	private SwipeRefreshLayout mRefresh;
	private LoadMoreListView lvTalent;
	private CommunityPresenterImpl cpi;
	private int page = 0;
	private List<FansBean> fList;
	private CommunityTalentAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When not logged in, this jumps away, closes and returns before the layout, views or
		// presenter are set up. No request is sent.
		if (!Account.isLogin()) {
            CommonUtils.JumpToActivity(null, 8);
			finish();
			return;
		}
		setContentView(R.layout.community_talent_activity);
		init();
		cpi = new CommunityPresenterImpl(this, this);
		cpi.getCommunityTalent(972, page);
	}

	@Override
	public void loadFinish(int requestCode, Object result) {
		super.loadFinish(requestCode, result);
		// The indicators stop before the null check, so an empty reply still ends the spinners.
		mRefresh.setRefreshing(false);
		lvTalent.onLoadMoreComplete();
		switch (requestCode) {
		case 972:
			FansTalentListBean data = (FansTalentListBean) result;
			if (data == null)
				return;
			// The user's own avatar, name and rank are only rewritten on page 0, together with
			// clearing the list.
			if (page == 0) {
				fList.clear();

				ImageView iIcon = (ImageView) findViewById(R.id.iv_userHead);
				ImageUtil.display(data.getFansDaRenInfo().getFansFace(), iIcon);
				TextView tvName = (TextView) findViewById(R.id.tv_userName);
				tvName.setText(data.getFansDaRenInfo().getNickName());
				TextView tvMing = (TextView) findViewById(R.id.tv_paiMing);
				// A rank of 0 shows the no-ranking text. Any other value n is put into the place
				// text, so a value of 5 reads as fifth place.
				if (data.getFansDaRenInfo().getPaiMing() == 0) {
					tvMing.setText("暂无排名");
				} else {
					tvMing.setText("您目前排在第" + data.getFansDaRenInfo().getPaiMing() + "名");
				}
			}
			// A missing talent list leaves fList as it was, while the header info above is still
			// updated.
			if (data.getFansDaRen() != null)
				fList.addAll(data.getFansDaRen());
			// A header count of 0 means the rounded views have not been added yet. Checking it
			// keeps a later refresh from adding a second pair. They stay even if the list later
			// becomes empty.
			if (fList.size() > 0 && lvTalent.getHeaderViewsCount() == 0) {
				View v = getLayoutInflater().inflate(R.layout.top_round_view, null);
				lvTalent.addHeaderView(v);
				View v1 = getLayoutInflater().inflate(R.layout.bottom_round_view, null);
				lvTalent.addFooterSome(v1);
			}
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}

	}

	private void init() {
		setTitle(R.string.main_community_base_intelligent);
		mRefresh = (SwipeRefreshLayout) findViewById(R.id.sr_talent);
		lvTalent = (LoadMoreListView) findViewById(R.id.lv_talent);
		mRefresh.setOnRefreshListener(this);
		lvTalent.setOnLoadMoreListener(this);
		fList = new ArrayList<>();
		adapter = new CommunityTalentAdapter(this, R.layout.community_talent_item, fList);
		lvTalent.setAdapter(adapter);
		findViewById(R.id.tv_talent).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens XWebViewActivity with a fixed title and page URL passed as extras.
				startActivity(new Intent(CommunityTalentActivity.this, XWebViewActivity.class).putExtra(
						"title", "如何成为达人").putExtra("url","https://www.community.example/mobile/fensidaren.html"));
			}
		});
	}

	@Override
	public void onLoadMore() {
		// Example: with 30 entries held, the next request is sent with page 30.
		page = fList.size();
		cpi.getCommunityTalent(972, page);
	}

	@Override
	public void onRefresh() {
		page = 0;
		cpi.getCommunityTalent(972, page);
	}
}
