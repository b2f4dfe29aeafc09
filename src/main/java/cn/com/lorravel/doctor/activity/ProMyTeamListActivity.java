/*
 * Shows a paged, searchable list of doctors for one clinical trial project passed in the intent,
 * refreshed by swipe and extended on scroll. onCreate reads the project, builds the list and
 * adapter in init, creates the presenter, then calls onRefresh. onRefresh and onLoadMore set page
 * and go through loadData, and the response tagged 256 comes back in loadFinish. The shared
 * docList backs the adapter, and page decides whether a response replaces the list or is appended
 * to it. Row content and clicks depend on AppConstant.getDoctorType(): type 3 opens each doctor's
 * patient file, while any other type shows an expert blurb, a discussion button and an optional
 * project header.
 */
package cn.com.lorravel.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.activity.ClinicalMyPatientFileActivity;
import cn.com.lorravel.common.activity.DoctorInfoActivity;
import cn.com.lorravel.common.adapter.JavaBeanBaseAdapter;
import cn.com.lorravel.common.adapter.XBaseAdapter;
import cn.com.lorravel.common.bean.ClinicalAdminViewDocBean;
import cn.com.lorravel.common.bean.ClinicalTrialDataListBean;
import cn.com.lorravel.common.bean.DocAndExpertDocBean;
import cn.com.lorravel.common.constant.AppConstant;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.common.widget.LoadMoreListView;

import com.chengyi.liver.doctor.R;

import java.util.ArrayList;
import java.util.List;

