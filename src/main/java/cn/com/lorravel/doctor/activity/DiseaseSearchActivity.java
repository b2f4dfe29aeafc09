/*
 * Lists doctors found by disease, fetching them from SearchPresenter in pages of 20 into a list
 * whose header holds disease-type blocks and a strip of disease tags. onRefresh and onLoadMore
 * send the current disease, diseaseType and type with a request id. loadFinish uses that id to
 * replace or extend the list. The tag strip is built from the first response's disease list.
 * Picking a type clears the disease and the tags so the next refresh rebuilds them, while picking
 * a tag only changes disease and refreshes. The apply button on a row sends request 277 through
 * DoctorPresenter.
 */
package cn.com.lorravel.doctor.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.adapter.JavaBeanBaseAdapter;
import cn.com.lorravel.common.bean.DiseaseBean;
import cn.com.lorravel.common.bean.DoctorEntity;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.event.annotation.ContentView;
import cn.com.lorravel.common.event.annotation.LayoutInject;
import cn.com.lorravel.common.event.annotation.ViewInject;
import cn.com.lorravel.common.presenter.DoctorPresenter;
import cn.com.lorravel.common.presenter.impl.DoctorPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.view.BlockDiseaseParentTypeView;
import cn.com.lorravel.common.widget.FlowLayout;
import cn.com.lorravel.common.widget.LoadMoreListView;
import cn.com.lorravel.common.widget.polygonimageview.RectangleImageView;
import cn.com.lorravel.doctor.net.protocol.SearchDoctorResp;
import cn.com.lorravel.doctor.presenter.SearchPresenter;
import cn.com.lorravel.doctor.presenter.impl.SearchPresenterImpl;

import com.chengyi.liver.doctor.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_disease_search)
@LayoutInject(R.layout.activity_disease_search_head)
public class DiseaseSearchActivity extends BaseSwipeBackActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener {

    /**
     * Added to the list as its header, so the tag strip and type blocks scroll with the doctors.
     */
    @ViewInject(R.id.root_view)
    View mHeadView;
    @ViewInject(R.id.tag_flow_layout)
    private FlowLayout mTagslayout;
    @ViewInject(R.id.lm_list)
    private LoadMoreListView mListView;
    @ViewInject(R.id.sr_layout)
    private SwipeRefreshLayout mRefresh;

