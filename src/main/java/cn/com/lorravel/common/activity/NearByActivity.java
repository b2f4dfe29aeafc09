/*
 * Lists nearby users, either patients or doctors, with refresh and paging. After a login check,
 * onCreate picks the starting user type from whether the app is the patient package, then asks the
 * presenter for request 971 with that type, fixed coordinates and offset 0. loadFinish replaces
 * the list when page is 0 and appends otherwise, then enables further loading only while fewer
 * rows are held than the server's total. The two tabs, pull-to-refresh and load-more all reuse
 * request 971 and differ only in queryUserType and page.
 */
package cn.com.lorravel.common.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.NearByAdapter;
import cn.com.lorravel.common.bean.FansBean;
import cn.com.lorravel.common.net.protocol.bean.NearByListBean;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.LiverUtils;
import cn.com.lorravel.common.widget.LoadMoreListView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近的人
 */
public class NearByActivity extends BaseSwipeBackActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMoreListener {
    private SwipeRefreshLayout mRefresh;
    private LoadMoreListView lvNear;
    private TextView tvPatient, tvDoctor;
    private List<FansBean> fList;
    private NearByAdapter adapter;
    private CommonPresenterImpl cpi;
    /**
     * Server total from the last first-page response; it is only updated when page is 0 and stays
     * 0 until one arrives.
     */
    private int totalNum;
    /**
     * Row offset sent with each request, not a page index: 0 means a fresh list, otherwise it
     * equals the number of rows already held.
     */
    private int page = 0;
    // 0是附近的患者，1是附近的医生
    private int queryUserType = 0;
    // 经度
    private String lon = "116.474696";
    // 纬度
    private String lat = "39.95853";

    private String from;

    private boolean isPatientPackage;

    private final String near1 = "附近的战友";
    private final String near2 = "附近的医生";
    private final String near3 = "附近的患者";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.onEvent(this, "附近的人");
        if (!Account.isLogin()) {
            // finish() only schedules closing, so onCreate returns here.
            CommonUtils.JumpToActivity(null, 8);
            finish();
            return;
        }
        setContentView(R.layout.near_by_activity);
        // Must be read before init, which chooses titles, tab text and queryUserType from it.
        isPatientPackage = LiverUtils.isPatientPackage(this);
        init();
        cpi = new CommonPresenterImpl(this, this);
        // Runs after init so the request uses the queryUserType that init chose.
        cpi.getNear(971, queryUserType, lon, lat, page);
    }

    // 处理业务结果
    @Override
    public void loadFinish(int requestId, Object data) {
        super.loadFinish(requestId, data);
        // The spinner and the load-more footer are reset for every result, whatever its request
        // id.
        mRefresh.setRefreshing(false);
        lvNear.onLoadMoreComplete();
        if (requestId == 971) {
            NearByListBean bean = (NearByListBean) data;

            // A page-0 result, from onCreate, a tab switch or a refresh, drops the old rows; a
            // null bean then leaves the list empty and keeps the previous totalNum.
            if (page == 0) {
                if (bean != null) {
                    totalNum = bean.getTotalNumber();
                }
                fList.clear();
            }

            if (bean != null && bean.getNearPeople() != null) {
                fList.addAll(bean.getNearPeople());
            }

            // E.g. totalNum 45 with 20 rows held keeps load-more on; once 45 rows are held it
            // turns off.
            if (fList.size() < totalNum) {
                lvNear.setCanLoadMore(true);
            } else {
                lvNear.setCanLoadMore(false);
            }
            adapter.notifyDataSetChanged();

        }
    }

    private void init() {

        if (isPatientPackage) {
            setTitle(near1);
        } else {
            setTitle(near3);
        }

        from = getIntent().getStringExtra("from");
        mRefresh = (SwipeRefreshLayout) findViewById(R.id.sr_near);
        lvNear = (LoadMoreListView) findViewById(R.id.lv_near);

        mRefresh.setOnRefreshListener(this);
        lvNear.setOnLoadMoreListener(this);

        tvPatient = (TextView) findViewById(R.id.tv_nearPatient);
        tvDoctor = (TextView) findViewById(R.id.tv_nearDoctor);

        // Outside the patient package the page starts on the doctor tab with type 1, while the
        // patient tab still shows near3.
        if (isPatientPackage) {
            tvPatient.setText(near1);
            setTitle(near1);
            tvPatient.setSelected(true);
            queryUserType = 0;
        } else {
            tvPatient.setText(near3);
            setTitle(near2);
            tvDoctor.setSelected(true);
            queryUserType = 1;
        }

        fList = new ArrayList<>();
        adapter = new NearByAdapter(this, R.layout.near_item, fList);
        lvNear.setAdapter(adapter);
        // Passes the tapped row's fans number and the queryUserType current at tap time to the
        // jump helper.
        lvNear.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CommonUtils.JumpToActivity(NearByActivity.this, ((FansBean) adapter.getItem(position)).getFansNo(), queryUserType);
            }
        });

    }

    public void click(View view) {
        if (!Account.isLogin()) {
            return;
        }

        // Switching tab resets page to 0 so loadFinish clears the list, and makes the chosen tab
        // unclickable so it cannot be requested again until the other tab is picked.
        if (view.getId() == R.id.tv_nearPatient) {

            if (isPatientPackage) {
                setTitle(near1);
            } else {
                setTitle(near3);
            }

            tvPatient.setSelected(true);
            tvDoctor.setSelected(false);
            tvPatient.setClickable(false);
            tvDoctor.setClickable(true);
            queryUserType = 0;
            page = 0;
            cpi.getNear(971, 0, lon, lat, 0);
        } else if (view.getId() == R.id.tv_nearDoctor) {
            setTitle(near2);
            tvPatient.setSelected(false);
            tvDoctor.setSelected(true);
            tvPatient.setClickable(true);
            tvDoctor.setClickable(false);
            queryUserType = 1;
            page = 0;
            cpi.getNear(971, 1, lon, lat, 0);
        }

    }

    @Override
    public void onLoadMore() {
        // The next offset is the row count held, e.g. 20 rows give page 20 and the response is
        // appended.
        page = fList.size();
        cpi.getNear(971, queryUserType, lon, lat, page);
    }

    @Override
    public void onRefresh() {
        page = 0;
        cpi.getNear(971, queryUserType, lon, lat, page);
    }
}
