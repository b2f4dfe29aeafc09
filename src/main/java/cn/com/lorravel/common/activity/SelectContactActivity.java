/*
 * Lets the user tick friends in a searchable, letter-indexed list and then either create a new
 * group chat with them or add them to an existing group. Loading starts in initData with a friend
 * request tagged 266. loadFinish fills the adapter and also handles the replies to the two group
 * requests sent from the right title button. Whether a group is created or extended depends on
 * whether the starting intent carries an array of existing member ids. The search bar header takes
 * list position 0, which shifts adapter indices by one.
 */
package cn.com.lorravel.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.ContactLetterAdapter;
import cn.com.lorravel.common.bean.FriendEntity;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.event.bean.ChangeEvent;
import cn.com.lorravel.common.presenter.ContactPresenter;
import cn.com.lorravel.common.presenter.GroupPresenter;
import cn.com.lorravel.common.presenter.impl.ContactPresenterImpl;
import cn.com.lorravel.common.presenter.impl.GroupPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.AndroidTools;
import cn.com.lorravel.common.utils.LiverUtils;
import cn.com.lorravel.common.widget.Sidebar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SelectContactActivity extends BaseSwipeBackActivity implements View.OnTouchListener, AdapterView.OnItemClickListener, View.OnClickListener {

    ListView mListView;
    Sidebar mSidebar;
    TextView tvToast;
    View headerView;
    private ContactPresenter presenter;
    private GroupPresenter groupPresenter;
    private ContactLetterAdapter mAdapter;

    EditText etSearch;
    TextView mCancel;

    private String groupId;
    private String[] userIds;
    private boolean isCreate;
    /**
     * Request ids passed to GroupPresenter and matched in loadFinish, so the create reply can be
     * told apart from the add-member reply.
     */
    private final int EVENT_CREATE_GROUP = 267;
    private final int EVENT_ADD_MEMBER = 277;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_contact);
        initView();
        initData();
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.lv_contact);
        mSidebar = (Sidebar) findViewById(R.id.sidebar);
        tvToast = (TextView) findViewById(R.id.tv_header_toast);

        // The search bar is inflated as a list header rather than a fixed view, so it scrolls with
        // the list and takes position 0.
        headerView = LayoutInflater.from(this).inflate(R.layout.widget_search_bar, null);
        etSearch = (EditText) headerView.findViewById(R.id.et_search);
        mCancel = (TextView) headerView.findViewById(R.id.btn_search);
        mCancel.setText(R.string.cancel);
        mCancel.setOnClickListener(this);
    }

    private void initData() {
        setTitle(getString(R.string.text_select_contact));
        mSidebar.setListView(mListView);
        mSidebar.setTextView(tvToast);
        mAdapter = new ContactLetterAdapter(this);
        mAdapter.setSelect(true);
        mListView.addHeaderView(headerView);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setOnTouchListener(this);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        groupId = getIntent().getStringExtra(UserConstant.EXTRA_GROUP_ID);
        userIds = getIntent().getStringArrayExtra(UserConstant.EXTRA_CONTENT);
        // A missing member array means a new group. When an array is given, those members are
        // filtered out of the friend list and the checked users are added to groupId.
        isCreate = (userIds == null);
        presenter = new ContactPresenterImpl(this, this);
        groupPresenter = new GroupPresenterImpl(this, this);
        presenter.loadFriend(266, 100, 0, Account.getUserId());
    }

    @Override
    public void loadFinish(int requestId, Object content) {
        super.loadFinish(requestId, content);
        switch (requestId) {
            case 266:
                List<FriendEntity> list = (List<FriendEntity>) content;
                if (!isCreate){
                    // Removes each existing member from the loaded friends. The break right after
                    // remove leaves the inner for-each before its iterator advances again, which
                    // would otherwise throw ConcurrentModificationException. For example, members
                    // [u1] and friends [u1, u2] leave [u2].
                    for (String userId : userIds) {
                        for (FriendEntity friendEntity : list) {
                            if (userId.equals(friendEntity.getUserId())){
                                list.remove(friendEntity);
                                break;
                            }
                        }
                    }
                }
                mAdapter.clear();
                mAdapter.addAll(list);
                break;
            case EVENT_CREATE_GROUP:
                // The new group's id arrives as content and is passed as the conversation's
                // userId, together with chatType 2.
                startActivity(new Intent(this, ConversationActivity.class)
                        .putExtra("userId", (String) content)
                        .putExtra("chatType", 2));
                finish();
                break;
            case EVENT_ADD_MEMBER:
                // Posts a ChangeEvent tagged with the group-id constant so EventBus subscribers
                // can react to the changed membership.
                ChangeEvent event = new ChangeEvent();
                event.setTableName(UserConstant.EXTRA_GROUP_ID);
                EventBus.getDefault().post(event);
                finish();
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch on the list hides the keyboard. Returning false lets the list still handle
        // scrolling and clicks.
        AndroidTools.hideSoftInput(this, etSearch);
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's checkbox is toggled by hand from its current state, and the new state is
        // mirrored into the ListView and the adapter.
        CheckBox checkbox = (CheckBox) view.findViewById(R.id.checkbox);
        boolean isChecked = !checkbox.isChecked();
        checkbox.setChecked(isChecked);
        mListView.setItemChecked(position, isChecked);
        // Adapter indices exclude the header, so list position 3 is stored as adapter row 2.
        mAdapter.putChecked(position - 1, isChecked);
        // The right title shows the confirm label with the selected count, so two ticks show 2.
        // With nothing selected the button is hidden.
        if (mAdapter.getChecked().size() > 0)
            setTitleRightText(String.format("确定(%s)", mAdapter.getChecked().size()));
        else {
            setWindowTitleRightVisble(false);
        }
    }

    @Override
    protected void onTitleRightPressed() {
        super.onTitleRightPressed();
        // Builds the group name from each checked user's name, falling back to nickname and then
        // to user id, with a comma after each, and ends with the current user's name. Ticking A
        // and B gives "A,B,Me" for a current user named Me. The map keys are collected as the
        // member ids.
        StringBuilder sb = new StringBuilder();
        List<String> rongCloudIds = new ArrayList<>();
        Map<String, FriendEntity> checkedUser = mAdapter.getCheckedUser();
        Iterator<String> iterator = checkedUser.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            rongCloudIds.add(key);
            FriendEntity entity = checkedUser.get(key);
            if (!TextUtils.isEmpty(entity.getName())){
                sb.append(entity.getName());
            } else if (!TextUtils.isEmpty(entity.getNickName())){
                sb.append(entity.getNickName());
            } else {
                sb.append(entity.getUserId());}
            sb.append(",");
        }
        sb.append(LiverUtils.getCurrentUserName());
        // The built name is used only when creating a group. Adding to an existing group sends
        // only the ids and groupId.
        if (isCreate) {
            groupPresenter.createGroup(EVENT_CREATE_GROUP, sb.toString(), rongCloudIds);
        } else {
            groupPresenter.addMemberToGroup(EVENT_ADD_MEMBER, rongCloudIds, groupId);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_search) {
            etSearch.setText("");
        }
    }

}
