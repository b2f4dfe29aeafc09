/*
 * Lists the expert service requests for one patient taken from the starting Intent. A header
 * describing that patient sits above paged rows fetched by the presenter. The patient must be
 * present under EXTRA_PAT, because the header and every query read it. Refresh starts from offset
 * zero and load-more from the number of rows shown. loadFinish replaces the rows on a refresh
 * response and appends otherwise, then keeps load-more on only while fewer rows than the reported
 * total are shown. Tapping a row opens ServiceRequestActivity with that row's service id.
 */
package cn.com.lorravel.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.JavaBeanBaseAdapter;
import cn.com.lorravel.common.bean.PatListBean;
import cn.com.lorravel.common.bean.ServicePatientListBean;
import cn.com.lorravel.common.presenter.CommonPresenter;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.common.widget.LoadMoreListView;

public class ServiceListByPeopleActivity extends BaseSwipeBackActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMoreListener {
    private SwipeRefreshLayout mRefresh;
    private LoadMoreListView lvCommon;
    private JavaBeanBaseAdapter<ServicePatientListBean.ServicePatientBean> adapter;
    /**
     * page is the item offset sent with the query; totalNum comes from the latest refresh
     * response.
     */
    private int page, totalNum;
    private CommonPresenter cpi;
    private PatListBean.PatItemBean pat;
    /**
     * Intent key under which the caller passes the serializable patient item this screen needs.
     */
    public static final String EXTRA_PAT = "EXTRA_PAT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_list_layout);
        // Read before init because both the header and loadData use it.
        pat = (PatListBean.PatItemBean) getIntent().getSerializableExtra(EXTRA_PAT);
        init();
        cpi = new CommonPresenterImpl(this, this);
        onRefresh();
    }

    private void init() {
        setTitle("患者专家服务申请单");
        mRefresh = (SwipeRefreshLayout) findViewById(R.id.sr_common);
        lvCommon = (LoadMoreListView) findViewById(R.id.lv_common);
        mRefresh.setOnRefreshListener(this);
        lvCommon.setOnLoadMoreListener(this);
        // The header is built once from the patient when the screen is created. It is added to the
        // list view rather than the adapter, so clearing and refilling the adapter leaves it in
        // place.
        View view = getLayoutInflater().inflate(R.layout.service_pat_head_layout, null);
        ImageUtil.display(pat.getPatientHead(), (ImageView) view.findViewById(R.id.iv_userHead));
        ((TextView) view.findViewById(R.id.tv_userName)).setText("问诊人：" + pat.getPatientName());
        ((TextView) view.findViewById(R.id.tv_patInfo)).setText("性别：" + pat.getGender() + "　年龄：" + pat.getAge());
        lvCommon.addHeaderView(view);
        adapter = new JavaBeanBaseAdapter<ServicePatientListBean.ServicePatientBean>(this, R.layout.service_list_by_people_item) {
            @Override
            protected void bindView(int position, ViewHolder holder, final ServicePatientListBean.ServicePatientBean item) {
                ((TextView) holder.getView(R.id.tv_serviceDocName)).setText("咨询专家：" + item.getExpertName());
                ((TextView) holder.getView(R.id.tv_serviceInfo)).setText(
                        "姓名：" + item.getPatientName() + "\n"
                                + "年龄：" + item.getAge() + "\n"
                                + "医生姓名：" + item.getDocName() + "\n"
                                + "专家姓名：" + item.getExpertName() + "\n"
                                + "服务编号：" + item.getServiceId());
                ((TextView) holder.getView(R.id.tv_date)).setText(item.getCreateTime());
                // item is final so this listener can read its service id when the row is tapped.
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ServiceListByPeopleActivity.this, ServiceRequestActivity.class);
                        intent.putExtra("EXTRA_SERVICE_ID", item.getServiceId());
                        startActivity(intent);
                    }
                });
            }
        };
        lvCommon.setAdapter(adapter);
    }

    @Override
    public void loadFinish(int resultId, Object object) {
        super.loadFinish(resultId, object);
        mRefresh.setRefreshing(false);
        lvCommon.onLoadMoreComplete();
        if (resultId == 256) {
            ServicePatientListBean bean = (ServicePatientListBean) object;
            // A refresh response resets the total and clears the old rows; any other response only
            // appends.
            if (page == 0) {
                totalNum = bean.getTotalNumber();
                adapter.clear();
                if (totalNum == 0) {
                    showToastShort("暂无数据");
                }
            }
            if (bean.getServiceList() != null) {
                adapter.addAll(bean.getServiceList());
            }
            // For example, with a total of 12 and 10 rows shown, load-more stays on; once 12 are
            // shown it turns off.
            if (adapter.getCount() < totalNum) {
                lvCommon.setCanLoadMore(true);
            } else {
                lvCommon.setCanLoadMore(false);
            }
        }
    }

    @Override
    public void onRefresh() {
        page = 0;
        loadData();
    }

    @Override
    public void onLoadMore() {
        // The adapter's count covers only service rows, not the header, so the offset after ten
        // rows is 10.
        page = adapter.getCount();
        loadData();
    }

    /**
     * Queries by the patient id of the item passed in at start.
     */
    private void loadData() {
        // 256 identifies this query's result in loadFinish
        cpi.queryServiceList(256, pat.getPatientId(), page);

    }
}
