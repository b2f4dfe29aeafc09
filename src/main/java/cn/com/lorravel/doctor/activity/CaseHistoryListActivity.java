/*
 * Shows a paged list of one patient's case records, with a header for that patient's name, sex,
 * age and avatar. onCreate reads the patient id, the title and the filter extras, then initData
 * picks one of three presenter queries. Every query uses request code 256. loadFinish resets the
 * list and header when the offset is 0, and appends the records otherwise. onRefresh and
 * onLoadMore only change beginIndex and call initData again. Tapping a record opens a read-only
 * detail screen chosen by its consultation type, and the title's right button opens a chat with
 * the patient.
 */
package cn.com.lorravel.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.BaseAppCompatActivity;
import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.activity.ConversationActivity;
import cn.com.lorravel.common.adapter.CaseHistoryAdapter;
import cn.com.lorravel.common.bean.CaseBean;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.event.annotation.ContentView;
import cn.com.lorravel.common.event.annotation.LayoutInject;
import cn.com.lorravel.common.event.annotation.ViewInject;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.common.widget.LoadMoreListView;
import cn.com.lorravel.common.widget.polygonimageview.RoundImageView;
import cn.com.lorravel.doctor.net.protocol.CaseListResp;
import cn.com.lorravel.doctor.presenter.CasePresenter;
import cn.com.lorravel.doctor.presenter.impl.CasePresenterImpl;

/**
 * 病历列表
 */
