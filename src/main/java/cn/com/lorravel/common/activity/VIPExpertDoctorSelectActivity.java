/*
 * Lists the cooperating doctors of one expert, passed in as DOCTOR_RIGHT, so the user can pick the
 * doctor to pair with that expert. The expert id comes from that doctor's fansNo. Every query,
 * whether from onCreate, the search button or pull-to-refresh, runs with page 0 and the current
 * search text. loadFinish fills docList, which the adapter shows under a header naming the expert.
 * On a package submission result it posts the chosen doctor with the expert over EventBus, closes
 * the expert selection screen if open, and finishes.
 */
package cn.com.lorravel.common.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.VIPExpertDoctorSelectAdapter;
import cn.com.lorravel.common.bean.DoctorEntity;
import cn.com.lorravel.common.bean.VIPDoctorExpertBean;
import cn.com.lorravel.common.constant.CardTypeEnum;
import cn.com.lorravel.common.net.protocol.CooperationDoctorsResp;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.widget.LoadMoreListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择专家医生
 */

public class VIPExpertDoctorSelectActivity extends BaseSwipeBackActivity {
    private CommonPresenterImpl cpi;

    private SwipeRefreshLayout mRefresh;
    private LoadMoreListView lvDoctor;
    private EditText etSearch;
    private VIPExpertDoctorSelectAdapter adapter;

    private List<DoctorEntity> docList;
    private int page = 0;
    private int cardType;

    /**
     * Taken from the passed expert's fansNo; the adapter and every query use it.
     */
    private String expertId;//专家id

    private int totalNumber;
    private View headV;
    /**
     * The intent must carry this doctor, since init reads from it without a null check.
     */
    private DoctorEntity docRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_expert_doctor_select_activity);
        init();
        cpi = new CommonPresenterImpl(this, this);
        // init runs first because the query reads etSearch and expertId, which init sets.
        cpi.queryCoopDocByExpertId(256, expertId, etSearch.getText().toString());
    }

    public void click(View view) {
        if (view.getId() == R.id.btn_search) {
            page = 0;
            cpi.queryCoopDocByExpertId(256, expertId, etSearch.getText().toString());
        }
    }

    private void init() {
        setTitle("选择专家的合作医生");
        cardType = getIntent().getIntExtra("VIP_TYPE", CardTypeEnum.VIP_CARD_TYPE_DOCTOR);
        docRight = (DoctorEntity) getIntent().getSerializableExtra("DOCTOR_RIGHT");
        expertId = docRight.getFansNo();
        // Inflated without a parent; it is attached as a list header at the end of init.
        headV = getLayoutInflater().inflate(R.layout.vip_expert_doctor_select_head, null);
        ((TextView) headV.findViewById(R.id.tv_expertName)).setText(docRight.getName() + "专家的合作医生");
        etSearch = (EditText) this.findViewById(R.id.et_search);
        mRefresh = (SwipeRefreshLayout) this.findViewById(R.id.sr_doctor);
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 0;
                cpi.queryCoopDocByExpertId(256, expertId, etSearch.getText().toString());
            }
        });
        lvDoctor = (LoadMoreListView) this.findViewById(R.id.lv_doctor);
        docList = new ArrayList<>();
        adapter = new VIPExpertDoctorSelectAdapter(this, cardType, docList);
        adapter.setExpertId(expertId);
        lvDoctor.setAdapter(adapter);
        lvDoctor.addHeaderView(headV);
    }

    @Override
    public void loadFinish(int code, Object obj) {
        super.loadFinish(code, obj);
        mRefresh.setRefreshing(false);
        lvDoctor.onLoadMoreComplete();
        if (code == 256) {//查询合作医生
            CooperationDoctorsResp resp = (CooperationDoctorsResp) obj;
            // The search box is emptied after each reply, so the next query runs with an empty
            // filter unless the user types again.
            etSearch.setText("");
            // page is only ever set to 0 in this class, so each reply replaces the list.
            if (page == 0) {
                totalNumber = resp.getTotalNumber();
                docList.clear();
            }
            docList.addAll(resp.getDoctors());
            if (docList.size() < totalNumber) {// 可以加载更多
                lvDoctor.setCanLoadMore(true);
            } else {// 不可以加载更多
                lvDoctor.setCanLoadMore(false);
            }
            if (docList.size() == 0) {
                showToastShort("该专家没有合作医生，请选择其他专家");
            }
            adapter.notifyDataSetChanged();
        } else if (code == 277) {//成功提交套餐
            // The bean pairs the doctor picked in the adapter with the expert received on entry;
            // the expert list is null.
            VIPDoctorExpertBean b = new VIPDoctorExpertBean(adapter.getDocMid(), docRight, null);
            EventBus.getDefault().post(b);
            // The expert selection screen published itself statically; closing it too removes both
            // selection steps from the back stack.
            if (VIPExpertSelectActivity.instance != null) {
                VIPExpertSelectActivity.instance.finish();
            }
            finish();
        }
    }
}
