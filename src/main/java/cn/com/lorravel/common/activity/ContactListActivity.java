/*
 * Shows recent conversations in a paged, pull-to-refresh list under a header of shortcut entries,
 * and opens or deletes a conversation on tap or long press. initData registers with EventBus,
 * wires the list and refresh listeners, binds rows, calls autoLogin on the IM presenter, and
 * requests groups and the first page of recent records. Replies come back through loadFinish,
 * keyed by request code: 266 replaces the rows, 276 appends a further page and 277 reloads after a
 * delete. When the finger lifts, the header slides away or back depending on scroll direction, and
 * the list moves and resizes in step. pageNum is the only paging state, and onRefresh resets it to
 * 1.
 */
package cn.com.lorravel.common.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.JavaBeanBaseAdapter;
import cn.com.lorravel.common.bean.RecentEntity;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.event.bean.FriendEvent;
import cn.com.lorravel.common.event.bean.MessageEvent;
import cn.com.lorravel.common.listener.ObservableScrollViewCallbacks;
import cn.com.lorravel.common.presenter.GroupPresenter;
import cn.com.lorravel.common.presenter.IMPresenter;
import cn.com.lorravel.common.presenter.impl.GroupPresenterImpl;
import cn.com.lorravel.common.presenter.impl.IMPresenterImpl;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.common.utils.LiverUtils;
import cn.com.lorravel.common.utils.ViewHelper;
import cn.com.lorravel.common.widget.ObservableListView;
import cn.com.lo.utils.PreferenceUtil;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.ThreadMode;
import de.greenrobot.event.annotation.EventHandler;

import java.util.List;