    private SearchPresenter mSearchPresenter;
    private DoctorPresenter mDoctorPresenter;
    private JavaBeanBaseAdapter<DoctorEntity> mAdapter;
    /**
     * Page size sent with every search request.
     */
    private int num = 20;
    /**
     * Zero-based page index: onRefresh resets it to 0 and each onLoadMore raises it by one.
     */
    private int pageNum = 0;
    /**
     * Total count reported by the latest 266 response; together with the adapter size it decides
     * whether load-more stays enabled.
     */
    private int totalNum;
    /**
     * Read once from the Intent with a default of 1. It is sent with searches and apply requests
     * and decides the button text and the success toast.
     */
    private int type;
    /**
     * Empty means the tag strip must be rebuilt from the next 266 response.
     */
    private List<DiseaseBean> diseaseList = new ArrayList<>();
    /**
     * Empty string means no specific disease is selected; it is sent as-is in the search.
     */
    private String disease = "";
    private String diseaseType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.text_search_by_disease);

        new BlockDiseaseParentTypeView(this, (LinearLayout) findViewById(R.id.ll_diseaseTypeContainer), new BlockDiseaseParentTypeView.OnDiseaseTagClick() {
            @Override
            public void onTagClick(String tagName) {
                // A new type invalidates the selected disease and its tags, so disease, the tag
                // views, the list and diseaseList are all cleared before refreshing. That lets the
                // 266 response rebuild the tags for the new type.
                diseaseType=tagName;
                disease="";
                mTagslayout.removeAllViews();
                mAdapter.clear();
                diseaseList.clear();
                onRefresh();
            }
        });

        mSearchPresenter = new SearchPresenterImpl(this, this);
        mDoctorPresenter = new DoctorPresenterImpl(this, this);
        // Callers that set "FROMVIP" pass the type under "TYPE"; every other caller passes it
        // under UserConstant.EXTRA_TYPE.
        if (getIntent().getBooleanExtra("FROMVIP", false)) {
            type = getIntent().getIntExtra("TYPE", 1);
        } else {
            type = getIntent().getIntExtra(UserConstant.EXTRA_TYPE, 1);
        }
        mAdapter = new JavaBeanBaseAdapter<DoctorEntity>(this, R.layout.consoc_doctor_item) {
            @Override
            protected void bindView(int position, ViewHolder holder, final DoctorEntity object) {
                RectangleImageView ivHead = holder.getView(R.id.iv_head);
                TextView tvHospital = holder.getView(R.id.tv_hospital);
                TextView tvTitle = holder.getView(R.id.tv_dottor_title);
                TextView tvName = holder.getView(R.id.tv_name);
                TextView tvApply = holder.getView(R.id.tv_apply);
                // With type 1 the button reads "join my team"; any other value shows "apply to
                // expert team".
                if (1 == type) {
                    tvApply.setText(getString(R.string.text_join_my_team));
                } else {
                    tvApply.setText(getString(R.string.text_apply_expert_team));
                }
                ImageLoader.getInstance().displayImage(object.getHead(), ivHead);
                tvHospital.setText(object.getHospital());
                tvTitle.setText(object.getTitle());
                tvName.setText(object.getName());
                // Stores the entity on the row view so onItemClick can read it back. The header
                // view never gets this tag.
                holder.getConvertView().setTag(R.id.tag, object);
                tvApply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The apply button sends its own request and does not open the doctor's
                        // page the way a row tap does.
                        addOrApply(object.getFansNo(), "");
                    }
                });
            }
        };
        mListView.addHeaderView(mHeadView);
        mListView.setAdapter(mAdapter);
        mRefresh.setOnRefreshListener(this);
        mListView.setOnLoadMoreListener(this);
        mListView.setOnItemClickListener(this);
        // First load, with empty disease and diseaseType.
        onRefresh();
    }

    private void addOrApply(String doctorId, String remarks) {
        // Request id 277 is how loadFinish recognises the response. The "1" and the empty remarks
        // are fixed for every call from this screen.
        mDoctorPresenter.operateConsociationDoctor(277, Account.getUserId(), "1", doctorId, type, remarks);
    }

    @Override
    public void onRefresh() {
        pageNum = 0;
        // Always asks for page 0 under id 266, whose response replaces the whole list.
        mSearchPresenter.searchByDiseaseDoctors(266, num, 0, Account.getUserId(), disease,diseaseType, type);
    }

    @Override
    public void onLoadMore() {
        // Raised before the request, so the first load-more after a refresh asks for page 1 under
        // id 276.
        pageNum++;
        mSearchPresenter.searchByDiseaseDoctors(276, num, pageNum, Account.getUserId(), disease,diseaseType, type);
    }

    @Override
    public void loadFinish(int requestId, Object response) {
        // Both the pull-to-refresh spinner and the load-more footer are stopped for every
        // response, whatever its id.
        if (null != mRefresh){
            mRefresh.setRefreshing(false);
        }
        if (null != mListView){
            mListView.onLoadMoreComplete();
        }
        super.loadFinish(requestId, response);
        switch (requestId) {
            case 266://搜索疾病
                SearchDoctorResp resp = (SearchDoctorResp) response;
                totalNum = resp.totalNumber;
                mAdapter.clear();
                mAdapter.addAll(resp.doctors);
                // Tags are built only while diseaseList is empty, that is on the first load or
                // after a type change. A refresh caused by a disease tag keeps the existing tags
                // instead of adding duplicates.
                if (diseaseList.size() == 0) {
                    diseaseList = resp.diseases;
                    addTagsView(diseaseList, mTagslayout);
                }
                break;
            case 276://搜索疾病
                SearchDoctorResp resp1 = (SearchDoctorResp) response;
                // A 276 response is appended and totalNum is left as the last 266 response set it.
                mAdapter.addAll(resp1.doctors);
                break;
            case 277://邀请，添加专家
                if (1 == type) {
                    showToastShort("添加成功");
                } else {
                    showToastShort("加入成功");
                }
                break;
        }

        // Load-more is turned off only when a nonzero total has been reached. For example, with
        // totalNum 45, pages 0 and 1 give 40 rows, so it stays on, and page 2 brings 45, so it
        // turns off. A total of 0 keeps it on. This also runs after 277 responses.
        if (0 != totalNum && totalNum <= mAdapter.getCount()) {
            mListView.setCanLoadMore(false);
        } else {
            mListView.setCanLoadMore(true);
        }
    }

    private void addTagsView(
            final List<DiseaseBean> list, final FlowLayout flowLayout) {
        // Inflates one tag_item per disease, in list order, with the DiseaseBean kept on the text
        // view's tag for the click handler.
        LayoutInflater inflater = getLayoutInflater();
        for (int i = 0; i < list.size(); i++) {
            View view = inflater
                    .inflate(R.layout.tag_item, null);
            DiseaseBean bean = list.get(i);
            TextView textView = (TextView) view
                    .findViewById(R.id.tag_item_text);
            textView.setTag(list.get(i));
            textView.setText(bean.getDiseaseName());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the selection of every tag by taking child 0 of each LinearLayout in
                    // the strip. If the clicked view is that child, the toggle below then always
                    // selects it.
                    int count = flowLayout.getChildCount();
                    for (int i = 0; i < count; i++) {
                        ((LinearLayout) flowLayout.getChildAt(i)).getChildAt(0).setSelected(false);
                    }
                    // The selected disease changes before onRefresh, so the refresh searches with
                    // the new name under the current diseaseType.
                    disease = ((DiseaseBean) v.getTag()).getDiseaseName();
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap on the header, or on any row without the stored entity, yields null and is
        // ignored.
        DoctorEntity doctor = (DoctorEntity) view.getTag(R.id.tag);
        if (null == doctor) {
            return;
        }
        CommonUtils.jumpEvent(doctor.getFansNo(), 2);
    }
}
