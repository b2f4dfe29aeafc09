/*
 * Lets a doctor invite others into a team or apply to join one, depending on the type extra.
 * onCreate sets the header labels from type and doctorType and logs an analytics event. It also
 * builds the presenters and two adapters and places the intro list in a header above the doctor
 * list. onRefresh sends two requests: a name search with an empty keyword (266) and an intro-text
 * load (256); onLoadMore fetches further search pages (276). loadFinish routes each result by code
 * into the matching adapter, then after every result recomputes from totalNum whether more pages
 * may load.
 */
package cn.com.lorravel.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.activity.ContactInviteActivity;
import cn.com.lorravel.common.adapter.JavaBeanBaseAdapter;
import cn.com.lorravel.common.bean.DoctorEntity;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.event.annotation.ContentView;
import cn.com.lorravel.common.event.annotation.Event;
import cn.com.lorravel.common.event.annotation.LayoutInject;
import cn.com.lorravel.common.event.annotation.ViewInject;
import cn.com.lorravel.common.presenter.DoctorPresenter;
import cn.com.lorravel.common.presenter.impl.DoctorPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.widget.ImageTextButton;
import cn.com.lorravel.common.widget.LoadMoreListView;
import cn.com.lorravel.common.widget.NoneScrollListView;
import cn.com.lorravel.common.widget.polygonimageview.RectangleImageView;
import cn.com.lorravel.doctor.net.protocol.SearchDoctorResp;
import cn.com.lorravel.doctor.presenter.GradingClinicsPresenter;
import cn.com.lorravel.doctor.presenter.SearchPresenter;
import cn.com.lorravel.doctor.presenter.impl.GradingClinicsPresenterImpl;
import cn.com.lorravel.doctor.presenter.impl.SearchPresenterImpl;

import com.chengyi.liver.doctor.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 邀请医生或申请加入团队
 */
