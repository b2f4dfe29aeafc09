/*
 * Doctor list screen that runs in one of three modes, chosen by the int "flag" extra: 4 lists
 * expert doctors, 5 lists experts filtered by a row of category tags, and any other value searches
 * by name. Every query goes through CommonPresenter under request code 256 with a beginIndex
 * offset. One loadFinish handles the first load, pull-to-refresh, load-more, search and tag taps:
 * it replaces the list when beginIndex is 0 and appends otherwise. The field name holds the
 * current search text or tag class id and is reused by refresh and paging.
 */
package cn.com.lorravel.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.activity.DoctorInfoActivity;
import cn.com.lorravel.common.adapter.ConsultDoctorAdapter;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.event.annotation.ContentView;
import cn.com.lorravel.common.event.annotation.Event;
import cn.com.lorravel.common.event.annotation.ViewInject;
import cn.com.lorravel.common.net.Resp.ConsultTypeDoctorListResp;
import cn.com.lorravel.common.net.protocol.bean.DoctorBean;
import cn.com.lorravel.common.net.protocol.bean.TagBean;
import cn.com.lorravel.common.presenter.CommonPresenter;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.widget.FlowLayout;
import cn.com.lorravel.common.widget.LoadMoreListView;
import cn.com.lo.utils.AndroidUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>@Description: 搜索医生页<p>
 */
