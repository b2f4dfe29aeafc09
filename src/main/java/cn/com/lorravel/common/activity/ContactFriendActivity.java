/*
 * Shows the signed-in user's friends as a letter-indexed list that can be searched, jumped through
 * with a side bar and pruned by a long press. onCreate builds a header view holding the search box
 * and the group and notify entries, then initData wires the adapter, side bar and listeners,
 * creates the presenter and requests the list. Replies come back through loadFinish: code 266
 * replaces the adapter contents, and EVENT_DELETE triggers a reload. EventBus events keep the
 * invite tip dot and the list in step with changes made elsewhere.
 */
package cn.com.lorravel.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.ContactLetterAdapter;
import cn.com.lorravel.common.bean.FriendEntity;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.event.bean.ChangeEvent;
import cn.com.lorravel.common.event.bean.FriendEvent;
import cn.com.lorravel.common.presenter.ContactPresenter;
import cn.com.lorravel.common.presenter.impl.ContactPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.AndroidTools;
import cn.com.lorravel.common.widget.Sidebar;
import cn.com.lo.utils.PreferenceUtil;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.ThreadMode;
import de.greenrobot.event.annotation.EventHandler;

import java.util.List;

public class ContactFriendActivity extends BaseSwipeBackActivity implements View.OnTouchListener, AdapterView.OnItemLongClickListener, View.OnClickListener {
    EditText etSearch;
    ListView mListView;
    Sidebar mSidebar;
    TextView tvToast;
    TextView mCancel;

    /**
     * Request code for deletions; loadFinish matches on it to reload the list once a delete
     * finishes.
     */
    private final int EVENT_DELETE = 0x164;

    private ContactLetterAdapter mAdapter;
    private ContactPresenter presenter;
    View headerView;
    View viewTips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.onEvent(this,"好友");

        setContentView(R.layout.activity_contact_friend);

        initView();

        initData();
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.lv_contact);
        mSidebar = (Sidebar) findViewById(R.id.sidebar);
        tvToast = (TextView) findViewById(R.id.tv_header_toast);
        // Inflated with a null root so that initData can attach it with addHeaderView instead of
        // to a parent layout; its children are looked up here, before that happens.
        headerView = LayoutInflater.from(this).inflate(R.layout.contact_friend_header, null);
        etSearch = (EditText) headerView.findViewById(R.id.et_search);
        mCancel = (TextView) headerView.findViewById(R.id.btn_search);
        viewTips = headerView.findViewById(R.id.iv_tips);
        mCancel.setOnClickListener(this);
        mCancel.setText(R.string.cancel);
        headerView.findViewById(R.id.view_group).setOnClickListener(this);
        headerView.findViewById(R.id.view_notify).setOnClickListener(this);
        refreshTips();
    }

    /**
     * Shows the tip dot only while the stored invite-notify flag is true; the flag defaults to
     * false when it is absent, so the dot starts hidden.
     */
    private void refreshTips(){
        if (PreferenceUtil.getBool(UserConstant.EXTRA_INVITE_NOTIFY, false)){
            viewTips.setVisibility(View.VISIBLE);
        }else {
            viewTips.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the main thread for each FriendEvent posted while this activity is registered, so
     * the dot follows the flag as it changes.
     */
    @EventHandler(ThreadMode.MainThread)
    public void onMainThread(FriendEvent event) {
        refreshTips();
    }

    private void initData() {
        setTitle(R.string.text_friend);

        mSidebar.setListView(mListView);
        mSidebar.setTextView(tvToast);

        mAdapter = new ContactLetterAdapter(this);

        // Added before setAdapter, as older list views require; the list then counts the header as
        // position 0, which onItemLongClick accounts for.
        mListView.addHeaderView(headerView);

        mListView.setAdapter(mAdapter);
        // The adapter itself handles item clicks.
        mListView.setOnItemClickListener(mAdapter);
        mListView.setOnItemLongClickListener(this);

        // Any touch on the list hides the keyboard; see onTouch.
        mListView.setOnTouchListener(this);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit re-runs the adapter's filter with the whole current text, including
                // when Cancel empties the box.
                mAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        presenter = new ContactPresenterImpl(this, this);

        refreshData();

        // Registered only after the presenter exists, because onChange calls refreshData, which
        // uses it.
        EventBus.getDefault().register(this);
    }

    @EventHandler(ThreadMode.MainThread)
    public void onChange(ChangeEvent event) {
        // Only changes to the contact table reload the list; events for other tables are ignored.
        if (ChangeEvent.EVENT_CONTACT.equals(event.getTableName())) {
            refreshData();
        }
    }

    private void refreshData() {
        // Requests up to 100 friends for the current user under code 266, the code loadFinish
        // expects for the friend list.
        presenter.loadFriend(266, 100, 0, Account.getUserId());
    }

    @Override
    public void loadFinish(int eventCode, Object result) {
        super.loadFinish(eventCode, result);
        switch (eventCode) {
            case 266:
                List<FriendEntity> friendEntities = (List<FriendEntity>) result;
                // Clearing before adding makes a reload replace the list instead of appending
                // duplicate rows.
                mAdapter.clear();
                mAdapter.addAll(friendEntities);
                break;
            case EVENT_DELETE:
                refreshData();
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        AndroidTools.hideSoftInput(ContactFriendActivity.this, etSearch);
        // Returning false leaves the touch unconsumed, so scrolling and clicks still reach the
        // list.
        return false;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // A long press on the header row opens no dialog but is still reported as handled.
        if (position < mListView.getHeaderViewsCount()) {
            return true;
        }
        new MaterialDialog.Builder(this)
                .title("提示")
                .content("确定删除此好友?")
                .positiveText("确定")
                .negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // position - 1 skips the list header
                        presenter.deleteFriend(EVENT_DELETE, ((FriendEntity)mAdapter.getItem(position - 1)).getUserId());
                    }
                }).show();
        return true;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(this,"PV");
        int id = v.getId();
        if (id == R.id.view_group) {
            startActivity(new Intent(this, GroupListActivity.class));
        } else if (id == R.id.view_notify) {
            startActivity(new Intent(this, NewFriendMsgActivity.class));
        } else if (id == R.id.btn_search) {
            // Clearing the text fires onTextChanged, which re-filters the adapter with no query.
            etSearch.setText("");
        }
    }
}
