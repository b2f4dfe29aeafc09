/*
 * Shows the logged-in user's exchange records in a list with pull-to-refresh and load-more, under
 * a header row with the user's nickname and avatar. Without a login it redirects and closes before
 * any layout is set. Every query uses request id 256, and both refresh and load-more results
 * arrive in loadFinish. There, page decides whether the list is replaced (0) or appended to.
 */
package cn.com.lorravel.common.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.JavaBeanBaseAdapter;
import cn.com.lorravel.common.bean.BuyRecordBean;
import cn.com.lorravel.common.bean.BuyRecordListBean;
import cn.com.lorravel.common.constant.AppConstant;
import cn.com.lorravel.common.presenter.CommonPresenter;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.common.widget.LoadMoreListView;

/**
 * 我的兑换记录
 */

public class BuyRecordListActivity extends BaseSwipeBackActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMoreListener {

    private CommonPresenter cpi;
    private SwipeRefreshLayout mRefresh;
    private LoadMoreListView lvCommon;
    private View headV;
    private JavaBeanBaseAdapter<BuyRecordBean> adapter;
    /**
     * Offset sent with the query: 0 for a fresh load, otherwise the number of records already in
     * the adapter.
     */
    private int page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() only schedules closing, so onCreate returns here.
        if(!Account.isLogin()){
            CommonUtils.JumpToActivity(null, 8);
            finish();
            return;
        }
        setContentView(R.layout.common_list_layout);
        init();
        cpi = new CommonPresenterImpl(this, this);
        cpi.queryMyRecord(256, page);
    }

    private void init() {
        setTitle("我的兑换记录");
        mRefresh = (SwipeRefreshLayout) findViewById(R.id.sr_common);
        lvCommon = (LoadMoreListView) findViewById(R.id.lv_common);
        mRefresh.setOnRefreshListener(this);
        lvCommon.setOnLoadMoreListener(this);
        // Header inflated without a parent; addHeaderView then makes it the list's first row,
        // ahead of the adapter rows.
        headV = getLayoutInflater().inflate(R.layout.common_head_layout, null);
        ((TextView) headV.findViewById(R.id.tv_userName)).setText(Account.getNickName());
        ImageUtil.display(AppConstant.getUser().getFansInfo().getFansFace(), (ImageView) headV.findViewById(R.id.iv_userHead));
        lvCommon.addHeaderView(headV);
        adapter = new JavaBeanBaseAdapter<BuyRecordBean>(this, R.layout.buy_record_item) {
            @Override
            protected void bindView(int position, ViewHolder holder, BuyRecordBean bean) {
                ((TextView) holder.getView(R.id.tv_date)).setText(bean.CreateTime);
                ((TextView) holder.getView(R.id.tv_goodName)).setText(bean.ProductName);
                ((TextView) holder.getView(R.id.tv_goodPrice)).setText(bean.ExPoints);
                ImageUtil.display(bean.ProductTopImage, (ImageView) holder.getView(R.id.iv_pro));
                // INVISIBLE rather than GONE keeps each row the same height whether or not it has
                // shipping info.
                if(!TextUtils.isEmpty(bean.ExpressInfo)){
                    holder.getView(R.id.tv_wuliu).setVisibility(View.VISIBLE);
                    ((TextView) holder.getView(R.id.tv_wuliu)).setText(bean.ExpressCompany+":"+bean.ExpressInfo);
                }else{
                    holder.getView(R.id.tv_wuliu).setVisibility(View.INVISIBLE);
                }
                // Only statuses 0 to 4 set the label, and only status 0 gets the blue background.
                if(bean.Status == 0){
                    ((TextView) holder.getView(R.id.tv_status)).setText("交易成功");
                    holder.getView(R.id.tv_status).setBackgroundResource(R.drawable.round_corner_blue_bg);
                }else if(bean.Status == 1){
                    ((TextView) holder.getView(R.id.tv_status)).setText("已发货");
                    holder.getView(R.id.tv_status).setBackgroundResource(R.drawable.round_corner_light1_gray_bg);
                }else if(bean.Status == 2){
                    ((TextView) holder.getView(R.id.tv_status)).setText("待付款");
                    holder.getView(R.id.tv_status).setBackgroundResource(R.drawable.round_corner_light1_gray_bg);
                }else if(bean.Status == 3){
                    ((TextView) holder.getView(R.id.tv_status)).setText("待发货");
                    holder.getView(R.id.tv_status).setBackgroundResource(R.drawable.round_corner_light1_gray_bg);
                }else if(bean.Status == 4){
                    ((TextView) holder.getView(R.id.tv_status)).setText("取消订单");
                    holder.getView(R.id.tv_status).setBackgroundResource(R.drawable.round_corner_light1_gray_bg);
                }
            }
        };
        lvCommon.setAdapter(adapter);
        ((TextView) headV.findViewById(R.id.tv_userName)).setText(Account.getNickName());
        ImageUtil.display(AppConstant.getUser().getFansInfo().getFansFace(), (ImageView) headV.findViewById(R.id.iv_userHead));
        headV.findViewById(R.id.iv_userHead).setVisibility(View.VISIBLE);
    }

    @Override
    public void loadFinish(int requestId, Object requestResult) {
        super.loadFinish(requestId, requestResult);
        // Both spinners are stopped for any result, since either a refresh or a load-more may have
        // started the request.
        mRefresh.setRefreshing(false);
        lvCommon.onLoadMoreComplete();
        if(requestId == 256){
            BuyRecordListBean bean = (BuyRecordListBean) requestResult;
            // A fresh load (page 0) replaces the rows; any other page appends to them.
            if(page == 0)adapter.clear();
            if(bean.myrecords != null) adapter.addAll(bean.myrecords);
        }
    }

    @Override
    public void onLoadMore() {
        // The offset is the count of rows already loaded, for example 20 rows loaded gives a next
        // request with 20.
        page = adapter.getCount();
        cpi.queryMyRecord(256, page);
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 makes loadFinish clear the adapter before adding the new results.
        page = 0;
        cpi.queryMyRecord(256, page);
    }
}
