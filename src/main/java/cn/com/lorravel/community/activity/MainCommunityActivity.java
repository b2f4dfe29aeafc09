/*
 * Main community screen. It has a banner carousel in the list header, one row per group, and a
 * footer button and a talent entry that both send users who are not logged in to the login jump
 * instead. Group data is requested through MainCommunityPresenterImpl with a label of "0" or "1"
 * kept in CommunityCommonUtils. The reply comes back to loadFinish, where code 266 replaces the
 * rows and 276 appends them. The title-right button flips the label, swaps the titles and reloads
 * from page 0. The static shouldRefresh flag makes the next onResume reload.
 */
package cn.com.lorravel.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.adapter.JavaBeanBaseAdapter;
import cn.com.lorravel.common.bean.BannerBean;
import cn.com.lorravel.common.net.protocol.bean.MainCommunityGroup;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.common.utils.LiverUtils;
import cn.com.lorravel.common.widget.LoadMoreListView;
import cn.com.lorravel.common.widget.polygonimageview.RectangleImageView;
import cn.com.lorravel.common.widget.viewflow.CircleFlowIndicator;
import cn.com.lorravel.common.widget.viewflow.ViewFlow;
import cn.com.lorravel.community.R;
import cn.com.lorravel.community.adapter.ViewFlowAdapter;
import cn.com.lorravel.community.commom.CommunityCommonUtils;
import cn.com.lorravel.community.net.protocol.MainCommunityResp;
import cn.com.lorravel.community.presenter.MainCommunityPresenter;
import cn.com.lorravel.community.presenter.impl.MainCommunityPresenterImpl;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 圈子主界面
 */