@ContentView(R.layout.activity_doctor_invite_or_apply)
@LayoutInject(R.layout.activity_doctor_invite_head)
public class DoctorInviteOrApplyActivity extends BaseSwipeBackActivity implements LoadMoreListView.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

    @ViewInject(R.id.lv_list)
    LoadMoreListView mListView;
    /**
     * Shows the intro strings from the 256 result inside the header view.
     */
    @ViewInject(R.id.lv_intro_list)
    NoneScrollListView mIntroListView;
    @ViewInject(R.id.sr_refresh)
    SwipeRefreshLayout mRefresh;
    @ViewInject(R.id.tv_recommend)
    TextView mRecommendView;
    /**
     * Its text is set in onCreate only for type 2 and is passed on as the next screen's title.
     */
    @ViewInject(R.id.btn_search_name)
    ImageTextButton mBtnSearchName;
    /**
     * Written by onRefresh and onLoadMore; the page sent on load more is computed from the adapter
     * count.
     */
    private int pageNum = 0;
    private int num = 20;
    private int type;
    /**
     * Total from the 266 result; zero keeps load more on at the end of loadFinish.
     */
    private int totalNum;
    private SearchPresenter mSearchPresenter;
    private DoctorPresenter mDoctorPresenter;
    private JavaBeanBaseAdapter<DoctorEntity> mAdapter;
    private JavaBeanBaseAdapter mIntroAdapter;
    private GradingClinicsPresenter mGradingClinicsPresenter;
    /**
     * Added as the list header in onCreate, before the adapter is set.
     */
    @ViewInject(R.id.view_root)
    View mHeadView;
    /**
     * Doctor kind from EXTRA_FLAG, default 1; it picks the labels and is sent with the intro
     * request.
     */
    private int doctorType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(UserConstant.EXTRA_TITLE));
        type = getIntent().getIntExtra(UserConstant.EXTRA_TYPE, 1);
        doctorType = getIntent().getIntExtra(UserConstant.EXTRA_FLAG, 1);
        // For type 2, doctorType 1 shows the doctor labels and any other value the expert labels.
        // For other types only doctorType 2 changes the label, and the search button keeps its
        // layout text.
        if (type == 2) {
            if (1 == doctorType) {
                mRecommendView.setText("推荐医生");
                mBtnSearchName.setTextViewText(getString(R.string.text_search_doctor));
                MobclickAgent.onEvent(DoctorInviteOrApplyActivity.this,"申请加入医生团队");
            } else {
                mRecommendView.setText("专家推荐");
                mBtnSearchName.setTextViewText(getString(R.string.text_search_expert));
                MobclickAgent.onEvent(DoctorInviteOrApplyActivity.this,"申请加入专家团队");
            }
        } else {
            if (2 == doctorType) {
                mRecommendView.setText("推荐基层医生");
            } else {
                mRecommendView.setText("推荐医生");
            }
            MobclickAgent.onEvent(DoctorInviteOrApplyActivity.this,"邀请加入我的团队");
        }
        mSearchPresenter = new SearchPresenterImpl(this, this);
        mDoctorPresenter = new DoctorPresenterImpl(this, this);
        mGradingClinicsPresenter = new GradingClinicsPresenterImpl(this, this);
        mAdapter = new JavaBeanBaseAdapter<DoctorEntity>(this, R.layout.list_grading_doctor_item) {
            @Override
            protected void bindView(int position, ViewHolder holder, final DoctorEntity object) {
                RectangleImageView mIvHead = (RectangleImageView) holder.getView(R.id.iv_head);
                TextView mTvHospital = (TextView) holder.getView(R.id.tv_hospital);
                TextView mTvDoctorTitle = (TextView) holder.getView(R.id.tv_dottor_title);
                TextView mTvName = (TextView) holder.getView(R.id.tv_name);
                TextView mTvApply = (TextView) holder.getView(R.id.tv_apply);
                // Type 1 rows show the invite and view-doctor-info texts; other types show the
                // apply and view-expert-info texts.
                if (1 == type) {
                    mTvApply.setText(R.string.text_join_my_team);
                    ((TextView) holder.getView(R.id.tv_viewInfo)).setText("查看医生信息");
                } else {
                    mTvApply.setText(R.string.text_apply_expert_team);
                    ((TextView) holder.getView(R.id.tv_viewInfo)).setText("查看专家信息");
                }
                ImageLoader.getInstance().displayImage(object.getHead(), mIvHead);
                mTvHospital.setText(object.getHospital());
                mTvDoctorTitle.setText(object.getTitle());
                mTvName.setText(object.getName());
                // Stored for onItemClick, which reads the tapped row's entity back from its view.
                holder.getConvertView().setTag(R.id.tag, object);
                mTvApply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addOrApply(object.getFansNo(), "");
                    }
                });
            }
        };
        mIntroAdapter = new JavaBeanBaseAdapter<String>(this, R.layout.list_grading_intro_item) {
            @Override
            protected void bindView(int position, ViewHolder holder, String object) {
                ((TextView) holder.getView(R.id.tv_content)).setText(object);
            }
        };
        mIntroListView.setAdapter(mIntroAdapter);
        // The header is added before setAdapter, an order that ListView on older Android releases
        // requires for a header to be accepted.
        mListView.addHeaderView(mHeadView);
        mListView.setAdapter(mAdapter);
        mListView.setOnLoadMoreListener(this);
        mListView.setOnItemClickListener(this);
        mRefresh.setOnRefreshListener(this);
        // Listeners are attached before the first load, so the initial load runs through the same
        // onRefresh path as a user pull.
        onRefresh();
    }

    /**
     * 加入或者申请专家
     */
    private void addOrApply(String replyNo, String content) {
        // Sent with code 277; its result only shows a toast and does not reload the list.
        mDoctorPresenter.operateConsociationDoctor(277, Account.getUserId(), "1", replyNo, type, content);
    }

    @Event(value = {R.id.btn_invite, R.id.btn_search_name, R.id.btn_search_hospital, R.id.btn_search_disease})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_invite: {
                // The invite screen always gets type 1, whatever this screen's type is.
                startActivity(new Intent(DoctorInviteOrApplyActivity.this, ContactInviteActivity.class).putExtra(UserConstant.EXTRA_TYPE, 1));
                break;
            }
            case R.id.btn_search_name: {
                // The button's current title becomes the next screen's title; EXTRA_FLAG goes as
                // boolean false here, while onCreate reads that key as an int.
                startActivity(new Intent(DoctorInviteOrApplyActivity.this, ConsociationDoctorsActivity.class).putExtra(UserConstant.EXTRA_TITLE,
                        mBtnSearchName.getTitleTextView().getText().toString()).putExtra(UserConstant.EXTRA_TYPE, type).putExtra(UserConstant.EXTRA_FLAG, false));
                break;
            }
            case R.id.btn_search_hospital: {
                startActivity(new Intent(DoctorInviteOrApplyActivity.this, CityListActivity.class).putExtra(UserConstant.EXTRA_TYPE, type));
                break;
            }
            case R.id.btn_search_disease: {
                startActivity(new Intent(DoctorInviteOrApplyActivity.this, DiseaseSearchActivity.class).putExtra(UserConstant.EXTRA_TYPE, type));
                break;
            }
        }
    }

    @Override
    public void onRefresh() {
        pageNum = 0;
        // Both requests finish separately in loadFinish, and each result clears the spinner.
        mSearchPresenter.searchByNameDoctors(266, num, pageNum, Account.getUserId(), "", type);
        mGradingClinicsPresenter.loadGradingInvite(256, doctorType, type);
    }

    /**
     * Worked: with 40 rows and num 20 the request asks for page 2, the third page.
     */
    @Override
    public void onLoadMore() {
        // The next page number is taken from the rows shown. Its 276 result is appended without
        // clearing.
        mSearchPresenter.searchByNameDoctors(276, num, pageNum = mAdapter.getCount() / num, Account.getUserId(), "", type);
    }

    @Override
    public void loadFinish(int what, Object obj) {
        super.loadFinish(what, obj);
        if (null != mListView) {
            mListView.onLoadMoreComplete();
        }
        if (null != mRefresh) {
            mRefresh.setRefreshing(false);
        }
        super.loadFinish(what, obj);
        // Turned on for every result, then overwritten by the check after the switch.
        mListView.setCanLoadMore(true);
        super.loadFinish(what, obj);
        switch (what) {
            case 266: {
                SearchDoctorResp resp = (SearchDoctorResp) obj;
                // totalNumber from this result bounds later pages; the list is replaced, not
                // appended.
                totalNum = resp.totalNumber;
                mAdapter.clear();
                mAdapter.addAll(resp.doctors);
                break;
            }
            case 276: {
                SearchDoctorResp resp = (SearchDoctorResp) obj;
                // Load-more pages append to the rows already shown.
                mAdapter.addAll(resp.doctors);
                break;
            }
            case 277: {
                if (1 == type) {
                    showToastShort("添加成功");
                } else {
                    showToastShort("加入成功");
                }
                break;
            }
            case 256:
                // Expects a list of strings; the intro list is replaced on each result.
                List<String> introList = (List<String>) obj;
                mIntroAdapter.clear();
                mIntroAdapter.addAll(introList);
                break;
        }
        // Runs after every result, including 256 and 277. Worked: totalNum 30 with 30 rows turns
        // load more off; 20 rows, or a totalNum still 0, leave it on.
        if (totalNum != 0 && totalNum <= mAdapter.getCount()) {
            mListView.setCanLoadMore(false);
        } else {
            mListView.setCanLoadMore(true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A view with no entity under R.id.tag yields null and the tap is ignored.
        DoctorEntity tag = (DoctorEntity) view.getTag(R.id.tag);
        if (null == tag) {
            return;
        }
        CommonUtils.jumpEvent(tag.getFansNo(), 2);
    }
}