@LayoutInject(cn.com.lorravel.community.R.layout.share_head_item)
@ContentView(R.layout.activity_case_history_list)
public class CaseHistoryListActivity extends BaseSwipeBackActivity
        implements LoadMoreListView.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener,
        AdapterView.OnItemClickListener {
    @ViewInject(cn.com.lorravel.community.R.id.lm_list)
    private LoadMoreListView lmListView;
    @ViewInject(cn.com.lorravel.community.R.id.sr_layout)
    private SwipeRefreshLayout swipeRefresh;
    @ViewInject(R.id.publish_post_header)
    private View head_view;
    @ViewInject(cn.com.lorravel.community.R.id.tv_content)
    private TextView tvContent;
    @ViewInject(cn.com.lorravel.community.R.id.iv_head)
    private RoundImageView ivHead;
    @ViewInject(cn.smssdk.gui.R.id.tv_name)
    private TextView tvNmae;

    private CasePresenter cp;
    private CaseHistoryAdapter adapter;
    /**
     * Offset of the first record to fetch. It is 0 for a refresh and the current adapter count for
     * a further page.
     */
    private int beginIndex = 0;
    /**
     * Page size. Only the unfiltered history query sends it; the label and other-type queries are
     * called without it.
     */
    private final int count = 20;
    /**
     * Total record count reported by the first page. onLoadMore compares it with the adapter
     * count.
     */
    private int totalCount = 0;
    private String patientId;
    /**
     * Filled from the first-page response and required, together with patientId, before the chat
     * can be opened.
     */
    private String patientName;
    private String caseType;
    private String classId;
    private String labelID;
    /**
     * Set to true in initData and forwarded to both detail screens in onItemClick.
     */
    private boolean isFromPatientHis=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cp = new CasePresenterImpl(this, this);
        String title = getIntent().getStringExtra(UserConstant.EXTRA_CONTENT);
        if (TextUtils.isEmpty(title)) {
            setTitle("患者病历");
        } else {
            setTitle(title);
        }
        patientId = getIntent().getStringExtra(UserConstant.EXTRA_USER_ID);
        caseType = getIntent().getStringExtra(UserConstant.EXTRA_FLAG);
        labelID = getIntent().getStringExtra(UserConstant.EXTRA_DATE);
        classId = getIntent().getStringExtra(UserConstant.EXTRA_END);
        initView();
        initData();
    }

    private void initView() {
        // The header stays hidden until a 256 response arrives, so an empty or failed load shows
        // no blank patient card.
        head_view.setVisibility(View.GONE);
        lmListView.addHeaderView(head_view);
        adapter = new CaseHistoryAdapter(this);
        lmListView.setAdapter(adapter);
        lmListView.setOnItemClickListener(this);
        lmListView.setOnLoadMoreListener(this);
        swipeRefresh.setOnRefreshListener(this);
    }

    /**
     * Nothing is requested while logged out. With no caseType the full history is queried by
     * classId. "label" queries by labelID, but only when one was given. Any other caseType uses
     * queryHistoryPatientCase.
     */
    private void initData() {
        isFromPatientHis=true;
        if (Account.isLogin()) {
            if (TextUtils.isEmpty(caseType)) {
                cp.queryCaseHistoryList(256, classId, Account.getUserId(), patientId, beginIndex, count);
            } else {
                if ("label".equals(caseType)) {
                    if (!TextUtils.isEmpty(labelID)) {
                        cp.queryCaseByLabel(256, Account.getUserId(), patientId, labelID, beginIndex);
                    }
                } else {
                    cp.queryHistoryPatientCase(256, Account.getUserId(), patientId, beginIndex);
                }
            }
        }
    }

    /**
     * Fills the header from the first page. The avatar falls back to the default icon when the
     * face URL is empty, rather than loading nothing.
     */
    private void setView(CaseListResp data) {
        if (data == null) {
            return;
        }
        patientName = data.getName();
        tvContent.setText(String.format("性别：%s    年龄：%s", data.getSex(), data.getAge()));
        tvNmae.setText("问诊人:" + data.getName());
        if (TextUtils.isEmpty(data.getFace())) {
            ivHead.setImageResource(cn.com.lorravel.community.R.drawable.default_user_icon);
        } else {
            ImageUtil.display(data.getFace(), ivHead);
        }
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    public void onRefresh() {
        beginIndex = 0;
        initData();
    }

    @Override
    public void onLoadMore() {
        // The adapter count covers records only, since the header is outside it. For example, with
        // totalCount 45 and 40 records, the next offset is 40; at 45 paging is switched off.
        if (totalCount > adapter.getCount()) {
            beginIndex = adapter.getCount();
            initData();
        } else {
            lmListView.onLoadMoreComplete();
            lmListView.setCanLoadMore(false);
        }
    }

    @Override
    public void loadFinish(int requestCode, Object result) {
        // Both indicators are stopped on every response, whatever its request code.
        lmListView.onLoadMoreComplete();
        swipeRefresh.setRefreshing(false);
        super.loadFinish(requestCode, result);
        // Re-enabled on each response because onLoadMore disables it once all records are shown;
        // the next onLoadMore call rechecks the counts.
        lmListView.setCanLoadMore(true);
        if (requestCode == 256) {
            head_view.setVisibility(View.VISIBLE);
            CaseListResp data = (CaseListResp) result;
            // A zero offset means a fresh load, so the total, the header and the patient name are
            // refreshed and the old rows are dropped before appending.
            if (beginIndex == 0) {
                totalCount = data.getTotalNumber();
                setView(data);
                adapter.clear();
            }
            adapter.addAll(data.getRecords());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list wraps the adapter with the header view, so position 0 yields no bean and the
        // null check ignores header taps.
        CaseBean bean = (CaseBean) parent.getAdapter().getItem(position);
        if (bean == null) {
            return;
        }
        // Consultation types above 3 open the clinic detail screen, which also receives the doctor
        // type. Types 3 and below open the general case detail. Both screens are opened with
        // editing off.
        if (bean.ConsType.intValue() > 3) {
                startActivity(new Intent(this, ClinicCaseHistoryInfoActivity.class)
                        .putExtra(UserConstant.EXTRA_EDIT, false)
                        .putExtra("isFromPatientHis",isFromPatientHis)
                        .putExtra(UserConstant.EXTRA_TYPE, bean.DoctorType)
                        .putExtra(UserConstant.EXTRA_RECORD_ID, String.valueOf(bean.RecordId)));
        } else {
                startActivity(new Intent(this, CaseHistoryInfoActivity.class)
                        .putExtra(UserConstant.EXTRA_EDIT, false)
                        .putExtra("isFromPatientHis", isFromPatientHis)
                        .putExtra(UserConstant.EXTRA_RECORD_ID, String.valueOf(bean.RecordId)));
        }
    }

    @Override
    protected void onTitleRightPressed() {
        super.onTitleRightPressed();
        // patientName is only set after the first page loads, so the chat cannot open before that.
        if (!TextUtils.isEmpty(patientId) && !TextUtils.isEmpty(patientName)) {
            startActivity(new Intent(this, ConversationActivity.class)
                    .putExtra("userId", String.valueOf(patientId))
                    .putExtra("userName", patientName));
        }
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }
}
