/*
 * Shows a paged list of online contacts with pull-to-refresh and load-more. onCreate binds the
 * views and asks the presenter for page 0 with request code 266. onRefresh repeats that request,
 * while onLoadMore advances pageNum and uses code 276. Results return through loadFinish, where
 * 266 replaces the adapter contents and 276 appends to them; the header count and the load-more
 * flag are then recomputed from totalNum. showError stops both indicators and takes back the page
 * of a failed append.
 */
package cn.com.lorravel.common.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.ContactAdapter;
import cn.com.lorravel.common.bean.FriendEntity;
import cn.com.lorravel.common.presenter.ContactPresenter;
import cn.com.lorravel.common.presenter.impl.ContactPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.widget.LoadMoreListView;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 在线的人
 */
public class ContactOnlineActivity extends BaseSwipeBackActivity implements SwipeRefreshLayout.OnRefreshListener,
        LoadMoreListView.OnLoadMoreListener {

    SwipeRefreshLayout mRefresh;
    LoadMoreListView mListView;
    TextView tvContent;


    private ContactPresenter presenter;
    private ContactAdapter mAdapter;
    /**
     * num is the page size sent with every request, pageNum the zero-based page index, and
     * totalNum the server-reported total shown in the header.
     */
    private int num = 20, pageNum = 0, totalNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.onEvent(this,"在线的人");
        setContentView(R.layout.activity_contact_online);
        initView();
        initData();
    }

    private void initView() {
        mRefresh = (SwipeRefreshLayout) findViewById(R.id.sr_refresh);
        mListView = (LoadMoreListView) findViewById(R.id.lv_contact);
        tvContent = (TextView) findViewById(R.id.tv_content);
    }

    private void initData() {

        setTitle(R.string.text_online);
        mAdapter = new ContactAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(mAdapter);
        mRefresh.setOnRefreshListener(this);
        mListView.setOnLoadMoreListener(this);
        presenter = new ContactPresenterImpl(this, this);
        // Request code 266 marks a first-page load, which loadFinish answers by replacing the list
        // instead of appending to it.
        presenter.loadOnline(266, num, pageNum, Account.getUserId());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void loadFinish(int requestCode, Object body) {
        // Both indicators are stopped before the body is handled, so they end even if a later step
        // throws.
        if (mRefresh != null) {
            mRefresh.setRefreshing(false);
        }
        if (mListView != null) {
            mListView.onLoadMoreComplete();
        }

        super.loadFinish(requestCode, body);
        // The body is cast to a list of FriendEntity for both request codes.
        List<FriendEntity> list= (List<FriendEntity>) body;
        switch (requestCode) {
            case 266:
                // The total is read from the first entry of a first-page result (0 when it is
                // empty). Appended pages keep the earlier total.
                totalNum = list.isEmpty() ? 0 : list.get(0).getTotalNum();
                mAdapter.clear();
                mAdapter.addAll(list);
                break;
            case 276:
                mAdapter.addAll(list);
                break;
        }

        tvContent.setText(getString(R.string.text_multiplayer_online,totalNum));
        // Load-more stays on while the total is unknown (0) or larger than the rows shown: with
        // totalNum 45, 40 rows keep it on and 45 rows turn it off.
        if (totalNum != 0 && totalNum <= mAdapter.getCount()){
            mListView.setCanLoadMore(false);
        }else {
            mListView.setCanLoadMore(true);
        }
    }

    @Override
    public void showError(int requestCode, String error) {
        super.showError(requestCode, error);
        // On failure the list is left unchanged and the indicators are stopped; a failed
        // load-more takes back its page, so the next one asks for it again.
        if (requestCode == 276) {
            pageNum--;
        }
        if (mRefresh != null) {
            mRefresh.setRefreshing(false);
        }
        if (mListView != null) {
            mListView.onLoadMoreComplete();
        }
    }

    @Override
    public void onRefresh() {
        // Resetting the page means the next load-more asks for page 1 again.
        pageNum = 0;
        presenter.loadOnline(266, num, pageNum, Account.getUserId());
    }

    @Override
    public void onLoadMore() {
        pageNum++;
        presenter.loadOnline(276, num, pageNum, Account.getUserId());
    }
}
