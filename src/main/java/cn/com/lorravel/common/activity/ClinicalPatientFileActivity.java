/*
 * Shows one patient's clinical file records, requested by patient number and project classId
 * through the presenter. loadFinish fills a header with the patient's details and replaces or
 * extends the record list. It also keeps the header record's id, time, sort index, sort label and
 * tips, which the title-right "update" action sends on. Tapping a row opens the record screen in
 * view or save mode, depending on the app package, queryOther and the record's finish status.
 * onResume reloads only while the static SHOULD_REFRESH flag is set, so other screens can ask for
 * a reload on return.
 */
package cn.com.lorravel.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.JavaBeanBaseAdapter;
import cn.com.lorravel.common.adapter.XBaseAdapter;
import cn.com.lorravel.common.bean.ClinicalPatientFileListBean;
import cn.com.lorravel.common.constant.PatFileStatus;
import cn.com.lorravel.common.constant.ProjectInfo;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.common.utils.LiverUtils;
import cn.com.lorravel.common.widget.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

public class ClinicalPatientFileActivity extends BaseSwipeBackActivity implements SwipeRefreshLayout.OnRefreshListener {


    /**
     * Created after init(); it is first used by onRefresh() from onResume, which runs after
     * onCreate finishes.
     */
    private CommonPresenterImpl cpi;

    private SwipeRefreshLayout srFiles;
    private LoadMoreListView lvFiles;

    /**
     * Backing list shared with the adapter; loadFinish changes it in place and then notifies the
     * adapter.
     */
    private List<ClinicalPatientFileListBean.PatientsBean> pList;
    private XBaseAdapter adapter;

    /**
     * Zero means the next result replaces the list and the header values instead of being
     * appended.
     */
    private int page = 0;

    public static final String EXTRA_CLINICAL_FILE_NUMBER = "EXTRA_CLINCIAL_FILE_NUMBER";
    private String patNumber;
    private String classId;//项目标识
    /**
     * The next five fields are copied from the header patient on each page-zero load and are only
     * read by onTitleRightPressed.
     */
    private String rId;
    private String createTime;
    private int sort;
    private String sortStr;
    private String tips;

