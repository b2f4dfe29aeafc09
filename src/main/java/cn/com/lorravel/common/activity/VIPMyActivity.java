/*
 * Shows a pull-to-refresh member list that loads more rows on scroll, with two tabs that switch
 * between member type 1 and member type 2. onResume reloads only while the static shouldRefresh
 * flag is set. Each tab click or pull resets the offset to 0 and queries again. Every query goes
 * through CommonPresenterImpl with request code 256. loadFinish either replaces the list at offset
 * 0 or appends to it, and keeps further loading enabled while fewer rows are held than the
 * reported total.
 */
package cn.com.lorravel.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.VIPMyAdapter;
import cn.com.lorravel.common.bean.VIPMyMemberBean;
import cn.com.lorravel.common.bean.VIPMyMemberListBean;
import cn.com.lorravel.common.constant.AppConstant;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.widget.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

/**
 * “我的会员”界面
 */
public class VIPMyActivity extends BaseSwipeBackActivity
        implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMoreListener {
    //区分是否应该刷新页面
    public static boolean shouldRefresh = true;
    private SwipeRefreshLayout mRefresh;
    private LoadMoreListView lvVip;
    private TextView tvDoc, tvExpert,tvRedDot;
    private CommonPresenterImpl cpi;
    private VIPMyAdapter adapter;
    private List<VIPMyMemberBean> mList;
    /**
     * Total from the last offset-0 response; loadFinish compares the list size against it to
     * decide whether more rows can be loaded.
     */
    private int totalNum;
    /**
     * Offset sent with the query, not a page index: it is 0 on refresh and the adapter's count on
     * load more. loadFinish also reads it to tell a fresh load from an appended one.
     */
    private int page = 0;
    /**
     * Member type sent with every query; init sets it from the doctor type, and the two tabs
     * switch it between 1 and 2.
     */
    private int MemberType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_my_activity);
        init();
        cpi = new CommonPresenterImpl(this, this);
        // The flag is static, so all instances share it; setting it here makes the first onResume
        // load the list.
        shouldRefresh = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads once each time the flag is set, then clears it, so coming back to this screen
        // sends no query unless something sets the flag to true again.
        if (shouldRefresh){
            onRefresh();
            shouldRefresh = false;
        }
    }

    public void click(View view) {
        if (view.getId() == R.id.ll_createVip) {
            Intent intent = new Intent(this, VIPCategoryActivity.class);
            intent.putExtra("CARDLEVEL", Account.getCardLevel());
            startActivity(intent);
        } else if (view.getId() == R.id.tv_vipDoc) {
            tvDoc.setBackgroundResource(R.drawable.round_corner_blue_bg);
            tvDoc.setTextColor(getResources().getColor(R.color.text_white));
            tvExpert.setBackgroundResource(0);
            tvExpert.setTextColor(getResources().getColor(R.color.text_gray));
            // A new type needs a reload from offset 0, otherwise rows of the other type would stay
            // in the list.
            MemberType = 1;
            onRefresh();
        } else if (view.getId() == R.id.tv_vipExpert) {
            tvDoc.setBackgroundResource(0);
            tvDoc.setTextColor(getResources().getColor(R.color.text_gray));
            tvExpert.setBackgroundResource(R.drawable.round_corner_blue_bg);
            tvExpert.setTextColor(getResources().getColor(R.color.text_white));
            MemberType = 2;
            onRefresh();
        } 

    }

    /**
     * 初始化界面
     */
    private void init() {
        setTitle("我的会员");
        setTitleRightText("搜索会员");
        // Doctor type 3 only ever queries type-2 members: the ll_vipDoc section is hidden and
        // MemberType is forced to 2.
        if (AppConstant.getDoctorType() == 3) {
            MemberType = 2;
            findViewById(R.id.ll_vipDoc).setVisibility(View.GONE);
        } else {
            MemberType = 1;
            findViewById(R.id.ll_vipDoc).setVisibility(View.VISIBLE);
        }
        mRefresh = (SwipeRefreshLayout) findViewById(R.id.sr_vip);
        lvVip = (LoadMoreListView) findViewById(R.id.lv_vip);
        tvDoc = (TextView) findViewById(R.id.tv_vipDoc);
        tvExpert = (TextView) findViewById(R.id.tv_vipExpert);
        tvRedDot = (TextView) findViewById(R.id.tv_redDot);
        mRefresh.setOnRefreshListener(this);
        lvVip.setOnLoadMoreListener(this);
        mList = new ArrayList<>();
        adapter = new VIPMyAdapter(this, mList);
        lvVip.setAdapter(adapter);
    }

    @Override
    protected void onTitleRightPressed() {
        super.onTitleRightPressed();
        startActivity(new Intent(this, VIPMemberSearchActivity.class));
    }

    @Override
    public void loadFinish(int what, Object result) {
        super.loadFinish(what, result);
        // Both spinners stop for every result, whatever its code, before the code is checked.
        mRefresh.setRefreshing(false);
        lvVip.onLoadMoreComplete();
        if (what == 256) {
            VIPMyMemberListBean bean = (VIPMyMemberListBean) result;
            // Offset 0 means a refresh, so the total and the rows are replaced and the red dot is
            // updated; later pages only append.
            if (page == 0) {
                totalNum = bean.totalNumber;
                mList.clear();

                if(bean.showDot(bean.RedDot)){
                    tvRedDot.setVisibility(View.VISIBLE);
                }else {
                    tvRedDot.setVisibility(View.GONE);
                }
            }
            mList.addAll(bean.members);
            // Example: totalNum 45, with 20 rows held plus 20 returned, gives 40 < 45, so loading
            // more stays on; the next 5 make 45 and turn it off.
            if (mList.size() < totalNum) {
                lvVip.setCanLoadMore(true);
            } else {
                lvVip.setCanLoadMore(false);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMore() {
        // The offset is the adapter's current count, so with 20 rows shown the next query is sent
        // with 20.
        page = adapter.getCount();
        cpi.queryMyMembers(256, MemberType, page);
    }

    @Override
    public void onRefresh() {
        page = 0;
        cpi.queryMyMembers(256, MemberType, page);
    }
}
