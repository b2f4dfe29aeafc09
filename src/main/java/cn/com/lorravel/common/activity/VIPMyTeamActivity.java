/*
 * Lists the team doctors or experts tied to the current user and opens search and sort screens
 * from the same page. AppConstant.getDoctorType() decides the mode. For type 3 it shows
 * cooperating doctors with a count label. Otherwise, parent disease-category tags filter a list of
 * cooperating experts, and a list header holds disease tags and the expert count. Every load goes
 * through loadData with request code 256 and the current offset, and loadFinish replaces the list
 * at offset 0 or appends to it. A NothingBean on the EventBus and a category tag tap both reload
 * from offset 0.
 */
package cn.com.lorravel.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.VIPMyTeamAdapter;
import cn.com.lorravel.common.bean.DoctorEntity;
import cn.com.lorravel.common.constant.AppConstant;
import cn.com.lorravel.common.net.NothingBean;
import cn.com.lorravel.common.net.protocol.DoctorClinicResp;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.view.BlockDiseaseParentTypeView;
import cn.com.lorravel.common.view.BlockDiseaseTypeView;
import cn.com.lorravel.common.widget.LoadMoreListView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.ThreadMode;
import de.greenrobot.event.annotation.EventHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请团队医生
 *
 */
public class VIPMyTeamActivity extends BaseSwipeBackActivity
        implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMoreListener {
    /**
     * Intent extra keys sent with the jumps from the hospital and disease sort buttons.
     */
    public static final String KEY_TYPE = "TYPE";
    public static final String KEY_FROM_VIP = "FROMVIP";

    private SwipeRefreshLayout mRefresh;
    private LoadMoreListView lvDoctor;
    private CommonPresenterImpl cpi;
    private VIPMyTeamAdapter adapter;
    private List<DoctorEntity> doctorList;
    /**
     * page is the offset sent with the query: 0 on refresh, the adapter's count on load more.
     * totalNumber is the total from the last offset-0 response.
     */
    private int page = 0, totalNumber;
    /**
     * Sent under KEY_TYPE with the hospital and disease sort jumps; onCreate sets it to 1 for
     * doctor type 3 and to 2 otherwise.
     */
    private int type = 1;
    /**
     * Category sent with every query; a parent-category tag tap replaces it and reloads.
     */
    private String diseaseType = BlockDiseaseParentTypeView.TYPE_GANBING;
    private EditText etSearch;

    /**
     * Header created only in the non-type-3 branch of init; it holds the expert count label and
     * the disease tag block. For doctor type 3 it stays null, and every use sits behind a check
     * for that case.
     */
    private View headV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultation_doctor_select);
        init();
        cpi = new CommonPresenterImpl(this, this);
        if (isExpert()) {
            type = 1;
        } else {
            type = 2;
        }
        // Needs cpi, so it must come after the presenter is created; page is 0 here, so the first
        // response replaces the list.
        loadData();
        // Paired with unregister in onDestroy. Until then, every NothingBean posted on the bus
        // reloads the list from offset 0 on the main thread.
        EventBus.getDefault().register(this);
    }

    @EventHandler(ThreadMode.MainThread)
    public void onMainThread(NothingBean nothingBean) {
        onRefresh();
    }

    @Override
    protected void onTitleRightPressed() {
        super.onTitleRightPressed();
        Intent intent = new Intent(this, XWebViewActivity.class);
        if (AppConstant.getDoctorType() == 3) {
            intent.putExtra("title", "什么是合作医生");
            intent.putExtra("url", "https://app.example/mobile/yisheng.html");
        } else {
            intent.putExtra("title", "什么是专家团队");
            intent.putExtra("url", "https://app.example/mobile/zhuanjia.html");
        }
        startActivity(intent);
    }

    private void init() {
        setTitleRightText("团队介绍");
        etSearch = (EditText) findViewById(R.id.et_search);
        // Type 3 keeps the search bar and shows the doctor count in tv_vipNo. The other branch
        // hides the search, sort and recommend rows and moves the count label into the inflated
        // header.
        if (isExpert()) {
            setTitle("添加医生团队");
            findViewById(R.id.tv_rec).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_vipNo).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_vipSort).setVisibility(View.GONE);
            ((TextView)findViewById(R.id.tv_rec)).setText("已合作医生");
            ((TextView)findViewById(R.id.tv_vipNo)).setText("合作医生数量");
        } else {
            setTitle("加入专家团队");
            findViewById(R.id.ll_vipSort).setVisibility(View.GONE);
            findViewById(R.id.ll_rec).setVisibility(View.GONE);
            findViewById(R.id.ic_line).setVisibility(View.GONE);
            findViewById(R.id.ll_line).setVisibility(View.GONE);
            findViewById(R.id.ll_search).setVisibility(View.GONE);
            // Inflated without a parent, so it is only shown once loadFinish adds it as a list
            // header.
            headV = getLayoutInflater().inflate(R.layout.consultation_head_view,null);
            ((TextView)headV.findViewById(R.id.tv_vip)).setText("已合作专家");
            ((TextView)headV.findViewById(R.id.tv_sortType)).setText("合作专家数量");
        }
        mRefresh = (SwipeRefreshLayout) findViewById(R.id.sr_doctors);
        lvDoctor = (LoadMoreListView) findViewById(R.id.lv_doctors);
        lvDoctor.setOnLoadMoreListener(this);
        mRefresh.setOnRefreshListener(this);
        doctorList = new ArrayList<>();
        adapter = new VIPMyTeamAdapter(this, doctorList);
        lvDoctor.setAdapter(adapter);
        // Only the non-type-3 screen filters by parent disease category.
        if (!isExpert()) {
            new BlockDiseaseParentTypeView(this,
                    (LinearLayout)findViewById(R.id.ll_diseaseTypeContainer),
                    new BlockDiseaseParentTypeView.OnDiseaseTagClick() {
                @Override
                public void onTagClick(String tag) {
                    diseaseType = tag;
                    // Removing the header and emptying its tag container brings the header count
                    // back to 0. The next offset-0 response then rebuilds the disease tags for the
                    // new category and adds the header again.
                    lvDoctor.removeHeaderView(headV);
                    ((LinearLayout)headV.findViewById(R.id.ll_container_head)).removeAllViews();
                    adapter.clear();
                    onRefresh();
                }
            });
        }
    }

    public void click(View view) {
        if (view.getId() == R.id.btn_search) {
            // Opens the sort screen in search mode with the typed text as the key; the text may be
            // empty.
            Intent intent = new Intent(this, VIPMyTeamSortActivity.class);
            EditText et = (EditText) findViewById(R.id.et_search);
            intent.putExtra(VIPMyTeamSortActivity.KEY_SEARCH, et.getText().toString());
            intent.putExtra(VIPMyTeamSortActivity.KEY_SORT_TYPE, VIPMyTeamSortActivity.SORT_TYPE_SEARCH);
            startActivity(intent);
        } else if (view.getId() == R.id.tv_sort_hospital) {
            // Both sort jumps go through CommonUtils.JumpToActivity with a target code and carry
            // the current type and a from-VIP flag set to true.
            CommonUtils.JumpToActivity(new Intent().putExtra(KEY_TYPE, type).putExtra(KEY_FROM_VIP,true), 24);
        } else if (view.getId() == R.id.tv_sort_disease) {
            CommonUtils.JumpToActivity(new Intent().putExtra(KEY_TYPE, type).putExtra(KEY_FROM_VIP,true), 25);
        } else if (view.getId() == R.id.tv_sort_degree) {
            Intent intent = new Intent(this, VIPMyTeamSortActivity.class);
            intent.putExtra(VIPMyTeamSortActivity.KEY_SORT_TYPE, VIPMyTeamSortActivity.SORT_TYPE_HUOYUE);
            startActivity(intent);
        } else if (view.getId() == R.id.tv_sort_distance) {
            Intent intent = new Intent(this, VIPMyTeamSortActivity.class);
            intent.putExtra(VIPMyTeamSortActivity.KEY_SORT_TYPE, VIPMyTeamSortActivity.SORT_TYPE_DISTANCE);
            startActivity(intent);
        }
    }

    @Override
    public void loadFinish(int what, Object result) {
        super.loadFinish(what, result);
        // Spinners stop for every result code, before the code is checked.
        mRefresh.setRefreshing(false);
        lvDoctor.onLoadMoreComplete();
        if (what == 256) {
            DoctorClinicResp resp = (DoctorClinicResp) result;
            // Only the offset-0 response resets the total, clears the list and updates the count
            // label.
            if (page == 0) {
                totalNumber = resp.getTotalNumber();
                doctorList.clear();
                if (isExpert()) {
                    ((TextView)findViewById(R.id.tv_vipNo)).setText("合作医生数量：" + resp.getTotalNumber());
                } else {
                    // The expert label shows the size of this response's expert list over a fixed
                    // 8, not totalNumber.
                    if (resp.getCoopExperts() != null) {
                        ((TextView) headV.findViewById(R.id.tv_sortType)).setText("合作专家数量：" + resp.getCoopExperts().size() + "/" + 8);
                    }
                }
            }
            // The header-count check stops the disease block from being built twice. The count is
            // 0 only on the first load or after a category tap removed the header.
            if (!isExpert() && page == 0 && lvDoctor.getHeaderViewsCount() == 0) {
                BlockDiseaseTypeView view = new BlockDiseaseTypeView(this,
                        resp.getDiseases(),(LinearLayout)headV.findViewById(R.id.ll_container_head));
                view.setOnTagClickListener(new BlockDiseaseTypeView.onTagClickListener() {
                    @Override
                    public void onTagClick(String value) {
                        // A disease tag in the header opens VIPJoinExpertActivity with the tag
                        // value under KEYDISEASE.
                        Intent intent = new Intent(VIPMyTeamActivity.this,VIPJoinExpertActivity.class);
                        intent.putExtra("KEYDISEASE",value);
                        startActivity(intent);
                    }
                });
                lvDoctor.addHeaderView(headV);
            }
            // Type 3 takes the cooperating doctors from the response and other types take the
            // cooperating experts. A null list adds nothing but still updates the load-more state
            // and the adapter.
            if (isExpert()) {
                if (resp.getCoopDocs() != null) {
                    doctorList.addAll(resp.getCoopDocs());
                }
            } else {
                if (resp.getCoopExperts() != null) {
                    doctorList.addAll(resp.getCoopExperts());
                }
            }
            // Example: totalNumber 25 with 20 rows held after the first page keeps load more on;
            // the next 5 rows turn it off.
            if (doctorList.size() < totalNumber) {
                lvDoctor.setCanLoadMore(true);
            } else {
                lvDoctor.setCanLoadMore(false);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Doctor type 3 drives every branch in this class that checks for the expert case.
     */
    private boolean isExpert() {
        return AppConstant.getDoctorType() == 3;
    }

    private void loadData() {
        // The -1 and the user id are the same on every call; only page and diseaseType change
        // between requests.
        cpi.queryCoopDocExp(256, page, -1, Account.getUserId(),diseaseType);
    }


    @Override
    public void onLoadMore() {
        // The offset is the adapter's current count, so with 20 rows shown the next request is
        // sent with 20.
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
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
