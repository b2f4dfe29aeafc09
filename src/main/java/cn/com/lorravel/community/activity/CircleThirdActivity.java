/*
 * Shows one circle's header, labels, zhiding posts and a paged post list, and lets the user filter
 * by class or label, join or leave, publish, and manage posts when GHostType is 0. Every list
 * request goes through cpi.getGroup with id 960, and loadFinish routes each result by that id: 960
 * fills the views, 961 to 965 trigger a reload from page 0, and 858/859 flip the attention state.
 * The filter state in allType, lId and page is set by each trigger before it asks again, so the
 * next 960 result knows whether to replace or append. init must run before initAnim, because
 * initAnim reads llMid for the arrow image.
 */
package cn.com.lorravel.community.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.bean.TieziBean;
import cn.com.lorravel.common.constant.AppConstant;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.common.utils.LiverUtils;
import cn.com.lorravel.common.widget.LoadMoreListView;
import cn.com.lorravel.community.R;
import cn.com.lorravel.community.adapter.CircleThirdAdapter;
import cn.com.lorravel.community.bean.CircleThirdBean;
import cn.com.lorravel.community.bean.GroupBean;
import cn.com.lorravel.community.bean.LabelBean;
import cn.com.lorravel.community.presenter.impl.CommunityPresenterImpl;
import cn.com.lo.utils.AndroidUtil;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as both the pull-to-refresh listener and the load-more listener of its own list, so both
 * gestures end in the same getGroup request path.
 */
