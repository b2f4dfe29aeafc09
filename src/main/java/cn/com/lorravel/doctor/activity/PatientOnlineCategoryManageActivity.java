/*
 * Shows the logged-in doctor's online patients filtered by a row of label tags. Loading runs in a
 * chain: a label query with request code 277 builds the tag row and then asks for patients under
 * the current label with request code 256. Pull-to-refresh, load-more and tag clicks reuse request
 * code 256, and beginIndex is both the request offset and the replace-or-append switch. Tapping a
 * patient opens their case-history list.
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
import cn.com.lorravel.doctor.presenter.impl.CasePresenterImpl;
import cn.com.lorravel.doctor.presenter.impl.DoctorInfoPresenterImpl;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 我的线上分类患者管理
 */

@ContentView(R.layout.activity_common_space)
@LayoutInject(com.chengyi.liver.doctor.R.layout.patient_manage_header)
public class PatientOnlineCategoryManageActivity extends BaseSwipeBackActivity implements LoadMoreListView.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    @ViewInject(R.id.tag_flow_layout)
    FlowLayout mTagslayout;

    @ViewInject(cn.com.lorravel.community.R.id.lm_list)
    LoadMoreListView mlistView;
    @ViewInject(cn.com.lorravel.community.R.id.sr_layout)
    SwipeRefreshLayout mRefresh;
    @ViewInject(com.chengyi.liver.doctor.R.id.patient_manage_header)
    View patientManageHeader;
    private DoctorInfoPresenter presenter;

    private String fansNo = "";
        /**
         * Offset of the latest patient request. A value of 0 means the response replaces the list
         * and resets totalNumber.
         */
        private int beginIndex = 0;
    private final int number = 20;
    private int totalNumber = 0;
    private JavaBeanBaseAdapter<PatientManageBean> adapter;
    /**
     * The "0" matches the id of the "全部" tag inserted in loadFinish, so the first patient query is
     * for that tag.
     */
    private String mLableID = "0";
    private Context mContext;
    private CasePresenter mCasePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getResources().getString(com.chengyi.liver.doctor.R.string.text_my_patient));
        fansNo = getIntent().getStringExtra(UserConstant.EXTRA_USER_ID);
        presenter = new DoctorInfoPresenterImpl(this, this);
        mCasePresenter = new CasePresenterImpl(this, this);
        initView();
        initData();
        MobclickAgent.onEvent(this, "我的患者");
    }

    private void initView() {
        mContext = this;
        adapter = new JavaBeanBaseAdapter<PatientManageBean>(this, R.layout.consult_patient_item) {
            @Override
            protected void bindView(int pos, ViewHolder vh, PatientManageBean o) {
                ImageView ivHead = (ImageView) vh.getView(cn.com.lorravel.community.R.id.iv_head);
                TextView tvName = (TextView) vh.getView(cn.smssdk.gui.R.id.tv_name);
                TextView tvGender = (TextView) vh.getView(cn.com.lorravel.community.R.id.tv_gender);
                TextView tvAge = (TextView) vh.getView(cn.com.lorravel.community.R.id.tv_age);
                // An empty head URL shows the default icon instead of starting an image load.
                if (TextUtils.isEmpty(o.getHead())) {
                    ivHead.setImageResource(cn.com.lorravel.community.R.drawable.default_user_icon);
                } else {
                    ImageLoader.getInstance().displayImage(o.getHead(), ivHead);
                }
                tvName.setText(o.getName());
                tvGender.setText(String.format("性别：%s", o.getSex()));
                tvAge.setText(String.format("年龄：%s", o.getAge()));
            }
        };
        mlistView.setAdapter(adapter);
        mRefresh.setOnRefreshListener(this);
        mlistView.setOnLoadMoreListener(this);
        mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the item through the list's own adapter so positions count the header. The
                // header row yields null and is skipped.
                PatientManageBean patientManageBean = (PatientManageBean) parent.getAdapter().getItem(position);
                if (patientManageBean == null) return;
                startActivity(new Intent(mContext, CaseHistoryListActivity.class).putExtra(UserConstant.EXTRA_USER_ID, patientManageBean.getFansNo()));
            }
        });

        mlistView.addHeaderView(patientManageHeader);
    }

    private void initData() {
        // Patient loading is chained to the label response, so without a login nothing loads until
        // a pull-to-refresh.
        if (Account.isLogin()) {
            mCasePresenter.queryAllSysLabel(277);
        }
    }


    @Override
    public void loadFinish(int requestCode, Object data) {
        if (mlistView != null) {
            mlistView.onLoadMoreComplete();
        }
        if (mRefresh != null) {
            mRefresh.setRefreshing(false);
        }
        super.loadFinish(requestCode, data);
        // Load-more is re-enabled after every response. onLoadMore then decides whether another
        // page exists.
        mlistView.setCanLoadMore(true);
        switch (requestCode) {
            case 256:
                PatientManageResp resp = (PatientManageResp) data;
                if (beginIndex == 0) {
                    totalNumber = resp.getTotalNumber();
                    adapter.clear();
                }
                adapter.addAll(resp.getPatients());
                break;
            case 277:
                AllLableResp lableResp = (AllLableResp) data;
                TagsBean tagsBean = new TagsBean("0", "全部");
                // The synthetic "全部" tag with id "0" goes first, so it is the first view in the
                // tag row.
                lableResp.getLableList().add(0, tagsBean);

                for (TagsBean lable : lableResp.getLableList()) {
                    if (lable.getName().equals("其他")) {
                        // Only the first tag named "其他" is removed, and the break is needed.
                        // Continuing a for-each after removing from its list would throw
                        // ConcurrentModificationException.
                        lableResp.getLableList().remove(lable);
                        break;
                    }
                }

                mTagslayout.setVisibility(View.VISIBLE);
                addTagsView(lableResp.getLableList(), mTagslayout);
                //查询默认第一个标签下的患者
                presenter.queryPatientLableManageList(256, fansNo, mLableID, beginIndex);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        beginIndex = 0;
        presenter.queryPatientLableManageList(256, fansNo, mLableID, beginIndex);
    }

    @Override
    public void onLoadMore() {
        // For example, with totalNumber 45 and 20 rows shown, the next request starts at 20. Once
        // 45 rows are shown, load-more is turned off.
        if (adapter.getCount() < totalNumber) {
            beginIndex = adapter.getCount();
            presenter.queryPatientLableManageList(256, fansNo, mLableID, beginIndex);
        } else {
            mlistView.onLoadMoreComplete();
            mlistView.setCanLoadMore(false);
        }
    }

    private void addTagsView(List<TagsBean> tags, final FlowLayout fl) {
        LayoutInflater inflater = this.getLayoutInflater();
        for (int i = 0; i < tags.size(); i++) {
            View tagItem = inflater.inflate(com.chengyi.liver.doctor.R.layout.tag_item, null);
            final TagsBean curTagBean = tags.get(i);
            TextView tagTV = (TextView) tagItem.findViewById(com.chengyi.liver.doctor.R.id.tag_item_text);
            tagTV.setTag(tags.get(i));
            tagTV.setText(curTagBean.getName());
            tagTV.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Each child of the flow layout is assumed to be a tag_item root whose first
                    // child is the tag text. All of them are deselected before the new selection.
                    int count = fl.getChildCount();
                    for (int j = 0; j < count; ++j) {
                        LinearLayout parentView = (LinearLayout) fl.getChildAt(j);
                        View childView = parentView.getChildAt(0);
                        childView.setSelected(false);
                    }

                    // 清空患者list
                    adapter.clear();
                    TagsBean beanTag = (TagsBean) v.getTag();
                    mLableID = beanTag.getId();
                    beginIndex = 0;
                    // 根据label加载患者
                    presenter.queryPatientLableManageList(256, fansNo, beanTag.getId(), beginIndex);

                    // The loop above has just deselected this view, so the toggle always ends with
                    // the tapped tag selected.
                    if (v.isSelected()) {
                        v.setSelected(false);
                    } else {
                        v.setSelected(true);
                    }
                }
            });
            fl.addView(tagItem);
        }
    }

    /**
     * The base class receives a null transition mode and a false toggle for this screen. Their
     * effect is defined in the base class.
     */
    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }
}
