/*
 * Shows a searchable, paged list of the current account's expert-service patients, filled by a
 * presenter that reports back through loadFinish. onRefresh captures the search box text and
 * starts from offset zero, while onLoadMore reuses that text and continues from the number of rows
 * already shown. A refresh response replaces the rows and the expected total, and a later response
 * appends to them. Either way, load-more stays on only while fewer rows than the total are shown.
 */
package cn.com.lorravel.common.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.JavaBeanBaseAdapter;
import cn.com.lorravel.common.bean.PatListBean;
import cn.com.lorravel.common.presenter.CommonPresenter;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.common.widget.LoadMoreListView;

public class ServiceListActivity extends BaseSwipeBackActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMoreListener {
    private SwipeRefreshLayout mRefresh;
    private LoadMoreListView lvCommon;
    private JavaBeanBaseAdapter<PatListBean.PatItemBean> adapter;
    /**
     * page is sent as an item offset, not a page index; totalNum is the total reported by the
     * latest refresh response.
     */
    private int page, totalNum;
    private CommonPresenter cpi;
    private EditText et;
    /**
     * Search text sent with every query; only onRefresh sets it, so load-more requests reuse it.
     */
    private String searchText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_list);
        // init must run first because onRefresh reads the search box, and the presenter must exist
        // before onRefresh calls loadData.
        init();
        cpi = new CommonPresenterImpl(this, this);
        onRefresh();
    }

    private void init() {
        setTitle("专家服务患者管理");
        mRefresh = (SwipeRefreshLayout) findViewById(R.id.sr_common);
        lvCommon = (LoadMoreListView) findViewById(R.id.lv_common);
        et = (EditText) findViewById(R.id.et_search);
        mRefresh.setOnRefreshListener(this);
        lvCommon.setOnLoadMoreListener(this);
        adapter = new JavaBeanBaseAdapter<PatListBean.PatItemBean>(this, R.layout.service_list_item) {
            @Override
            protected void bindView(int position, ViewHolder holder, PatListBean.PatItemBean item) {
                ImageUtil.display(item.getPatientHead(), (ImageView) holder.getView(R.id.iv_head));
                // A missing gender or name gets a placeholder; age and time are shown as given.
                if(TextUtils.isEmpty(item.getGender())){
                    ((TextView)holder.getView(R.id.tv_gender)).setText("性别:无");
                }else {
                    ((TextView)holder.getView(R.id.tv_gender)).setText("性别:"+item.getGender());
                }
                if(TextUtils.isEmpty(item.getPatientName())){
                    ((TextView)holder.getView(R.id.tv_name)).setText("未填写");
                }else {
                    ((TextView)holder.getView(R.id.tv_name)).setText( item.getPatientName());
                }
                ((TextView)holder.getView(R.id.tv_age)).setText("年龄:"+item.getAge());
                ((TextView)holder.getView(R.id.tv_date)).setText(item.getTime());
                holder.getConvertView().setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        };
        lvCommon.setAdapter(adapter);
    }

    /**
     * A search is a refresh, so it restarts from offset zero with the box's current text.
     */
    public void click(View v) {
        if (v.getId() == R.id.btn_search) {
            onRefresh();
        }
    }

    @Override
    public void loadFinish(int resultId, Object object) {
        super.loadFinish(resultId, object);
        // Both indicators stop on any result, whatever its id.
        mRefresh.setRefreshing(false);
        lvCommon.onLoadMoreComplete();
        if (resultId == 256) {
            // Emptied after every result. Load-more keeps the search text taken at the last
            // refresh.
            et.setText("");
            PatListBean bean = (PatListBean) object;
            // page is zero only for a refresh response, which resets the total and clears the old
            // rows before the new ones are added.
            if (page == 0) {
                totalNum = bean.getTotalNumber();
                adapter.clear();
                if (totalNum == 0) {
                    showToastShort("暂无数据");
                }
            }
            if (bean.getPatList() != null) {
                adapter.addAll(bean.getPatList());
            }
            // For example, with a total of 45 and 20 rows shown, load-more stays on; at 45 rows it
            // turns off. A null list adds nothing, so the count, and with it the flag, stays the
            // same.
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
        searchText = et.getText().toString();
        loadData();
    }

    @Override
    public void onLoadMore() {
        // The offset equals the rows already shown, e.g. 20 after twenty rows.
        page = adapter.getCount();
        loadData();
    }

    private void loadData() {
        // 256 identifies this query's result in loadFinish
        cpi.queryServicePatList(256, searchText,Account.getUserId(),page);

    }
}