@ContentView(R.layout.activity_search_doctor)
public class SearchDoctorActivity extends BaseSwipeBackActivity implements LoadMoreListView.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    @ViewInject(com.chengyi.liver.doctor.R.id.btn_search)
    private ImageView btnSearch;
    @ViewInject(com.chengyi.liver.doctor.R.id.et_search)
    private EditText etSearch;
    @ViewInject(cn.com.lorravel.community.R.id.lm_list)
    private LoadMoreListView lmListView;
    @ViewInject(cn.com.lorravel.community.R.id.sr_layout)
    private SwipeRefreshLayout swipeRefresh;
    @ViewInject(R.id.expert_recommend)
    private View llExpertRecommendTopbar;
    @ViewInject(R.id.tag_flow_layout)
    private FlowLayout mFlowLayout;
        private CommonPresenter cp;
    private ConsultDoctorAdapter adapter;
    /**
     * Offset of the page being requested: 0 for a fresh list, or the number of rows already shown
     * when paging.
     */
    private int beginIndex = 0;
    /**
     * Page size; only the name search passes it.
     */
    private final int count = 10;
    /**
     * Total reported with the first page; onLoadMore compares it with the rows shown.
     */
    private int totalCount = 0;
    //哪个入口进入此界面的标识
    private int flag;
    /**
     * In mode 5 this starts as "4", the classId of the first tag, "会诊".
     */
    private String name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cp = new CommonPresenterImpl(this, this);
        // A missing extra gives -1, which selects the name-search mode.
        flag = getIntent().getIntExtra("flag", -1);
        if (flag == 4) {
            setTitle("专家推荐");
            // Modes 4 and 5 hide the search bar; only mode 5 also shows the recommendation bar and
            // the tags.
            findViewById(cn.com.lorravel.community.R.id.ic_searchBar).setVisibility(View.GONE);
        }else if (flag == 5){
            setTitle("专家推荐");
            findViewById(cn.com.lorravel.community.R.id.ic_searchBar).setVisibility(View.GONE);
            llExpertRecommendTopbar.setVisibility(View.VISIBLE);
            // The tags are built before initView, but their click handlers only use the adapter
            // once tapped, after initView has created it.
            addTagsView(mFlowLayout);
            name = "4";
        }else{
            setTitle(R.string.text_search_doctor);
        }
        initView();
        // The first load in mode 5 asks for all experts, even though name already holds "4". Later
        // refreshes and pages go through initData, which runs the category query for "4".
        if (flag == 5){
            cp.queryExpertDoctor(256, beginIndex);
        }else{
            // In name mode this first query sends the empty string as the name.
            initData(name);
        }
    }

    private void initView() {
        adapter = new ConsultDoctorAdapter(this, 0);
        lmListView.setAdapter(adapter);
        lmListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DoctorBean bean = (DoctorBean) parent.getAdapter().getItem(position);
                // The adapter can return null for a position, for example a footer row, so those
                // taps are ignored.
                if (bean == null) {
                    return;
                }
                Intent intent = new Intent(SearchDoctorActivity.this, DoctorInfoActivity.class);
                intent.putExtra(UserConstant.EXTRA_USER_ID, "" + bean.getFansNo());
                startActivity(intent);

            }
        });
        lmListView.setOnLoadMoreListener(this);
        swipeRefresh.setOnRefreshListener(this);
    }

    /**
     * The className argument is ignored in mode 4. In mode 5 an empty value falls back to the full
     * expert list.
     */
    private void initData(String className) {
        if (flag == 4) {
            //获取专家列表 flag=4
            cp.queryExpertDoctor(256, beginIndex);
        }else if (flag == 5){
            if (TextUtils.isEmpty(className)){
                cp.queryExpertDoctor(256, beginIndex);
            }else{
                cp.queryCategoryRecommendDoctor(256, className, beginIndex);
            }
        }else{
            cp.queryByNameDoctor(256, className, beginIndex, count, 0);
        }
    }

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        return TransitionMode.RIGHT;
    }

    @Event(value = com.chengyi.liver.doctor.R.id.btn_search)
    private void onClick(View v) {
        switch (v.getId()) {
            case com.chengyi.liver.doctor.R.id.btn_search:
                //搜索
                name = etSearch.getText().toString();
                // name is overwritten before this check, so after an empty search a later refresh
                // also queries with "".
                if (TextUtils.isEmpty(name)) {
                    showToastShort("搜索内容不可以为空");
                } else {
                    beginIndex = 0;
                    initData(name);
                }

                // The keyboard is hidden whether or not the search was sent.
                AndroidUtil.hideSoftInput(this, null);
                break;
        }

    }

    @Override
    public void onRefresh() {
        beginIndex = 0;
        initData(name);
    }

    @Override
    public void onLoadMore() {
        // Example: with totalCount 23 and 20 rows shown, beginIndex becomes 20 and the next page
        // is fetched. With 23 rows shown, the spinner stops and load-more is turned off.
        if (totalCount > adapter.getCount()) {
            beginIndex = adapter.getCount();
            initData(name);
        } else {
            lmListView.onLoadMoreComplete();
            lmListView.setCanLoadMore(false);
        }
    }

    @Override
    public void loadFinish(int requestCode, Object result) {
        // Both the load-more spinner and the refresh spinner are stopped on every response, before
        // the result is handled.
        if (lmListView != null) {
            lmListView.onLoadMoreComplete();
        }
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
        super.loadFinish(requestCode, result);
        // Load-more is turned back on after every response, which undoes the switch-off in
        // onLoadMore once a refresh comes back.
        lmListView.setCanLoadMore(true);
        if (requestCode == 256) {
            ConsultTypeDoctorListResp resp = (ConsultTypeDoctorListResp) result;
            // Only the first page sets totalCount and replaces the rows; later pages are appended
            // and keep the first total.
            if (beginIndex == 0) {
                totalCount = resp.getTotalNumber();
                adapter.clear();
            }
            adapter.addAll(resp.getDoctors());
        }
    }

    /**
     * Builds four fixed tags, with class ids "4", "5", "1" and "2", and adds one inflated tag_item
     * per tag to the flow layout.
     */
    private void addTagsView(final FlowLayout flowLayout) {
        List<TagBean> titles = new ArrayList<>();
        TagBean bean = new TagBean();
        bean.setClassId("4");
        bean.setClassName("会诊");
        titles.add(bean);

        TagBean bean2 = new TagBean();
        bean2.setClassId("5");
        bean2.setClassName("转诊");
        titles.add(bean2);

        TagBean bean3 = new TagBean();
        bean3.setClassId("1");
        bean3.setClassName("病例咨询");
        titles.add(bean3);

        TagBean bean4 = new TagBean();
        bean4.setClassId("2");
        bean4.setClassName("电话咨询");
        titles.add(bean4);

        LayoutInflater inflater = getLayoutInflater();

        for (int i = 0; i < titles.size(); i++) {
            // The click handler casts each child of the flow layout to LinearLayout and treats
            // that layout's first child as the tag's selectable view, so tag_item must keep that
            // shape.
            View view = inflater.inflate(com.chengyi.liver.doctor.R.layout.tag_item, null);
            TagBean title = titles.get(i);
            TextView tv = (TextView) view.findViewById(com.chengyi.liver.doctor.R.id.tag_item_text);
            tv.setTag(titles.get(i));
            tv.setText(title.getClassName());
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deselects every tag first, then toggles the tapped one. If the text view is
                    // the first child of its layout, the loop has already deselected it, so the
                    // toggle below always selects it.
                    int count = flowLayout.getChildCount();
                    for (int k = 0; k < count; k++) {
                        LinearLayout child = (LinearLayout) flowLayout.getChildAt(k);
                        View item = child.getChildAt(0);
                        item.setSelected(false);
                    }
                    // The old rows are cleared at once. onRefresh then resets beginIndex to 0 and
                    // queries with the tapped tag's class id.
                    adapter.clear();
                    name = ((TagBean) v.getTag()).getClassId();
                    onRefresh();
                    if (v.isSelected()) {
                        v.setSelected(false);
                    } else {
                        v.setSelected(true);
                    }
                }
            });

            flowLayout.addView(view);
        }


    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

}
