/*
 * Shows the circles the user does not follow as a paged list, with a header of category tags above
 * it and a footer below. onCreate builds the views and asks the presenter for a first page with
 * request code 266 and category "0". Refreshing, tapping a tag and scrolling to the end send more
 * requests: 266 for a fresh first page and 276 for the next page. The presenter's answers come
 * back through loadFinish, which replaces or appends rows and compares the row count with the
 * server's total to decide whether more pages may be loaded. mSeteTag holds the chosen tag, and
 * isFirstLoad makes sure the tags are built only from the first response.
 */
package cn.com.lorravel.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.adapter.JavaBeanBaseAdapter;
import cn.com.lorravel.common.net.protocol.bean.GroupItem;
import cn.com.lorravel.common.net.protocol.bean.TagBean;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.common.widget.FlowLayout;
import cn.com.lorravel.common.widget.LoadMoreListView;
import cn.com.lorravel.common.widget.polygonimageview.RectangleImageView;
import cn.com.lorravel.community.R;
import cn.com.lorravel.community.net.protocol.UnAttentionPostsResp;
import cn.com.lorravel.community.presenter.UnAttentionPostsPresenter;
import cn.com.lorravel.community.presenter.impl.UnAttentionPostsPresenterImpl;

import java.util.List;

/**
 * 未关注圈子列表页面
 */
