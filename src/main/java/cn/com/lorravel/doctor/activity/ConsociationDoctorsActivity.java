/*
 * Shows a searchable, paged list of doctors whose labels and toasts depend on the intent's type: 1
 * for doctors, anything else for experts. The layout and views are injected by annotations. A
 * refresh or a search sends request 266, whose reply replaces the rows and sets totalNum. Load
 * more sends request 276, whose reply appends rows. Each row's button sends request 277 to add
 * that doctor or apply to their team. Every reply goes through loadFinish, which first stops the
 * refresh and load-more indicators and then decides whether another page may be loaded.
 */
package cn.com.lorravel.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.lorravel.common.activity.BaseAppCompatActivity;
import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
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
import cn.com.lorravel.common.utils.AndroidTools;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.widget.LoadMoreListView;
import cn.com.lorravel.common.widget.polygonimageview.RectangleImageView;
import cn.com.lorravel.doctor.net.protocol.SearchDoctorResp;
import cn.com.lorravel.doctor.presenter.SearchPresenter;
import cn.com.lorravel.doctor.presenter.impl.SearchPresenterImpl;

import com.chengyi.liver.doctor.R;
import com.nostra13.universalimageloader.core.ImageLoader;

@ContentView(R.layout.consociation_doctors_activity)
@LayoutInject(R.layout.consociation_right_bar)
public class ConsociationDoctorsActivity extends BaseSwipeBackActivity implements LoadMoreListView.OnLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

    /**
     * Taken from EXTRA_FLAG, defaulting to true. It decides whether the injected right bar is
     * placed in the title.
     */
    private boolean showRight;
    @ViewInject(R.id.cd_list)
    LoadMoreListView mListView;
    private JavaBeanBaseAdapter<DoctorEntity> mAdapter;
    @ViewInject(cn.com.lorravel.community.R.id.sr_layout)
    SwipeRefreshLayout mRefresh;
    @ViewInject(R.id.root_view)
    View mRightView;
    @ViewInject(R.id.et_search)
    EditText etSearch;
    /**
     * Page size for every search request.
     */
    private int num = 20;
    private int pageNum = 0;
    private String name = "";
    private SearchPresenter mSearchPresenter;
    private DoctorPresenter mDoctorPresenter;
    /**
     * Set only by 266 replies. While it is 0, loading more stays enabled.
     */
    private int totalNum;
    private int type;    //1 表示医生社区   2表示专家社区
    public static final int FLAG_DOCTOR = 1;
    public static final int FLAG_EXPERT = 2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSearchPresenter = new SearchPresenterImpl(this, this);
        mDoctorPresenter = new DoctorPresenterImpl(this, this);
        // Defaults to FLAG_DOCTOR when the intent has no type.
        type = getIntent().getIntExtra(UserConstant.EXTRA_TYPE, 1);
        showRight = getIntent().getBooleanExtra(UserConstant.EXTRA_FLAG, true);
        initView();
        mAdapter = new JavaBeanBaseAdapter<DoctorEntity>(this,
                cn.com.lorravel.community.R.layout.consoc_doctor_item) {
            @Override
            protected void bindView(int position,
                                    JavaBeanBaseAdapter.ViewHolder holder,
                                    final DoctorEntity object) {
                RectangleImageView ivHead = (RectangleImageView) holder.getView(cn.com.lorravel.community.R.id.iv_head);
                TextView tvHospital = (TextView) holder.getView(cn.com.lorravel.community.R.id.tv_hospital);
                TextView tvDottorTitle = (TextView) holder.getView(cn.com.lorravel.community.R.id.tv_dottor_title);
                TextView tvName = (TextView) holder.getView(cn.smssdk.gui.R.id.tv_name);
                TextView tvTextSe = (TextView) holder.getView(cn.com.lorravel.community.R.id.tv_apply);

                // Any type other than FLAG_DOCTOR gets the apply-to-expert-team label.
                if (FLAG_DOCTOR == type) {
                    tvTextSe.setText(R.string.text_join_my_team);

                } else {
                    tvTextSe.setText(R.string.text_apply_expert_team);

                }
                ImageLoader.getInstance().displayImage(object.getHead(), ivHead);
                tvHospital.setText(object.getHospital());
                tvDottorTitle.setText(object.getTitle());
                tvName.setText(object.getName());
                // The row's entity is stored on its view so that onItemClick can read it back.
                holder.getConvertView().setTag(cn.com.lorravel.community.R.id.tag, object);
                // A new listener is attached on every bind, so a recycled row acts on the doctor
                // it currently shows.
                tvTextSe.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addOrApply(object.getFansNo(), "");
                    }
                });
            }
        };

        mListView.setAdapter(mAdapter);
        onRefresh();
    }

    /**
     * Sends request 277 for the current user with the given fans number, the list type and the
     * remark. The reply only shows a toast in loadFinish.
     */
    private void addOrApply(String FansNo, String Remark) {
        /*添加医生到自己的团队或申请加入专家团队*/
        mDoctorPresenter.operateConsociationDoctor(277, Account.getUserId(), "1", FansNo, type, Remark);
    }

    private void initView() {
        setTitle(getIntent().getStringExtra(UserConstant.EXTRA_TITLE));
        if (showRight) {
            setWindowTitleRight(mRightView);
            setWindowTitleRightVisble(true);
        }
        mListView.setOnItemClickListener(this);
        mRefresh.setOnRefreshListener(this);
        mListView.setOnLoadMoreListener(this);
    }


    @Override
    public void loadFinish(int what, Object obj) {
        // Both indicators are stopped before the reply code is checked, so they end even on
        // replies this method does not handle.
        if (mListView != null)
            mListView.onLoadMoreComplete();
        if (mRefresh != null)
            mRefresh.setRefreshing(false);
        super.loadFinish(what, obj);
        mListView.setCanLoadMore(true);
        super.loadFinish(what, obj);
        switch (what) {
            case 276:
                SearchDoctorResp resp = (SearchDoctorResp) obj;
                // Reply 276 appends the next page and leaves totalNum as it was.
                mAdapter.addAll(resp.doctors);
                break;
            case 277:
                if (FLAG_DOCTOR == type) {
                    showToastShort("添加成功");
                } else {
                    showToastShort("加入成功");
                }
                break;
            case 266:
                resp = (SearchDoctorResp) obj;
                totalNum = resp.totalNumber;
                // Reply 266 clears the list first, so a refresh or a new search replaces the rows
                // instead of adding to them.
                mAdapter.clear();
                mAdapter.addAll(resp.doctors);
                break;
        }
        // For example, with totalNum 45 and 20 rows shown, 45 > 20 keeps load more on. Once 45
        // rows are shown, 45 > 45 fails and it turns off.
        if (totalNum == 0 || totalNum > mAdapter.getCount())
            mListView.setCanLoadMore(true);
        else
            mListView.setCanLoadMore(false);
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseAppCompatActivity.TransitionMode.RIGHT;
    }

    @Event(value = {R.id.btn_search, R.id.tv_disease, R.id.tv_hospital})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_disease:
                startActivity(new Intent(this, DiseaseSearchActivity.class).putExtra(UserConstant.EXTRA_TYPE, type));
                break;
            case R.id.tv_hospital:
                startActivity(new Intent(this, CityListActivity.class).putExtra(UserConstant.EXTRA_TYPE, type));
                break;
            case R.id.btn_search:
                // Resets to the first page and saves the typed name, so later refreshes and
                // load-more requests keep using this search.
                pageNum = 0;
                name = etSearch.getText().toString().trim();
                mSearchPresenter.searchByNameDoctors(266, num, pageNum,
                        Account.getUserId(), name, type);
                AndroidTools.hideSoftInput(this, etSearch);
                break;
        }

    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    public void onRefresh() {
        // Reuses the saved name, so pulling to refresh after a search repeats that search from
        // page 0.
        pageNum = 0;
        mSearchPresenter.searchByNameDoctors(266, num, 0,
                Account.getUserId(), name, type);
    }

    /**
     * Uses code 276 so that the reply is appended, not swapped in.
     */
    @Override
    public void onLoadMore() {
        // The page is taken from the rows shown: after page 0, the first load more asks for page 1.
        mSearchPresenter.searchByNameDoctors(276, num, pageNum = mAdapter.getCount() / num,
                Account.getUserId(), name, type);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DoctorEntity relationEntity = (DoctorEntity) view.getTag(cn.com.lorravel.community.R.id.tag);
        // Rows that carry no tag are ignored.
        if (relationEntity == null) {
            return;
        }
        CommonUtils.jumpEvent(relationEntity.getFansNo(), 2);

    }
}
