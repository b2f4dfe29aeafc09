/*
 * Lists doctors in pages of 10, in a mode set by the EXTRA_FLAG int. Mode 1 searches by disease
 * with a type selector and disease tags. Mode 2 lists one hospital's doctors using a code and
 * title from the intent. Mode 3 only sets a title and sends no query. initData sends the query for
 * the current mode with flag 256. loadFinish resets count, list and tags on the first page, then
 * appends that page's doctors. beginIndex is the offset of the next request: refresh sets it to 0,
 * and load-more sets it to the adapter's count while totalCount is larger. Tapping a doctor opens
 * DoctorInfoActivity with that doctor's fans number.
 */
package cn.com.lorravel.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.activity.BaseAppCompatActivity;
import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.activity.DoctorInfoActivity;
import cn.com.lorravel.common.adapter.ConsultDoctorAdapter;
import cn.com.lorravel.common.bean.DiseaseBean;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.event.annotation.ContentView;
import cn.com.lorravel.common.event.annotation.ViewInject;
import cn.com.lorravel.common.net.protocol.bean.DoctorBean;
import cn.com.lorravel.common.view.BlockDiseaseParentTypeView;
import cn.com.lorravel.common.widget.FlowLayout;
import cn.com.lorravel.common.widget.LoadMoreListView;
import cn.com.lorravel.doctor.net.protocol.ByOtherDoctorResp;
import cn.com.lorravel.doctor.presenter.CommonPresenter;
import cn.com.lorravel.doctor.presenter.impl.CommonPresenterImpl;

import com.chengyi.liver.doctor.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索查询
 *
 */
