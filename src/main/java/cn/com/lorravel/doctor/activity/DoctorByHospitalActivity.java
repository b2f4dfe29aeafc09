/*
 * Shows a paged list of doctors for one hospital, in one of two modes chosen by whether the intent
 * carries a class id. With a class id it lists clinical-trial doctors through the common
 * presenter, and tapping a row opens that doctor's patient files. Without one it searches doctors
 * by hospital, and each row offers a join or apply button that sends an operation request.
 * onRefresh and onLoadMore set the zero-based page and call loadData, which picks the request for
 * the current mode. loadFinish receives each result by its request code, fills or extends the
 * adapter and decides whether more pages may load.
 */
package cn.com.lorravel.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.activity.ClinicalMyPatientFileActivity;
import cn.com.lorravel.common.adapter.JavaBeanBaseAdapter;
import cn.com.lorravel.common.bean.ClinicalAdminViewDocBean;
import cn.com.lorravel.common.bean.DoctorEntity;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.event.annotation.ContentView;
import cn.com.lorravel.common.event.annotation.ViewInject;
import cn.com.lorravel.common.presenter.DoctorPresenter;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.presenter.impl.DoctorPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.common.widget.LoadMoreListView;
import cn.com.lorravel.common.widget.polygonimageview.RectangleImageView;
import cn.com.lorravel.doctor.net.protocol.SearchDoctorResp;
import cn.com.lorravel.doctor.presenter.SearchPresenter;
import cn.com.lorravel.doctor.presenter.impl.SearchPresenterImpl;

import com.chengyi.liver.doctor.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The activity is its own refresh, load-more and item-click listener and is passed to each
 * presenter; the integer each request is sent with (256, 276, 277) comes back as what in
 * loadFinish.
 */
