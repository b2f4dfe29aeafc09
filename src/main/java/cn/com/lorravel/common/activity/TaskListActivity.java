/*
 * Shows a paged task list with pull-to-refresh and load-more under a header that shows the reply's
 * func content and image. Every load sends request 958 with page, and loadFinish stops both
 * spinners before handling it. page 0 means a reset: the list is cleared and the header is filled.
 * Any other value appends the new tasks to the same tList that the adapter shows.
 */
package cn.com.lorravel.common.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.TaskAdapter;
import cn.com.lorravel.common.bean.TaskBean;
import cn.com.lorravel.common.net.protocol.bean.TaskListBean;
import cn.com.lorravel.common.presenter.CommonPresenter;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.common.widget.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务列表
 */
public class TaskListActivity extends BaseSwipeBackActivity implements
        SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMoreListener {
    private SwipeRefreshLayout mRefresh;
    private LoadMoreListView lvCommon;
    private List<TaskBean> tList;
    private TaskAdapter adapter;
    private CommonPresenter cp;
    /**
     * Sent to the server as an offset equal to the number of tasks already loaded, not as a page
     * index. 0 means the first batch.
     */
    private int page = 0;
    /**
     * Header view that is filled in only from replies where page is 0.
     */
    private View headV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_list_layout);
        init();
        cp = new CommonPresenterImpl(this, this);
        cp.getTaskList(958, page);
    }

    private void init() {
        setTitle("任务列表");
        mRefresh = (SwipeRefreshLayout) findViewById(R.id.sr_common);
        lvCommon = (LoadMoreListView) findViewById(R.id.lv_common);
        mRefresh.setOnRefreshListener(this);
        lvCommon.setOnLoadMoreListener(this);
        headV = getLayoutInflater().inflate(R.layout.common_head_layout, null);
        lvCommon.addHeaderView(headV);
        tList = new ArrayList<TaskBean>();
        adapter = new TaskAdapter(this, R.layout.task_item, tList);
        lvCommon.setAdapter(adapter);
    }

    @Override
    public void loadFinish(int requestType, Object bean) {
        super.loadFinish(requestType, bean);
        // Both indicators are stopped before the reply is handled, whichever gesture started the
        // request.
        mRefresh.setRefreshing(false);
        lvCommon.onLoadMoreComplete();
        switch (requestType) {
        case 958:
            TaskListBean taskBean = (TaskListBean) bean;
            // A first-page reply replaces the list and refreshes the header from getFunc.
            if (page == 0) {
                tList.clear();
                TextView tv = (TextView) headV.findViewById(R.id.tv_userName);
                tv.setText(taskBean.getFunc().getContent());
                ImageView iv = (ImageView) headV.findViewById(R.id.iv_userHead);
                ImageUtil.display(taskBean.getFunc().getStarFace(), iv);
            }
            // A reply with no tasks leaves the list as it is but still notifies the adapter.
            if (taskBean.getTasks() != null)
                tList.addAll(taskBean.getTasks());
            adapter.notifyDataSetChanged();
            break;
        }
    }

    @Override
    public void onLoadMore() {
        startLoadMore();
    }

    @Override
    public void onRefresh() {
        // Refresh resets the offset to 0, so loadFinish clears the list and the header is filled
        // again.
        page = 0;
        cp.getTaskList(958, page);
    }

    private void startLoadMore() {
        // With 20 tasks loaded, the next request asks from offset 20.
        page = tList.size();
        cp.getTaskList(958, page);
    }
}
