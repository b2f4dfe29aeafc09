/*
 * Lists cities page by page and opens a hospital screen for the one tapped. onCreate reads a flag
 * extra, builds the list with a manually inflated header, and loads the first page through
 * initData under request code 256. onRefresh and onLoadMore only set beginIndex and call initData.
 * loadFinish clears the rows when the offset is 0 and appends them otherwise. The flag decides
 * whether a tap goes to HospitalSearchActivity or to HospitalSeekActivity.
 */
package cn.com.lorravel.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.com.lorravel.common.activity.BaseAppCompatActivity;
import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.adapter.JavaBeanBaseAdapter;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.event.annotation.ContentView;
import cn.com.lorravel.common.event.annotation.ViewInject;
import cn.com.lorravel.common.net.protocol.CityListResp;
import cn.com.lorravel.common.net.protocol.bean.CityBean;
import cn.com.lorravel.common.presenter.CommonPresenter;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.widget.LoadMoreListView;
import cn.com.lorravel.community.R;

/**
 * 城市搜索页面
 */

@ContentView(R.layout.activity_city_list)
public class CitySearchActivity extends BaseSwipeBackActivity implements LoadMoreListView.OnLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener {
    @ViewInject(R.id.lm_list)
    private LoadMoreListView lmListView;
    @ViewInject(R.id.sr_layout)
    private SwipeRefreshLayout swipeRefresh;
    private JavaBeanBaseAdapter<CityBean> cityAdapter;
    private CommonPresenter commonPresenter;
    /**
     * Offset of the first city to fetch. It is 0 on refresh and the adapter's row count on load
     * more.
     */
    private int beginIndex = 0;
    /**
     * Page size sent with every query.
     */
    private final int count = 20;
    /**
     * Total city count, taken only from a response whose offset was 0.
     */
    private int totalCount = 0;
    /**
     * EXTRA_CONTENT from the launching intent. When empty, taps open HospitalSearchActivity;
     * otherwise they open HospitalSeekActivity.
     */
    private String flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(com.chengyi.liver.doctor.R.string.text_search_by_hospital);
        flag = getIntent().getStringExtra(UserConstant.EXTRA_CONTENT);
        commonPresenter = new CommonPresenterImpl(this, this);
        initView();
        initData();
    }


    private void initView() {
        // The header is inflated here and added before the adapter is set.
        View headView = getLayoutInflater().inflate(R.layout.select_city_head, null);
        lmListView.addHeaderView(headView);
        cityAdapter = new JavaBeanBaseAdapter<CityBean>(this, R.layout.city_item) {
            @Override
            protected void bindView(int position, ViewHolder holder, CityBean item) {
                TextView tvCity = (TextView) holder.getView(R.id.tv_city);
                tvCity.setText(item.getCityName());
            }
        };
        lmListView.setAdapter(cityAdapter);
        lmListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Through the header wrapper, position 0 is the header and gives no bean, so the
                // null check ignores header taps.
                CityBean bean = (CityBean) parent.getAdapter().getItem(position);
                if (bean == null) {
                    return;
                }
                if (TextUtils.isEmpty(flag)) {
                    // EXTRA_QUERY_PRO_TEAM from this screen's intent is passed on to the hospital
                    // search, together with the city's name and code.
                    startActivity(new Intent(CitySearchActivity.this, HospitalSearchActivity.class)
                            .putExtra(UserConstant.EXTRA_QUERY_PRO_TEAM,getIntent().getStringExtra(UserConstant.EXTRA_QUERY_PRO_TEAM))
                            .putExtra(UserConstant.EXTRA_TITLE, bean.getCityName())
                            .putExtra(UserConstant.EXTRA_CONTENT, bean.getCityCode()));
                } else {
                    startActivity(new Intent(CitySearchActivity.this, HospitalSeekActivity.class)
                            .putExtra(UserConstant.EXTRA_TITLE, bean.getCityName())
                            .putExtra(UserConstant.EXTRA_CONTENT, bean.getCityCode()));
                }

            }
        });
        lmListView.setOnLoadMoreListener(this);
        swipeRefresh.setOnRefreshListener(this);
    }

    private void initData() {
        commonPresenter.queryCity(256, beginIndex, count);
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseAppCompatActivity.TransitionMode.RIGHT;
    }

    @Override
    public void loadFinish(int requestCode, Object result) {
        if (lmListView != null) {
            lmListView.onLoadMoreComplete();
        }
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
        super.loadFinish(requestCode, result);
        // Re-enabled on each response because onLoadMore disables it once every city is shown.
        lmListView.setCanLoadMore(true);
        if (requestCode == 256) {
            CityListResp data = (CityListResp) result;
            // A zero offset marks a fresh load, so the total is refreshed and the old rows are
            // dropped before appending.
            if (beginIndex == 0) {
                totalCount = data.getTotalCityCount();
                cityAdapter.clear();
            }
            cityAdapter.addAll(data.getCitys());
        }
    }

    @Override
    public void onRefresh() {
        beginIndex = 0;
        initData();
    }

    @Override
    public void onLoadMore() {
        // For example, with totalCount 45 and 40 rows, the next request starts at offset 40; once
        // 45 rows are shown, paging is turned off.
        if (totalCount > cityAdapter.getCount()) {
            beginIndex = cityAdapter.getCount();
            initData();
        } else {
            lmListView.onLoadMoreComplete();
            lmListView.setCanLoadMore(false);
        }
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }
}
