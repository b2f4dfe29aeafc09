/*
 * Lists the hospitals for the city whose name and code come from the launching intent, and opens
 * OtherSearchActivity for a tapped hospital. onCreate sets the title, then initView adds the
 * header, the adapter and the listeners, and initData requests hospitals from offset beginIndex
 * under tag 256. loadFinish replaces the list when beginIndex is 0 and appends to it otherwise.
 * The totalCount from a fresh load decides in onLoadMore whether another request goes out.
 */
package cn.com.lorravel.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.com.lorravel.common.activity.BaseAppCompatActivity;
import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.adapter.JavaBeanBaseAdapter;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.event.annotation.ContentView;
import cn.com.lorravel.common.event.annotation.ViewInject;
import cn.com.lorravel.common.net.protocol.HospitalListResp;
import cn.com.lorravel.common.net.protocol.bean.HospitalBean;
import cn.com.lorravel.common.widget.FlowLayout;
import cn.com.lorravel.common.widget.LoadMoreListView;
import cn.com.lorravel.community.R;
import cn.com.lorravel.doctor.presenter.CommonPresenter;
import cn.com.lorravel.doctor.presenter.impl.CommonPresenterImpl;

/**
 * 医院列表
 */
@ContentView(R.layout.activity_city_list)
public class HospitalSeekActivity extends BaseSwipeBackActivity implements LoadMoreListView.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    @ViewInject(R.id.lm_list)
    private LoadMoreListView lmListView;
    private FlowLayout mTagslayout;
    @ViewInject(R.id.sr_layout)
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Offset of the first row to request; 0 means a fresh load that clears the list.
     */
    private int beginIndex = 0;
    private final int count = 20;
    private CommonPresenter cp;
    private JavaBeanBaseAdapter<HospitalBean> hospitalAdapter;
    /**
     * Server total stored from the response to a fresh load.
     */
    private int totalCount = 0;
    private String cityCode = "";
    private String cityName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cityName = getIntent().getStringExtra(UserConstant.EXTRA_TITLE);
        cityCode = getIntent().getStringExtra(UserConstant.EXTRA_CONTENT);
        setTitle(cityName);
        cp = new CommonPresenterImpl(this, this);
        initView();
        initData();
    }

    private void initView() {
        View headView = getLayoutInflater().inflate(R.layout.select_hospital_head, null);
        // The header is added before setAdapter, which older ListView versions require.
        lmListView.addHeaderView(headView);
        hospitalAdapter = new JavaBeanBaseAdapter<HospitalBean>(this, R.layout.city_hospital_item) {
            @Override
            protected void bindView(int position, ViewHolder holder, HospitalBean t) {
                TextView tvHospital = (TextView) holder.getView(R.id.tv_hospital);
                TextView tvNum = (TextView) holder.getView(cn.com.lorravel.common.R.id.tv_number);
                tvHospital.setText(t.getHospital());
                tvNum.setText(String.format("%s人", t.getDoctorNumber()));
            }
        };
        lmListView.setAdapter(hospitalAdapter);
        lmListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With a header attached, the parent's adapter is the header-wrapping one, so the
                // position counts the header row. The header row returns null here and is ignored.
                HospitalBean hb = (HospitalBean) parent.getAdapter().getItem(position);
                if (hb == null)
                {
                    return;
                }
                // Flag 2 plus the hospital's name and code are what OtherSearchActivity receives.
                startActivity(new Intent(HospitalSeekActivity.this, OtherSearchActivity.class)
                        .putExtra(UserConstant.EXTRA_FLAG, 2).putExtra(UserConstant.EXTRA_TITLE, hb.getHospital())
                        .putExtra(UserConstant.EXTRA_CONTENT, hb.getHospitalCode()));
            }
        });
        lmListView.setOnLoadMoreListener(this);
        swipeRefresh.setOnRefreshListener(this);
    }

    private void initData() {
        // Every request, fresh or appended, uses tag 256; loadFinish tells the two apart by
        // beginIndex.
        cp.getHospitalList(256, beginIndex, cityCode);
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseAppCompatActivity.TransitionMode.RIGHT;
    }

    @Override
    public void loadFinish(int tag, Object obj) {
        if (lmListView != null)
            lmListView.onLoadMoreComplete();
        if (swipeRefresh != null)
            swipeRefresh.setRefreshing(false);
        super.loadFinish(tag, obj);
        // Load-more is re-enabled after every response; onLoadMore turns it off once all rows are
        // present.
        lmListView.setCanLoadMore(true);
        if (tag == 256)
        {
            HospitalListResp resp = (HospitalListResp) obj;
            // Offset 0 marks a refresh: the new total is taken and old rows are cleared before the
            // new rows are added.
            if (beginIndex == 0)
            {
                totalCount = resp.getHospitalCount();
                hospitalAdapter.clear();
            }
            hospitalAdapter.addAll(resp.getHospitals());
        }
    }

    @Override
    public void onRefresh() {
        beginIndex = 0;
        initData();
    }

    @Override
    public void onLoadMore() {
        // For example, with a total of 45 and 40 rows shown, the next request starts at offset 40.
        // With all 45 rows shown, load-more is switched off.
        if (totalCount > hospitalAdapter.getCount())
        {
            beginIndex = hospitalAdapter.getCount();
            initData();
        } else
        {
            // The spinner is completed here because no request is sent, so loadFinish will not run
            // for this attempt.
            lmListView.onLoadMoreComplete();
            lmListView.setCanLoadMore(false);
        }
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }
}
