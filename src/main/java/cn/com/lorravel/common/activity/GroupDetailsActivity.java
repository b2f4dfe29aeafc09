/*
 * Shows one chat group's details: its name, a member grid, a message-block toggle, and a button to
 * leave or dissolve the group. The group id comes from the launching Intent. GroupPresenterImpl
 * loads the group under code 266, and every action reports back through loadFinish with its own
 * code, which then redraws via updateView, reloads, or closes the screen. The screen subscribes to
 * EventBus in initData and unsubscribes in onDestroy, reloading when a ChangeEvent names the group
 * table. groupEntity stays null until the first load returns, and the click handlers check it
 * before use.
 */
package cn.com.lorravel.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.bean.GroupEntity;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.event.bean.ChangeEvent;
import cn.com.lorravel.common.presenter.GroupPresenter;
import cn.com.lorravel.common.presenter.impl.GroupPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.LiverUtils;
import cn.com.lorravel.common.widget.NoneScrollGridView;
import cn.com.lorravel.common.widget.TextArrowView;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.ThreadMode;
import de.greenrobot.event.annotation.EventHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组详情
 */
public class GroupDetailsActivity extends BaseSwipeBackActivity implements View.OnClickListener,
        View.OnTouchListener {

    /**
     * Request codes for the presenter calls; each comes back as requestCode in loadFinish, while
     * the group load itself uses the literal 266.
     */
    private final int EVENT_EXIT_GROUP = 268;
    private final int EVENT_REMOVE_MEMBER = 270;
    private final int EVENT_REMOVE_GROUP = 272;
    private final int EVENT_BLOCK_GROUP = 274;

    private NoneScrollGridView mGridView;
    private Button mBtnRemove;
    private TextArrowView mLayoutGroupName;
    private TextArrowView mLayoutGroupBlockMsg;

    private GridAdapter mAdapter;

    private GroupPresenter presenter;
    /**
     * group id
     */
    private String groupId;

    /**
     * Last loaded group, assigned only in updateView; null until the 266 reply arrives.
     */
    private GroupEntity groupEntity;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_group_details);
        initView();
        // initView runs first so the button and grid exist before initData attaches listeners and
        // starts the load.
        initData();
    }

    private void initData() {
        EventBus.getDefault().register(this);
        groupId = getIntent().getStringExtra("groupId");
        mBtnRemove.setOnClickListener(this);
        presenter = new GroupPresenterImpl(this, this);
        presenter.loadGroup(266, groupId);
    }

    private void initView() {
        mGridView = (NoneScrollGridView) findViewById(R.id.grid_view);
        mBtnRemove = (Button) findViewById(R.id.btn_exit_group);
        mLayoutGroupName = (TextArrowView) findViewById(R.id.layout_group_name);
        mLayoutGroupBlockMsg = (TextArrowView) findViewById(R.id.layout_group_block_msg);
        // The grid's touch listener, onTouch below, lets a tap on the grid leave member delete
        // mode.
        mGridView.setOnTouchListener(this);
        mLayoutGroupName.setOnClickListener(this);
        mLayoutGroupBlockMsg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_exit_group && null != groupEntity) {
            // The owner dissolves the group and everyone else leaves it, once the 266 load has
            // assigned groupEntity.
            if (Account.getUserId().equals(groupEntity.getOwner())) {
                presenter.removeGroup(EVENT_REMOVE_GROUP, groupId);
                MobclickAgent.onEvent(this, "PV");
                MobclickAgent.onEvent(this, "解散群组");
            } else {
                presenter.exitGroup(EVENT_EXIT_GROUP, groupId);
                MobclickAgent.onEvent(this, "PV");
                MobclickAgent.onEvent(this, "退出群组");
            }
        } else if (id == R.id.layout_group_name) {
            // Opens the name editor with request code 100; onActivityResult applies the new name
            // when it returns RESULT_OK.
            startActivityForResult(
                    new Intent(GroupDetailsActivity.this, EditGroupActivity.class)
                            .putExtra(UserConstant.EXTRA_GROUP_ID, groupId)
                            .putExtra(UserConstant.EXTRA_TITLE, R.string.text_change_group_name)
                            .putExtra(UserConstant.EXTRA_CONTENT, mLayoutGroupName.getContent()), 100);
        } else if (id == R.id.layout_group_block_msg && null != groupEntity) {
            // Sends the inverse of the current flag; the EVENT_BLOCK_GROUP reply carries the
            // resulting Boolean state.
            presenter.blockGroupMessage(EVENT_BLOCK_GROUP, groupId, !groupEntity.isMsgBlock());
        }
    }

    @EventHandler(ThreadMode.MainThread)
    public void onChange(ChangeEvent bean) {
        // Only change events whose table name equals the group-id constant trigger a reload of
        // this group.
        if (UserConstant.EXTRA_GROUP_ID.equals(bean.getTableName()))
            presenter.loadGroup(266, groupId);
    }

    @Override
    public void loadFinish(int requestCode, Object data) {
        super.loadFinish(requestCode, data);
        switch (requestCode) {
            case 266:
                // Reveals the exit button once the group is known, since its label and action
                // depend on who owns the group.
                mBtnRemove.setVisibility(View.VISIBLE);
                updateView((GroupEntity) data);
                break;
            // Leaving the group ends this screen, as does dissolving it under EVENT_REMOVE_GROUP.
            case EVENT_EXIT_GROUP:
                finish();
                break;

            case EVENT_REMOVE_MEMBER:
                // After a member is removed, the group is reloaded so the grid and the member
                // count in the title refresh.
                presenter.loadGroup(266, groupId);
                break;
            case EVENT_REMOVE_GROUP:
                finish();
                break;
            case EVENT_BLOCK_GROUP:
                // data is cast to Boolean, the block state returned by the presenter, and stored
                // on the loaded group.
                if (null != groupEntity)
                    groupEntity.setMsgBlock((Boolean) data);
                // The toggle icon is updated inside runOnUiThread so the drawable change happens
                // on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mLayoutGroupBlockMsg.setArrowImageBackground(groupEntity.isMsgBlock() ? R.drawable.department_check_on
                                : R.drawable.department_check_off);
                    }
                });
                break;
        }
    }

    /**
     * 刷新视图
     *
     * @param groupEntity 组
     */
    private void updateView(GroupEntity groupEntity) {
        this.groupEntity = groupEntity;
        // The title is the name plus the member count; for example, a group named Team with 3
        // members gives Team(3).
        setTitle(String.format("%s(%s)", this.groupEntity.getGroupName(), this.groupEntity.getMembers().size()));
        mLayoutGroupName.setContent(this.groupEntity.getGroupName());
        mLayoutGroupBlockMsg.setArrowImageBackground(this.groupEntity.isMsgBlock() ? R.drawable.department_check_on
                : R.drawable.department_check_off);
        // Ownership decides the button label; non-owners also lose the rename click and its arrow.
        if (Account.getUserId().equals(this.groupEntity.getOwner())) {
            mBtnRemove.setText("解散并退出");
        } else {
            mBtnRemove.setText("删除并退出");
            mLayoutGroupName.setOnClickListener(null);
            mLayoutGroupName.setArrowVisible(false);
        }
        // The adapter is created once from the member list; later loads clear it and copy the new
        // members in, so the grid keeps the same adapter.
        if (null == mAdapter) {
            mAdapter = new GridAdapter(this, R.layout.group_member_item, this.groupEntity.getMembers());
            mGridView.setAdapter(mAdapter);
        } else {
            mAdapter.clear();
            mAdapter.addAll(this.groupEntity.getMembers());
        }
    }

    /**
     * Grid of member avatars followed by one extra add cell. A delete mode, entered by the owner's
     * long press, shows delete badges and turns a tap on a member into removing that member.
     */
    private class GridAdapter extends BaseAdapter {

        private int res;
        private Context mContext;
        private List<String> objects;
        private boolean isInDeleteMode;

        public GridAdapter(Context context, int textViewResourceId,
                           List<String> objects) {
            mContext = context;
            res = textViewResourceId;
            this.objects = objects;
            isInDeleteMode = false;
        }

        public boolean isDeleteMode() {
            return isInDeleteMode;
        }

        public void setDeleteMode(boolean mode) {
            isInDeleteMode = mode;
        }

        /**
         * Swaps in a fresh list instead of emptying the current one, so after the first clear the
         * adapter no longer shares the list it was built with.
         */
        public void clear() {
            objects = null;
            objects = new ArrayList<String>();
            notifyDataSetChanged();
        }

        public void addAll(List<String> users) {
            objects.addAll(users);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // One more than the member count, for the trailing add cell. For example, 3 members
            // give 4 cells: positions 0 to 2 are members and 3 is the add cell. getView calls
            // getItem only for member positions.
            return objects.size() + 1;
        }

        @Override
        public String getItem(int position) {
            return objects.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (null == convertView) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(res, null);
                holder.imageView = (ImageView) convertView.findViewById(R.id.iv_avatar);
                holder.textView = (TextView) convertView.findViewById(R.id.tv_name);
                holder.badgeDeleteView = (ImageView) convertView.findViewById(R.id.badge_delete);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A recycled view may have served either cell type, so each branch below sets the
            // cell's visibility again.
            LinearLayout avatarLayout = (LinearLayout) convertView.findViewById(R.id.button_avatar);
            if (position == getCount() - 1) {
                holder.textView.setText("");
                holder.imageView.setImageResource(R.drawable.em_smiley_add_btn);
                // The add cell is hidden for non-owners; for the owner it is also hidden while in
                // delete mode.
                if (!groupEntity.getOwner().equals(Account.getUserId()))
                    convertView.setVisibility(View.INVISIBLE);
                else {
                    if (isDeleteMode()) {
                        convertView.setVisibility(View.INVISIBLE);
                    } else {
                        convertView.setVisibility(View.VISIBLE);
                        convertView.findViewById(R.id.badge_delete).setVisibility(View.INVISIBLE);
                    }
                    avatarLayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Passes the current member names as an array together with the group
                            // id, handing code 9 to JumpToActivity.
                            CommonUtils.JumpToActivity(
                                    new Intent()
                                            .putExtra(UserConstant.EXTRA_CONTENT, objects.toArray(new String[objects.size()]))
                                            .putExtra(UserConstant.EXTRA_GROUP_ID, groupId),
                                    9);

                        }
                    });
                }
            } else {
                final String username = getItem(position);
                // Made visible again because this recycled view may have been the hidden add cell.
                convertView.setVisibility(View.VISIBLE);
                avatarLayout.setVisibility(View.VISIBLE);
                holder.textView.setText(LiverUtils.getUserName(GroupDetailsActivity.this,
                        username));
                LiverUtils.setUserRoundAvatar(mContext, username, holder.imageView);
                if (isDeleteMode()) {
                    convertView.findViewById(R.id.badge_delete).setVisibility(View.VISIBLE);
                } else {
                    convertView.findViewById(R.id.badge_delete).setVisibility(View.INVISIBLE);
                }
                avatarLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A tap removes the member only in delete mode; the 270 reply then reloads
                        // the group.
                        if (isDeleteMode()) {
                            presenter.removeMemberFromGroup(EVENT_REMOVE_MEMBER, username, groupId);
                        }
                    }
                });
                avatarLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Only the owner can enter delete mode. Returning true consumes the long
                        // press, and false lets it pass on.
                        if (groupEntity.getOwner().equals(Account.getUserId())) {
                            setDeleteMode(true);
                            notifyDataSetChanged();
                            return true;
                        }
                        return false;
                    }
                });
            }
            return convertView;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A touch down on the grid while in delete mode leaves that mode and consumes the event.
        // Otherwise, returning false lets the grid handle the touch as usual.
        if (event.getAction() == MotionEvent.ACTION_DOWN && mAdapter != null && mAdapter.isDeleteMode()) {
            mAdapter.setDeleteMode(false);
            mAdapter.notifyDataSetChanged();
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the rename request 100 returning RESULT_OK updates the title and the name row.
        if (100 == requestCode && RESULT_OK == resultCode) {
            setTitle(data.getStringExtra(UserConstant.EXTRA_CONTENT));
            mLayoutGroupName.setContent(data.getStringExtra(UserConstant.EXTRA_CONTENT));
        }
    }

    /**
     * Holds a cell's views, stored as the view tag so recycled cells skip the lookups.
     */
    private static class ViewHolder {
        TextView textView;
        ImageView badgeDeleteView;
        ImageView imageView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the subscription made in initData, so no further ChangeEvent reaches a
        // destroyed screen.
        EventBus.getDefault().unregister(this);
    }
}
