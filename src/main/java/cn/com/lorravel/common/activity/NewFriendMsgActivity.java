/*
 * Shows friend applications and notices in a list with search, refresh, paging and accept or
 * reject buttons. onCreate builds a search header, registers with EventBus and requests the first
 * page under id 266; load-more uses id 276 with the next page number, and loadFinish either
 * replaces or appends the adapter's rows. Accepting or rejecting sends 257 or 258, and either
 * result reloads the first page, with an accept also posting a contact-change event. Each resume
 * clears the stored invite flag and posts a FriendEvent, which this page's own handler also
 * receives and answers by reloading page one. The adapter's filter narrows the shown rows to names
 * starting with the search text.
 */
package cn.com.lorravel.common.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.JavaBeanBaseAdapter;
import cn.com.lorravel.common.bean.NewFriendEntity;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.event.bean.ChangeEvent;
import cn.com.lorravel.common.event.bean.FriendEvent;
import cn.com.lorravel.common.presenter.ContactPresenter;
import cn.com.lorravel.common.presenter.impl.ContactPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.widget.LoadMoreListView;
import cn.com.lorravel.common.widget.polygonimageview.RectangleImageView;
import cn.com.lo.utils.PreferenceUtil;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.ThreadMode;
import de.greenrobot.event.annotation.EventHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请与通知
 */
public class NewFriendMsgActivity extends BaseSwipeBackActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMoreListener {

    SwipeRefreshLayout mRefresh;
    LoadMoreListView mListView;

    EditText mSearch;
    TextView mCancel;
    /**
     * Search bar inflated on its own and added as the list header in initData.
     */
    View headView;

    private NewFriendAdapter mAdapter;

    private ContactPresenter presenter;

    /**
     * Request ids for accept and reject results, matched in loadFinish next to 266 and 276.
     */
    private final int EVENT_ACCEPT = 257;
    private final int EVENT_NOT_ACCEPT = 258;

