/*
 * Lists doctors in a clinical project for an admin, with pull-to-refresh and load-more paging.
 * onCreate reads the intent extras, builds the views in init, creates the presenter and triggers
 * the first query through onRefresh. Every query goes through loadData with request code 256, and
 * loadFinish turns each response into list rows. The page offset, totalNum and docList are shared
 * across calls, so a first page resets them and later pages append. In by-hospital mode the screen
 * hides search and filters by the hospital code from the intent.
 */
package cn.com.lorravel.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.JavaBeanBaseAdapter;
import cn.com.lorravel.common.adapter.XBaseAdapter;
import cn.com.lorravel.common.bean.ClinicalAdminViewDocBean;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.common.widget.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

public class ClinicalAdminViewDocListActivity extends BaseSwipeBackActivity implements
        SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMoreListener {

    private SwipeRefreshLayout srDocs;
    private LoadMoreListView lvDocs;
    private EditText etSearch;
    private CommonPresenterImpl cpi;
    private XBaseAdapter<ClinicalAdminViewDocBean.DoctorsBean> adapter;
    private List<ClinicalAdminViewDocBean.DoctorsBean> docList;
    /**
     * Set from the intent. When true, queries send hospitalCode instead of typed text and the
     * search bar is hidden.
     */
    private boolean showByHospital = false;
    public static final String EXTRAL_CLINICAL_ADMIN_VIEW_DOCTOR_BY_HOSPITAL = "clinicalAdminViewByHospital";
    private String hospitalCode;
    public static final String EXTRAL_CLINICAL_ADMIN_HOSPITAL_CODE = "extralClinicalAdminViewHospitalCode";
    public static final String EXTRAL_CLINICAL_ADMIN_HOSPITAL_Name = "extralClinicalAdminViewHospitalName";
    private String hospitalName;
    private int totalNum;
    /**
     * Offset sent with each query. It is 0 for a fresh load and otherwise the number of rows
     * already shown.
     */
    private int page = 0;
    private String classId;
    /**
     * Text saved when search was pressed. Every later load uses this text, not what the box holds
     * at that moment.
     */
    private String searchText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clinical_admin_view_doc_list);
        showByHospital = getIntent().getBooleanExtra(
                EXTRAL_CLINICAL_ADMIN_VIEW_DOCTOR_BY_HOSPITAL, false);
        hospitalCode = getIntent()
                .getStringExtra(EXTRAL_CLINICAL_ADMIN_HOSPITAL_CODE);
        hospitalName = getIntent().getStringExtra(
                EXTRAL_CLINICAL_ADMIN_HOSPITAL_Name);
        classId = getIntent().getStringExtra("clinical_class_id");
        // The presenter must exist before onRefresh, because that call issues the first query
        // through cpi.
        init();
        cpi = new CommonPresenterImpl(this, this);
        onRefresh();
    }

    public void click(View view) {
        if (view.getId() == R.id.btn_search) {
            searchText = etSearch.getText().toString();
            onRefresh();
        } else if (view.getId() == R.id.tv_clinical_doc_search_by_hospital) {
            Intent intent = new Intent(this, VIPCityListActivity.class);
            intent.putExtra(EXTRAL_CLINICAL_ADMIN_VIEW_DOCTOR_BY_HOSPITAL,
                    true);
            intent.putExtra("clinical_class_id", classId);
            startActivity(intent);
        }

    }

    private void init() {
        setTitle("管理员查看");
        if (showByHospital) {
            if (!TextUtils.isEmpty(hospitalName)) {
                setTitle(hospitalName);
            }
            findViewById(R.id.ll_search).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_search).setVisibility(View.VISIBLE);
        }
        srDocs = (SwipeRefreshLayout) findViewById(R.id.sr_docs);
        lvDocs = (LoadMoreListView) findViewById(R.id.lv_docs);
        etSearch = (EditText) findViewById(R.id.et_search);
        srDocs.setOnRefreshListener(this);
        lvDocs.setOnLoadMoreListener(this);
        docList = new ArrayList<>();
        adapter = new XBaseAdapter<ClinicalAdminViewDocBean.DoctorsBean>(
                this, R.layout.clinical_admin_view_doc_item, docList) {

            @Override
            public void bindData(int position, JavaBeanBaseAdapter.ViewHolder holder,
                                 final ClinicalAdminViewDocBean.DoctorsBean doctor) {
                ImageUtil.display(doctor.getDoctorHead(),
                        (ImageView) holder.getView(R.id.iv_docHead));
                ((TextView) holder.getView(R.id.tv_clinical_doc_hospital))
                        .setText(doctor.getHospitalName());
                ((TextView) holder.getView(R.id.tv_clinical_doc_title))
                        .setText(doctor.getTitle());
                ((TextView) holder.getView(R.id.tv_clinical_doc_name))
                        .setText(doctor.getName());
                ((TextView) holder.getView(R.id.tv_clinical_lin_count))
                        .setText("临床试验患者：" + doctor.getLinCount());
                // The listener is set again on every bind because rows are recycled, so a tap
                // always opens the doctor now shown in that row.
                holder.getConvertView().setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(
                                        ClinicalAdminViewDocListActivity.this,
                                        ClinicalMyPatientFileActivity.class);
                                // Opens the patient-file list for this doctor's fans number, with
                                // the flag that makes that screen query another doctor's files.
                                intent.putExtra(ClinicalMyPatientFileActivity.EXTRA_CLINICAL_DOC_ID,doctor.getFansNo());
                                intent.putExtra("clinical_class_id",classId);
                                intent.putExtra(ClinicalMyPatientFileActivity.EXTRA_CLINICAL_QUERY_OTHER_DOC_FILE, true);
                                startActivity(intent);
                            }
                        });
            }
        };
        lvDocs.setAdapter(adapter);
    }

    @Override
    public void loadFinish(int requestCode, Object data) {
        super.loadFinish(requestCode, data);
        srDocs.setRefreshing(false);
        lvDocs.onLoadMoreComplete();
        // The search box is cleared on every response. A later load-more or pull-to-refresh
        // sends the text saved when search was pressed.
        etSearch.setText("");
        // Only responses with the request code that loadData uses (256) are handled here.
        if (requestCode == 256) {
            ClinicalAdminViewDocBean bean = (ClinicalAdminViewDocBean) data;
            if (bean.getDoctors() != null) {
                // A first page refreshes totalNum and replaces the list; later pages only append.
                if (page == 0) {
                    totalNum = bean.getTotalNumber();
                    docList.clear();
                    if (totalNum == 0) {
                        showToastShort("暂无数据");
                    }

                }
                docList.addAll(bean.getDoctors());
                adapter.notifyDataSetChanged();
            }
            // This also runs when the response has no doctor list. For example, 20 of 45 rows held
            // keeps load-more on, and 45 of 45 turns it off.
            if (docList.size() < totalNum) {
                lvDocs.setCanLoadMore(true);
            } else {
                lvDocs.setCanLoadMore(false);
            }
        }

    }

    @Override
    public void onRefresh() {
        page = 0;
        loadData();

    }

    @Override
    public void onLoadMore() {

        // The current row count is the offset, so with 20 doctors shown the next query starts from
        // 20.
        page = adapter.getCount();
        loadData();

    }

    private void loadData() {
        // In by-hospital mode the hospital code takes the search slot and any typed text is
        // ignored.
        String searchContent = showByHospital ? hospitalCode : searchText;
        cpi.queryLinChuangDoctor(256,
                page, searchContent, classId, showByHospital);
    }
}