    private int wanchengdu;//完成度，1已完成
    /**
     * Static, so every instance shares it; onCreate sets it true so the first onResume always
     * loads.
     */
    public static boolean SHOULD_REFRESH = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clinical_patient_file);


        patNumber = getIntent().getStringExtra(EXTRA_CLINICAL_FILE_NUMBER);
        // Must be read before init(), because init() picks the title from it.
        queryOther = getIntent().getBooleanExtra("EXTRA_CLINICAL_QUERY_OTHER_DOC_FILE", false);
        classId = getIntent().getStringExtra("clinical_class_id");

        init();

        cpi = new CommonPresenterImpl(this, this);

        SHOULD_REFRESH = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (SHOULD_REFRESH) {
            onRefresh();
            SHOULD_REFRESH = false;
        }
    }

    private void init() {
        // Outside the doctor package the title is always "my file"; in the doctor package only the
        // own-patient case gets the right-hand "update file" button.
        if (!LiverUtils.isDoctorPackage(this)) {
            setTitle("我的档案");
        } else {
            if (queryOther) {
                setTitle("临床试验患者资料(档案)");
            } else {
                setTitle("患者档案");
                setTitleRightText("更新档案");
            }
        }
        srFiles = (SwipeRefreshLayout) findViewById(R.id.sr_clinical_files);
        lvFiles = (LoadMoreListView) findViewById(R.id.lv_clinical_files);

        srFiles.setOnRefreshListener(this);

        pList = new ArrayList<>();
        adapter = new XBaseAdapter<ClinicalPatientFileListBean.PatientsBean>(this, R.layout.clinical_patient_file_info_item, pList) {
            @Override
            public void bindData(int position, JavaBeanBaseAdapter.ViewHolder holder, ClinicalPatientFileListBean.PatientsBean item) {

                // classId comes straight from the intent and is dereferenced here, so the caller
                // must supply it. Record index 0 is the baseline entry, 1 to 4 are 3-month steps
                // (3 gives 9 months), and above 4 are 6-month steps offset by 2 (5 gives 18
                // months, 6 gives 24).
                if (classId.equals(ProjectInfo.NUOHUA.classId))//项目标识
                {
                    if (item.getRecordTimes() == 0) {
                        ((TextView) holder.getView(R.id.tv_clinical_info)).setText("基线录入\n" +
                                "录入时间：" + item.getRecordTime());
                    } else if (item.getRecordTimes() <= 4) {
                        ((TextView) holder.getView(R.id.tv_clinical_info)).setText(item.getRecordTimes() * 3 + "个月数据收集\n" +
                                "录入时间：" + item.getRecordTime());
                    } else {
                        ((TextView) holder.getView(R.id.tv_clinical_info)).setText((item.getRecordTimes() - 2) * 6 + "个月数据收集\n" +
                                "录入时间：" + item.getRecordTime());
                    }
                }

                // The completion percentage is hidden when empty so that a recycled row does not
                // keep the previous item's text.
                if (TextUtils.isEmpty(item.getFilePercent())) {
                    holder.getView(R.id.tv_clinical_percent).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.tv_clinical_percent).setVisibility(View.VISIBLE);
                    ((TextView) holder.getView(R.id.tv_clinical_percent)).setText(item.getFilePercent());
                }
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();

                        if (ProjectInfo.NUOHUA.classId.equals(classId)) {//项目标识
                            intent.setClass(ClinicalPatientFileActivity.this, NuohuaPatFileActivity.class);
                        }

                        // Doctors viewing another doctor's patient get view mode. For their own
                        // patient, a record with finish status 1 opens read-only and any other
                        // status opens in save mode. Non-doctor packages always get view mode.
                        if (LiverUtils.isDoctorPackage(ClinicalPatientFileActivity.this)) {
                            if (queryOther) {
                                intent.putExtra("EXTRA_FILE_STATUS", PatFileStatus.FileStatusEnum.VIEW);
                            } else {
                                if (item.getFinishStatus() == 1) {
                                    intent.putExtra("EXTRA_FILE_STATUS", PatFileStatus.FileStatusEnum.VIEW);
                                } else {
                                    intent.putExtra("EXTRA_FILE_STATUS", PatFileStatus.FileStatusEnum.SAVE);
                                }
                            }


                        } else {
                            intent.putExtra("EXTRA_FILE_STATUS", PatFileStatus.FileStatusEnum.VIEW);
                        }


                        intent.putExtra("EXTRA_CLINICAL_FILE_ID", item.getRId());
                        intent.putExtra("EXTRA_CLINCIAL_TIME", item.getRecordTime());
                        intent.putExtra("EXTRA_CLINCIAL_SORT", item.getDijici());
                        intent.putExtra("EXTRA_CLINCIAL_SORT_INT", item.getRecordTimes());
                        intent.putExtra("EXTRA_TIPS", tips);
                        intent.putExtra("clinical_class_id", classId);

                        startActivity(intent);
                    }
                });
            }
        };
        lvFiles.setAdapter(adapter);
    }

    private boolean queryOther;

    @Override
    protected void onTitleRightPressed() {
        super.onTitleRightPressed();
        Intent intent = new Intent();
        // Only the NUOHUA project sets the target screen and the sort label.
        if (ProjectInfo.NUOHUA.classId.equals(classId)) {//项目标识
            intent.setClass(ClinicalPatientFileActivity.this, NuohuaPatFileActivity.class);
            intent.putExtra("EXTRA_CLINCIAL_SORT", sortStr);

        }
        intent.putExtra("EXTRA_FILE_STATUS", PatFileStatus.FileStatusEnum.UPDATE);
        intent.putExtra("EXTRA_CLINICAL_FILE_ID", rId);
        intent.putExtra("EXTRA_CLINCIAL_TIME", createTime);
        // Opens the next record after the newest one, so a header record index of 2 gives 3.
        intent.putExtra("EXTRA_CLINCIAL_SORT_INT", sort + 1);
        intent.putExtra("EXTRA_TIPS", tips);
        intent.putExtra("clinical_class_id", classId);

        startActivity(intent);
    }

    private void loadData() {
        // Request code 256 is the one loadFinish checks for.
        cpi.queryPatFileByPatNumber(256, patNumber, classId);//按患者编号查询档案列表
    }


    @Override
    public void onRefresh() {
        // Resetting page makes loadFinish clear the list and refresh the header instead of
        // appending.
        page = 0;
        loadData();
    }


    @Override
    public void loadFinish(int what, Object object) {
        super.loadFinish(what, object);
        // Both loading indicators stop for every result code, even when the data is missing.
        srFiles.setRefreshing(false);
        lvFiles.onLoadMoreComplete();

        if (what == 256) {
            ClinicalPatientFileListBean bean = (ClinicalPatientFileListBean) object;
            // A null patient list leaves the list, header and cached values unchanged. When it is
            // non-null, getPatient() is expected to be present on page zero.
            if (bean.getPatients() != null) {
                if (page == 0) {
                    rId = bean.getPatient().getRId();
                    createTime = bean.getPatient().getRecordTime();
                    sort = bean.getPatient().getRecordTimes();
                    sortStr = bean.getPatient().getDijiciobj();
                    setPatientInfoView(bean.getPatient());
                    tips = bean.getPatient().getTips();
                    wanchengdu = bean.getPatient().getFinishStatus();
                    pList.clear();
                }
                pList.addAll(bean.getPatients());
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void setPatientInfoView(ClinicalPatientFileListBean.PatientBean item) {
        // The header container is only made visible once data has arrived.
        findViewById(R.id.ll_clinical_doc_info).setVisibility(View.VISIBLE);
        ImageUtil.display(item.getPatientHead(), (ImageView) findViewById(R.id.iv_clinical_head));
        ((TextView) findViewById(R.id.tv_clinical_doc_name)).setText("患者编号：" + item.getPatNumber());
        ((TextView) findViewById(R.id.tv_clinical_info)).setText("姓名：" + item.getPatName() + "\n" +
                "出生日期：" + item.getBirthday() + "\n" +
                "体重：" + item.getWeight() + "kg\n" +
                "身高：" + item.getHeight() + "cm");
    }
}