    /**
     * Page size sent with every load; pageNum counts from 1.
     */
    private int num = 20;
    private int pageNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.onEvent(this, "申请与通知");
        setContentView(R.layout.activity_new_friend_msg);
        initView();
        initData();
    }

    private void initView() {
        mRefresh = (SwipeRefreshLayout) findViewById(R.id.sr_refresh);
        mListView = (LoadMoreListView) findViewById(R.id.lv_list);
        headView = LayoutInflater.from(this).inflate(R.layout.widget_search_bar, null);
        mSearch = (EditText) headView.findViewById(R.id.et_search);
        mCancel = (TextView) headView.findViewById(R.id.btn_search);
        // The header button is relabelled as cancel; it empties the text, and the empty text makes
        // the filter show the whole snapshot again.
        mCancel.setText(R.string.cancel);
        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Filters on every keystroke; mAdapter is set in initData, which runs right after
                // initView, so it exists before any typing.
                mAdapter.getFilter().filter(charSequence);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSearch.setText("");
            }
        });
    }

    private void initData() {
        //为页面设置默认标题
        setTitle(getString(R.string.text_apply_and_notify));
        // 注册事件监听
        EventBus.getDefault().register(this);

        mRefresh.setOnRefreshListener(this);
        mListView.setOnLoadMoreListener(this);
        mListView.setCanLoadMore(false);
        // The header is added before setAdapter, which older ListView versions require.
        mListView.addHeaderView(headView);
        mAdapter = new NewFriendAdapter(this);
        mListView.setAdapter(mAdapter);
        presenter = new ContactPresenterImpl(this, this);
        // The presenter must exist first because loadData calls it.
        loadData(266);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the page, not only on first creation, so the flag is cleared
        // each time the page is shown.
        refreshTips();
    }

    private void refreshTips() {
        // 用户已查看新的朋友申请和通知，不需要再提示
        PreferenceUtil.putBool(UserConstant.EXTRA_INVITE_NOTIFY, false);
        // 通知其它页面取消显示新的朋友的小红点
        FriendEvent event = new FriendEvent();
        EventBus.getDefault().post(event);
    }

    // 加载数据：266为刷新第一页，276为加载下一页
    private void loadData(int requestId) {
        // Any other id leaves pageNum unchanged; e.g. after a refresh pageNum is 1, and two
        // load-mores then send 2 and 3.
        switch (requestId) {
            case 266:
                pageNum = 1;
                break;
            case 276:
                pageNum++;
                break;
        }
        presenter.loadNewFriend(requestId, num, pageNum, Account.getUserId());
    }

    // 接收发送给该页面的事件
    @EventHandler(ThreadMode.MainThread)
    public void onRefresh(FriendEvent event) {
        // Because refreshTips posts a FriendEvent on each resume, this handler also fires then, so
        // opening the page issues a second 266 load after the one from initData.
        loadData(266);
    }

    @Override
    public void onRefresh() {
        loadData(266);
    }

    @Override
    public void onLoadMore() {
        loadData(276);
    }

    @Override
    public void loadFinish(int requestId, Object data) {
        // The indicators are reset before the base class handles the result, for every request id.
        if (mRefresh != null)
            mRefresh.setRefreshing(false);
        if (mListView != null)
            mListView.onLoadMoreComplete();
        super.loadFinish(requestId, data);
        switch (requestId) {
            case EVENT_ACCEPT:
                // 重新请求数据
                loadData(266);
                // 同时更新通讯录页面数据
                ChangeEvent ce = new ChangeEvent();
                ce.setTableName(ChangeEvent.EVENT_CONTACT);
                EventBus.getDefault().post(ce);
                break;
            case EVENT_NOT_ACCEPT:
                loadData(266);
                break;
            case 276:
                // A 276 result is appended after the rows already shown.
                List<NewFriendEntity> list1 = (List<NewFriendEntity>) data;
                mAdapter.addAll(list1);
                break;
            case 266:
                List<NewFriendEntity> list = (List<NewFriendEntity>) data;
                // Page one replaces all rows, and myFilter is dropped so the next search builds a
                // fresh snapshot from this list.
                mAdapter.clear();
                mAdapter.addAll(list);
                mAdapter.myFilter = null;
                break;
        }
    }

    @Override
    public void showError(int requestId, String errorMsg) {
        // Failures reset the same indicators as successes, so neither keeps running after an
        // error.
        if (mRefresh != null)
            mRefresh.setRefreshing(false);
        if (mListView != null)
            mListView.onLoadMoreComplete();
        super.showError(requestId, errorMsg);
    }

    // 取消事件监听
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in initData so the bus no longer delivers events to this
        // page.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 数据适配
     */
    class NewFriendAdapter extends JavaBeanBaseAdapter<NewFriendEntity> {

        public NewFriendAdapter(Context context) {
            super(context, R.layout.new_friend_msg_item);
        }

        @Override
        protected void bindView(int position, JavaBeanBaseAdapter.ViewHolder holder, final NewFriendEntity data) {
            RectangleImageView ivheader = (RectangleImageView) holder.getView(R.id.im_sys_msg_image);
            TextView tvName = (TextView) holder.getView(R.id.tv_sys_msg_name);
            TextView tvInfo = (TextView) holder.getView(R.id.tv_content);
            TextView tv_sys_msg_accept = (TextView) holder.getView(R.id.btn_sys_msg_accept);
            TextView tv_sys_msg_not_accept = (TextView) holder.getView(R.id.btn_sys_msg_not_accept);
            TextView tv_sys_msg_apply = (TextView) holder.getView(R.id.tv_sys_msg_apply);
            TextView tv_sys_msg_text = (TextView) holder.getView(R.id.tv_sys_msg_text);
            View divider = holder.getView(R.id.view_divider);
            if (!TextUtils.isEmpty(data.getAvatar())) {
                // 设置图像
                ImageLoader.getInstance().displayImage(data.getAvatar(), ivheader);
            }
            // Type 1 rows hide both buttons and any other type shows them; both cases are set on
            // every bind because row views are reused.
            if (1 == data.getType()) { // 已接受的好友申请
                tv_sys_msg_accept.setVisibility(View.GONE);
                tv_sys_msg_not_accept.setVisibility(View.GONE);
            } else {
                tv_sys_msg_accept.setVisibility(View.VISIBLE);
                tv_sys_msg_not_accept.setVisibility(View.VISIBLE);
            }
            // Only the last row hides its divider, e.g. with 5 rows only position 4; INVISIBLE
            // keeps the divider's space.
            if (getCount() == (position + 1)) {
                divider.setVisibility(View.INVISIBLE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
            tvName.setText(data.getNickName());
            tvInfo.setText(data.getContent());
            // Listeners are set anew on each bind so a reused row acts on the entry it now shows.
            tv_sys_msg_accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The last argument is 1 for accept and 2 for reject; the result comes back
                    // under EVENT_ACCEPT or EVENT_NOT_ACCEPT.
                    presenter.acceptOrNot(EVENT_ACCEPT, data.getId(), data.getUserId(), data.getNickName(), 1);
                    //友盟统计系统通知动作
                    MobclickAgent.onEvent(NewFriendMsgActivity.this, "PV");
                    MobclickAgent.onEvent(NewFriendMsgActivity.this, "接受好友申请");
                }
            });
            tv_sys_msg_not_accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    presenter.acceptOrNot(EVENT_NOT_ACCEPT, data.getId(), data.getUserId(), data.getNickName(), 2);
                    //友盟统计系统通知动作
                    MobclickAgent.onEvent(NewFriendMsgActivity.this, "PV");
                    MobclickAgent.onEvent(NewFriendMsgActivity.this, "拒绝好友申请");
                }
            });
        }

        private MyFilter myFilter;

        /**
         * The filter is created once per loaded list so that its snapshot survives between queries.
         */
        public Filter getFilter() {
            if (myFilter == null) {
                myFilter = new MyFilter();
            }
            return myFilter;
        }

        class MyFilter extends Filter {
            /**
             * Snapshot of all rows taken on the first filtering call and reused after that,
             * because publishResults overwrites the adapter's rows with each result.
             */
            List<NewFriendEntity> mOriginalList = null;

            @Override
            protected synchronized FilterResults performFiltering(CharSequence prefix) {
                FilterResults results = new FilterResults();
                if (mOriginalList == null) {
                    mOriginalList = new ArrayList<NewFriendEntity>(getAll());
                }
                // Null or empty text restores a copy of the full snapshot.
                if (prefix == null || prefix.length() == 0) {
                    ArrayList<NewFriendEntity> list = new ArrayList<>(
                            mOriginalList);
                    results.values = list;
                    results.count = list.size();
                } else {
                    String prefixString = prefix.toString();
                    final int count = mOriginalList.size();
                    final ArrayList<NewFriendEntity> newValues = new ArrayList<>();
                    for (int i = 0; i < count; i++) {
                        final NewFriendEntity value = mOriginalList.get(i);
                        // Matches on name, falling back to nickname; rows with neither are
                        // skipped.
                        String valueText = value.getName();
                        if (valueText == null) {
                            valueText = value.getNickName();
                        }
                        if (valueText == null) {
                            continue;
                        }
                        // First match against the whole, non-splitted value
                        if (valueText.startsWith(prefixString)) {
                            newValues.add(value);
                        } else {
                            // When the whole text does not start with the prefix, each
                            // space-separated word is tried, e.g. "Li Ming" matches "Mi" through
                            // its second word but not "ing", and matching is case-sensitive.
                            final String[] words = valueText.split(" ");
                            final int wordCount = words.length;
                            // Start at index 0, in case valueText starts with
                            // space(s)
                            for (int k = 0; k < wordCount; k++) {
                                if (words[k].startsWith(prefixString)) {
                                    newValues.add(value);
                                    break;
                                }
                            }
                        }
                    }
                    results.values = newValues;
                    results.count = newValues.size();
                }
                return results;
            }

            @Override
            protected synchronized void publishResults(CharSequence constraint, FilterResults results) {
                // Replaces the adapter's rows with the result; a zero count invalidates the list
                // instead of only reporting a change.
                clear();
                addAll((List<NewFriendEntity>) results.values);
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }
    }
}
