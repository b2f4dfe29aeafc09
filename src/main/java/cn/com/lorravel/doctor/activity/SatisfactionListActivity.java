/*
 * Lists satisfaction records for the signed-in doctor, filtered by consult type, with swipe
 * refresh and pages of 20 rows. onCreate reads the type and title, builds the adapter, then
 * requests the first page through initData. Responses tagged 256 reach loadFinish, which replaces
 * the rows when beginIndex is 0 and appends them otherwise. onLoadMore compares the rows shown
 * with totalNumber to decide whether to fetch another page or switch load-more off.
 */
package cn.com.lorravel.doctor.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.adapter.JavaBeanBaseAdapter;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.event.annotation.ContentView;
import cn.com.lorravel.common.event.annotation.ViewInject;
import cn.com.lorravel.common.net.Resp.SatisfactionListResp;
import cn.com.lorravel.common.net.protocol.bean.SatisfactionBean;
import cn.com.lorravel.common.presenter.DoctorPresenter;
import cn.com.lorravel.common.presenter.impl.DoctorPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.widget.LoadMoreListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 患者满意度列表
 */
@ContentView(R.layout.activity_common_space)
public class SatisfactionListActivity extends BaseSwipeBackActivity implements LoadMoreListView.OnLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener {

    @ViewInject(R.id.lm_list)
    LoadMoreListView mlistView;
    @ViewInject(R.id.sr_layout)
    SwipeRefreshLayout mRefresh;

    private Context mContext;

    private JavaBeanBaseAdapter<SatisfactionBean> adapter;
    private DoctorPresenter presenter;
    /**
     * Shared image options: an empty URI shows the default user icon, and loaded images are cached
     * in memory.
     */
    private DisplayImageOptions options;
    //咨询类型
    private String consultType = "";
    //查询页数
    private int beginIndex = 0;
    //每次查询数量
    private final int number = 20;
    //患者总数
    private int totalNumber = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The type comes from EXTRA_TYPE and the title from EXTRA_TITLE. A missing or empty type
        // falls back to "1" below.
        consultType = getIntent().getStringExtra(UserConstant.EXTRA_TYPE);
        setTitle(getIntent().getStringExtra(UserConstant.EXTRA_TITLE));
        if (TextUtils.isEmpty(consultType)) {
            consultType = "1";
        }
        presenter = new DoctorPresenterImpl(this, this);
        // Built once here and reused by every bindView call, so rows do not build options each
        // time.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_user_icon)
                .cacheInMemory(true).build();
        initView();
        initData();
    }

    /**
     * 初始化view
     */
    private void initView() {
        mContext = this;
        adapter = new JavaBeanBaseAdapter<SatisfactionBean>(this, R.layout.satisfaction_item) {
            @Override
            protected void bindView(int position, ViewHolder holder, final SatisfactionBean object) {
                ImageView head = (ImageView) holder.getView(R.id.iv_head);
                TextView name = (TextView) holder.getView(R.id.tv_name);
                TextView cType = (TextView) holder.getView(R.id.tv_cosult_type);
                TextView time = (TextView) holder.getView(R.id.tv_time);
                // The avatar is loaded through the shared ImageLoader with the options above.
                ImageLoader.getInstance().displayImage(object.getHead(), head, options);
                name.setText(object.getName());
                // Only type codes 1 to 5 set the label, and an empty or unknown code leaves the
                // label blank.
                cType.setText("");
                if (!TextUtils.isEmpty(object.getConsType())) {
                    if ("1".equals(object.getConsType())) {
                        cType.setText(getString(R.string.text_case_advisory));
                    } else if ("2".equals(object.getConsType())) {
                        cType.setText(getString(R.string.text_call_advisory));
                    } else if ("3".equals(object.getConsType())) {
                        cType.setText(getString(R.string.text_outpatient));
                    } else if ("4".equals(object.getConsType())) {
                        cType.setText(getString(com.chengyi.liver.doctor.R.string.text_consultation));
                    } else if ("5".equals(object.getConsType())) {
                        cType.setText(getString(com.chengyi.liver.doctor.R.string.text_referral_patient));
                    }
                }
                time.setText(object.getUpdateTime());
                // Tapping the avatar calls CommonUtils.jumpEvent with this patient's fans number
                // and 1; the listener is replaced on each bind so it matches the row's record.
                head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonUtils.jumpEvent(object.getFansNo(), 1);
                    }
                });
            }
        };
        mlistView.setAdapter(adapter);
        mRefresh.setOnRefreshListener(this);
        mlistView.setOnLoadMoreListener(this);
    }

    /**
     * 初始化数据查询
     */
    private void initData() {
        // Sends the user id from Account, the consult type, the page index and the page size,
        // tagged 256 so loadFinish handles the reply.
        presenter.queryPatientsBySatisfy(256, Account.getUserId(), consultType,
                beginIndex, number);
    }

    @Override
    public void loadFinish(int eventFlag, Object resp) {
        if (null != mlistView) {
            mlistView.onLoadMoreComplete();
        }
        if (null != mRefresh) {
            mRefresh.setRefreshing(false);
        }
        super.loadFinish(eventFlag, resp);
        // Load-more is switched back on after every response; only onLoadMore switches it off,
        // once the rows reach totalNumber.
        mlistView.setCanLoadMore(true);
        switch (eventFlag) {
            case 256:
                SatisfactionListResp listResp = (SatisfactionListResp) resp;
                // The total is taken only from the first page, and the old rows are cleared so a
                // refresh replaces the list instead of adding to it.
                if (beginIndex == 0) {
                    totalNumber = listResp.getTotalNumber();
                    adapter.clear();
                }
                adapter.addAll(listResp.getRecords());
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to the first page makes the next response clear the list and reload the total.
        beginIndex = 0;
        initData();
    }

    @Override
    public void onLoadMore() {
        // beginIndex counts pages, not rows. It is the number of pages already loaded, and each
        // request asks for number rows. With 40 of 45 loaded another page is fetched, and at 45
        // load-more is turned off.
        if (adapter.getCount() < totalNumber) {
            beginIndex = adapter.getCount() / number;
            initData();
        } else {
            // Ends the pending load and disables further loading, so the footer stops once every
            // record is shown.
            mlistView.onLoadMoreComplete();
            mlistView.setCanLoadMore(false);
        }
    }
}
