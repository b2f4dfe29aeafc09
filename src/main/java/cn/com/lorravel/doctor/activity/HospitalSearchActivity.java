/*
 * Shows a paged list of hospitals for the city code passed in the launching intent, and opens a
 * doctor list for the hospital row that is tapped. onCreate reads the intent extras, builds the
 * row adapter, attaches the injected header and the listeners, then calls onRefresh to request the
 * first page. The presenter answers through loadFinish with tag 266 for a fresh first page or tag
 * 276 for a page to append. The page size num, the adapter's row count and the server's totalNum
 * together decide whether load-more stays enabled. Each bound row stores its HospitalBean as a
 * view tag, which onItemClick reads back.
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
import cn.com.lorravel.common.adapter.JavaBeanBaseAdapter;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.event.annotation.ContentView;
import cn.com.lorravel.common.event.annotation.LayoutInject;
import cn.com.lorravel.common.event.annotation.ViewInject;
import cn.com.lorravel.common.net.protocol.HospitalListResp;
import cn.com.lorravel.common.net.protocol.bean.HospitalBean;
import cn.com.lorravel.common.presenter.CommonPresenter;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.widget.LoadMoreListView;

import com.chengyi.liver.doctor.R;

/**
 * 搜索结果  医院界面
 */
@ContentView(R.layout.activity_hospital_search)
@LayoutInject(cn.com.lorravel.community.R.layout.select_hospital_head)
public class HospitalSearchActivity extends BaseSwipeBackActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener {
    @ViewInject(cn.com.lorravel.community.R.id.lm_list)
    private LoadMoreListView mListView;
    @ViewInject(cn.com.lorravel.community.R.id.sr_layout)
    private SwipeRefreshLayout mRefresh;
    private String cityCode;

    /**
     * Hospital count from the last tag-266 response; it stays 0 until one arrives.
     */
    private int totalNum;
    @ViewInject(cn.com.lorravel.community.R.id.tv_num)
    View viewNum;

    private JavaBeanBaseAdapter<HospitalBean> mAdapter;
    @ViewInject(cn.com.lorravel.common.R.id.view_root)
    private View mHeadView;
    private CommonPresenter mCommonPresenter;