public class CircleThirdActivity extends BaseSwipeBackActivity implements
		SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMoreListener {
	private TextView tvTitle, btnCancle, btnZhiding, btnJiajing, btnDel,tvCircleTitle,tvAttentionState;
	private SwipeRefreshLayout mRefresh;
	private LoadMoreListView lvCircle;
	private String groupId;
	/**
	 * Used as an offset into the post list rather than a page index; 0 means a fresh load that
	 * replaces the lists, and any other value means the result is appended.
	 */
	private int page = 0;
	private View footerV, dialogView, headV;
	private CircleThirdAdapter adapter;
	private List<TieziBean> tList;
	private List<LabelBean> lList;
	/**
	 * Read only from the first-page result and compared with tList.size() to decide whether
	 * load-more stays enabled.
	 */
	private int totalNum,screenWidth;
	private LinearLayout hsTags, llZhiDingContainer, llZhiding,llCircleClass,llMid;
	private CommunityPresenterImpl cpi;
	private Animation animDown, translateDown, animUp, translateUp;
	private ImageView iv,ivCircleAttention;
	private CircleThirdBean circleBean;
	private LayoutInflater inflater;
	private Dialog dialog;
	/**
	 * Static so another screen can ask for a reload; onResume consumes it once and resets it.
	 */
	public static boolean shouldRefresh = false;
	/**
	 * 0, 1 or 2 depending on which class item was picked; 2 also hides the zhiding block.
	 */
	private int allType = 0;
	/**
	 * 0 means no label filter; a tag tap sets it to that label's parsed id.
	 */
	private int lId = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_third_activity);
		init();
		initAnim();
		cpi=new CommunityPresenterImpl(this, this);
		// First request uses page 0, allType 0 and lId 0, so the result goes through the replace
		// branch of loadFinish and fills the header.
		cpi.getGroup(960, groupId,allType,lId, page);
	}

	private void init() {
		screenWidth=CommonUtils.getScreenWidth(this);
		llMid = (LinearLayout) getLayoutInflater().inflate(
				R.layout.community_middle_bar_layout, null);
		tvTitle = (TextView) llMid.findViewById(R.id.c_topbar_text);
		setWindowTitleMiddle(llMid);
		setTitle("");
		setMiddleTitle("全部");
		if (LiverUtils.isDoctorPackage(this)) {
			setTitleRightText("发布");
		}
		inflater = getLayoutInflater();
		groupId = getIntent().getStringExtra("groupId");
		mRefresh = (SwipeRefreshLayout) findViewById(R.id.sr_circle);
		lvCircle = (LoadMoreListView) findViewById(R.id.lv_cirlce);
		mRefresh.setOnRefreshListener(this);
		lvCircle.setOnLoadMoreListener(this);
		headV = getLayoutInflater().inflate(
				R.layout.circle_third_head_layout, null);
		// Kept invisible until setData2View has real circle data to show.
		headV.setVisibility(View.INVISIBLE);
		llZhiDingContainer = (LinearLayout) headV
				.findViewById(R.id.ll_zhidingContainer);
		llZhiding = (LinearLayout) headV.findViewById(R.id.ll_zhiding);
		ivCircleAttention = (ImageView) headV.findViewById(R.id.iv_circleAttentionStatus);
		tvAttentionState = (TextView) headV.findViewById(R.id.tv_circleAttentionStatus);
		tList = new ArrayList<TieziBean>();
		lList = new ArrayList<LabelBean>();
		adapter = new CircleThirdAdapter(this, R.layout.circle_third_item,
				tList);
		// The header is added before setAdapter, which older ListView versions require; it takes
		// list position 0, so item positions are shifted by one below.
		lvCircle.addHeaderView(headV);
		// Footer is 10dp tall with 10dp side margins; it is only attached in loadFinish once there
		// is at least one post.
		int margin = (int) AndroidUtil.dip2px(this, 10);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, margin);
		layoutParams.leftMargin = margin;
		layoutParams.rightMargin = margin;
		footerV = getLayoutInflater().inflate(R.layout.bottom_round_view,
				null);
		footerV.setLayoutParams(layoutParams);
		lvCircle.setAdapter(adapter);
		lvCircle.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// the first row is the header view
				position=position-1;
				if (position < 0) {
					return;
				}
				Intent intent = new Intent(CircleThirdActivity.this,
						PostDetailsActivity.class);
				// position has already been shifted past the header, so it indexes tList directly.
				intent.putExtra("Tid", tList.get(position).getTId());
				intent.putExtra("fromThird", true);
				startActivity(intent);

			}
		});

	}

	@Override
	protected void onTitleRightPressed() {
		super.onTitleRightPressed();
		// Posting needs an account, so a guest is sent to the login jump and nothing else runs.
		if (!Account.isLogin()) {
			CommonUtils.JumpToActivity(null, 8);
			return;
		}
		
		// circleBean is null until the first 960 result arrives, and every check below reads it.
		if(circleBean==null){
			showToastShort("请稍后重试");
			return;
		}
		// attType 0 means not joined; the dialog offers to join with request 858 instead of
		// opening the editor.
		if (circleBean.getGroup().getAttType()==0) {
			new MaterialDialog.Builder(this)
			.title("提示")
			.content("加入圈子后才能发帖哦")
			.positiveText("加入")
			.negativeText("取消")
			.onPositive(new MaterialDialog.SingleButtonCallback() {
				@Override
				public void onClick(MaterialDialog dialog,
									DialogAction which) {
					cpi.operateCommunity(858, groupId);
				}
			}).show();
			return;
		}
		// Fan status 0: a type 1 circle blocks users when GHostType is not 0, type 2 blocks them,
		// and any other type opens the editor with the current labels.
		if(AppConstant.getUser().getFansInfo().getStatus()==0){
			if(circleBean.getGroup().getType()==1&&circleBean.getGroup().getGHostType()!=0){
				showToastShort("该圈子只有圈主才能发帖");
			}else if(circleBean.getGroup().getType()==2){
				showToastShort("该圈子只能禁言用户发帖");
			}else{
				Intent intent=new Intent(CircleThirdActivity.this,TieziPublishActivity.class);
				intent.putExtra("groupId", groupId);
				intent.putExtra("lList", (Serializable)lList);
				intent.putExtra("groupName", circleBean.getGroup().getGroupName());
				startActivity(intent);
			}
		}else if(AppConstant.getUser().getFansInfo().getStatus()==2){
			if(circleBean.getGroup().getType()==0||circleBean.getGroup().getType()==1){
				showToastShort("你已被禁言");
			}else if(circleBean.getGroup().getType()==2){
				Intent intent=new Intent(CircleThirdActivity.this,TieziPublishActivity.class);
				intent.putExtra("groupId", groupId);
				intent.putExtra("lList", (Serializable)lList);
				intent.putExtra("groupName", circleBean.getGroup().getGroupName());
				startActivity(intent);
			}
			else{
				Intent intent=new Intent(CircleThirdActivity.this,TieziPublishActivity.class);
				intent.putExtra("groupId", groupId);
				intent.putExtra("lList", (Serializable)lList);
				intent.putExtra("groupName", circleBean.getGroup().getGroupName());
				startActivity(intent);
			}
		}

	}

	@Override
	public void loadFinish(int id, Object result) {
		super.loadFinish(id, result);
		// Both indicators are stopped before the switch, whichever request finished.
		mRefresh.setRefreshing(false);
		lvCircle.onLoadMoreComplete();
		switch (id) {
		case 960:
			circleBean = (CircleThirdBean) result;
			// Only a first-page result resets totalNum and both lists and redraws the header;
			// later pages just append posts.
			if (page == 0) {
				totalNum = circleBean.getTotalNumber();
				tList.clear();
				lList.clear();
				if(circleBean.getLabel()!=null){
					lList.addAll(circleBean.getLabel());
				}
				setData2View();
			}
			if(circleBean.getTieba()!=null)
			tList.addAll(circleBean.getTieba());
			// Long-press management is attached only when GHostType is 0 and detached otherwise,
			// so switching circles or reloading keeps it in step.
			if(circleBean.getGroup().getGHostType()==0){
				setLvItemOnLongClickListener();
			}else{
				lvCircle.setOnItemLongClickListener(null);
			}
			// With no posts the whole post frame is hidden, which also keeps the footer out of
			// sight.
			if (tList.size() == 0) {
				findViewById(R.id.fl_tiezi).setVisibility(View.GONE);
			} else {
				lvCircle.addFooterSome(footerV);
				findViewById(R.id.fl_tiezi).setVisibility(View.VISIBLE);
			}
			
			// Example: totalNum 45 with 40 posts loaded keeps load-more on; at 45 loaded it turns
			// off.
			if (tList.size() < totalNum) {
				lvCircle.setCanLoadMore(true);
			} else {
				lvCircle.setCanLoadMore(false);
			}
			adapter.notifyDataSetChanged();
			break;
		case 961:
		case 962:
		case 963:
		case 964:
		case 965:
			// After any delete, top or jinghua operation the list is reloaded from offset 0 with
			// the current filters, so the changed post shows its new state.
			page = 0;
			cpi.getGroup(960, groupId,allType,lId,0);
			showToastShort("操作成功");
			break;
		case 858:
			tvAttentionState.setText("已关注");
			ivCircleAttention.setImageResource(R.drawable.circle_un_join);
			// The cached bean is updated in place so onTitleRightPressed and the attention click
			// see the new state without a reload.
			circleBean.getGroup().setAttType(1);
			// Asks MainCommunityActivity to refresh, since the joined set changed.
			MainCommunityActivity.shouldRefresh=true;
			break;
		case 859:
			tvAttentionState.setText("未关注");
			ivCircleAttention.setImageResource(R.drawable.circle_join);
			circleBean.getGroup().setAttType(0);
			MainCommunityActivity.shouldRefresh=true;
			break;
		default:
			break;
		}

	}

	private void setData2View() {
		headV.setVisibility(View.VISIBLE);
		GroupBean group = circleBean.getGroup();
		((TextView) findViewById(R.id.tv_circleName)).setText(group
				.getGroupName());
		// Host nicknames come comma-separated and are shown one per line: "a,b,c" becomes
		// "a\nb\nc" with no trailing newline.
		String[] names=group.getNickName().split(",");
		String author="";
		for(int i=0;i<names.length;i++){
			if(i<names.length-1){
				author+=names[i]+"\n";
			}else{
				author+=names[i];
			}
		}
		((TextView) findViewById(R.id.tv_circleAuthor)).setText("圈主："+author);
		((TextView) findViewById(R.id.tv_circleDes)).setText(group
				.getGroupDes());
		((TextView) findViewById(R.id.tv_circleAttCount)).setText(group
				.getAttCount() + "");
		((TextView) findViewById(R.id.tv_tieziCount)).setText(group
				.getTieBaCount() + "");
		((TextView) findViewById(R.id.tv_viewCount)).setText(group
				.getViewAmount() + "");
		ImageUtil.display(group.getGroupImage(),
				(ImageView) findViewById(R.id.iv_circle));
		// attType 0 shows the join icon and text, anything else shows the joined state.
		if (group.getAttType() == 0) {//未关注
			tvAttentionState.setText("未关注");
			ivCircleAttention.setImageResource(R.drawable.circle_join);
		}else{
			tvAttentionState.setText("已关注");
			ivCircleAttention.setImageResource(R.drawable.circle_un_join);
		}
		addTagView(lList);
		// The zhiding block is rebuilt for class 0 and 1 and hidden for class 2.
		if (allType != 2) {
			addZhidingView(circleBean.getTopTieba());
		} else {
			llZhiding.setVisibility(View.GONE);
		}
		//topType为1时不显示关注按钮
		if(group.getTopType()==1){
			ivCircleAttention.setVisibility(View.GONE);
			tvAttentionState.setVisibility(View.GONE);
		}else{
			ivCircleAttention.setVisibility(View.VISIBLE);
			tvAttentionState.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Dispatches by view id; each class choice collapses the bar, clears the label filter and
	 * requests offset 0 so the result replaces the list.
	 */
	public void click(View v) {
		if (v.getId() == R.id.ll_circle_class_all) {
			setMiddleTitle(R.string.title_circle_quanbu);
			// Setting the tag to true marks the bar as collapsed, matching the toggle in the llMid
			// listener.
			iv.startAnimation(animDown);
			llCircleClass.startAnimation(translateUp);
			iv.setTag(true);
			llZhiding.setVisibility(View.VISIBLE);
			allType = 0;
			page = 0;
			lId = 0;
			cpi.getGroup(960, groupId ,0,0,0);
		} else if (v.getId() == R.id.ll_circle_class_xinxan) {
			setMiddleTitle(R.string.title_circle_xinxian);
			iv.startAnimation(animDown);
			llCircleClass.startAnimation(translateUp);
			iv.setTag(true);
			allType = 1;
			llZhiding.setVisibility(View.VISIBLE);
			page = 0;
			lId = 0;
			cpi.getGroup(960, groupId,allType,0,0);
		} else if (v.getId() == R.id.ll_circle_class_jinghua) {
			setMiddleTitle(R.string.title_circle_jinghua);
			iv.startAnimation(animDown);
			llCircleClass.startAnimation(translateUp);
			iv.setTag(true);
			allType = 2;
			llZhiding.setVisibility(View.GONE);
			page = 0;
			lId = 0;
			cpi.getGroup(960, groupId,allType,0,0);
		} else if (v.getId() == R.id.ll_circle_tag) {
			// hsTags' tag is true while the tag panel is hidden, so a tap shows it and the next
			// tap hides it again.
			if(lList.size()>0){
				if((boolean) hsTags.getTag()){
					hsTags.setTag(false);
					hsTags.setVisibility(View.VISIBLE);
				}else{
					hsTags.setTag(true);
					hsTags.setVisibility(View.GONE);
				}
			}else{
				showToastShort("暂无标签分组");
			}
		} else if (v.getId() == R.id.ll_attention) {
			if(circleBean==null){
				showToastShort("请稍后重试");
				return;
			}
			// Joining needs no confirmation; leaving (859) asks first.
			if(circleBean.getGroup().getAttType()==0){
				cpi.operateCommunity(858, groupId);
			}else{
				new MaterialDialog.Builder(this)
				.title("提示")
				.content("是否取消关注该圈子")
				.positiveText("是")
				.negativeText("否")
				.onPositive(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(MaterialDialog dialog,
										DialogAction which) {
						cpi.operateCommunity(859, groupId);
					}
				}).show();
			}
		} else if (v.getId() == R.id.ll_circle_search) {
			// Search also needs a login, checked the same way as publishing.
			if (!Account.isLogin()) {
				CommonUtils.JumpToActivity(null, 8);
				return;
			}
			
			Intent intent = new Intent(CircleThirdActivity.this,
					CircleSearchActivity.class);
			intent.putExtra("groupId", groupId);
			startActivity(intent);
		}

	}

	private void addTagView(List<LabelBean> labels) {
	// With no labels it returns before touching the tag container.
	if (labels == null || labels.size() == 0) {
			return;
		}
		
		LinearLayout llTagsContainer = (LinearLayout) findViewById(R.id.ll_circle_tags_container);
		// Cleared first because every first-page result calls this again, and old buttons would
		// otherwise pile up.
		llTagsContainer.removeAllViews();
		int size = labels.size();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// One LayoutParams instance with 10dp side margins is shared by every tag button.
		int margin = (int) AndroidUtil.dip2px(this, 10);
		int hPadding=(int) AndroidUtil.dip2px(this, 20);
		int vPadding=(int) AndroidUtil.dip2px(this, 5);
		layoutParams.setMargins(margin, 0, margin, 0);
		for (int i = 0; i < size; i++) {
			final LabelBean label=labels.get(i);
			TextView button = (TextView) inflater.inflate(
					R.layout.circle_tag_button, null);
			button.setText(label.getLName());
			// Backgrounds cycle in fours: labels at i = 0, 4, 8 get bg1 and i = 5 gets bg2.
			int j = i % 4;
			if (j == 0) {
				button.setBackgroundResource(R.drawable.circle_tag_bg1);
			} else if (j == 1) {
				button.setBackgroundResource(R.drawable.circle_tag_bg2);
			} else if (j == 2) {
				button.setBackgroundResource(R.drawable.circle_tag_bg3);
			} else if (j == 3) {
				button.setBackgroundResource(R.drawable.circle_tag_bg4);
			}
			button.setLayoutParams(layoutParams);
			button.setPadding(hPadding, vPadding, hPadding, vPadding);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(CircleThirdActivity.this, "PV");
					MobclickAgent.onEvent(CircleThirdActivity.this, "圈子标签");
					// Picking a tag hides the panel, marks it hidden and reloads from offset 0
					// with that label, keeping the current allType.
					hsTags.setTag(true);
					hsTags.setVisibility(View.GONE);
					lId = Integer.parseInt(label.getLId());
					page = 0;
					cpi.getGroup(960, groupId, allType,lId, page);
				}
			});
			llTagsContainer.addView(button);
		}
	}

	private void addZhidingView(List<TieziBean> tList) {
		// No zhiding posts: the block is hidden and emptied so a previous circle's rows don't
		// linger.
		if (tList == null || tList.size() <= 0) {
			llZhiding.setVisibility(View.GONE);
			llZhiDingContainer.removeAllViews();
			return;
		}
		llZhiding.setVisibility(View.VISIBLE);
		llZhiDingContainer.removeAllViews();
		for (int i = 0; i < tList.size(); i++) {
			final TieziBean tieziBean = tList.get(i);
			View v = inflater.inflate(R.layout.circle_zhiding_item, null);
			((TextView) v.findViewById(R.id.tv_circle_zhiding)).setText(tieziBean
					.getTitle());
			// The last row drops its divider line.
			if (i == tList.size() - 1) {
				v.findViewById(R.id.circle_zhiding_line).setVisibility(View.GONE);
			}
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(CircleThirdActivity.this,
							PostDetailsActivity.class);
					intent.putExtra("Tid", tieziBean.getTId());
					startActivity(intent);
				}
			});
			// Long-press management on zhiding rows follows the same GHostType 0 rule as the main
			// list.
			if(circleBean.getGroup().getGHostType()==0){
				v.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						showOperateDialog(tieziBean);
						return true;
					}
				});
			}
			llZhiDingContainer.addView(v);
		}

	}

	/**
	 * Row positions include the header at 0, so it is refused and the others are shifted down by
	 * one to index tList.
	 */
	private void setLvItemOnLongClickListener() {
		lvCircle.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
										   int position, long id) {
				if (circleBean.getGroup().getGHostType() == 0) {// 说明为圈主
					if (position == 0) {
						return false;
					}
					position = position - 1;
					TieziBean tieziBean = tList.get(position);
					showOperateDialog(tieziBean);
					return true;
				}
				return true;
			}
		});
	}

	/**
	 * The Dialog and its view are built once and reused; only the title, button texts and click
	 * listeners change per call.
	 */
	private void showOperateDialog(final TieziBean t) {
		if(dialog==null){
			dialog=new Dialog(this,R.style.circleOperater);
		}
		if(dialogView==null){
			dialogView = getLayoutInflater().inflate(R.layout.dialog_tiezi_operate_view, null);
			tvCircleTitle = (TextView) dialogView.findViewById(R.id.tv_tiezi_title);
			btnJiajing = (TextView) dialogView.findViewById(R.id.btn_tiezi_jiajing);
			btnDel = (TextView) dialogView.findViewById(R.id.btn_tiezi_del);
			btnZhiding = (TextView) dialogView.findViewById(R.id.btn_tiezi_zhiding);
			btnCancle = (TextView) dialogView.findViewById(R.id.btn_tiezi_cancle);
			btnCancle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
		tvCircleTitle.setText(t.getTitle());
		if(t.isTop()){
			btnZhiding.setText("取消置顶");
		}else{
			btnZhiding.setText("置顶贴子");
		}
		if(t.isJinghua()){
			btnJiajing.setText("取消精华");
		}else{
			btnJiajing.setText("加精贴子");
		}
		// Listeners are set again on every call so they capture the current post t, not the one
		// from the first call.
		btnDel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(CircleThirdActivity.this, "PV");
				MobclickAgent.onEvent(CircleThirdActivity.this, "圈主操作");
				cpi.doTieziOperate(961, groupId,t.getTId());
				dialog.dismiss();
			}
		});
		btnZhiding.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(CircleThirdActivity.this, "PV");
				MobclickAgent.onEvent(CircleThirdActivity.this, "圈主操作");
				// A post already on top sends 962, otherwise 963; the result comes back through
				// loadFinish, which reloads the list.
				if(t.isTop()){
					cpi.doTieziOperate(962, groupId,t.getTId());
				}else{
					cpi.doTieziOperate(963, groupId,t.getTId());
				}
				dialog.dismiss();
			}
		});
		btnJiajing.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(CircleThirdActivity.this, "PV");
				MobclickAgent.onEvent(CircleThirdActivity.this, "圈主操作");
				// Same toggle for jinghua: 964 when already set, 965 otherwise.
				if(t.isJinghua()){
					cpi.doTieziOperate(964, groupId,t.getTId());
				}else{
					cpi.doTieziOperate(965, groupId,t.getTId());
				}
				dialog.dismiss();
			}
		});
		
		// Width is the screen width minus 20 pixels; the height wraps the content.
		dialog.setContentView(dialogView, new ViewGroup.LayoutParams(screenWidth-20, ViewGroup.LayoutParams.WRAP_CONTENT));
		dialog.show();
	}

	public void setMiddleTitle(String str) {
		tvTitle.setText(str);
	}

	public void setMiddleTitle(int id) {
		tvTitle.setText(id);
	}

	/**
	 * Loads the four animations and wires the class bar, which slides down from behind the title
	 * bar and back up when the title is tapped.
	 */
	private void initAnim() {
		 animDown = AnimationUtils.loadAnimation(this,
                R.anim.rotate_down);
		 animUp = AnimationUtils.loadAnimation(this,
	                R.anim.rotate_up);
		 translateDown = AnimationUtils.loadAnimation(this,
	                R.anim.translate_down);
		 translateUp = AnimationUtils.loadAnimation(this,
	                R.anim.translate_up);
		// The bar is as tall as the title bar, and a negative top margin of that height keeps it
		// out of view.
		final int topMargin=getResources().getDimensionPixelSize(R.dimen.title_bar_height);
		final FrameLayout.LayoutParams flParams=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, topMargin);
		final LinearLayout llQuanbu = (LinearLayout) findViewById(R.id.ll_circle_class_all);
		final LinearLayout llXinxian = (LinearLayout) findViewById(R.id.ll_circle_class_xinxan);
		final LinearLayout llJinghua = (LinearLayout) findViewById(R.id.ll_circle_class_jinghua);
		hsTags = (LinearLayout) findViewById(R.id.ll_tags);
		llCircleClass = (LinearLayout) findViewById(R.id.ll_circle_class);
		iv= (ImageView) llMid.findViewById(R.id.c_middle_bar_image);
		
		// Both tags start true, meaning the class bar and the tag panel start hidden.
		iv.setTag(true);
		hsTags.setTag(true);
		// Class items stay unclickable while the bar is hidden, so taps can't reach them off
		// screen.
		llQuanbu.setClickable(false);
		llXinxian.setClickable(false);
		llJinghua.setClickable(false);
		
		// the class bar starts hidden above the top edge
		flParams.topMargin=-topMargin;
		llCircleClass.setLayoutParams(flParams);
		// The animation only moves pixels; on end the real margin is set to 0 and the items become
		// clickable, and the title is unclickable while it runs to avoid overlapping toggles.
		translateDown.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				llMid.setClickable(false);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				llCircleClass.clearAnimation();
				flParams.topMargin=0;
				llCircleClass.setLayoutParams(flParams);
				llMid.setClickable(true);
				llQuanbu.setClickable(true);
				llXinxian.setClickable(true);
				llJinghua.setClickable(true);
			}
		});
		// On the way up the negative margin is restored and the items are disabled again.
		translateUp.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				llMid.setClickable(false);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				llCircleClass.clearAnimation();
				flParams.topMargin=-topMargin;
				llCircleClass.setLayoutParams(flParams);
				llMid.setClickable(true);
				llQuanbu.setClickable(false);
				llXinxian.setClickable(false);
				llJinghua.setClickable(false);
			}
		});
		llMid.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                // A true tag means the bar is hidden, so the tap opens it; otherwise it closes it.
                if ((boolean) iv.getTag()) {
                    iv.startAnimation(animUp);
                    llCircleClass.startAnimation(translateDown);
                    iv.setTag(false);
                } else {
                	iv.startAnimation(animDown);
                	llCircleClass.startAnimation(translateUp);
                    iv.setTag(true);
                }
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes once if another screen set the flag, then clears it so later resumes don't
		// reload.
		if(shouldRefresh){
			onRefresh();
			shouldRefresh=false;
		}
	}
	
	@Override
	public void onLoadMore() {
		// The next request's offset is the number of posts already loaded: with 20 posts, page
		// becomes 20.
		page = tList.size();
		cpi.getGroup(960, groupId, allType,lId, page);
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh keeps the current class and label filters and only resets the offset.
		page = 0;
		cpi.getGroup(960, groupId,allType,lId,page);
	}

}
