/*
 * Lists the in-app tasks for either today or this week and lets the user claim the period's point
 * reward. Both tabs and onCreate send request 256 with the current taskType. loadFinish refills
 * the adapter, the reward amount and the claim button, and request 277 claims the reward. Each
 * task row's button routes by task type to a tips dialog, a CommonUtils jump, the contact invite
 * screen or a toast. taskType is shared by the list request and the claim request, so a claim
 * always targets the tab that is currently selected.
 */
package cn.com.lorravel.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.JavaBeanBaseAdapter;
import cn.com.lorravel.common.bean.ReceiveAwardsBean;
import cn.com.lorravel.common.bean.TaskOnLineBean;
import cn.com.lorravel.common.bean.TaskOnLineListBean;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.utils.CommonUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 应用内任务
 */
public class TaskActivity extends BaseSwipeBackActivity {
    /**
     * 0 selects today's tasks and 1 selects this week's. It starts at 0, matching the initially
     * selected "today" tab.
     */
    private int taskType = 0;
    private CommonPresenterImpl cpi;
    private ListView lv;
    private TextView tvTaskToday, tvTaskWeek;
    private JavaBeanBaseAdapter<TaskOnLineBean> adapter;
    private TextView tvGetJifen, tvJifen;

    /**
     * Page opened in XWebViewActivity by the points-help button.
     */
    private String URL = "http://static.example/mobile/jifen.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task);
        setTitle("任务");
        MobclickAgent.onEvent(this, "任务");
        init();
        cpi = new CommonPresenterImpl(this, this);
        cpi.taskIndex(256, taskType);
    }

    /**
     * Click handler for the two tabs and the help button. Switching tabs flips the selected
     * states, stores the new type and reloads the list.
     */
    public void click(View v) {
        if (v.getId() == R.id.tv_taskToday) {
            tvTaskToday.setSelected(true);
            tvTaskWeek.setSelected(false);
            taskType = 0;
            cpi.taskIndex(256, taskType);
        } else if (v.getId() == R.id.tv_taskWeek) {
            tvTaskToday.setSelected(false);
            tvTaskWeek.setSelected(true);
            taskType = 1;
            cpi.taskIndex(256, taskType);
        } else if (v.getId() == R.id.tv_jifenFun) {
            Intent intent = new Intent(TaskActivity.this, XWebViewActivity.class);
            intent.putExtra("url", URL);
            intent.putExtra("title", "积分说明");
            startActivity(intent);
        }
    }

    private void init() {
        tvTaskToday = (TextView) findViewById(R.id.tv_taskToday);
        tvTaskWeek = (TextView) findViewById(R.id.tv_taskWeek);
        tvTaskToday.setSelected(true);
        tvTaskWeek.setSelected(false);
        lv = (ListView) findViewById(R.id.lv_task);
        // The reward view is added as a list footer, so it scrolls below the last task.
        View headV = getLayoutInflater().inflate(R.layout.app_task_footer, null);
        tvGetJifen = (TextView) headV.findViewById(R.id.tv_getJifen);
        tvJifen = (TextView) headV.findViewById(R.id.tv_jifen);
        lv.addFooterView(headV);
        adapter = new JavaBeanBaseAdapter<TaskOnLineBean>(this, R.layout.app_task_item) {
            @Override
            protected void bindView(int position, ViewHolder holder, final TaskOnLineBean object) {
                ((TextView) holder.getView(R.id.tv_taskName)).setText("" + (position + 1) + "." + object.getName());
                ((TextView) holder.getView(R.id.tv_taskNum)).setText(object.getYNumber() + "/"
                    + object.getNumber());
                // A task counts as finished only when the done count equals the total exactly.
                // Finished rows get the blue "已完成" style.
                if (object.getYNumber() == object.getNumber()) {
                    ((TextView) holder.getView(R.id.tv_go)).setText("已完成");
                    holder.getView(R.id.tv_go).setBackgroundResource(R.drawable.round_corner_blue_bg);
                } else {
                    ((TextView) holder.getView(R.id.tv_go)).setText("马上去>");
                    holder.getView(R.id.tv_go).setBackgroundResource(R.drawable.round_corner_orange_bg);
                }
                holder.getView(R.id.tv_go).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps on finished tasks do nothing.
                        if (object.getYNumber() == object.getNumber()) {
                            return;
                        }
                        // Types 7, 2, 8 and 5 all show the task's tips in a dialog. Types 9, 10, 3
                        // and 4 jump with code 6. Type 16 uses 17, type 13 uses 18, types 11 and
                        // 14 open ContactInviteActivity, and any other type shows the tips as a
                        // toast.
                        if (object.getType() == 7 || object.getType() == 2) {
                            new MaterialDialog.Builder(TaskActivity.this).title("提示")
                                .content(object.getTips())
                                .positiveText("确定").show();
                        } else if(object.getType() == 8||object.getType() == 5){
                            new MaterialDialog.Builder(TaskActivity.this).title("提示")
                                    .content(object.getTips())
                                    .positiveText("确定").show();
                        }else if (object.getType() == 9 ||
                            object.getType() == 10 ||
                            object.getType() == 3 ||
                            object.getType() == 4) {
                            CommonUtils.JumpToActivity(new Intent(), 6);
                        } else if (object.getType() == 16) {
                            CommonUtils.JumpToActivity(new Intent(), 17);
                        } else if (object.getType() == 13) {
                            CommonUtils.JumpToActivity(new Intent(), 18);
                        } else if (object.getType() == 11||object.getType() == 14) {
                            Intent intent = new Intent(TaskActivity.this, ContactInviteActivity.class);
                            startActivity(intent);
                        } else {
                            showToastShort(object.getTips());
                        }
                    }
                });
            }
        };
        lv.setAdapter(adapter);
    }

    @Override
    public void loadFinish(int requestType, Object bean) {
        super.loadFinish(requestType, bean);
        switch (requestType) {
            case 256:
                TaskOnLineListBean listBean = (TaskOnLineListBean) bean;
                // The list is replaced, not appended, on each reply, so a tab switch shows only
                // that period's tasks.
                adapter.clear();
                if (listBean.getTask() != null)
                    adapter.addAll(listBean.getTask());
                // Shows the reward amount in the footer and then sets the claim button from the
                // reward type.
                tvJifen.setText(listBean.getRewardPoint());
                setView(listBean.getRewardType());
                break;
            // Reply to the claim request. The server's point text is toasted and the button is
            // switched to the claimed look.
            case 277:
                ReceiveAwardsBean receiveBean = (ReceiveAwardsBean) bean;
                showToastShort(receiveBean.getPoint());
                tvGetJifen.setSelected(false);
                tvGetJifen.setText("已领取");
                break;
        }
    }

    /**
     * 设置按钮显示
     */
    private void setView(int rewardType) {
        // A reward type of 1 means already claimed and is shown unselected as "已领取". Any other
        // value offers "领取积分".
        if (rewardType == 1) {
            tvGetJifen.setSelected(false);
            tvGetJifen.setText("已领取");
        } else {
            tvGetJifen.setSelected(true);
            tvGetJifen.setText("领取积分");
        }
        // The listener is reattached on every list load and sends request 277 with the current
        // taskType, whatever the button currently shows.
        tvGetJifen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cpi.receiveDayAwards(277, taskType);
            }
        });
    }
}
