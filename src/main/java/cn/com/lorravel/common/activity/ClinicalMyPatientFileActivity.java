/*
 * Lists clinical patient files for one doctor, paged with pull-to-refresh and load-more. The
 * doctor is either the signed-in account or another doctor passed in the intent, which also
 * switches the header, title and search bar. Queries run through loadData with request code 256,
 * and loadFinish resets or appends pList against totalNum. The first load does not run in
 * onCreate: it runs in onResume, guarded by the static shouldRefresh flag. For the NUOHUA project,
 * the title button asks for a patient phone number. It checks that number with request code 967,
 * then offers the confirmation screen.
 */
package cn.com.lorravel.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.JavaBeanBaseAdapter;
import cn.com.lorravel.common.adapter.XBaseAdapter;
import cn.com.lorravel.common.bean.ClinicalPatientListBean;
import cn.com.lorravel.common.bean.EventInfo;
import cn.com.lorravel.common.constant.ProjectInfo;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.net.protocol.CommonReq;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.common.widget.LoadMoreListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

public class ClinicalMyPatientFileActivity extends BaseSwipeBackActivity implements
        SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMoreListener {

    private SwipeRefreshLayout srFiles;
    private LoadMoreListView lvFiles;
    private EditText etSearch;
    private XBaseAdapter adapter;
    private List<ClinicalPatientListBean.PatientsBean> pList;
    private CommonPresenterImpl cpi;
    private int page = 0;
    private int totalNum;
    /**
     * Static, so any code that sets it true makes this list reload on its next onResume. onCreate
     * sets it true so that the first resume performs the initial load.
     */
    public static boolean shouldRefresh = true;
    /**
     * The doctor whose files are queried: the intent extra in other-doctor mode, otherwise the
     * signed-in account's id.
     */
    private String docID;
    private boolean queryOtherDoc;
    public static final String EXTRA_CLINICAL_QUERY_OTHER_DOC_FILE = "EXTRA_CLINICAL_QUERY_OTHER_DOC_FILE";
    public static final String EXTRA_CLINICAL_DOC_ID = "EXTRACLINICAL_DOC_ID";
    private String classId;
    /**
     * The number typed in the create dialog, kept so the 967 response can pass it to the
     * confirmation screen.
     */
    private String phone;
    /**
     * When present, it sets the title and turns row taps into no-ops.
     */
    private String proName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clinical_my_patient_file);
        classId = getIntent().getStringExtra("clinical_class_id");
        proName = getIntent().getStringExtra(UserConstant.EXTRA_CONTENT);
        queryOtherDoc = getIntent().getBooleanExtra(EXTRA_CLINICAL_QUERY_OTHER_DOC_FILE, false);
        if (queryOtherDoc) {
            docID = getIntent().getStringExtra(EXTRA_CLINICAL_DOC_ID);
        } else {
            docID = Account.getUserId();
        }
        init();
        cpi = new CommonPresenterImpl(this, this);
        shouldRefresh = true;
    }

    private void init() {
        if (queryOtherDoc) {
            if (TextUtils.isEmpty(proName))
                setTitle("管理员查看");
            else
                setTitle(proName + "医生项目患者");
            findViewById(R.id.ic_searchBar).setVisibility(View.GONE);
            findViewById(R.id.ll_clinical_doc_info).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_clinical_tag).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_clinical_doc_info).setVisibility(View.GONE);
            findViewById(R.id.tv_clinical_tag).setVisibility(View.GONE);
            findViewById(R.id.ic_searchBar).setVisibility(View.VISIBLE);
            setTitle("项目患者档案");
            setTitleRightText("创建患者档案");
        }
        etSearch = (EditText) findViewById(R.id.et_search);
        etSearch.setHint("患者姓名搜索");
        srFiles = (SwipeRefreshLayout) findViewById(R.id.sr_clinical_files);
        lvFiles = (LoadMoreListView) findViewById(R.id.lv_clinical_files);
        srFiles.setOnRefreshListener(this);
        lvFiles.setOnLoadMoreListener(this);
        pList = new ArrayList<>();
        adapter = new XBaseAdapter<ClinicalPatientListBean.PatientsBean>(this,
                R.layout.clinical_patient_file_item, pList) {

            @Override
            public void bindData(int position, JavaBeanBaseAdapter.ViewHolder holder,
                                 final ClinicalPatientListBean.PatientsBean patient) {
                ImageUtil.display(patient.getPatientHead(),
                        (ImageView) holder.getView(R.id.iv_clinical_head));
                ((TextView) holder.getView(R.id.tv_clinical_id)).setText("患者编号：" + patient.getPatNumber());
                ((TextView) holder.getView(R.id.tv_clinical_info))
                        .setText("姓名：" + patient.getPatName() + "\n出生日期："
                                + patient.getBirthday() + "\n体重：" + patient.getWeight() + "kg" + "\n身高：" + patient.getHeight() + "cm" + "\n档案完成度：" + patient.getFilePercent());
                ((TextView) holder.getView(R.id.tv_clinical_first_time))
                        .setText("第一次录入 录入时间：" + patient.getCreateTime());

                // The next-time line is shown or hidden on every bind because a recycled row may
                // have shown it before.
                if (TextUtils.isEmpty(patient.getNextTime())) {
                    holder.getView(R.id.tv_clinical_next_time).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.tv_clinical_next_time).setVisibility(View.VISIBLE);
                    ((TextView) holder.getView(R.id.tv_clinical_next_time))
                            .setText("下次录入时间：" + patient.getNextTime());
                }
                holder.getConvertView().setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Row taps only navigate when no project name came in with the
                                // intent.
                                if (TextUtils.isEmpty(proName)) {
                                    Intent intent = new Intent(ClinicalMyPatientFileActivity.this,
                                            ClinicalPatientFileActivity.class);
                                    // The patient number is preferred; when it is blank, the RId
                                    // is sent under the same key.
                                    if (!TextUtils.isEmpty(patient.getPatNumber()))
                                        intent.putExtra("EXTRA_CLINCIAL_FILE_NUMBER", patient.getPatNumber());
                                    else
                                        intent.putExtra("EXTRA_CLINCIAL_FILE_NUMBER", patient.getRId());
                                    intent.putExtra(EXTRA_CLINICAL_QUERY_OTHER_DOC_FILE, queryOtherDoc);
                                    intent.putExtra("clinical_class_id", classId);
                                    startActivity(intent);
                                }
                            }
                        });
            }
        };
        lvFiles.setAdapter(adapter);
    }

    @Override
    public void loadFinish(int requestCode, Object data) {
        super.loadFinish(requestCode, data);
        srFiles.setRefreshing(false);
        lvFiles.onLoadMoreComplete();
        if (requestCode == 256) {
            ClinicalPatientListBean bean = (ClinicalPatientListBean) data;
            if (bean.getPatients() != null) {
                if (page == 0) {
                    // The doctor header and the total count are only refreshed by the first page.
                    setDocInfoView(bean.getDoctor());
                    totalNum = bean.getTotalNumber();
                    ((TextView) findViewById(R.id.tv_totalnumber)).setText("已创建患者数：" + totalNum);
                    pList.clear();
                    if (totalNum == 0) {
                        showToastShort("暂无数据");
                    }

                }
                pList.addAll(bean.getPatients());
                adapter.notifyDataSetChanged();
            }
            // For example, 20 of 45 patients held keeps load-more on. This also runs when the
            // response carries no patient list.
            if (pList.size() < totalNum) {
                lvFiles.setCanLoadMore(true);
            } else {
                lvFiles.setCanLoadMore(false);
            }
        } else if (requestCode == 967) {
            final MaterialDialog md = new MaterialDialog.Builder(this).title("提示")
                    .customView(R.layout.dialog_pat_confirm, false).onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                            startActivity(new Intent(ClinicalMyPatientFileActivity.this, NuohuaConfirmActivity.class)
                                    .putExtra("clinical_class_id", classId)
                                    .putExtra("EXTRAL_CLINICAL_PHONE", phone));
                        }
                    }).show();

            // Both the positive button and this text open the same screen with the class id and
            // phone; only the text tap also logs an operation.
            md.getCustomView().findViewById(R.id.tv_pat_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    md.dismiss();
                    CommonReq.getInstance(ClinicalMyPatientFileActivity.this)
                            .insertUserOperLog(EventInfo.PAT_FILE_VIEW_TONGYISHU);
                    startActivity(new Intent(ClinicalMyPatientFileActivity.this, NuohuaConfirmActivity.class)
                            .putExtra("clinical_class_id", classId)
                            .putExtra("EXTRAL_CLINICAL_PHONE", phone));
                }
            });
        }

    }

    private void setDocInfoView(ClinicalPatientListBean.DoctorBean bean) {
        // Only other-doctor mode fills the header; in own-files mode it stays hidden and
        // untouched.
        if (queryOtherDoc) {
            ImageUtil.display(bean.getDoctorHead(),
                    (ImageView) findViewById(R.id.iv_clinical_head));
            ((TextView) findViewById(R.id.tv_clinical_doc_name)).setText(bean.getName());
            ((TextView) findViewById(R.id.tv_clinical_info))
                    .setText(bean.getHospitalName() + "\n" + bean.getTitle() + "\n临床试验患者数：" + bean.getLinCount());
        }
    }

    public void click(View view) {
        if (view.getId() == R.id.btn_search) {
            // loadData reads the search box at call time, so refreshing from page 0 applies the
            // current text.
            onRefresh();
        }

    }

    @Override
    protected void onTitleRightPressed() {
        super.onTitleRightPressed();
        // Creation is only offered for the NUOHUA project class; for any other class the button
        // does nothing beyond the base call.
        if (ProjectInfo.NUOHUA.classId.equals(classId)) {
            CommonReq.getInstance(this).insertUserOperLog(EventInfo.PAT_FILE_CREATE);
            // The input must be exactly 11 characters, uses a phone keypad and may not be empty.
            new MaterialDialog.Builder(this).title("请输入患者手机号").inputRange(11, 11)
                    .inputType(InputType.TYPE_CLASS_PHONE).input("", "", false, new MaterialDialog.InputCallback() {
                @Override
                public void onInput(MaterialDialog dialog, CharSequence input) {
                    CommonReq.getInstance(ClinicalMyPatientFileActivity.this)
                            .insertUserOperLog(EventInfo.PAT_FILE_VALIDATE_PHONENO);
                    phone = input.toString();
                    cpi.checkPatPhone(967, classId, phone);
                }
            }).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads once each time the flag is set, so returning from another screen refetches only
        // if something set it true.
        if (shouldRefresh) {
            onRefresh();
            shouldRefresh = false;
        }
    }

    @Override
    public void onRefresh() {
        page = 0;
        loadData();

    }

    @Override
    public void onLoadMore() {
        // The current row count is the offset, so with 20 files shown the next query starts from
        // 20.
        page = adapter.getCount();
        loadData();

    }

    private void loadData() {
        // The live search-box text is sent with every query, including load-more, so editing the
        // box between pages changes the filter mid-list.
        cpi.queryMyPatFile(256,
                etSearch.getText().toString(), docID, classId, page);
    }
}