@ContentView(R.layout.activity_disease_search)
public class OtherSearchActivity extends BaseSwipeBackActivity implements LoadMoreListView.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Offset of the next page request; 0 means a fresh first page.
     */
    private int beginIndex = 0;
    /**
     * Page size sent with every query.
     */
    private final int count = 10;
    private CommonPresenter cp;
    @ViewInject(R.id.lm_list)
    private LoadMoreListView lmListView;
    @ViewInject(R.id.sr_layout)
    private SwipeRefreshLayout swipeRefresh;
    private ConsultDoctorAdapter adapter;
    private String disease = "";
    private String diseaseType = "";
    /**
     * Total number of results, taken from the first page's response and compared with the adapter
     * count in onLoadMore.
     */
    private int totalCount = 0;
    private FlowLayout mTagslayout;
    private List<DiseaseBean> diseaseList = new ArrayList<DiseaseBean>();
    /**
     * Mode from the intent: 1 disease search, 2 hospital list, 3 title only.
     */
    private int flag = 0;
    private int hospitalCode = 0;
    /**
     * Holds the hospital title read in mode 2.
     */
    private String content = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The mode must be read before setTitleText and initView, which both branch on it;
        // setTitleText also loads hospitalCode, which initData needs for mode 2.
        flag = getIntent().getIntExtra(UserConstant.EXTRA_FLAG, 0);
        setTitleText(flag);
        cp = new CommonPresenterImpl(this, this);
        initView();
        initData(flag);
        MobclickAgent.onEvent(this, "搜医生");
    }

    private void initView() {
        // Every mode except 2 gets the header holding the disease tag FlowLayout.
        if (flag != 2) {
            View header = getLayoutInflater().inflate(R.layout.lable_title_head, null);
            mTagslayout = (FlowLayout) header.findViewById(R.id.tag_flow_layout);
            lmListView.addHeaderView(header);
        }
        if (flag == 1) {
            // Choosing a disease type clears the chosen disease, the tags, the list and
            // diseaseList, so the refreshed first page rebuilds the tags for that type.
            new BlockDiseaseParentTypeView(this, (LinearLayout) findViewById(R.id.ll_diseaseTypeContainer), new BlockDiseaseParentTypeView.OnDiseaseTagClick() {
                @Override
                public void onTagClick(String type) {
                    diseaseType = type;
                    disease = "";
                    mTagslayout.removeAllViews();
                    adapter.clear();
                    diseaseList.clear();
                    onRefresh();
                }
            });
        }
        adapter = new ConsultDoctorAdapter(this, 0);
        lmListView.setAdapter(adapter);
        lmListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reading the item through the parent's adapter accounts for the header row; the
                // header has no item, so tapping it gives null and returns here.
                DoctorBean doctorBean = (DoctorBean) parent.getAdapter().getItem(position);
                if (doctorBean == null)
                    return;
                //跳转到医生详情页面
                Intent it = new Intent(OtherSearchActivity.this, DoctorInfoActivity.class);
                // The fans number is sent as a String extra.
                it.putExtra(UserConstant.EXTRA_USER_ID, doctorBean.getFansNo() + "");
                startActivity(it);
            }
        });
        lmListView.setOnLoadMoreListener(this);
        swipeRefresh.setOnRefreshListener(this);
    }

    private void initData(int flag) {
        // Mode 1 queries by disease and type, mode 2 by hospital code; any other mode sends no
        // request.
        if (flag == 1) {
            cp.queryByDiseaseDoctor(256, disease, diseaseType, beginIndex, count);
        } else if (flag == 2) {
            cp.queryByHospitalDoctor(256, hospitalCode, beginIndex, count);
        }
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseAppCompatActivity.TransitionMode.RIGHT;
    }

    private void setTitleText(int flag) {
        switch (flag) {
            case 1:
                setTitle(R.string.text_search_by_disease);
                break;
            case 2:
                // Mode 2 reads the hospital code as an int from EXTRA_CONTENT and the page title
                // as a String from EXTRA_TITLE, keeping the title in content.
                hospitalCode = getIntent().getIntExtra(UserConstant.EXTRA_CONTENT, 0);
                setTitle(content=getIntent().getStringExtra(UserConstant.EXTRA_TITLE));
                break;
            case 3:
                setTitle(R.string.text_famous_doctor);
                break;
            default:
                break;
        }
    }
    @Override
    public void loadFinish(int flag, Object resp) {
        // Both loading indicators are stopped on every response before its data is handled.
        if (lmListView != null)
            lmListView.onLoadMoreComplete();
        if (swipeRefresh != null)
            swipeRefresh.setRefreshing(false);
        super.loadFinish(flag, resp);
        // Load-more is re-enabled after each response; onLoadMore turns it off again once all
        // results are shown.
        lmListView.setCanLoadMore(true);
        switch (flag) {
            case 256:
                ByOtherDoctorResp data = (ByOtherDoctorResp) resp;
                // On the first page, totalCount comes from doctorCount in mode 2 and totalNumber
                // otherwise, and the list is cleared before new doctors are added.
                if (beginIndex == 0) {
                    if (this.flag == 2)
                        totalCount = data.getDoctorCount();
                    else
                        totalCount = data.getTotalNumber();
                    adapter.clear();
                    // Tags are built only while diseaseList is empty, i.e. on the first load or
                    // after a type change cleared it, so later refreshes keep the same tags.
                    if (diseaseList.size() == 0 && this.flag != 2) {
                        diseaseList = data.getDiseases();
                        addTagsView(diseaseList, mTagslayout);
                    }
                }
                // Each page is appended, so pages build up until the next first-page load clears
                // the list.
                adapter.addAll(data.getDoctors());
                break;
        }
    }

    @Override
    public void onRefresh() {
        beginIndex = 0;
        initData(flag);
    }

    @Override
    public void onLoadMore() {
        // With totalCount 25 and 20 doctors shown, the next request starts at 20; once 25 are
        // shown, load-more is completed and disabled.
        if (totalCount > adapter.getCount()) {
            beginIndex = adapter.getCount();
            initData(flag);
        } else {
            lmListView.onLoadMoreComplete();
            lmListView.setCanLoadMore(false);

        }
    }

    /**
     * One tag view per disease, each TextView carrying its DiseaseBean as its tag for the click
     * handler.
     */
    private void addTagsView(List<DiseaseBean> diseases, final FlowLayout fl) {
        LayoutInflater inflater = getLayoutInflater();
        for (int i = 0; i < diseases.size(); i++) {
            View view = inflater.inflate(R.layout.tag_item, null);
            DiseaseBean ds = diseases.get(i);
            TextView tv = (TextView) view.findViewById(R.id.tag_item_text);
            tv.setTag(diseases.get(i));
            tv.setText(ds.getDiseaseName());
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every tag is cleared first, assuming each child is a LinearLayout whose
                    // first child is the tag's text.
                    int count = fl.getChildCount();
                    for (int i = 0; i < count; i++) {
                        LinearLayout ll = (LinearLayout) fl.getChildAt(i);
                        ll.getChildAt(0).setSelected(false);
                    }
                    adapter.clear();
                    // Filters by the tapped disease's name while keeping the current diseaseType,
                    // and reloads from offset 0.
                    disease = ((DiseaseBean) v.getTag()).getDiseaseName();
                    onRefresh();
                    // The tapped tag's selection is flipped only after the others were cleared and
                    // the refresh was sent.
                    if (v.isSelected()) {
                        v.setSelected(false);
                    } else {
                        v.setSelected(true);
                    }
                }
            });
            fl.addView(view);
        }
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }
}
