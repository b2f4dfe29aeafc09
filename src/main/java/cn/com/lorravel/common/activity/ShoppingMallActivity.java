/*
 * Lists products in batches through CommonPresenterImpl task 256, with pull-to-refresh and
 * load-more. page is an offset: 0 on resume or refresh, and otherwise the adapter's current count.
 * loadFinish clears the adapter and records the total only at offset 0, appends each batch, and
 * enables load-more while fewer items are held than that total. Tapping a row opens
 * ProductInfoActivity with the product id when the user is logged in.
 */
package cn.com.lorravel.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.JavaBeanBaseAdapter;
import cn.com.lorravel.common.bean.ProductBean;
import cn.com.lorravel.common.bean.ProductListBean;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.common.widget.LoadMoreListView;

/**
 * 积分商城
 */
public class ShoppingMallActivity extends BaseSwipeBackActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMoreListener {

    private SwipeRefreshLayout mRefresh;
    private LoadMoreListView lvMall;
    private int page = 0;
    private JavaBeanBaseAdapter<ProductBean> adapter;
    /**
     * Taken from the first batch only; later batches do not update it.
     */
    private int toatalNum;
    /**
     * Created in onCreate, which always runs before onResume, so the first query finds it set.
     */
    private CommonPresenterImpl cpi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_mall);
        init();
        cpi = new CommonPresenterImpl(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a user id the screen jumps away and closes. Otherwise every resume reloads
        // products from the first batch.
        if (TextUtils.isEmpty(Account.getUserId())) {
            CommonUtils.JumpToActivity(null, 8);
            finish();
        } else {
            page = 0;
            cpi.queryProducts(256, page);
        }
    }

    private void init() {
        setTitle("商城");
        mRefresh = (SwipeRefreshLayout) findViewById(R.id.sr_mall);
        lvMall = (LoadMoreListView) findViewById(R.id.lv_mall);
        mRefresh.setOnRefreshListener(this);
        lvMall.setOnLoadMoreListener(this);
        adapter = new JavaBeanBaseAdapter<ProductBean>(this, R.layout.shopping_item) {

            @Override
            protected void bindView(int position, final JavaBeanBaseAdapter.ViewHolder holder, final ProductBean product) {
                ImageUtil.display(product.getProductTopImage(), (ImageView) holder.getView(R.id.iv_goodThumb));
                ((TextView) holder.getView(R.id.tv_goodTitle)).setText(product.getProductName());
                ((TextView) holder.getView(R.id.tv_goodDes)).setText(product.getVoiceContent());
                ((TextView) holder.getView(R.id.tv_goodBuyed)).setText(product.getBuyedCount() + "人已兑换");
                ((TextView) holder.getView(R.id.tv_goodPrice)).setText(product.getExPoints() + "");
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Login is checked at click time; when logged out it calls
                        // JumpToActivity(null, 8) and this screen stays open.
                        if (Account.isLogin()) {
                            Intent intent = new Intent(ShoppingMallActivity.this, ProductInfoActivity.class);
                            intent.putExtra("pID", product.getProductId());
                            startActivity(intent);
                        } else {
                            CommonUtils.JumpToActivity(null, 8);
                        }
                    }
                });

            }
        };
        lvMall.setAdapter(adapter);
    }

    @Override
    public void onLoadMore() {
        // The offset is the held count, so 20 products shown requests from 20.
        page = adapter.getCount();
        cpi.queryProducts(256, page);
    }

    @Override
    public void onRefresh() {
        page = 0;
        cpi.queryProducts(256, page);
    }

    @Override
    public void loadFinish(int taskID, Object result) {
        super.loadFinish(taskID, result);
        // Both indicators stop on every result, before the task id is checked.
        mRefresh.setRefreshing(false);
        lvMall.onLoadMoreComplete();
        if (taskID == 256) {
            ProductListBean pBean = (ProductListBean) result;
            if (page == 0) {
                // At offset 0 the old list is dropped and the total comes from this response; a
                // null products list then leaves the adapter empty.
                adapter.clear();
                toatalNum = pBean.getTotalNumber();
            }
            if (pBean.getProducts() != null) {
                adapter.addAll(pBean.getProducts());
            }
            // Load-more is switched on or off here. For example, a total of 45 with 20 held
            // enables it.
            if (adapter.getCount() < toatalNum) {
                lvMall.setCanLoadMore(true);
            } else {
                lvMall.setCanLoadMore(false);
            }
            // Checked after merging, so the toast appears only when nothing at all is held.
            if (adapter.getCount() == 0) {
                showToastShort("暂无内容");
            }
        }
    }
}
