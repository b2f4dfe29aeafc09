/*
 * Shows a paged list of regions and opens the hospital list for the tapped entry. The first page
 * is requested in onCreate and onRefresh with tag 277 and offset 0, and later pages with tag 276
 * at an offset equal to the rows shown. loadFinish replaces the rows on 277 and appends on 276.
 * Each row's CityBean is stored on its view so the item click can read it back and pass its city
 * code.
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
import cn.com.lorravel.common.event.annotation.ViewInject;
import cn.com.lorravel.common.net.protocol.CityListResp;
import cn.com.lorravel.common.net.protocol.bean.CityBean;
import cn.com.lorravel.common.widget.LoadMoreListView;
import cn.com.lorravel.doctor.presenter.CommonPresenter;
import cn.com.lorravel.doctor.presenter.impl.CommonPresenterImpl;

import com.chengyi.liver.doctor.R;

/**
 * @ description：地域选择
 */
@ContentView(R.layout.hospital_choice_activity)
public class ProvinceChoiceActivity extends BaseSwipeBackActivity implements LoadMoreListView.OnLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener,AdapterView.OnItemClickListener{
    /**
     * Set only from a 277 response and stays 0 until one arrives; the load-more check in
     * loadFinish depends on it.
     */
    private int totalNum;
    private CommonPresenter mCommonPresenter;
    private JavaBeanBaseAdapter<CityBean> mAdapter;
    /**
     * These views come from the annotations, not from findViewById; initView uses them directly
     * after super.onCreate.
     */
    @ViewInject(R.id.sr_province_list)
    SwipeRefreshLayout srProvience;
    @ViewInject(R.id.lm_province_list)
    LoadMoreListView lsProvienceList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        mCommonPresenter=new CommonPresenterImpl(this,this);
        mCommonPresenter.getProvinceList(277,0);
    }

    private void initView() {
        setTitle("地域");
        mAdapter=new JavaBeanBaseAdapter<CityBean>(this,R.layout.some_line_text_layout) {
            @Override
            protected void bindView(int position, ViewHolder holder, CityBean item) {
                ((TextView)holder.getView(R.id.tv_province)).setText(item.getCityName());
                // The bean is stored as a keyed tag whose key is a resource id; onItemClick must
                // read it back with the same key.
                holder.getConvertView().setTag(R.color.layout_bg_color,item);
            }
        };
       lsProvienceList.setAdapter(mAdapter);
        lsProvienceList.setOnItemClickListener(this);
        srProvience.setOnRefreshListener(this);
        lsProvienceList.setOnLoadMoreListener(this);
    }

    @Override
    public void loadFinish(int eventFlag, Object resp) {
        // The footer and spinner are stopped before handling, so they stop for any tag.
        if(lsProvienceList!=null){
            lsProvienceList.onLoadMoreComplete();
        }
        if(srProvience!=null){
            srProvience.setRefreshing(false);
        }
       super.loadFinish(eventFlag,resp);
        switch (eventFlag) {
            case 277:
                CityListResp cityListResp = (CityListResp) resp;
                if (cityListResp != null) {
                    // A refresh replaces all rows and the total; a null response leaves both as
                    // they were.
                    mAdapter.clear();
                    mAdapter.addAll(cityListResp.getCitys());
                    totalNum = cityListResp.getTotalCityCount();
                }
                break;
            case 276:
                CityListResp cityListResp1 = (CityListResp) resp;
                // The next page is appended, and totalNum is not updated here.
                mAdapter.addAll(cityListResp1.getCitys());
                break;
            default:;

        }

        // Load-more stays on while the total is 0 or larger than the rows shown. A total of 34
        // with 20 rows keeps it on, and 34 rows turns it off.
        if (totalNum == 0 || totalNum > mAdapter.getCount()) {
            lsProvienceList.setCanLoadMore(true);
        } else {
            lsProvienceList.setCanLoadMore(false);
        }
    }

    @Override
    public void onRefresh() {
        mCommonPresenter.getProvinceList(277, 0);
    }

    @Override
    public void onLoadMore() {
        // The offset equals the rows already shown, so 20 loaded rows request from 20.
        mCommonPresenter.getProvinceList(276, mAdapter.getCount());
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // A null tag means the clicked view was not bound with a bean, and the click does nothing.
        CityBean cityBean= (CityBean) view.getTag(R.color.layout_bg_color);
        if(cityBean!=null){
            startActivity(new Intent(this, HospitalListActivity.class)
                    .putExtra(UserConstant.EXTRA_FLAG,cityBean.getCityCode()));
        }
    }
}