public class ProMyTeamListActivity extends BaseSwipeBackActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMoreListener {
    private LoadMoreListView lvDocs;
    private SwipeRefreshLayout srDocs;
    private View headV;
    private EditText etSearch;
    /**
     * Backing list handed to the adapter; loadFinish changes it in place and then calls
     * notifyDataSetChanged.
     */
    private List<ClinicalAdminViewDocBean.DoctorsBean> docList;
    private XBaseAdapter<ClinicalAdminViewDocBean.DoctorsBean> adapter;
    /**
     * Offset sent with each query: 0 on refresh, otherwise the number of rows already in the
     * adapter, so it counts rows rather than pages.
     */
    private int page = 0;
    /**
     * Total reported by the first response; it is set only while page is 0 and is compared with
     * docList.size() to decide load-more.
     */
    private int totalNum;
    private ClinicalTrialDataListBean.ClinicalTrialDataBean pro;
    /**
     * Read from the EXTRA_CUS_TAGS extra with a default of true; false suppresses the project
     * header even for users whose doctor type is not 3.
     */
    private boolean showHead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_my_team_list);
        // Without a project nothing can be queried, so the screen shows a toast and finishes,
        // returning before init so no views, listeners or presenter are set up.
        pro= (ClinicalTrialDataListBean.ClinicalTrialDataBean) getIntent().getSerializableExtra(UserConstant.EXTRA_CONTENT);
        showHead=getIntent().getBooleanExtra(UserConstant.EXTRA_CUS_TAGS,true);
        if (pro==null){
            showToastShort("项目信息异常");
            finish();
            return;
        }
        init();
        // cpi must exist before onRefresh runs, because onRefresh calls loadData, which uses it;
        // calling onRefresh earlier would throw a NullPointerException.
        cpi = new CommonPresenterImpl(this, this);
        onRefresh();
    }
    private CommonPresenterImpl cpi;
    private void init() {
        setTitle("专家");
        etSearch=findViewById(R.id.et_search);
        srDocs = findViewById(R.id.sr_docs);
        lvDocs = findViewById(R.id.lv_docs);
        etSearch = findViewById(R.id.et_search);
        srDocs.setOnRefreshListener(this);
        lvDocs.setOnLoadMoreListener(this);
        docList = new ArrayList<>();
        // Anonymous adapter over docList; bindData runs for each shown row and attaches new click
        // listeners every time, so each listener closes over that row's doctor.
        adapter = new XBaseAdapter<ClinicalAdminViewDocBean.DoctorsBean>(this, R.layout.clinical_admin_view_doc_item_new, docList) {


            @Override
            public void bindData(int i, JavaBeanBaseAdapter.ViewHolder holder, final ClinicalAdminViewDocBean.DoctorsBean doctor) {
                ImageUtil.display(doctor.getDoctorHead(), (ImageView) holder.getView(R.id.iv_docHead));
                ((TextView)holder.getView(R.id.tv_clinical_doc_hospital)).setText(doctor.getHospitalName());
                ((TextView)holder.getView(R.id.tv_clinical_doc_title)).setText(doctor.getTitle());
                ((TextView)holder.getView(R.id.tv_clinical_doc_name)).setText(doctor.getName());
                // Each branch sets the visibility of the count, expert and price views, so a row
                // view reused from another position never keeps the other branch's layout.
                if(AppConstant.getDoctorType()==3) {
                    holder.getView(R.id.tv_expert).setVisibility(View.GONE);
                    holder.getView(R.id.tv_expertPrice).setVisibility(View.GONE);
                    holder.getView(R.id.tv_clinical_lin_count).setVisibility(View.VISIBLE);
                    ((TextView)holder.getView(R.id.tv_clinical_lin_count)).setText("临床试验患者："+doctor.getLinCount());
                    // In this branch the whole row opens the patient file for this doctor and
                    // project, passing the doctor's fans number, the project class id, a true flag
                    // and the doctor's name.
                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ProMyTeamListActivity.this, ClinicalMyPatientFileActivity.class);
                            intent.putExtra("EXTRACLINICAL_DOC_ID", doctor.getFansNo());
                            intent.putExtra("clinical_class_id",pro.getClassId());
                            intent.putExtra("EXTRA_CLINICAL_QUERY_OTHER_DOC_FILE", true);
                            intent.putExtra(UserConstant.EXTRA_CONTENT, doctor.getName());
                            startActivity(intent);
                        }
                    });
                }else{
                    holder.getView(R.id.tv_clinical_lin_count).setVisibility(View.GONE);
                    holder.getView(R.id.tv_expertPrice).setVisibility(View.VISIBLE);
                    ((TextView)holder.getView(R.id.tv_expertPrice)).setText("发起讨论");
                    holder.getView(R.id.tv_expert).setVisibility(View.VISIBLE);
                    ((TextView)holder.getView(R.id.tv_expert)).setText("专家简介："+doctor.getExpert());
                    holder.getView(R.id.tv_expertPrice).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The price is compared with a fixed marker string; a match only shows
                            // a toast, and anything else opens ClinicStepDocActivity with consult
                            // type 4, the doctor packed into a DocAndExpertDocBean, and the
                            // project class id.
                            if("未设置".equals(doctor.getPrice())){
                                ProMyTeamListActivity.this.showToastShort("该专家未设置项目讨论");
                            }else {
                                Intent intent = new Intent(ProMyTeamListActivity.this, ClinicStepDocActivity.class);
                                DocAndExpertDocBean docAndExpertDocBean = new DocAndExpertDocBean();
                                docAndExpertDocBean.setExpertDocHead(doctor.getDoctorHead());
                                docAndExpertDocBean.setExpertDocId(doctor.getFansNo());
                                docAndExpertDocBean.setExpertDocName(doctor.getName());
                                intent.putExtra(UserConstant.EXTRA_CONSULT_TYPE, 4);
                                intent.putExtra(UserConstant.EXTRA_OBJECT, docAndExpertDocBean);
                                intent.putExtra(UserConstant.EXTRA_CUS_TAGS, pro.getClassId());
                                startActivity(intent);
                            }
                        }
                    });
                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ProMyTeamListActivity.this, DoctorInfoActivity.class);
                            // Concatenating with "" sends the fans number as a String extra,
                            // whatever type getFansNo returns.
                            intent.putExtra(UserConstant.EXTRA_USER_ID, "" + doctor.getFansNo());
                            intent.putExtra("KEY_DOC_UNBIND", true);
                            startActivity(intent);
                        }
                    });
                }
            }
        };
        lvDocs.setAdapter(adapter);

    }

    @Override
    public void loadFinish(int eventFlag, Object resp) {
        // The refresh spinner and the load-more footer are reset for every response, including
        // other tags, before the result is handled.
        super.loadFinish(eventFlag, resp);
        srDocs.setRefreshing(false);
        lvDocs.onLoadMoreComplete();
        if (eventFlag == 256) {
            ClinicalAdminViewDocBean bean = (ClinicalAdminViewDocBean) resp;
            // setHeadView runs on every response, but the headV check means the header is inflated
            // at most once.
            setHeadView(bean);
            if(bean.getDoctors()!=null) {
                // A page of 0 means a first load or refresh: the total is taken from this response
                // and the old rows are dropped before adding. Later responses are only appended.
                if (page == 0) {
                    totalNum = bean.getTotalNumber();
                    docList.clear();
                }
                docList.addAll(bean.getDoctors());
                adapter.notifyDataSetChanged();
            }
            // Example: with a total of 45, two responses of 20 give a size of 40, so load-more
            // stays on; at 45 it is turned off. When getDoctors() is null the list is unchanged,
            // but this check still runs.
            if(docList.size()<totalNum){
                lvDocs.setCanLoadMore(true);
            }else{
                lvDocs.setCanLoadMore(false);
            }
        }
    }

    private void setHeadView(ClinicalAdminViewDocBean bean) {
        // Type 3 users get the search bar and no header; all other users lose the search bar.
        if(AppConstant.getDoctorType()==3){
            findViewById(R.id.ll_proTeamSearch).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.ll_proTeamSearch).setVisibility(View.GONE);
            // Both conditions are needed: headV keeps the header from being added to the list
            // twice, and showHead lets the caller turn it off.
            if(headV==null && showHead) {
                headV = getLayoutInflater().inflate(R.layout.pro_my_team_head_layout, null);
                int w = CommonUtils.getScreenWidth(this);
                // The banner is sized to the full screen width and half that height, so a width of
                // 1080 gives a height of 540.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, w / 2);
                headV.findViewById(R.id.iv_clinical_info_bg).setLayoutParams(lp);
                ImageUtil.display(bean.getLinchuang().getBanner(), (ImageView) headV.findViewById(R.id.iv_clinical_info_bg));
                ((TextView) headV.findViewById(R.id.tv_proInfo)).setText("项目简介：\n" + bean.getLinchuang().getInfo());
                lvDocs.addHeaderView(headV);
                // Once the header is added, the refresh layout is given match-parent size with a
                // top margin of 0.
                lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                lp.topMargin = 0;
                srDocs.setLayoutParams(lp);
            }
        }
    }

    /**
     * Dispatches on the view id: the search button restarts from the first page with the current
     * text, and the hospital label opens city search scoped to this project's class id.
     */
    public void click(View v) {
        if (v.getId() == R.id.btn_search) {
            onRefresh();
        } else if (v.getId() == R.id.tv_hospital) {
            startActivity(new Intent(this, CitySearchActivity.class)
                    .putExtra(UserConstant.EXTRA_QUERY_PRO_TEAM, pro.getClassId()));
        }
    }

    @Override
    public void onRefresh() {
        page = 0;
        loadData();
    }

    @Override
    public void onLoadMore() {
        // The offset equals the rows already shown, so with 20 rows loaded it sends 20. Because
        // page is no longer 0, loadFinish appends the result.
        page = adapter.getCount();
        loadData();
    }
    private void loadData(){
        // Each query sends the project class id, the current offset, the search text as it reads
        // at call time, and the constant "0". Tag 256 routes the response to loadFinish.
        cpi.queryMyLinChuangDoctor(256, pro.getClassId(), page, etSearch.getText().toString(), "0");
    }
}
