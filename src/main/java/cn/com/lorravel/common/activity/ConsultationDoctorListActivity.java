/*
 * Lists doctors in one of three orders chosen by the SORT_KEY extra: by activity, by distance, or
 * within a hospital given by name and code extras. loadData picks the presenter query for that
 * order and always uses request code 256, and loadFinish appends each returned page and sets
 * whether more can load. Result 277 instead carries an expert list, which is posted on the
 * EventBus with the adapter's doctor mid before this screen and any live VIP selection screens are
 * closed. The static instance lets other screens reach this one while it is alive.
 */
package cn.com.lorravel.common.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.ConsultationDoctorsListAdapter;
import cn.com.lorravel.common.bean.DoctorEntity;
import cn.com.lorravel.common.bean.VIPDoctorExpertBean;
import cn.com.lorravel.common.bean.VIPExpertListBean;
import cn.com.lorravel.common.constant.CardTypeEnum;
import cn.com.lorravel.common.net.protocol.CooperationDoctorsResp;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.widget.LoadMoreListView;
import cn.com.lo.utils.AndroidUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ConsultationDoctorListActivity extends BaseSwipeBackActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMoreListener {

    public static final String SORT_KEY = "SORT_KEY";
    public static final int SORT_TYPE_ACTIVITY = 1;
    public static final int SORT_TYPE_DISTANCE = 2;
    public static final int SORT_TYPE_HOSPITAL = 3;
    public static final String KEY_HOSPTIAL_NAME = "HOSPITAL_NAME_KEY";
    public static final String KEY_HOSPTIAL_CODE = "HOSPITAL_KEY";

    private SwipeRefreshLayout mRefresh;
    private LoadMoreListView lvDoctor;
    private List<DoctorEntity> doctorList;
    private CommonPresenterImpl cpi;
    private ConsultationDoctorsListAdapter adapter;
    private int page = 0;
    private int totalNumber;
    private int sortType;
    private String hospitalCode;
    private int consType;
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this object, so a
     * newer screen's reference survives an older one being destroyed.
     */
    public static ConsultationDoctorListActivity instance;

    private boolean showBind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_list_layout);
        instance = this;
        // Both extras are only forwarded to the adapter in init; consType defaults to 0 and bind
        // display to off.
        showBind = getIntent().getBooleanExtra("KEYSHOWBIND", false);
        consType = getIntent().getIntExtra("consType", 0);
        init();
        cpi = new CommonPresenterImpl(this, this);
        loadData();
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private void init() {
        // Any value other than 1 or 3 falls into the distance branch; only the hospital order
        // reads the code that loadData sends.
        sortType = getIntent().getIntExtra(SORT_KEY, SORT_TYPE_ACTIVITY);
        if (sortType == SORT_TYPE_ACTIVITY) {
            setTitle("按活跃度");
        } else if (sortType == SORT_TYPE_HOSPITAL) {
            setTitle(getIntent().getStringExtra(KEY_HOSPTIAL_NAME));
            hospitalCode = getIntent().getStringExtra(KEY_HOSPTIAL_CODE);
        } else {
            setTitle("按距离");
        }
        mRefresh = (SwipeRefreshLayout) findViewById(R.id.sr_common);
        lvDoctor = (LoadMoreListView) findViewById(R.id.lv_common);
        lvDoctor.setOnLoadMoreListener(this);
        mRefresh.setOnRefreshListener(this);
        // 1 dp converted to pixels and truncated to an int.
        lvDoctor.setDividerHeight((int) AndroidUtil.dip2px(this, 1));
        doctorList = new ArrayList<>();
        adapter = new ConsultationDoctorsListAdapter(this, R.layout.doctor_consultation_item, doctorList, sortType);
        adapter.setConsType(consType);
        adapter.setShowBind(showBind);
        int cardType = getIntent().getIntExtra("VIP_TYPE", CardTypeEnum.VIP_CARD_TYPE_DOCTOR);
        adapter.setCardType(cardType);
        lvDoctor.setAdapter(adapter);
    }

    @Override
    public void loadFinish(int headerFlag, Object param) {
        super.loadFinish(headerFlag, param);
        mRefresh.setRefreshing(false);
        lvDoctor.onLoadMoreComplete();
        if (headerFlag == 256) {
            CooperationDoctorsResp result = (CooperationDoctorsResp) param;
            // Only a first-page response sets the total and clears the old rows, so a refresh
            // replaces the list rather than appending to it.
            if (page == 0) {
                totalNumber = result.getTotalNumber();
                doctorList.clear();
            }
            doctorList.addAll(result.getDoctors());
            // Example: with totalNumber 40 and 20 rows held, load-more stays on; at 40 it turns
            // off.
            if (doctorList.size() < totalNumber) {
                lvDoctor.setCanLoadMore(true);
            } else {
                lvDoctor.setCanLoadMore(false);
            }
            adapter.notifyDataSetChanged();
        } else if (headerFlag == 277) {
            VIPExpertListBean result = (VIPExpertListBean) param;
            // Ends the selection flow: listeners of VIPDoctorExpertBean receive the experts, and
            // each VIP screen still alive is finished along with this one.
            VIPDoctorExpertBean bean = new VIPDoctorExpertBean(adapter.getDocMid(), null, result.experts);
            EventBus.getDefault().post(bean);
            if (VIPDoctorSelectActivity.instance != null) {
                VIPDoctorSelectActivity.instance.finish();
            }
            if (VIPCityListActivity.instance != null) {
                VIPCityListActivity.instance.finish();
            }
            if (VIPHospitalSearchActivity.instance != null) {
                VIPHospitalSearchActivity.instance.finish();
            }
            finish();
        }
    }

    @Override
    public void onLoadMore() {
        // The next offset is the adapter's current count, not a page index.
        page = adapter.getCount();
        loadData();
    }

    @Override
    public void onRefresh() {
        page = 0;
        loadData();
    }

    private void loadData() {
        if (sortType == SORT_TYPE_ACTIVITY) {
            cpi.queryDoctorsByHuoYue(256, page, 0);
        } else if (sortType == SORT_TYPE_HOSPITAL) {
            cpi.queryDoctorsByYiYuan(256, page, hospitalCode);
        } else {
            cpi.queryDoctorsByDistance(256, page, 0);
        }
    }
}
