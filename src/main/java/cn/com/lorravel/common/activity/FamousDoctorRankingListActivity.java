/*
 * Shows a paged ranking of famous doctors in a list that supports pull-to-refresh and loading more
 * at its bottom. onCreate wires the views, then asks CommonPresenterImpl for offset 0 under
 * request code 973. Pull-to-refresh resets the offset to 0, and load-more uses the number of rows
 * already held. Replies come back through loadFinish, which stops both loading indicators,
 * replaces the rows on offset 0 or appends them otherwise, and notifies the adapter that shares
 * fList.
 */
package cn.com.lorravel.common.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.FamousDoctorRankingAdapter;
import cn.com.lorravel.common.net.protocol.bean.FamousDocotorBean;
import cn.com.lorravel.common.net.protocol.bean.FamousDoctorListBean;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.widget.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

public class FamousDoctorRankingListActivity extends BaseSwipeBackActivity implements SwipeRefreshLayout.OnRefreshListener,LoadMoreListView.OnLoadMoreListener {
    private SwipeRefreshLayout mRefresh;
    private LoadMoreListView lvFamousDoctor;
    private CommonPresenterImpl cpi;
    private FamousDoctorRankingAdapter adapter;
    private List<FamousDocotorBean> fList;
    private int page = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.famous_doctor_ranking_list_activity);
        // init must run before the request, since it creates fList and the adapter that loadFinish
        // fills.
        init();
        cpi=new CommonPresenterImpl(this, this);
        cpi.getFamousDoctor(973, page);
    }

    @Override
    public void loadFinish(int requestCode, Object data) {
        super.loadFinish(requestCode, data);
        // Both indicators are stopped before the request code and null checks, so an empty reply
        // still ends the spinner.
        mRefresh.setRefreshing(false);
        lvFamousDoctor.onLoadMoreComplete();
        switch (requestCode) {
            case 973:
                if (data == null)
                    return;
                FamousDoctorListBean famousDoctorListBean = (FamousDoctorListBean) data;

                // Offset 0 means the first load or a refresh, so old rows are dropped; any other
                // offset appends to what is shown.
                if(this.page==0) {
                    fList.clear();
                }
                if(famousDoctorListBean.getDoctors()!=null) {
                    fList.addAll(famousDoctorListBean.getDoctors());
                }
                adapter.notifyDataSetChanged();
                break;
        }

    }

    private void init(){
        setTitle("名医排行榜");
        mRefresh = (SwipeRefreshLayout) findViewById(R.id.sr_famousDocotr);
        lvFamousDoctor = (LoadMoreListView) findViewById(R.id.lv_famousDoctor);
        mRefresh.setOnRefreshListener(this);
        lvFamousDoctor.setOnLoadMoreListener(this);
        fList=new ArrayList<>();
        adapter=new FamousDoctorRankingAdapter(this,R.layout.famous_doctor_ranking_item,fList);
        lvFamousDoctor.setAdapter(adapter);
    }

    @Override
    public void onLoadMore() {
        // The offset is the count of rows held, not a page index: with 20 doctors shown, the next
        // request asks from 20.
        page=fList.size();
        cpi.getFamousDoctor(973,page);

    }

    @Override
    public void onRefresh() {
        page=0;
        cpi.getFamousDoctor(973,page);
    }
}
