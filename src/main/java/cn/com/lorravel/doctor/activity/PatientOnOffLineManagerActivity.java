/*
 * Shows a paged, pull-to-refresh list of a doctor's patients in one of two modes chosen by the
 * launching intent. Type 0 lists offline records, with an add button, delete by long press and a
 * record detail screen; any other type becomes 1 and opens a case-history list for each patient.
 * Every list query goes through the presenter with request code 256, the class id and the search
 * key, and the answer returns through loadFinish, where page 0 replaces the list and any other
 * page appends to it. A deletion uses request code 277 and relies on longClickPos being set before
 * the request. The static shouldRefresh flag makes onResume reload from offset 0 once.
 */
package cn.com.lorravel.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.adapter.JavaBeanBaseAdapter;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.common.widget.LoadMoreListView;
import cn.com.lorravel.community.R;
import cn.com.lorravel.doctor.bean.PatientManageBean;
import cn.com.lorravel.doctor.net.protocol.PatientMangeLlistBean;
import cn.com.lorravel.doctor.presenter.PatientManagePresenter;
import cn.com.lorravel.doctor.presenter.impl.PatientManagePresenterImpl;
import cn.com.lo.utils.AndroidUtil;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * 我的线上线下患者管理
 */
public class PatientOnOffLineManagerActivity extends BaseSwipeBackActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMoreListener {
    SwipeRefreshLayout mRefresh;
    LoadMoreListView mlistView;
    private EditText et;
    private PatientManagePresenter pmp;
    private String classId;
    private JavaBeanBaseAdapter<PatientManageBean> patientAdapter;
    /**
     * page is the offset of the request in flight and only serves as a flag: 0 means the next
     * response replaces the list. type is 0 for offline mode and 1 for every other mode.
     */
    private int page = 0, type = 0;
    private String searchKey = "";
    /**
     * Total reported by the first page's response. Load-more stays enabled while fewer items than
     * this are shown.
     */
    private int totalNum = 0;
    /**
     * Adapter index chosen for deletion, stored when the delete is confirmed and read when the 277
     * response arrives.
     */
    private int longClickPos = -1;
    /**
     * Public and static, so any class can set it to force a reload on this activity's next
     * onResume. onCreate sets it to true so the first resume always loads.
     */
    public static boolean shouldRefresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_list_layout);
        classId = getIntent().getStringExtra(UserConstant.EXTRA_CUS_TAGS);
        init();
        pmp = new PatientManagePresenterImpl(this, this);
        shouldRefresh = true;
    }

    private void init() {
        View v = getLayoutInflater().inflate(com.chengyi.liver.doctor.R.layout.patient_offline_manager_head_view, null);
        // Any non-zero flag is normalised to 1 below. A search key in the intent turns the screen
        // into a read-only results view.
        type = getIntent().getIntExtra(UserConstant.EXTRA_FLAG, 0);
        String flag = getIntent().getStringExtra(UserConstant.EXTRA_CONTENT);
        searchKey = getIntent().getStringExtra("searchKey");
        if (type == 0) {
            setTitle("我的线下患者管理");
            v.findViewById(com.chengyi.liver.doctor.R.id.ll_offLine).setVisibility(View.VISIBLE);
            v.findViewById(com.chengyi.liver.doctor.R.id.tv_offLine).setVisibility(View.VISIBLE);
            v.findViewById(R.id.v_line).setVisibility(View.VISIBLE);
        } else {
            // In online mode the title depends only on whether an EXTRA_CONTENT string was passed.
            // The query still uses type 1 either way.
            if (TextUtils.isEmpty(flag)) {
                setTitle("我的线上患者管理");
            } else {
                setTitle("疑难病历患者管理");
            }

            type = 1;
            v.findViewById(com.chengyi.liver.doctor.R.id.ll_offLine).setVisibility(View.GONE);
            v.findViewById(com.chengyi.liver.doctor.R.id.tv_offLine).setVisibility(View.GONE);
            v.findViewById(R.id.v_line).setVisibility(View.GONE);
        }
        // With a search key the search bar and offline block are hidden, and tv_offLine is reused
        // as a results caption even in online mode, where it was just hidden.
        if (!TextUtils.isEmpty(searchKey)) {
            v.findViewById(R.id.ll_search).setVisibility(View.GONE);
            v.findViewById(com.chengyi.liver.doctor.R.id.ll_offLine).setVisibility(View.GONE);
            v.findViewById(com.chengyi.liver.doctor.R.id.tv_offLine).setVisibility(View.VISIBLE);
            ((TextView) v.findViewById(com.chengyi.liver.doctor.R.id.tv_offLine)).setText("\"" + searchKey + "\"搜索结果:");
        }
        et = (EditText) v.findViewById(com.chengyi.liver.doctor.R.id.et_search);
        // The banner is the screen width minus 20dp, and its height uses a 640:129 ratio in
        // integer arithmetic. For example, a width of 700 gives 700*129/640 = 141 pixels.
        int width = (int) (CommonUtils.getScreenWidth(this) - AndroidUtil.dip2px(this, 20));
        //设置图片
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(width, width * 129 / 640);
        layoutParams2.topMargin = (int) AndroidUtil.dip2px(this, 10);
        v.findViewById(com.chengyi.liver.doctor.R.id.iv_offLineStep).setLayoutParams(layoutParams2);

        mlistView = (LoadMoreListView) findViewById(R.id.lv_common);
        mRefresh = (SwipeRefreshLayout) findViewById(R.id.sr_common);
        View addBtn = v.findViewById(com.chengyi.liver.doctor.R.id.tv_addOffLinePatient);
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //            新增患者记录
                startActivity(new Intent(PatientOnOffLineManagerActivity.this, PatientCreateOfflineRecordActivity.class));
            }
        });
        // The header view goes in at list position 0, so clicks on it arrive with id -1. The click
        // handlers reject that before indexing the adapter.
        mlistView.addHeaderView(v);
        patientAdapter = new JavaBeanBaseAdapter<PatientManageBean>(this, com.chengyi.liver.doctor.R.layout.patient_online_offline_manager_item) {
            @Override
            protected void bindView(int pos, ViewHolder vh, PatientManageBean o) {
                ImageUtil.display(o.getHead(), (ImageView) vh.getView(R.id.iv_head));
                if (TextUtils.isEmpty(o.getSex())) {
                    ((TextView) vh.getView(R.id.tv_gender)).setText("性别:无");
                } else {
                    ((TextView) vh.getView(R.id.tv_gender)).setText("性别:" + o.getSex());
                }
                if (TextUtils.isEmpty(o.getName())) {
                    ((TextView) vh.getView(cn.smssdk.gui.R.id.tv_name)).setText("未填写");
                } else {
                    ((TextView) vh.getView(cn.smssdk.gui.R.id.tv_name)).setText(o.getName());
                }
                ((TextView) vh.getView(R.id.tv_age)).setText("年龄:" + o.getAge());
                if (TextUtils.isEmpty(o.getDisease())) {
                    ((TextView) vh.getView(cn.com.lorravel.common.R.id.tv_disease_category)).setText("病种:未填写");
                } else {
                    ((TextView) vh.getView(cn.com.lorravel.common.R.id.tv_disease_category)).setText("病种:" + o.getDisease());
                }
                ((TextView) vh.getView(R.id.tv_date)).setText(o.getTime());
                // The item label is shown only in offline mode. The adapter reads the activity's
                // current type on each bind.
                if (type == 0) {
                    vh.getView(cn.com.lorravel.common.R.id.patient_manage_item_label).setVisibility(View.VISIBLE);
                } else {
                    vh.getView(cn.com.lorravel.common.R.id.patient_manage_item_label).setVisibility(View.GONE);
                }
            }
        };
        mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The handler uses id as the adapter index, which lets header rows (id -1) fall
                // through without a lookup.
                if (id < 0) return;
                if (type == 0) {
                    startActivity(new Intent(PatientOnOffLineManagerActivity.this, PatientOfflineRecordActivity.class)
                            .putExtra(UserConstant.EXTRA_RECORD_ID, patientAdapter.getItem((int) id).getOfflineId()));
                } else {
                    startActivity(new Intent(PatientOnOffLineManagerActivity.this, CaseHistoryListActivity.class)
                            .putExtra(UserConstant.EXTRA_CONTENT, "疑难病历")
                            .putExtra(UserConstant.EXTRA_END, classId)
                            .putExtra(UserConstant.EXTRA_USER_ID, patientAdapter.getItem((int) id).getFansNo()));
                }
            }
        });
        // Returning true consumes the long press, so no item click fires after it. Only offline
        // records offer deletion. In online mode the long press does nothing.
        mlistView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, final long id) {
                if (id < 0) return true;
                if (type == 0) {
                    new MaterialDialog.Builder(PatientOnOffLineManagerActivity.this)
                            .title("提示")
                            .content("确定删除此记录吗？")
                            .positiveText("删除")
                            .negativeText("取消")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    // The index is recorded only on confirmation, and request code
                                    // 277 tells loadFinish to remove this row once the server
                                    // answers.
                                    longClickPos = (int) id;
                                    pmp.removeOfflinePatient(277, patientAdapter.getItem((int) id).getOfflineId());
                                }
                            }).show();
                }
                return true;
            }
        });
        mlistView.setAdapter(patientAdapter);
        mRefresh.setOnRefreshListener(this);
        mlistView.setOnLoadMoreListener(this);

    }

    /**
     * btn_search replaces the search key with the trimmed box text, which may be empty and so
     * clears the filter. It then reloads from offset 0.
     */
    public void click(View v) {
        switch (v.getId()) {
            case com.chengyi.liver.doctor.R.id.btn_search:
                searchKey = et.getText().toString().trim();
                onRefresh();
                break;
        }
    }

    @Override
    public void loadFinish(int requestCode, Object data) {
        super.loadFinish(requestCode, data);
        // Both spinners are stopped before dispatch, so each response ends a pull-to-refresh and a
        // pending load-more.
        mRefresh.setRefreshing(false);
        mlistView.onLoadMoreComplete();
        switch (requestCode) {
            case 256:
                // After each list response the input box is cleared. The key is kept, so later
                // refreshes and load-more requests stay filtered by it.
                et.setText("");
                // For example, with a total of 25, a first page of 20 sets the total and replaces
                // the list, and 20 < 25 keeps load-more on. A later page of 5 appends to reach 25,
                // which turns it off.
                if (page == 0) {
                    totalNum = ((PatientMangeLlistBean) data).getTotalNumber();
                    patientAdapter.clear();
                }
                patientAdapter.addAll(((PatientMangeLlistBean) data).getPatients());
                if (patientAdapter.getCount() < totalNum) {
                    mlistView.setCanLoadMore(true);
                } else {
                    mlistView.setCanLoadMore(false);
                }
                break;
            case 277:
                // Removes the row stored when the delete was confirmed. totalNum is not lowered,
                // so the count check happens again only on the next list response.
                patientAdapter.remove(longClickPos);
                showToastShort("删除成功");
                break;
        }
    }


    @Override
    public void onLoadMore() {
        // The next offset is the number of rows already shown. A non-zero page makes the response
        // append instead of replace.
        page = patientAdapter.getCount();
        pmp.queryOnOffLinePatient(256, type, patientAdapter.getCount(), classId, searchKey);
    }

    @Override
    public void onRefresh() {
        page = 0;
        pmp.queryOnOffLinePatient(256, type, 0, classId, searchKey);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from offset 0 only once per set of the flag, then clears it so later resumes
        // keep the current list.
        if (shouldRefresh) {
            page = 0;
            pmp.queryOnOffLinePatient(256, type, 0, classId, searchKey);
            shouldRefresh = false;
        }
    }
}
