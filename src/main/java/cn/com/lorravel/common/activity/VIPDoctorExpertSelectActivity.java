/*
 * Shows the cooperating experts of one middle doctor in a pull-to-refresh list that pages on
 * scroll. That doctor is either the signed-in clinic user or a doctor passed in by the previous
 * screen. onCreate resolves the doctor id, builds the adapter with the card type, id and clinic
 * flag, then issues the first query. loadFinish merges each page into doctorList, which the
 * adapter displays. When a package submission result arrives, it posts a VIPDoctorExpertBean over
 * EventBus and finishes this screen along with any earlier selection screens that are still open.
 */
package cn.com.lorravel.common.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.VIPDoctorExpertSelectAdapter;
import cn.com.lorravel.common.bean.DoctorEntity;
import cn.com.lorravel.common.bean.VIPDoctorExpertBean;
import cn.com.lorravel.common.constant.CardTypeEnum;
import cn.com.lorravel.common.net.protocol.DoctorClinicResp;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.widget.LoadMoreListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 合作专家列表
 */

public class VIPDoctorExpertSelectActivity extends BaseSwipeBackActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMoreListener {
    /**
     * Intent extra key; when true, the list belongs to the current account rather than to a passed
     * doctor.
     */
    public static final String DOC_CLINIC = "DOC_CLINIC";
    private SwipeRefreshLayout mRefresh;
    private LoadMoreListView lvDoctor;
    private VIPDoctorExpertSelectAdapter adapter;
    private List<DoctorEntity> doctorList;
    private DoctorEntity docMid;//中间医生
    private String fansNo;//中间医生id
    private boolean docClinic = false;
    private CommonPresenterImpl cpi;
    /**
     * Offset of the next request, taken from the adapter's row count; 0 means a fresh first page.
     */
    private int page = 0;
    /**
     * Set only by a page-0 reply and kept by later pages, so it alone decides whether more rows
     * can load.
     */
    private int totalNumber;
    private int cardType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_list_layout);
        cardType = getIntent().getIntExtra("VIP_TYPE", CardTypeEnum.VIP_CARD_TYPE_DOCTOR);

        docMid = (DoctorEntity) getIntent().getSerializableExtra(VIPDoctorSelectActivity.KEY_DOCTOR);
        // The flag is stored and tested in one step; without the extra it defaults to false, and a
        // doctor must then be supplied through KEY_DOCTOR.
        if ((docClinic = getIntent().getBooleanExtra(DOC_CLINIC, false)))//如果是诊所跳转过来的，就是自己
            fansNo = Account.getUserId();
        else {
            if (docMid != null)//如果非诊所跳转过来的，即传递了中间医生
                fansNo = docMid.getFansNo();
            else
                finish();
        }

        init();
        // loadData calls through cpi, so the presenter must exist before the first query.
        cpi = new CommonPresenterImpl(this, this);
        loadData();
    }

    private void init() {
        if (docClinic) {
            setTitle("合作专家");
        } else {
            setTitle("选择医生的合作专家");
        }
        mRefresh = (SwipeRefreshLayout) this.findViewById(R.id.sr_common);
        lvDoctor = (LoadMoreListView) this.findViewById(R.id.lv_common);
        mRefresh.setOnRefreshListener(this);
        lvDoctor.setOnLoadMoreListener(this);
        doctorList = new ArrayList<>();
        adapter = new VIPDoctorExpertSelectAdapter(this, doctorList);
        adapter.setCardType(cardType);
        adapter.setDocMidId(fansNo);
        adapter.setDocClinic(docClinic);
        lvDoctor.setAdapter(adapter);
    }

    @Override
    public void loadFinish(int code, Object obj) {
        super.loadFinish(code, obj);
        // Both indicators are reset for every result code, so a reply of either kind ends a
        // pending refresh or load-more spinner.
        mRefresh.setRefreshing(false);
        lvDoctor.onLoadMoreComplete();
        if (code == 256) {//专家列表
            DoctorClinicResp resp = (DoctorClinicResp) obj;
            // A page-0 reply replaces the list. If replies bring 20 rows each and the total is 45,
            // the first reply gives 20 < 45 and load more stays on; after the third reply 45 rows
            // equal the total and it turns off.
            if (page == 0) {
                totalNumber = resp.getTotalNumber();
                doctorList.clear();
            }
            doctorList.addAll(resp.getCoopExperts());
            if (doctorList.size() < totalNumber) {// 可以加载更多
                lvDoctor.setCanLoadMore(true);
            } else {// 不可以加载更多
                lvDoctor.setCanLoadMore(false);
            }
            if (doctorList.size() == 0) {
                showToastShort("该医生未加入专家团队，请选择其他医生");
            }
            adapter.notifyDataSetChanged();
        } else if (code == 277) {//成功提交套餐
            // The posted bean pairs the middle doctor with the expert chosen in the adapter, with
            // no expert list.
            VIPDoctorExpertBean b = new VIPDoctorExpertBean(docMid, adapter.getDocRight(), null);
            EventBus.getDefault().post(b);
            // Each earlier screen publishes itself in a static field, so this closes whichever of
            // them are still alive.
            if (VIPDoctorSelectActivity.instance != null) {
                VIPDoctorSelectActivity.instance.finish();
            }
            if (VIPCityListActivity.instance != null) {
                VIPCityListActivity.instance.finish();
            }
            if (VIPHospitalSearchActivity.instance != null) {
                VIPHospitalSearchActivity.instance.finish();
            }
            if (ConsultationDoctorListActivity.instance != null) {
                ConsultationDoctorListActivity.instance.finish();
            }
            if (ConsultationDoctorSelectActivity.instance != null) {
                ConsultationDoctorSelectActivity.instance.finish();
            }
            finish();
        }
    }

    private void loadData() {
        cpi.queryCoopDocExp(256, page, cardType, fansNo, "");
    }

    @Override
    public void onLoadMore() {
        // The next request starts after the rows already shown; for example, 20 rows give page 20.
        page = adapter.getCount();
        loadData();
    }

    @Override
    public void onRefresh() {
        page = 0;
        loadData();
    }
}