public class MainCommunityActivity extends BaseSwipeBackActivity implements LoadMoreListView.OnLoadMoreListener,
		SwipeRefreshLayout.OnRefreshListener {
	/**
	 * Checked in onResume. When true, the next resume reloads from page 0 and then clears the
	 * flag.
	 */
	public static boolean shouldRefresh;

	private int screenWidth;
	private TextView mCommunityBasebarText;
	private LoadMoreListView mCommunityList;

	private MainCommunityResp mCommunityData;
	private JavaBeanBaseAdapter<MainCommunityGroup> mAttentionAdapter;
	private ViewFlow viewFlow;
	private CircleFlowIndicator indic;
	private MainCommunityPresenter mMainCommunityPresenter;
	private SwipeRefreshLayout mRefresh;
	/**
	 * Only ever set to 0 in this class, and every request sends it.
	 */
	private int page = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_community_layout);
		initView();
		// The label is set from the user type before the first request, which reads it back.
		CommunityCommonUtils.setIsCommunityLabel(CommonUtils.getUserType(this));
		mMainCommunityPresenter = new MainCommunityPresenterImpl(this, this);
		mMainCommunityPresenter.loadMainCommunityData(266, CommunityCommonUtils.getIsCommunityLabel(), page);
		MobclickAgent.onEvent(this, "圈子");
	}

	private void initView() {
		screenWidth = CommonUtils.getScreenWidth(this);
		mCommunityBasebarText = (TextView) findViewById(R.id.communty_basebar_text);
		mRefresh = (SwipeRefreshLayout) findViewById(R.id.sr_community);
		mCommunityList = (LoadMoreListView) findViewById(R.id.lv_community);

		View topView = getLayoutInflater().inflate(R.layout.home_community_header, null);
		viewFlow = (ViewFlow) topView.findViewById(R.id.vf);
		indic = (CircleFlowIndicator) topView.findViewById(R.id.viewflowindic);
		indic.setViewFlow(viewFlow);

		mAttentionAdapter = new JavaBeanBaseAdapter<MainCommunityGroup>(this, R.layout.home_community_item) {
			@Override
			protected void bindView(final int position, JavaBeanBaseAdapter.ViewHolder holder, final MainCommunityGroup object) {
				((TextView) holder.getView(R.id.tv_attCount)).setText(object.getAttCount());
				((TextView) holder.getView(R.id.tv_tieziCount)).setText(object.getTieBaCount());
				((TextView) holder.getView(R.id.tv_viewCount)).setText(object.getViewAmount());
				((TextView) holder.getView(R.id.tv_group_tile)).setText(object.getGroupName());
				((TextView) holder.getView(R.id.tv_group_des)).setText(object.getGroupDes());
				// The divider is hidden only on the last row. For example, with 3 groups, position
				// 2 has no line.
				if (position == getCount() - 1) {
					holder.getView(R.id.community_atten_line).setVisibility(View.GONE);
				} else {
					holder.getView(R.id.community_atten_line).setVisibility(View.VISIBLE);
				}
				RectangleImageView iv = (RectangleImageView) holder.getView(R.id.iv_tiezi);
				ImageUtil.display(object.getGroupImage(), iv);
				// A fresh click listener is set on each bind, so a recycled row always opens the
				// group it currently shows.
				holder.getConvertView().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent cIntent = new Intent(MainCommunityActivity.this, CircleThirdActivity.class);
						cIntent.putExtra("groupId", object.getGroupId());
						startActivity(cIntent);
					}
				});
			}
		};
		mCommunityList.addHeaderView(topView);
		View bottomView = getLayoutInflater().inflate(R.layout.home_community_footer, null);
		mCommunityList.addFooterSome(bottomView);
		TextView tvAttention = (TextView) bottomView.findViewById(R.id.btn_doAttentionCircle);
		tvAttention.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logged-out users are sent to the login jump instead of opening the screen.
				if (Account.isLogin()) {
					Intent intent = new Intent(MainCommunityActivity.this, UnAttentionPostsActivity.class);
					startActivity(intent);
				} else {
					CommonUtils.JumpToActivity(null, 8);
				}
			}
		});
		mCommunityList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView arg0, int scrollState) {
				// The bar text hides during a fling and shows again when scrolling stops. Touch
				// scrolling leaves it as it is.
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					mCommunityBasebarText.setVisibility(View.GONE);
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					mCommunityBasebarText.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		findViewById(R.id.rl_communityTalent).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Account.isLogin()) {
					Intent intent = new Intent(MainCommunityActivity.this, CommunityTalentActivity.class);
					startActivity(intent);
				} else {
					CommonUtils.JumpToActivity(null, 8);
				}
			}
		});
		mCommunityList.setAdapter(mAttentionAdapter);
		mRefresh.setOnRefreshListener(this);
		intTopBar();
	}

	private void intTopBar() {
		// The starting title depends only on the installed package. The label from the user type
		// does not affect it.
		if (LiverUtils.isPatientPackage(this)) {
			setTitle(R.string.community_main_patient_title);
		} else {
			setTitle(R.string.community_main_doctor_title);
		}
	}

	@Override
	protected void onTitleRightPressed() {
		super.onTitleRightPressed();
		// Flips the label: "0" becomes "1", and any other value becomes "0".
		CommunityCommonUtils
				.setIsCommunityLabel(CommunityCommonUtils.getIsCommunityLabel().equals("0") ? "1" : "0");
		// With label "0", the title shows the patient text and the right button shows the doctor
		// text. With any other label, the two are swapped.
		if ("0".equals(CommunityCommonUtils.getIsCommunityLabel())) {
			setTitle(R.string.community_main_patient_title);
			setTitleRightText(R.string.community_main_doctor_title);
		} else {
			setTitle(R.string.community_main_doctor_title);
			setTitleRightText(R.string.community_main_patient_title);
		}
		// Page resets to 0 because the label changed, and the reply to 266 replaces all rows.
		page = 0;
		mMainCommunityPresenter.loadMainCommunityData(266, CommunityCommonUtils.getIsCommunityLabel(), page);
	}

	@Override
	public void loadFinish(int requestCode, final Object result) {
		// The null checks guard both indicators, which are stopped before the base class handles
		// the result.
		if (mCommunityList != null)
			mCommunityList.onLoadMoreComplete();
		if (mRefresh != null)
			mRefresh.setRefreshing(false);
		super.loadFinish(requestCode, result);
		switch (requestCode) {
		case 266:
		case 276:
			// Codes 266 and 276 share this branch. Only 266 clears the existing rows first, so 276
			// appends to them.
			mCommunityData = (MainCommunityResp) result;
			// A missing or empty banner list leaves the current carousel unchanged.
			if (mCommunityData.getBanner() != null && mCommunityData.getBanner().size() > 0) {
				setBannerView(mCommunityData.getBanner());
			}
			if (requestCode == 266) {
				mAttentionAdapter.clear();
			}
			mAttentionAdapter.addAll(mCommunityData.getMygroup());
			mCommunityList.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	private void setBannerView(List<BannerBean> banner) {
		// The banner fills the screen width at half that height. For example, a 1080 px wide
		// screen gives a 540 px tall banner.
		FrameLayout.LayoutParams lpa = new FrameLayout.LayoutParams(screenWidth, screenWidth / 2);
		viewFlow.setLayoutParams(lpa);
		viewFlow.setAdapter(new ViewFlowAdapter(this, banner), 3000 * 1);
		viewFlow.setCount(banner.size());
		viewFlow.setFlowIndicator(indic);
		viewFlow.setTimeSpan(4500);
		viewFlow.setSelection(3000 * 1); // 设置初始位置
		// The timer is stopped and then started on every banner update.
		viewFlow.stopAutoFlowTimer();
		viewFlow.startAutoFlowTimer();
	}

	@Override
	public void onStop() {
		// The carousel timer stops when the screen is hidden. Only a later banner update in
		// setBannerView starts it again.
		viewFlow.stopAutoFlowTimer();
		super.onStop();
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onRefresh() {
		page = 0;
		mMainCommunityPresenter.loadMainCommunityData(266, CommunityCommonUtils.getIsCommunityLabel(), page);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared right after the reload is requested, so each time it is set causes
		// exactly one reload.
		if (shouldRefresh) {
			onRefresh();
			shouldRefresh = false;
		}
	}

}
