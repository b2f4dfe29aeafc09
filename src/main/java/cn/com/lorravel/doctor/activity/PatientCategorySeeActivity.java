/*
 * Shows a doctor's patients filtered by label, in offline or online mode picked by an intent flag.
 * After the presenters are built, initData asks for the system label list (task 277) when the user
 * is logged in. loadFinish builds the tag row from that list and starts the first patient query.
 * Patient pages come back as task 256; they replace the list when beginIndex is 0 and are appended
 * otherwise. Refresh, load-more and tag taps each set beginIndex and mLableID before calling
 * queryPatientByLabel. In offline mode a long press can delete a record (task 456), and the row is
 * then removed at sPosition.
 */
package cn.com.lorravel.doctor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.BaseAppCompatActivity;
import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.adapter.JavaBeanBaseAdapter;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.event.annotation.ContentView;
import cn.com.lorravel.common.event.annotation.LayoutInject;
import cn.com.lorravel.common.event.annotation.ViewInject;
import cn.com.lorravel.common.net.protocol.bean.TagsBean;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.widget.FlowLayout;
import cn.com.lorravel.common.widget.LoadMoreListView;
import cn.com.lorravel.doctor.bean.PatientManageBean;
import cn.com.lorravel.doctor.net.protocol.AllLableResp;
import cn.com.lorravel.doctor.net.protocol.PatientManageResp;
import cn.com.lorravel.doctor.presenter.CasePresenter;
import cn.com.lorravel.doctor.presenter.DoctorInfoPresenter;
import cn.com.lorravel.doctor.presenter.PatientManagePresenter;
import cn.com.lorravel.doctor.presenter.impl.CasePresenterImpl;
import cn.com.lorravel.doctor.presenter.impl.DoctorInfoPresenterImpl;
import cn.com.lorravel.doctor.presenter.impl.PatientManagePresenterImpl;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 患者分类查看
 */
@ContentView(R.layout.activity_common_space)
@LayoutInject(com.chengyi.liver.doctor.R.layout.patient_manage_header)
public class PatientCategorySeeActivity extends BaseSwipeBackActivity implements LoadMoreListView.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemLongClickListener {

