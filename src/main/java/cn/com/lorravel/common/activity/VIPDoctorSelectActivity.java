/*
 * Lets the user search for and pick a doctor for a VIP package, in a paged pull-to-refresh list
 * with a sort block above it. onCreate publishes the activity in the static instance field, reads
 * the card type, builds the views and adapter, then issues the first query with the search text.
 * The search button and pull-to-refresh both restart from page 0, while load more continues from
 * the adapter's row count. loadFinish merges each page into doctorList. A package submission
 * result posts the chosen doctor and the returned expert list over EventBus and closes the screen.
 */
package cn.com.lorravel.common.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.VIPDoctorSelectAdapter;
import cn.com.lorravel.common.bean.DoctorEntity;
import cn.com.lorravel.common.bean.DoctorListWithDiseaseBean;
import cn.com.lorravel.common.bean.VIPDoctorExpertBean;
import cn.com.lorravel.common.bean.VIPExpertListBean;
import cn.com.lorravel.common.constant.CardTypeEnum;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.view.BlockDoctorSortTypeView;
import cn.com.lorravel.common.widget.LoadMoreListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * VIP套餐选择医生页面
 */
public class VIPDoctorSelectActivity extends BaseSwipeBackActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMoreListener {
    public static VIPDoctorSelectActivity instance = null;

    public static final String KEY_SHOW_BIND = "KEYSHOWBIND";
    /**
     * The expert screen reads this key to get the middle doctor.
     */
    public static final String KEY_DOCTOR = "KEYDOCTOR";

    private SwipeRefreshLayout mRefresh;
    private LoadMoreListView lvDoctor;
    private VIPDoctorSelectAdapter adapter;
    private List<DoctorEntity> doctorList;
    private EditText etSearch;
    private CommonPresenterImpl cpi;
    private int page = 0;
    private int totalNumber;//查询结果总数
    private int cardType;
    /**
     * Passed to the sort block; nothing here changes it from true.
     */
    private boolean showBind = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_doctor_select_activity);
        // Kept static so later screens in the flow can close this one once a package is submitted.
        // It is cleared in onDestroy.
        instance = this;
        cardType = getIntent().getIntExtra("VIP_TYPE", CardTypeEnum.VIP_CARD_TYPE_DOCTOR);
        init();
        cpi = new CommonPresenterImpl(this, this);
        loadData();
    }

    private void init() {
        etSearch = (EditText) this.findViewById(R.id.et_search);
        setTitle("选择医生");
        // The block is built against the container and not kept in a field; it gets the card type
        // on the next line.
        BlockDoctorSortTypeView blockDoctorSortTypeView =
                new BlockDoctorSortTypeView(this, (LinearLayout) this.findViewById(R.id.ll_container), showBind);
        blockDoctorSortTypeView.setCardType(cardType);
        mRefresh = (SwipeRefreshLayout) this.findViewById(R.id.sr_doctors);
        lvDoctor = (LoadMoreListView) this.findViewById(R.id.lv_doctors);
        lvDoctor.setOnLoadMoreListener(this);
        mRefresh.setOnRefreshListener(this);
        doctorList = new ArrayList<>();
        adapter = new VIPDoctorSelectAdapter(this, cardType, doctorList);
        lvDoctor.setAdapter(adapter);
    }

    /**
     * Only the search button is handled, by reloading page 0 with the current text.
     */
    public void click(View v) {
        if (v.getId() == R.id.btn_search) {
            onRefresh();
        }
    }

    @Override
    public void loadFinish(int code, Object obj) {
        super.loadFinish(code, obj);
        mRefresh.setRefreshing(false);// 结束刷新
        lvDoctor.onLoadMoreComplete();
        if (code == 256) {//查询医生
            DoctorListWithDiseaseBean resp = (DoctorListWithDiseaseBean) obj;
            // A page-0 reply resets the total and clears old rows, so a new search replaces the
            // list rather than appending to it.
            if (page == 0) {
                totalNumber = resp.getTotalNumber();
                doctorList.clear();
            }
            doctorList.addAll(resp.getDoctors());
            if (doctorList.size() < totalNumber) {// 可以加载更多
                lvDoctor.setCanLoadMore(true);
            } else {// 不可以加载更多
                lvDoctor.setCanLoadMore(false);
            }
            adapter.notifyDataSetChanged();
        } else if (code == 277) {//成功提交套餐
            VIPExpertListBean attach = (VIPExpertListBean) obj;
            // The bean holds the doctor picked in the adapter and the experts returned with the
            // submission; no expert doctor is set.
            VIPDoctorExpertBean b = new VIPDoctorExpertBean(adapter.getDocMid(), null, attach.experts);
            EventBus.getDefault().post(b);
            finish();
        }
    }

    private void loadData() {
        // The search text is read again on every call, including load-more calls.
        cpi.queryDoctors(256, page, etSearch.getText().toString());
    }

    @Override
    public void onLoadMore() {
        // Offset equals rows already shown; for example, 20 loaded rows request from 20.
        page = adapter.getCount();
        loadData();
    }

    @Override
    public void onRefresh() {
        page = 0;
        loadData();
    }

    @Override
    protected void onDestroy() {
        // The field is cleared only while it still points at this activity, so a newer instance
        // that replaced it keeps its entry.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