public class UnAttentionPostsActivity extends BaseSwipeBackActivity
		implements
			LoadMoreListView.OnLoadMoreListener,
			SwipeRefreshLayout.OnRefreshListener {

	private UnAttentionPostsPresenter mAttentionPostsPresenter;
	private JavaBeanBaseAdapter<GroupItem> adapter;
	private LoadMoreListView mUnAttenListView;
	private SwipeRefreshLayout mUnAttenRefresh;
	private View mUnAttention;
	private FlowLayout mTagslayout;
	private View mFooterView;
	/**
	 * Tag whose class id filters every request; it stays null until the first response builds the
	 * tags, and until then requests send "0".
	 */
	private TagBean mSeteTag;
	private TextView tvTagsHead;
	/**
	 * Total row count from the latest 266 response; 276 answers compare the adapter's count with
	 * it but never update it.
	 */
	private int totalNum;
	private boolean isFirstLoad = true; // 第一次加载

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unattention_posts_layout);
		initView();
		mAttentionPostsPresenter = new UnAttentionPostsPresenterImpl(this, this);
		// The first request uses code 266, category "0" and 0 as the last argument, the same shape
		// as a refresh before any tag exists.
		mAttentionPostsPresenter.loadNetList(266,
				CommonUtils.getUserType(this), "0",
				0);

	}

	private void initView() {
		setTitle(R.string.un_atten_title);
		mUnAttenRefresh = (SwipeRefreshLayout) findViewById(R.id.sr_unatten_details);
		mUnAttenListView = (LoadMoreListView) findViewById(R.id.lv_unatten_details_list);
		// The tag area is a list header, so it scrolls with the rows and takes a ListView position
		// but is not counted by the adapter.
		View tagsView = this.getLayoutInflater().inflate(
				R.layout.unatten_tags_layout, null);
		tvTagsHead = (TextView) tagsView.findViewById(R.id.tag_head_text);
		mUnAttention = tagsView.findViewById(R.id.unatten_some_label);
		mTagslayout = (FlowLayout) tagsView.findViewById(R.id.tag_flow_layout);
		mUnAttenListView.addHeaderView(tagsView);
		// Inflated once here; setSomeData attaches it after each first-page response.
		mFooterView = this.getLayoutInflater().inflate(
				R.layout.post_details_footer, null);
		mUnAttenListView.setDivider(null);
		adapter = new JavaBeanBaseAdapter<GroupItem>(this,
				R.layout.un_atten_item) {

			@Override
			protected void bindView(int postion, ViewHolder holder,
					final GroupItem item) {
				TextView tvCircleName = (TextView) holder
						.getView(R.id.tv_circlename);
				TextView tvFansNo = (TextView) holder
						.getView(R.id.tv_circle_fans_no);
				TextView tvTieziNo = (TextView) holder
						.getView(R.id.tv_circle_tiezi_no);
				TextView tvBrowse = (TextView) holder
						.getView(R.id.tv_circle_tiezi_browse);
				TextView tvDes = (TextView) holder.getView(R.id.tv_circle_des);
				View attenItemLine = holder.getView(R.id.un_atten_item_line);
				RectangleImageView ivCircleImg = (RectangleImageView) holder
						.getView(R.id.iv_circle_img);
				View groupItem = holder.getView(R.id.group_item);
				tvCircleName.setText(item.getGroupName());
				tvFansNo.setText(item.getAttCount());
				tvTieziNo.setText(item.getTieBaCount());
				tvBrowse.setText(item.getViewAmount());
				tvDes.setText(item.getGroupDes());
				ImageUtil.display(item.getGroupImage(), ivCircleImg);
				// Hides the divider under the last row, e.g. with 5 rows position 4 has none; both
				// branches set visibility because row views are recycled.
				if (postion == (getCount() - 1)) {
					attenItemLine.setVisibility(View.GONE);
				} else {
					attenItemLine.setVisibility(View.VISIBLE);
				}
				groupItem.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						Intent intent = new Intent(
								UnAttentionPostsActivity.this,
								CircleThirdActivity.class);
						// The circle's id is the only extra passed to the next screen.
						intent.putExtra("groupId", item.getGroupId());
						startActivity(intent);
					}
				});
			}

		};
		mUnAttenListView.setAdapter(adapter);
		mUnAttenListView.setOnLoadMoreListener(this);
		mUnAttenRefresh.setOnRefreshListener(this);

	}

	@Override
	public void loadFinish(int requestCode, Object object) {
		// Stops both the load-more and the pull-to-refresh indicators whichever request ended,
		// before the base class sees the result.
		if (mUnAttenListView != null) {
			mUnAttenListView.onLoadMoreComplete();
		}
		if (mUnAttenRefresh != null) {
			mUnAttenRefresh.setRefreshing(false);
		}
		super.loadFinish(requestCode, object);
		// Default for any other request code; cases 266 and 276 overwrite it below.
		mUnAttenListView.setCanLoadMore(true);
		switch (requestCode) {
			case 266 :
				UnAttentionPostsResp resp = (UnAttentionPostsResp) object;
				totalNum = resp.getTotalNumberl();
				setSomeData(resp);
				// E.g. 20 rows of 45 in total keeps load-more on; 45 of 45 turns it off.
				if (adapter.getCount() < totalNum) {
					mUnAttenListView.setCanLoadMore(true); // 能否再加载
				} else {
					mUnAttenListView.setCanLoadMore(false); // 能否再加载
				}
				break;

			case 276 :
				UnAttentionPostsResp respMore = (UnAttentionPostsResp) object;
				// Appends without clearing, so pages pile up in the order the answers arrive.
				adapter.addAll(respMore.getGroups());
				if (adapter.getCount() < totalNum) {
					mUnAttenListView.setCanLoadMore(true); // 能否再加载
				} else {
					mUnAttenListView.setCanLoadMore(false); // 能否再加载
				}
				break;

		}
	}

	/**
	 * 设置列表数据，首次加载时添加类型标签
	 * 
	 * @param resp
	 */
	private void setSomeData(UnAttentionPostsResp resp) {

		if (resp != null) {
			mUnAttenListView.setVisibility(View.VISIBLE);
			// Tags come only from the first response; isFirstLoad is cleared right after, so later
			// refreshes or tag switches add no duplicate tags.
			if (isFirstLoad) {
				addTagsView(resp.getClassList(), mTagslayout);
			}
			isFirstLoad = false;
			// A 266 result replaces every row rather than appending.
			adapter.clear();
			adapter.addAll(resp.getGroups());
			mUnAttenListView.addFooterSome(mFooterView);
		} else {
			mUnAttenListView.setVisibility(View.GONE);
		}
	}

	private void addTagsView(List<TagBean> tList, final FlowLayout flowLayout) {
		LayoutInflater layoutInflater = this.getLayoutInflater();
		for (int i = 0; i < tList.size(); i++) {
			View tagItemView = layoutInflater.inflate(R.layout.tag_item, null);
			TagBean tagBean = tList.get(i);
			TextView tagItemText = (TextView) tagItemView
					.findViewById(R.id.tag_item_text);
			// 第一次加载默认选中第一个item
			if (isFirstLoad && i == 0) {
				// Only the first tag is preselected, and its name goes into the header; this works
				// because addTagsView runs while isFirstLoad is still true.
				mSeteTag = tList.get(i);
				tagItemText.setTag(tList.get(i));
				tagItemText.setSelected(true);
				tvTagsHead.setText(tagBean.getClassName());
			}
			// Every tag view carries its TagBean, which the click handler reads back as the new
			// filter.
			tagItemText.setTag(tList.get(i));
			tagItemText.setText(tagBean.getClassName());
			tagItemText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// 遍历线性布局中的标签
					for (int j = 0; j < flowLayout.getChildCount(); j++) {
						// Clears selection on the first child of every flow layout child, so each
						// child must be a LinearLayout that wraps the tag text.
						LinearLayout linearLayout = (LinearLayout) flowLayout
								.getChildAt(j);
						linearLayout.getChildAt(0).setSelected(false);
					}
					// Rows are cleared at once, so the old category's circles go away while the
					// 266 request for the tapped class id is pending.
					adapter.clear();
					mSeteTag = (TagBean) v.getTag();
					tvTagsHead.setText(mSeteTag.getClassName());
					mAttentionPostsPresenter.loadNetList(
							266,
							CommonUtils.getUserType(UnAttentionPostsActivity.this),
							mSeteTag.getClassId(), 0);
					// Toggles the tapped tag after the reset above.
					if (v.isSelected()) {
						v.setSelected(false);
					} else {
						v.setSelected(true);
					}

				}
			});
			flowLayout.addView(tagItemView);
		}
	}

	@Override
	public void onRefresh() {
		// Reloads the first page for the chosen category, or for "0" when no tag exists yet.
		mAttentionPostsPresenter.loadNetList(266,
				CommonUtils.getUserType(this), mSeteTag == null ? "0" : mSeteTag.getClassId(), 0);

	}

	@Override
	public void onLoadMore() {
		// Uses code 276 and passes the number of rows already held, where first-page calls pass 0;
		// e.g. 20 after one page of 20 rows.
		mAttentionPostsPresenter.loadNetList(276, CommonUtils.getUserType(this),
				mSeteTag == null ? "0" : mSeteTag.getClassId(), adapter.getCount());

	}

}