    private int num = 20;
    /**
     * Display mode from EXTRA_TYPE, -1 when the extra is absent; modes 1 and 2 hide the doctor
     * counts in bindView.
     */
    private int type;
    /**
     * Zero-based page index last requested: onRefresh resets it to 0 and onLoadMore recomputes it
     * from the adapter's size.
     */
    private int pageNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(UserConstant.EXTRA_TITLE));

        type = getIntent().getIntExtra(UserConstant.EXTRA_TYPE, -1);
        cityCode = getIntent().getStringExtra(UserConstant.EXTRA_CONTENT);
        mCommonPresenter = new CommonPresenterImpl(this, this);

        final String queryProTeam = getIntent().getStringExtra(UserConstant.EXTRA_QUERY_PRO_TEAM);
        mAdapter = new JavaBeanBaseAdapter<HospitalBean>(this, cn.com.lorravel.community.R.layout.city_hospital_item) {
            @Override
            protected void bindView(int position, ViewHolder holder, HospitalBean t) {
                TextView tvHospital = (TextView) holder.getView(cn.com.lorravel.community.R.id.tv_hospital);
                TextView tvNum = (TextView) holder.getView(cn.com.lorravel.common.R.id.tv_number);

                View view = holder.getView(cn.com.lorravel.community.R.id.view_content);
                ImageView ivArrow = (ImageView) holder.getView(cn.com.lorravel.community.R.id.iv_arrow);

                // With type 1 or 2, or a non-empty pro-team query, rows show an arrow and hide the
                // count block; otherwise the reverse. viewNum is a single injected view, not part
                // of the row, so every bind sets it to the same state.
                if (1 == type || 2 == type || !TextUtils.isEmpty(queryProTeam))
                {
                    view.setVisibility(View.GONE);
                    viewNum.setVisibility(View.GONE);
                    ivArrow.setVisibility(View.VISIBLE);
                } else
                {
                    view.setVisibility(View.VISIBLE);
                    viewNum.setVisibility(View.VISIBLE);
                    ivArrow.setVisibility(View.GONE);
                }

                // The name is only written when non-empty; otherwise the row keeps whatever text
                // its view already had.
                if (!TextUtils.isEmpty(t.getHospital()))
                {
                    tvHospital.setText(t.getHospital());
                }
                // A null doctor count prints as 0, giving "0人".
                tvNum.setText(String.format("%s人", t.getDoctorNumber() == null ? 0 : t.getDoctorNumber()));
                if (holder.getConvertView() != null)
                {

                    // Storing the bean on the row view lets onItemClick find it without adjusting
                    // the click position for the header row.
                    holder.getConvertView().setTag(cn.com.lorravel.community.R.id.tag, t);
                }
            }
        };
        // The header is added before setAdapter, which older ListView versions require.
        mListView.addHeaderView(mHeadView);
        mListView.setAdapter(mAdapter);

        mRefresh.setOnRefreshListener(this);
        mListView.setOnLoadMoreListener(this);
        mListView.setOnItemClickListener(this);
        // The first load goes through the same path as pull-to-refresh.
        onRefresh();

    }

    @Override
    public void onRefresh() {
        pageNum = 0;
        // Tag 266 marks a first-page request at page 0; loadFinish replaces the adapter's contents
        // for this tag.
        mCommonPresenter.loadHospitalByCity(266, num, 0, cityCode);
    }

    @Override
    public void onLoadMore() {
        // The page index is the number of full pages already shown: with 45 rows and num 20, 45 /
        // 20 = 2, so page 2 is requested under tag 276 and appended.
        mCommonPresenter.loadHospitalByCity(276, num, pageNum = mAdapter.getCount() / num, cityCode);
    }

    @Override
    public void loadFinish(int tag, Object obj) {

        // Both spinners stop before the tag is checked, so they stop for any response.
        if (null != mRefresh)
        {
            mRefresh.setRefreshing(false);
        }
        if (null != mListView)
        {
            mListView.onLoadMoreComplete();
        }

        super.loadFinish(tag, obj);
        if (tag == 266)
        {
            HospitalListResp resp = (HospitalListResp) obj;
            totalNum = resp.getHospitalCount();
            mAdapter.clear();
            mAdapter.addAll(resp.getHospitals());

        } else if (tag == 276)
        {
            HospitalListResp resp = (HospitalListResp) obj;
            mAdapter.addAll(resp.getHospitals());
        }

        // Load-more stays on while the total is unknown (0) or larger than the rows shown. For
        // example, a total of 45 with 40 rows keeps it on, and 40 of 40 turns it off.
        if (totalNum == 0 || (totalNum > mAdapter.getCount()))
        {
            mListView.setCanLoadMore(true);
        } else
        {
            mListView.setCanLoadMore(false);
        }

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A clicked view that carries no bean tag is ignored.
        HospitalBean bean = (HospitalBean) view.getTag(cn.com.lorravel.community.R.id.tag);
        if (bean == null)
        {
            return;
        }
        // This reuses the launching intent, so its other extras pass on to
        // DoctorByHospitalActivity; the title and content extras are replaced by the hospital's
        // name and code.
        Intent intent = getIntent();

        intent.setClass(this, DoctorByHospitalActivity.class);
        intent.putExtra(UserConstant.EXTRA_TITLE, bean.getHospital());
        intent.putExtra(UserConstant.EXTRA_CONTENT, bean.getHospitalCode());
        intent.putExtra(UserConstant.EXTRA_QUERY_PRO_TEAM, getIntent().getStringExtra(UserConstant.EXTRA_QUERY_PRO_TEAM));
        startActivity(intent);
    }
}
