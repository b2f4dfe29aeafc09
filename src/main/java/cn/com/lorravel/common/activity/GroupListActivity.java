/*
 * Lists the user's chat groups in a pull-to-refresh ListView. initData builds an adapter that
 * shows each group's name and asks GroupPresenterImpl for page 1 of 20 groups under code 266;
 * loadFinish replaces the rows with the reply. Tapping a group opens its conversation. A long
 * press asks for confirmation before removing the group under code 277, and that reply triggers a
 * refresh.
 */
package cn.com.lorravel.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.JavaBeanBaseAdapter;
import cn.com.lorravel.common.bean.GroupEntity;
import cn.com.lorravel.common.presenter.GroupPresenter;
import cn.com.lorravel.common.presenter.impl.GroupPresenterImpl;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 群组列表
 */
public class GroupListActivity extends BaseSwipeBackActivity implements SwipeRefreshLayout.OnRefreshListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    SwipeRefreshLayout mRefresh;

    ListView mListView;

    private JavaBeanBaseAdapter<GroupEntity> mAdapter;
    private GroupPresenter presenter;
    private int num = 20;//每页20条数据
    private int pageNum = 1;//当前加载第几页

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        MobclickAgent.onEvent(this, "群组列表");
        setContentView(R.layout.activity_group_list);
        initView();
        initData();
    }

    private void initView() {
        mRefresh = (SwipeRefreshLayout) findViewById(R.id.sr_refresh);
        mListView = (ListView) findViewById(R.id.list);
        mListView.setOnItemLongClickListener(this);
    }

    private void initData() {
        setTitle(R.string.text_group);
        mRefresh.setOnRefreshListener(this);
        // The anonymous adapter only binds the group name into the row's name view; item lookup
        // and list storage come from JavaBeanBaseAdapter.
        mAdapter = new JavaBeanBaseAdapter<GroupEntity>(this, R.layout.em_row_group) {
            @Override
            protected void bindView(int i, JavaBeanBaseAdapter.ViewHolder holder, GroupEntity bean) {
                ((TextView) holder.getView(R.id.name)).setText(bean.getGroupName());
            }
        };
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        presenter = new GroupPresenterImpl(this, this);
        presenter.loadAllGroup(266, num, pageNum);
    }

    @Override
    public void onRefresh() {
        // Refresh reloads the first page, and the 266 reply replaces the rows rather than
        // appending them.
        pageNum = 1;
        presenter.loadAllGroup(266, num, pageNum);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        Intent intent = new Intent(this, ConversationActivity.class);
        // chatType 2, with the group id passed as userId, opens the conversation for this group.
        intent.putExtra("chatType", 2);
        intent.putExtra("userId", mAdapter.getItem(position).getGroupId());
        startActivityForResult(intent, 0);
    }

    @Override
    public void loadFinish(int requestCode, Object data) {
        // The spinner is stopped for every reply, whatever its request code.
        if (null != mRefresh)
            mRefresh.setRefreshing(false);
        super.loadFinish(requestCode, data);
        switch (requestCode) {
            case 266:
                // data is cast to the list of groups for the requested page; clear then addAll
                // swaps the rows in.
                List<GroupEntity> mList = (List<GroupEntity>) data;
                mAdapter.clear();
                mAdapter.addAll(mList);
                break;
            case 277:
                // After a group is removed the list reloads from page 1, so the deleted row
                // disappears.
                onRefresh();
                break;
        }

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long l) {
        new MaterialDialog.Builder(this)
                .title("提示")
                .content("确定删除此群聊?")
                .positiveText("确定")
                .negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // position is captured at long-press time, and the group id is read only
                        // when the user confirms.
                        presenter.removeGroup(277, mAdapter.getItem(position).getGroupId());
                    }
                })
                .show();
        // Returning true consumes the long press so it does not also fire onItemClick.
        return true;
    }
}
