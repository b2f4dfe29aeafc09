/*
 * Lists cities page by page, so the user can choose one to search hospitals in. onRefresh asks the
 * presenter for page 0 under request code 266, and onLoadMore asks for the next page number under
 * 276. loadFinish replaces the rows for 266 and appends them for 276, then enables or disables
 * further paging from the reported total. Each row's view carries its CityBean as a tag, which
 * onItemClick reads to start HospitalSearchActivity.
 */
package cn.com.lorravel.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.adapter.JavaBeanBaseAdapter;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.event.annotation.ContentView;
import cn.com.lorravel.common.event.annotation.LayoutInject;
import cn.com.lorravel.common.event.annotation.ViewInject;
import cn.com.lorravel.common.net.protocol.CityListResp;
import cn.com.lorravel.common.net.protocol.bean.CityBean;
import cn.com.lorravel.common.presenter.CommonPresenter;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.widget.LoadMoreListView;
import cn.com.lorravel.community.R;

/**
 * 城市列表
 */
@ContentView(R.layout.activity_city_list)
@LayoutInject(R.layout.select_city_head)
public class CityListActivity extends BaseSwipeBackActivity implements SwipeRefreshLayout.OnRefreshListener,
        LoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener {
    @ViewInject(R.id.sr_layout)
    private SwipeRefreshLayout mRefresh;
    @ViewInject(R.id.lm_list)
    private LoadMoreListView mListView;
    private JavaBeanBaseAdapter<CityBean> mAdapter;
    @ViewInject(cn.com.lorravel.common.R.id.view_root)
    private View mHeadView;

    private CommonPresenter mCommonPresenter;
    /**
     * Cities requested per page.
     */
    private int num = 20;
    /**
     * Page index sent with load-more requests. It is reset to 0 on refresh and increased before
     * each further page.
     */
    private int pageNum = 0;
    /**
     * Total city count. It is set only by a 266 response and stays 0 until one arrives.
     */
    private int totalNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(com.chengyi.liver.doctor.R.string.text_search_by_hospital);

        mCommonPresenter = new CommonPresenterImpl(this, this);
        mAdapter = new JavaBeanBaseAdapter<CityBean>(this, R.layout.city_item) {
            @Override
            protected void bindView(int position, ViewHolder holder, CityBean bean) {
                TextView tvName = (TextView) holder.getView(R.id.tv_city);
                // The bean is stored on the row view so onItemClick can read it directly. The
                // header view has no such tag, so header taps yield null.
                holder.getConvertView().setTag(R.id.tag, bean);
                tvName.setText(bean.getCityName());
            }
        };

        mListView.addHeaderView(mHeadView);
        mListView.setAdapter(mAdapter);
        mRefresh.setOnRefreshListener(this);
        mListView.setOnLoadMoreListener(this);
        mListView.setOnItemClickListener(this);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        pageNum = 0;
        mCommonPresenter.loadCity(266, num, 0);
    }

    @Override
    public void onLoadMore() {
        pageNum++;
        mCommonPresenter.loadCity(276, num, pageNum);
    }

    @Override
    public void loadFinish(int requestCode, Object result) {
        // The null checks guard against a response arriving when the views are not injected.
        if (mRefresh != null) mRefresh.setRefreshing(false);
        if (mListView != null) mListView.onLoadMoreComplete();

        super.loadFinish(requestCode, result);

        switch (requestCode) {
            case 266:
                CityListResp resp = (CityListResp) result;
                totalNum = resp.getTotalCityCount();
                // A refresh replaces all rows, while a 276 response appends.
                mAdapter.clear();
                mAdapter.addAll(resp.getCitys());
                break;
            case 276:
                resp = (CityListResp) result;
                mAdapter.addAll(resp.getCitys());
                break;

        }

        // A total of 0 is treated as unknown, so paging stays on. For example, with 45 cities
        // reported and 40 shown, paging stays on; at 45 shown it is switched off.
        if (totalNum != 0 && totalNum <= mAdapter.getCount()) {
            mListView.setCanLoadMore(false);
        } else {
            mListView.setCanLoadMore(true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CityBean city = (CityBean) view.getTag(R.id.tag);
        if (city == null) return;
        // The launching intent is reused, so its extras travel on to the hospital search. When
        // FROMVIP is set, its int TYPE (default 1) is copied to EXTRA_TYPE.
        Intent intent=getIntent();
        if(intent.getBooleanExtra("FROMVIP",false)){
            intent.putExtra(UserConstant.EXTRA_TYPE,intent.getIntExtra("TYPE",1));
        }
        intent.setClass(this, HospitalSearchActivity.class);
        intent.putExtra(UserConstant.EXTRA_TITLE, city.getCityName());
                intent.putExtra(UserConstant.EXTRA_CONTENT, city.getCityCode());
        startActivity(intent);
    }
}
