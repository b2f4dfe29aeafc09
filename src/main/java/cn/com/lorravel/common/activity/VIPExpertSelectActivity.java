/*
 * Lets the user choose an expert for a VIP package by disease. A parent category is chosen in a
 * top block, then optionally a specific disease from a tag header in the list. Category, disease
 * and card type are kept in fields and sent with every paged query. Choosing a category drops the
 * old header and rows and reloads; the next page-0 reply builds the disease tags from the response
 * and attaches the header, so later tag clicks reload rows without rebuilding it. The activity is
 * published in a static field so the next screen can close it.
 */
package cn.com.lorravel.common.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.VIPExpertSelectAdapter;
import cn.com.lorravel.common.bean.DoctorEntity;
import cn.com.lorravel.common.bean.DoctorListWithDiseaseBean;
import cn.com.lorravel.common.constant.CardTypeEnum;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.view.BlockDiseaseParentTypeView;
import cn.com.lorravel.common.view.BlockDiseaseTypeView;
import cn.com.lorravel.common.widget.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

/**
 * VIP套餐按疾病选择专家
 */

public class VIPExpertSelectActivity extends BaseSwipeBackActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMoreListener {
    /**
     * Set in onCreate and cleared in onDestroy only if it still refers to this activity; the
     * expert doctor screen finishes it after a submission.
     */
    public static VIPExpertSelectActivity instance;

    /**
     * Null until a category tag is clicked, and sent as is with each query.
     */
    private String diseaseType;//疾病大类
    private View headV;

    private SwipeRefreshLayout mRefresh;
    private LoadMoreListView lvDoctor;
    private VIPExpertSelectAdapter adapter;

    private List<DoctorEntity> doctorList;
    private CommonPresenterImpl cpi;
    private int page = 0;
    private int totalNumber;//查询结果总数

    /**
     * Default only; onCreate overwrites it from the VIP_TYPE extra before the first query.
     */
    private int cardType = CardTypeEnum.VIP_CARD_TYPE_DOCTOR;

    /**
     * Empty means no specific disease; it is reset whenever the category changes.
     */
    private String disease = "";//点击选中的疾病

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultation_doctor_select);
        instance = this;
        cardType = getIntent().getIntExtra("VIP_TYPE", CardTypeEnum.VIP_CARD_TYPE_DOCTOR);
        init();
        cpi = new CommonPresenterImpl(this, this);
        loadData();
    }

    private void init() {
        setTitle("选择专家");
        // The shared layout's search and recommendation parts are hidden, since this screen
        // filters only by disease.
        findViewById(R.id.ll_search).setVisibility(View.GONE);
        findViewById(R.id.ic_line).setVisibility(View.GONE);
        findViewById(R.id.tv_rec).setVisibility(View.GONE);
        findViewById(R.id.ll_line).setVisibility(View.GONE);
        findViewById(R.id.ll_rec).setVisibility(View.GONE);
        // The header is reused across loads; its tag container is emptied and refilled when the
        // category changes.
        headV = getLayoutInflater().inflate(R.layout.consultation_head_view, null);
        headV.findViewById(R.id.tv_sortType).setVisibility(View.GONE);//隐藏推荐排序
        mRefresh = (SwipeRefreshLayout) this.findViewById(R.id.sr_doctors);
        lvDoctor = (LoadMoreListView) this.findViewById(R.id.lv_doctors);
        lvDoctor.setOnLoadMoreListener(this);
        mRefresh.setOnRefreshListener(this);
        doctorList = new ArrayList<>();
        adapter = new VIPExpertSelectAdapter(this, doctorList);
        // Reads the same extra again into a local variable, so the adapter gets the same value as
        // the field.
        int cardType = getIntent().getIntExtra("VIP_TYPE", CardTypeEnum.VIP_CARD_TYPE_DOCTOR);
        adapter.setCardType(cardType);
        lvDoctor.setAdapter(adapter);

        new BlockDiseaseParentTypeView(this, (LinearLayout) findViewById(R.id.ll_diseaseTypeContainer), new BlockDiseaseParentTypeView.OnDiseaseTagClick() {
            @Override
            public void onTagClick(String tagName) {
                diseaseType = tagName;
                disease = "";
                // Removing the header brings the header count to 0, which lets the next page-0
                // reply rebuild the tags for the new category.
                lvDoctor.removeHeaderView(headV);
                ((LinearLayout)headV.findViewById(R.id.ll_container_head)).removeAllViews();
                adapter.clear();
                onRefresh();
            }
        });
    }

    @Override
    public void loadFinish(int code, Object obj) {
        super.loadFinish(code, obj);
        mRefresh.setRefreshing(false);// 结束刷新
        lvDoctor.onLoadMoreComplete();
        if (code == 256) {//查询专家
            DoctorListWithDiseaseBean resp = (DoctorListWithDiseaseBean) obj;
            if (page == 0) {
                totalNumber = resp.getTotalNumber();
                doctorList.clear();
            }
            //如果点击疾病事件刷新列表，不刷新头部。
            if (page == 0 && (lvDoctor.getHeaderViewsCount() == 0)) {//疾病标签头部
                BlockDiseaseTypeView tv = new BlockDiseaseTypeView(this, resp.getDiseases(), (LinearLayout) headV.findViewById(R.id.ll_container_head));
                tv.setOnTagClickListener(new BlockDiseaseTypeView.onTagClickListener() {
                    @Override
                    public void onTagClick(String category) {
                        // Selecting a disease keeps the category and restarts paging from the
                        // first page.
                        disease = category;
                        page = 0;
                        loadData();
                    }
                });
                lvDoctor.addHeaderView(headV);
            }
            doctorList.addAll(resp.getDoctors());

            if (doctorList.size() < totalNumber) {// 可以加载更多
                lvDoctor.setCanLoadMore(true);
            } else {// 不可以加载更多
                lvDoctor.setCanLoadMore(false);
            }

            adapter.notifyDataSetChanged();
        }
    }

    private void loadData() {
        // Each query carries the current offset, card type, selected disease and category.
        cpi.queryExperts(256, page, 0, cardType, disease, diseaseType);
    }

    @Override
    public void onLoadMore() {
        // Offset equals rows already shown; for example, 40 loaded rows request from 40.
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
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
