/*
 * Shows the signed-in user's point balance and point history, and lets the user send a point
 * application. onCreate logs the visit, builds the list, then asks the presenter for points under
 * request id 256. The presenter reports back through loadFinish, which fills the balance text,
 * stores the balance in point and replaces the list rows. The title-bar right action sends request
 * 778 with that stored balance, and its result only shows a notice dialog. Pull-to-refresh repeats
 * the 256 query.
 */
package cn.com.lorravel.common.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.JavaBeanBaseAdapter;
import cn.com.lorravel.common.adapter.XBaseAdapter;
import cn.com.lorravel.common.bean.EventInfo;
import cn.com.lorravel.common.bean.MyJifenBean;
import cn.com.lorravel.common.net.protocol.CommonReq;
import cn.com.lorravel.common.presenter.CommonPresenter;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.widget.LoadMoreListView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的积分
 */
public class MyJifenActivity extends BaseSwipeBackActivity implements SwipeRefreshLayout.OnRefreshListener {
    private LoadMoreListView lvJifen;
    private SwipeRefreshLayout mRefresh;
    private List<MyJifenBean.JifenItemBean> dataList; // 数据集合
    private XBaseAdapter<MyJifenBean.JifenItemBean> adapter;
    private CommonPresenter cpi;
    // 积分
    private String point;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_jifen);
        // 添加用户访问日志接口：积分查询
        CommonReq.getInstance(this).insertUserOperLog(EventInfo.MY_POINT);
        init();
        // The presenter is built after init so that mRefresh and adapter exist before any result
        // arrives, and loadData must come after it because it calls cpi.
        cpi = new CommonPresenterImpl(this, this);
        loadData();
    }

    /**
     * 初始化View
     */
    private void init() {
        setTitle("我的积分");
        setTitleRightText("申请");

        mRefresh = (SwipeRefreshLayout) findViewById(R.id.sr_jifen);
        lvJifen = (LoadMoreListView) findViewById(R.id.lv_jifen);

        mRefresh.setOnRefreshListener(this);
        // The whole history arrives in one response, so paging stays off.
        lvJifen.setCanLoadMore(false);
        dataList = new ArrayList<>();
        adapter = new XBaseAdapter<MyJifenBean.JifenItemBean>(this, R.layout.jifen_item, dataList) {
            @Override
            public void bindData(int paramInt, JavaBeanBaseAdapter.ViewHolder paramViewHolder, MyJifenBean.JifenItemBean paramT) {

                ((TextView) paramViewHolder.getView(R.id.tv_jifen_item)).setText(paramT.CreateTime + "　　" + paramT.Notes + paramT.PointValue);
            }
        };
        lvJifen.setAdapter(adapter);

    }

    @Override
    protected void onTitleRightPressed() {
        super.onTitleRightPressed();
        // 添加用户访问日志接口：积分申请点击
        CommonReq.getInstance(this).insertUserOperLog(EventInfo.MY_POINT_REQUEST);
        // Sends the balance saved by the last 256 result; until that result arrives point is still
        // null.
        cpi.shenqingPoint(778, Account.getUserId(), Account.getMobile(), point, Account.getName());
    }

    // 处理业务结果
    @Override
    public void loadFinish(int requestId, Object data) {
        super.loadFinish(requestId, data);
        if (requestId == 256) {
            // Stops the refresh spinner whether or not the response holds data.
            mRefresh.setRefreshing(false);

            MyJifenBean bean = (MyJifenBean) data;
            if (bean != null) {
                this.point = bean.currentPoint;    //当前积分

                ((TextView) findViewById(R.id.tv_jifen_dangqian)).setText("当前积分:" + bean.currentPoint);

                // A null points list leaves the previous rows on screen, while an empty list
                // clears them.
                if (bean.points != null) {
                    dataList.clear();
                    dataList.addAll(bean.points);
                    adapter.notifyDataSetChanged();
                }
            }

        } else if (requestId == 778) {
            new MaterialDialog.Builder(this)
                    .title("提示")
                    .content("我们已收到您的积分申请，请等待客服与您进行沟通，我们的响应时间为工作日期间24小时内联系您，周六日需周一与您联系\n")
                    .positiveText("确定")
                    .show();
        }
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        cpi.queryMyPoints(256, Account.getUserId());
    }
}