@ContentView(R.layout.activity_doctor_by_hospital)
public class DoctorByHospitalActivity extends BaseSwipeBackActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener {
    @ViewInject(R.id.sr_layout)
    private SwipeRefreshLayout mRefresh;
    @ViewInject(R.id.lm_list)
    private LoadMoreListView mListView;
    /**
     * Total row count reported with the 256 and 266 results; zero keeps load more on in the final
     * check after the switch.
     */
    private int totalNum;
    /**
     * Page size sent with the hospital search and used to judge whether a 276 page came back full;
     * the clinical query does not send it.
     */
    private int num = 20;
    /**
     * Zero-based page index; onRefresh resets it and onLoadMore increments it before each request.
     */
    private int pageNum = 0;
    private JavaBeanBaseAdapter mAdapter;
    private int hospitalCode;
    private String classId;
    /**
     * Built only when classId is non-empty and used only on that path in loadData; the two
     * search-mode presenters are built only in the other branch.
     */
    private CommonPresenterImpl cpi;
    /**
     * Team relation from the intent, default 1; it picks the apply button text and the 277 toast
     * and is sent with both the search and the operation.
     */
    private int type;
    private SearchPresenter mSearchPresenter;
    private DoctorPresenter mDoctorPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(UserConstant.EXTRA_TITLE));
        // Defaults to 0 when the extra is absent; the clinical query sends it as a string, the
        // search as an int.
        hospitalCode = getIntent().getIntExtra(UserConstant.EXTRA_CONTENT, 0);
        classId = getIntent().getStringExtra(UserConstant.EXTRA_QUERY_PRO_TEAM);
        type = getIntent().getIntExtra(UserConstant.EXTRA_TYPE, 1);
        // A non-empty class id selects the clinical mode; null and "" both fall through to the
        // search mode.
        if (!TextUtils.isEmpty(classId)) {
            cpi = new CommonPresenterImpl(this, this);
            mAdapter = new JavaBeanBaseAdapter<ClinicalAdminViewDocBean.DoctorsBean>(this, R.layout.clinical_admin_view_doc_item) {

                @Override
                public void bindView(int position, ViewHolder holder, final ClinicalAdminViewDocBean.DoctorsBean doctor) {
                    ImageUtil.display(doctor.getDoctorHead(),
                            (ImageView) holder.getView(R.id.iv_docHead));
                    ((TextView) holder.getView(R.id.tv_clinical_doc_hospital)).setText(doctor.getHospitalName());
                    ((TextView) holder.getView(R.id.tv_clinical_doc_title)).setText(doctor.getTitle());
                    ((TextView) holder.getView(R.id.tv_clinical_doc_name)).setText(doctor.getName());
                    ((TextView) holder.getView(R.id.tv_clinical_lin_count)).setText("临床试验患者：" + doctor.getLinCount());
                    // Clinical rows handle their own clicks here and get no R.id.tag, so
                    // onItemClick ignores them.
                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(DoctorByHospitalActivity.this, ClinicalMyPatientFileActivity.class);
                            intent.putExtra("EXTRACLINICAL_DOC_ID", doctor.getFansNo());
                            intent.putExtra("clinical_class_id", classId);
                            intent.putExtra("EXTRA_CLINICAL_QUERY_OTHER_DOC_FILE", true);
                            intent.putExtra(UserConstant.EXTRA_CONTENT, doctor.getName());
                            startActivity(intent);
                        }
                    });
                }
            };
        } else {
            mSearchPresenter = new SearchPresenterImpl(this, this);
            mDoctorPresenter = new DoctorPresenterImpl(this, this);
            mAdapter = new JavaBeanBaseAdapter<DoctorEntity>(this, R.layout.consoc_doctor_item) {
                @Override
                protected void bindView(int position, ViewHolder holder, final DoctorEntity object) {
                    RectangleImageView mIvHead = (RectangleImageView) holder.getView(R.id.iv_head);
                    TextView mTvHospital = (TextView) holder.getView(R.id.tv_hospital);
                    TextView mTvDoctorTitle = (TextView) holder.getView(R.id.tv_dottor_title);
                    TextView mTvName = (TextView) holder.getView(R.id.tv_name);
                    TextView mTvApply = (TextView) holder.getView(R.id.tv_apply);
                    // Type 1 shows the join-my-team text; any other value shows the
                    // apply-to-expert-team text.
                    if (1 == type) {
                        mTvApply.setText(R.string.text_join_my_team);
                    } else {
                        mTvApply.setText(R.string.text_apply_expert_team);
                    }
                    ImageLoader.getInstance().displayImage(object.getHead(), mIvHead);
                    mTvHospital.setText(object.getHospital());
                    mTvDoctorTitle.setText(object.getTitle());
                    mTvName.setText(object.getName());
                    // Stored on the row view so onItemClick can read back the entity of the tapped
                    // row.
                    holder.getConvertView().setTag(R.id.tag, object);
                    mTvApply.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addOrApply(object.getFansNo(), "");
                        }
                    });
                }
            };
        }
        mListView.setAdapter(mAdapter);
        // The first page is requested before the listeners are attached; onRefresh itself resets
        // the page to 0.
        onRefresh();
        mRefresh.setOnRefreshListener(this);
        mListView.setOnLoadMoreListener(this);
        mListView.setOnItemClickListener(this);
    }

    /**
     * 加入或者申请专家
     */
    private void addOrApply(String replyNo, String content) {
        // Sent with code 277, so its result only shows a toast in loadFinish and the list is not
        // reloaded. mDoctorPresenter exists only in search mode, the only mode whose rows call
        // this.
        mDoctorPresenter.operateConsociationDoctor(277, Account.getUserId(), "1", replyNo, type, content);
    }

    @Override
    public void onRefresh() {
        pageNum = 0;
        loadData();
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request, so loadFinish compares against the index of the
        // page it is receiving.
        pageNum++;
        loadData();
    }

    private void loadData() {
        if (!TextUtils.isEmpty(classId)) {
            cpi.queryMyLinChuangDoctor(256, classId, pageNum, "", hospitalCode + "");
        } else {
            mSearchPresenter.searchByHospitalDoctors(276, num, pageNum, Account.getUserId(), hospitalCode, type);
        }
    }

    @Override
    public void loadFinish(int what, Object obj) {
        // The spinner and the load-more footer are released for every result before the switch,
        // whatever the code.
        if (null != mRefresh) {
            mRefresh.setRefreshing(false);
        }
        if (null != mListView) {
            mListView.onLoadMoreComplete();
        }
        super.loadFinish(what, obj);
        switch (what) {
            case 276: {
                SearchDoctorResp resp = (SearchDoctorResp) obj;
                // Only the first page replaces the list; later pages append.
                if (pageNum == 0) {
                    mAdapter.clear();
                }
                // Worked check below: with pageNum 1 and num 20, 40 rows are needed; a second page
                // of 15 gives 35, so load more turns off.
                mAdapter.addAll(resp.doctors);
                // A page shorter than num means the results have run out.
                mListView.setCanLoadMore(mAdapter.getCount() >= (pageNum + 1) * num);
                break;
            }
            case 266: {
                SearchDoctorResp resp = (SearchDoctorResp) obj;
                // Replaces the whole list and records doctorCount for the check after the switch.
                totalNum = resp.doctorCount;
                mAdapter.clear();
                mAdapter.addAll(resp.doctors);
                break;
            }
            case 256: {
                ClinicalAdminViewDocBean clinicalAdminViewDocBean = (ClinicalAdminViewDocBean) obj;
                // A null doctor list leaves the adapter and totalNum as they were, yet the
                // load-more check below still runs.
                if (clinicalAdminViewDocBean.getDoctors() != null) {
                    if (pageNum == 0) {
                        // Only page 0 sets totalNum and clears the list; later pages keep the
                        // first page's total.
                        totalNum = clinicalAdminViewDocBean.getTotalNumber();
                        mAdapter.clear();
                        if (totalNum == 0) {
                            showToastShort("暂无数据");
                        }
                    }
                    mAdapter.addAll(clinicalAdminViewDocBean.getDoctors());
                }
                // Worked: totalNum 45 with 40 rows shown keeps load more on; at 45 rows it turns
                // off.
                if (mAdapter.getCount() < totalNum) {
                    mListView.setCanLoadMore(true);
                } else {
                    mListView.setCanLoadMore(false);
                }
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
        }
        // This final check applies to the 266 result only; the other cases set load more
        // themselves or leave it. For example, with totalNum 45, 40 rows keep it on and
        // 45 rows turn it off.
        if (what != 266) {
            return;
        }
        if (totalNum != 0 && totalNum <= mAdapter.getCount()) {
            mListView.setCanLoadMore(false);
        } else {
            mListView.setCanLoadMore(true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A view with no entity under R.id.tag, which includes every clinical-mode row, yields
        // null and the tap is ignored.
        DoctorEntity tag = (DoctorEntity) view.getTag(R.id.tag);
        if (null == tag) {
            return;
        }
        CommonUtils.jumpEvent(tag.getFansNo(), 2);
    }
}