public class ContactListActivity extends BaseSwipeBackActivity implements ObservableScrollViewCallbacks,
        ObservableListView.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener,
        AdapterView.OnItemClickListener, View.OnClickListener, AdapterView.OnItemLongClickListener {

    SwipeRefreshLayout mRefresh;
    ObservableListView mListView;
    ProgressBar pbEmpty;
    View headerView;
    View viewTips;

    private JavaBeanBaseAdapter<RecentEntity> mAdapter;
    private IMPresenter presenter;
    private GroupPresenter mGroupPresenter;
    /**
     * Page size for every recent-record request; pageNum is 1-based, reset by onRefresh and
     * advanced by onLoadMore.
     */
    private int num = 20;
    private int pageNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_list);

        initView();

        initData();
    }

    private void initData() {
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        setTitle(getString(R.string.text_friends));
        setTitleRightText(getString(R.string.text_create_group));

        mRefresh.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);
        mListView.setOnLoadMoreListener(this);
        mListView.setScrollViewCallbacks(this);
        mListView.setCanLoadMore(false);

        mAdapter = new JavaBeanBaseAdapter<RecentEntity>(this, R.layout.recent_list_item) {
            @Override
            protected void bindView(int position, ViewHolder holder, RecentEntity entity) {
                ImageView ivAvatar = (ImageView) holder.getView(R.id.iv_head);
                TextView tvName = (TextView) holder.getView(R.id.tv_name);
                TextView tvTime = (TextView) holder.getView(R.id.tv_time);
                TextView tvContent = (TextView) holder.getView(R.id.tv_content);
                TextView tvUnRead = (TextView) holder.getView(R.id.tv_unread_msg);
                holder.getConvertView().setTag(R.id.tag, entity);
                // The URL load starts first, but the branch below sets the avatar again: group
                // chats get the fixed group icon, and other chats go through LiverUtils by user
                // id.
                ImageUtil.display(entity.getAvatar(), ivAvatar);
                if (RecentEntity.ChatType.CATEGORY_PGROUP_MSG.equals(entity.getType())) {
                    ivAvatar.setImageResource(R.drawable.em_group_icon);
                } else {
                    LiverUtils.setUserAvatar(getContext(), entity.getUserId(), ivAvatar);
                }

                tvName.setText(entity.getName());
                tvTime.setText(entity.getTime());
                tvContent.setText(entity.getContent());
                // The count text is only set when it is non-zero, and the badge is hidden for
                // zero, so a stale number on a recycled row never shows.
                if (entity.getUnreadCount() != 0) {
                    tvUnRead.setText(String.valueOf(entity.getUnreadCount()));
                }
                tvUnRead.setVisibility(entity.getUnreadCount() == 0 ? View.GONE : View.VISIBLE);
                // Hides the divider on the last row only; with 5 rows, position 4 gets no line.
                if (getCount() - 1 == position) {
                    holder.getView(R.id.line).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.line).setVisibility(View.VISIBLE);
                }
            }
        };
        mListView.setAdapter(mAdapter);
        mListView.setOnItemLongClickListener(this);

        presenter = new IMPresenterImpl(ContactListActivity.this, ContactListActivity.this);
        presenter.autoLogin();

        mGroupPresenter = new GroupPresenterImpl(ContactListActivity.this, ContactListActivity.this);
        // Group results come back under 256, which the switch in loadFinish here has no case for,
        // so only super.loadFinish sees them.
        mGroupPresenter.loadAllGroup(256, num, pageNum);
        // This first page is requested again by onResume, which calls onRefresh right after
        // creation.
        presenter.loadAllRecentRecord(266, num, pageNum);
    }

    private void initView() {
        headerView = findViewById(R.id.view_header);
        mRefresh = (SwipeRefreshLayout) findViewById(R.id.sr_refresh);
        mListView = (ObservableListView) findViewById(R.id.lv_contact);
        pbEmpty = (ProgressBar) findViewById(R.id.pb_empty);
        findViewById(R.id.view_online).setOnClickListener(this);
        findViewById(R.id.view_nearby).setOnClickListener(this);
        findViewById(R.id.view_friend).setOnClickListener(this);
        findViewById(R.id.view_invite).setOnClickListener(this);
        viewTips = findViewById(R.id.iv_tips);
        refreshTips();
    }

    @EventHandler(ThreadMode.MainThread)
    public void onMainThread(FriendEvent event) {
        refreshTips();
    }

    @EventHandler(ThreadMode.MainThread)
    public void onMainThread(MessageEvent event) {
        refreshTips();
    }

    /**
     * Besides setting the invite dot from its stored flag, this sets the new-message flag to false
     * every time it runs, including on each MessageEvent.
     */
    private void refreshTips() {
        if (PreferenceUtil.getBool(UserConstant.EXTRA_INVITE_NOTIFY, false)) {
            viewTips.setVisibility(View.VISIBLE);
        } else {
            viewTips.setVisibility(View.GONE);
        }
        PreferenceUtil.putBool(UserConstant.EXTRA_NEW_MSG_NOTIFY, false);
    }

    @Override
    protected void onTitleRightPressed() {
        super.onTitleRightPressed();
        MobclickAgent.onEvent(this,"创建群组");
        startActivity(new Intent(ContactListActivity.this, SelectContactActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page one each time the screen comes back to the front, so the rows reflect chats
        // that changed while it was hidden.
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(this,"PV");
        int id = v.getId();
        if (id == R.id.view_online) {
            startActivity(new Intent(this, ContactOnlineActivity.class));
        } else if (id == R.id.view_nearby) {
            startActivity(new Intent(this, NearByActivity.class));
        } else if (id == R.id.view_friend) {
            startActivity(new Intent(this, ContactFriendActivity.class));
        } else if (id == R.id.view_invite) {
            // Always opens the invite list with TYPE_ALL.
            startActivity(new Intent(this, ContactInviteActivity.class).putExtra(UserConstant.EXTRA_TYPE, ContactInviteActivity.TYPE_ALL));
        }
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        // On release, scrolling up hides a fully shown header and scrolling down shows a fully
        // hidden one; a header caught mid-animation matches neither check and is left where it is.
        if (scrollState == ScrollState.UP) {
            if (headViewIsShow()) {
                hideHeadView();
            }
        } else if (scrollState == ScrollState.DOWN) {
            if (headViewIsHidden()) {
                showHeadView();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RecentEntity tag = (RecentEntity) view.getTag(R.id.tag);
        if (tag == null) return;

        Intent intent = new Intent(this, ConversationActivity.class);
        // Group chats also get chatType 2; one-to-one chats send no chatType.
        intent.putExtra("userId", tag.getUserId());
        if (RecentEntity.ChatType.CATEGORY_PGROUP_MSG.equals(tag.getType())) {
            intent.putExtra("chatType", 2);
        }
        intent.putExtra("offlineRecordType", true);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // Resets paging so that code 266 replaces the rows with page one.
        pageNum = 1;
        presenter.loadAllRecentRecord(266, num, pageNum);
    }

    @Override
    public void onLoadMore() {
        // Pre-increments so the next page is requested: with pageNum at 1, this asks for page 2
        // under code 276, which appends.
        presenter.loadAllRecentRecord(276, num, ++pageNum);
    }

    @Override
    public void loadFinish(int eventCode, Object result) {
        // The refresh spinner, load-more state and first-load progress bar are cleared for any
        // reply, before its code is handled.
        if (mRefresh != null) {
            mRefresh.setRefreshing(false);
        }
        if (mListView != null) {
            mListView.onLoadMoreComplete();
        }
        if (pbEmpty != null && pbEmpty.getVisibility() == View.VISIBLE) {
            pbEmpty.setVisibility(View.GONE);
        }
        super.loadFinish(eventCode, result);
        switch (eventCode) {
            case 266:
                List<RecentEntity> recentEntities = (List<RecentEntity>) result;
                mAdapter.clear();
                mAdapter.addAll(recentEntities);
                break;
            case 276:
                recentEntities = (List<RecentEntity>) result;
                mAdapter.addAll(recentEntities);
                break;
            case 277:
                // A finished deletion reloads page one instead of removing the row locally.
                onRefresh();
                break;
        }
    }

    private boolean headViewIsShow() {
        // Shown means no vertical offset and hidden means an offset of exactly minus the header's
        // height, so only the two resting positions count.
        return ViewHelper.getTranslationY(headerView) == 0;
    }

    private boolean headViewIsHidden() {
        return ViewHelper.getTranslationY(headerView) == -headerView.getHeight();
    }

    private void showHeadView() {
        moveHeadView(0);
    }

    private void hideHeadView() {
        moveHeadView(-headerView.getHeight());
    }

    private void moveHeadView(float to) {
        // Skips the animation when the header is already at the target.
        if (ViewHelper.getTranslationY(headerView) == to) {
            return;
        }

        // Animates over 200 ms from the current offset to the target.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(ViewHelper.getTranslationY(headerView), to).setDuration(200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                ViewHelper.setTranslationY(headerView, value);
                // The refresh layout moves by the same offset so it stays directly under the
                // header.
                ViewHelper.setTranslationY(mRefresh, value);
                final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mRefresh.getLayoutParams();
                // Keeps the refresh layout filling the space below the moved header: height =
                // -value + content height - top margin. With value -60, content 1000 and margin
                // 120, the height becomes 60 + 1000 - 120 = 940.
                layoutParams.height = (int) -value + findViewById(R.id.view_content).getHeight() - layoutParams.topMargin;
                mRefresh.requestLayout();
            }
        });
        valueAnimator.start();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        new MaterialDialog.Builder(this)
                .title("提示")
                .content("确定删除该聊天?")
                .positiveText("确定")
                .negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // No header is added to this list, so position is used as the adapter
                        // index directly.
                        RecentEntity recentEntity = (RecentEntity) mAdapter.getItem(position);
                        // Group chats are flagged by their type; the reply code 277 makes
                        // loadFinish reload the list.
                        presenter.deleteConversation(277, recentEntity.getUserId(),
                                RecentEntity.ChatType.CATEGORY_PGROUP_MSG.equals(recentEntity.getType()), false);
                    }
                }).show();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