    @ViewInject(cn.com.lorravel.community.R.id.lm_list)
    LoadMoreListView mlistView;
    @ViewInject(cn.com.lorravel.community.R.id.sr_layout)
    SwipeRefreshLayout mRefresh;
    private Context mContext;
    private JavaBeanBaseAdapter<PatientManageBean> adapter;
    /**
     * View id of the button that opened this screen, compared with the offline and online category
     * ids; -1 when the extra is absent, and then no patient query is ever sent.
     */
    private int patientSeeType;
    private DoctorInfoPresenter presenter;
    /**
     * Sent as the user argument of both patient queries; onCreate overwrites this default with the
     * intent extra.
     */
    private String fansNo = "";
    /**
     * Offset of the next page to request; 0 marks a fresh load, which makes loadFinish clear the
     * list and record the total.
     */
    private int beginIndex = 0;
    private final int number = 20;
    /**
     * Set only from a first-page response. With a total of 45 and pages of 20, onLoadMore requests
     * offset 20, then 40, and stops once the adapter holds 45.
     */
    private int totalNumber = 0;
    @ViewInject(com.chengyi.liver.doctor.R.id.patient_manage_header)
    View patientManageHeader;
    @ViewInject(R.id.tag_flow_layout)
    FlowLayout mTagslayout;
    /**
     * Id of the selected tag; "0" matches the "全部" tag prepended in loadFinish, so the first query
     * covers all labels.
     */
    private String mLableID = "0";
    private CasePresenter mCasePresenter;
    private PatientManagePresenter mPatientManagePresenter;
    /**
     * Adapter index chosen in the delete dialog, read again when task 456 completes.
     */
    private int sPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fansNo = getIntent().getStringExtra(UserConstant.EXTRA_USER_ID);
        patientSeeType = getIntent().getIntExtra(UserConstant.EXTRA_FLAG, -1);
        presenter = new DoctorInfoPresenterImpl(this, this);
        mCasePresenter = new CasePresenterImpl(this, this);
        mPatientManagePresenter = new PatientManagePresenterImpl(this, this);
        initView();
        initData();
        MobclickAgent.onEvent(this, "我的患者");
    }

    private void initView() {
        // Only offline mode registers the long-click listener, so the delete dialog is reachable
        // only there; onItemLongClick also checks the mode.
        if (patientSeeType == com.chengyi.liver.doctor.R.id.btn_offline_category_manage) {
            setTitle("我的线下患者分类查看");
            mlistView.setOnItemLongClickListener(this);
        } else if (patientSeeType == com.chengyi.liver.doctor.R.id.btn_online_category_manage) {
            setTitle("我的线上患者分类查看");
        } else setTitle(getResources().getString(com.chengyi.liver.doctor.R.string.text_my_patient));
        mContext = this;
        // Binds one row per PatientManageBean and puts placeholder text in empty name, sex and
        // disease fields.
        adapter = new JavaBeanBaseAdapter<PatientManageBean>(this, R.layout.consult_patient_item) {
            @Override
            protected void bindView(int position, JavaBeanBaseAdapter.ViewHolder holder, PatientManageBean patientManageBean) {
                ImageView patienHead = (ImageView) holder.getView(cn.com.lorravel.community.R.id.iv_head);
                TextView name = (TextView) holder.getView(cn.smssdk.gui.R.id.tv_name);
                TextView gender = (TextView) holder.getView(cn.com.lorravel.community.R.id.tv_gender);
                TextView age = (TextView) holder.getView(cn.com.lorravel.community.R.id.tv_age);
                TextView categoryofDisease = (TextView) holder.getView(R.id.tv_disease_category);
                View patienLabel = (View) holder.getView(R.id.patient_manage_item_label);
                if (TextUtils.isEmpty(patientManageBean.getHead())) {
                    patienHead.setImageResource(cn.com.lorravel.community.R.drawable.default_user_icon);
                } else {
                    ImageLoader.getInstance().displayImage(patientManageBean.getHead(), patienHead);
                }
                if (TextUtils.isEmpty(patientManageBean.getName()))
                    name.setText("未填写");
                else
                    name.setText(patientManageBean.getName());
                if (TextUtils.isEmpty(patientManageBean.getSex())) {
                    gender.setText("性别:" + "无");
                } else
                    gender.setText("性别:" + patientManageBean.getSex());
                // Age has no empty check; %s prints whatever getAge returns.
                age.setText(String.format("年龄:%s", patientManageBean.getAge()));
                if (TextUtils.isEmpty(patientManageBean.getDisease())) {
                    categoryofDisease.setText("病种:" + "未填写");
                } else
                    categoryofDisease.setText(String.format("病种:%s", patientManageBean.getDisease()));
                // The label marker shows only in offline mode; online and unknown modes hide it.
                if (patientSeeType == com.chengyi.liver.doctor.R.id.btn_offline_category_manage) {
                    patienLabel.setVisibility(View.VISIBLE);
                } else if (patientSeeType == com.chengyi.liver.doctor.R.id.btn_online_category_manage) {
                    patienLabel.setVisibility(View.GONE);
                } else patienLabel.setVisibility(View.GONE);
                // Attaches the bean to the row view as a keyed tag; View.setTag(int, Object) needs
                // a resource id as the key, so a colour id is used.
                holder.getConvertView().setTag(com.chengyi.liver.doctor.R.color.base_color_text_gray, patientManageBean);
            }
        };

        mlistView.setAdapter(adapter);
        mRefresh.setOnRefreshListener(this);
        mlistView.setOnLoadMoreListener(this);
        mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has a header, so the wrapping adapter from parent is queried; the
                // header position yields a null item and returns at the check below.
                PatientManageBean patientManageBean = (PatientManageBean) parent.getAdapter().getItem(position);
                if (patientManageBean == null) return;
                if (patientSeeType == com.chengyi.liver.doctor.R.id.btn_offline_category_manage) {//线下
                    mContext.startActivity(new Intent(mContext, PatientOfflineRecordActivity.class)
                            .putExtra(UserConstant.EXTRA_RECORD_ID, patientManageBean.getOfflineId()));
                } else if (patientSeeType == com.chengyi.liver.doctor.R.id.btn_online_category_manage) {//线上
                    // In online mode the selected label id travels as EXTRA_DATE with the flag
                    // "label", so the case list can filter by the same label.
                    mContext.startActivity(new Intent(mContext, CaseHistoryListActivity.class)
                            .putExtra(UserConstant.EXTRA_USER_ID, patientManageBean.getFansNo())
                            .putExtra(UserConstant.EXTRA_FLAG, "label")
                            .putExtra(UserConstant.EXTRA_DATE, mLableID));
                }
            }
        });
        // The header takes list position 0, which shifts every item by one against the adapter's
        // own indexes.
        mlistView.addHeaderView(patientManageHeader);

    }


    private void initData() {
        if (Account.isLogin()) {
            // Task code 277 selects the label branch in loadFinish; without a login no labels or
            // patients are loaded.
            mCasePresenter.queryAllSysLabel(277);
        }
    }

    @Override
    public void loadFinish(int taskCode, Object result) {
        // Both the load-more footer and the refresh spinner are stopped before any result is
        // handled, whatever the task code.
        if (mlistView != null) {
            mlistView.onLoadMoreComplete();
        }
        if (mRefresh != null)
            mRefresh.setRefreshing(false);
        super.loadFinish(taskCode, result);
        // Load-more is re-enabled after every result; onLoadMore turns it off again once the total
        // is reached.
        mlistView.setCanLoadMore(true);
        switch (taskCode) {
            case 256:
                PatientManageResp patientManageResp = (PatientManageResp) result;
                // A first page resets the total and clears the adapter, so refresh and tag changes
                // replace rows instead of appending.
                if (beginIndex == 0) {
                    totalNumber = patientManageResp.getTotalNumber();
                    adapter.clear();
                }
                adapter.addAll(patientManageResp.getPatients());
                break;
            case 277:
                AllLableResp allLableResp = (AllLableResp) result;
                TagsBean allTagsBean = new TagsBean("0", "全部");
                // The "全部" tag gets id "0", the same as the initial mLableID, so it matches the
                // first query and addTagsView preselects it.
                allLableResp.getLableList().add(0, allTagsBean);
                // Removes only the first tag named "其他"; the break right after removal is
                // required, because continuing a for-each over a modified list throws
                // ConcurrentModificationException.
                for (TagsBean tagsBean : allLableResp.getLableList()) {
                    if (tagsBean.getName().equals("其他")) {
                        allLableResp.getLableList().remove(tagsBean);
                        break;
                    }
                }
                mTagslayout.setVisibility(View.VISIBLE);
                addTagsView(allLableResp.getLableList(), mTagslayout);
                // The first patient query waits for the labels to arrive, so the tags and list
                // appear together.
                queryPatientByLabel();
                break;
            case 456:
                showToastShort("删除成功");
                // sPosition indexes the adapter, not the list, so the header offset does not apply
                // here.
                adapter.remove(sPosition);
                break;
        }
    }

    @Override
    public void onRefresh() {
        beginIndex = 0;
        queryPatientByLabel();
    }

    @Override
    public void onLoadMore() {
        // Requests the next page at an offset equal to the row count; otherwise it stops the
        // footer and disables further loading.
        if (adapter.getCount() < totalNumber) {
            beginIndex = adapter.getCount();
            queryPatientByLabel();
        } else {
            mlistView.onLoadMoreComplete();
            mlistView.setCanLoadMore(false);
        }

    }

    private void addTagsView(List<TagsBean> tagsBeanList, final FlowLayout fl) {
        LayoutInflater inflater = getLayoutInflater();
        for (int i = 0; i < tagsBeanList.size(); i++) {
            View view = inflater.inflate(com.chengyi.liver.doctor.R.layout.tag_item, null);
            final TagsBean tag = tagsBeanList.get(i);
            TextView textView = (TextView) view.findViewById(com.chengyi.liver.doctor.R.id.tag_item_text);
            // The "全部" tag starts selected, matching mLableID's initial value.
            if ("全部".equals(tag.getName())) textView.setSelected(true);
            textView.setTag(tagsBeanList.get(i));
            textView.setText(tag.getName());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the selection of every tag, assuming each child of the flow layout is
                    // a LinearLayout with the text view as its first child.
                    int childCount = fl.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        LinearLayout linearLayout = (LinearLayout) fl.getChildAt(i);
                        View textView1 = linearLayout.getChildAt(0);
                        textView1.setSelected(false);
                    }
                    // Old rows are cleared at once, so the previous label's patients do not stay
                    // on screen while the new query runs.
                    adapter.clear();
                    TagsBean tag = (TagsBean) v.getTag();
                    mLableID = tag.getId();
                    beginIndex = 0;
                    queryPatientByLabel();
                    // The loop above has already deselected this tag's text view, so this toggle
                    // normally leaves the tapped tag selected.
                    if (v.isSelected()) v.setSelected(false);
                    else v.setSelected(true);
                }
            });
            fl.addView(view);
        }
    }

    private void queryPatientByLabel() {
        if (patientSeeType == com.chengyi.liver.doctor.R.id.btn_offline_category_manage) {//线下
            // Both modes use task code 256, so loadFinish handles their pages the same way; a mode
            // matching neither button sends nothing.
            presenter.queryOfflinePatientByLabel(256, fansNo, mLableID, beginIndex);
        } else if (patientSeeType == com.chengyi.liver.doctor.R.id.btn_online_category_manage) {//线上
            presenter.queryPatientLableManageList(256, fansNo, mLableID, beginIndex);
        }
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, final long id) {
        // The row id, not the list position, is used as the adapter index. The header reports id
        // -1 and is skipped by the id >= 0 test.
        if (patientSeeType == com.chengyi.liver.doctor.R.id.btn_offline_category_manage && id >= 0) {
            new MaterialDialog.Builder(this)
                    .title("提示")
                    .content("确定删除此记录吗？")
                    .positiveText("删除")
                    .negativeText("取消")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // The index is saved before the request, because loadFinish needs it
                            // to remove the row after the server confirms.
                            sPosition = (int) id;
                            mPatientManagePresenter.removeOfflinePatient(456, String.valueOf(((PatientManageBean) adapter.getItem(sPosition)).getOfflineId()));
                        }
                    })
                    .show();
        }
        // Returns true even when no dialog opens, which consumes the long press so no item click
        // follows.
        return true;
    }
}
