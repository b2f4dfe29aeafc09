/*
 * Searches the current user's VIP members by keyword and lists the matches. The search button
 * sends request 256 with the user ID and the typed text, and refuses an empty keyword. page is
 * never changed from 0 in this class, so each response clears the list and replaces it with the
 * new matches.
 */
package cn.com.lorravel.common.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.VIPMyAdapter;
import cn.com.lorravel.common.bean.VIPMyMemberBean;
import cn.com.lorravel.common.bean.VIPMyMemberListBean;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.widget.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

public class VIPMemberSearchActivity extends BaseSwipeBackActivity{
    private SwipeRefreshLayout mRefresh;
    private LoadMoreListView lvVip;
    private List<VIPMyMemberBean>mList;
    /**
     * page stays 0, so loadFinish always takes the first-page path and resets totalNum from the
     * response.
     */
    private int page=0,totalNum=0;
    private VIPMyAdapter adapter;
    private CommonPresenterImpl cpi;
    private EditText et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_member_search_activity);
        init();
        cpi=new CommonPresenterImpl(this,this);
    }

    public void click(View view){
        // The keyword is sent as typed; only a completely empty field is rejected.
        if(view.getId()==R.id.btn_search){
            if(!TextUtils.isEmpty(et.getText().toString()))
                cpi.searchMyMembers(256, Account.getUserId(),et.getText().toString());
            else showToastShort("请输入搜索关键词");
        }
    }

    private void init(){
        setTitle("搜索会员");
        et= (EditText) findViewById(R.id.et_search);
        mRefresh= (SwipeRefreshLayout) findViewById(R.id.sr_vip);
        lvVip= (LoadMoreListView) findViewById(R.id.lv_vip);
        mList=new ArrayList<>();
        adapter=new VIPMyAdapter(this,mList);
        lvVip.setAdapter(adapter);
    }

    @Override
    public void loadFinish(int what, Object data) {
        super.loadFinish(what, data);
        if(what==256){
            VIPMyMemberListBean br= (VIPMyMemberListBean) data;
            if(page==0){
                totalNum=br.totalNumber;
                mList.clear();
            }
            mList.addAll(br.members);
            // Load-more is switched on while fewer members are listed than the reported total,
            // e.g. 10 of 30.
            if(mList.size()<totalNum){
                lvVip.setCanLoadMore(true);
            }
            else lvVip.setCanLoadMore(false);
            adapter.notifyDataSetChanged();
        }
    }
}
