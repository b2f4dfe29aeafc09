/*
 * Lists patient comments about one doctor, with pull-to-refresh and load-more paging. Every
 * request uses flag 974 and passes an offset named page: 0 for the first load or a refresh,
 * otherwise the number of comments already held. loadFinish appends the results to the shared list
 * behind the adapter and keeps load-more enabled while fewer than the reported total are held.
 */
package cn.com.lorravel.common.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.PatientCommentAdapter;
import cn.com.lorravel.common.bean.CommentBean;
import cn.com.lorravel.common.bean.CommentListBean;
import cn.com.lorravel.common.presenter.impl.CommentPresenterImpl;
import cn.com.lorravel.common.widget.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

public class PatientCommentActivity extends BaseSwipeBackActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMoreListener {

    private PatientCommentAdapter adapter;
    private SwipeRefreshLayout mRefresh;
    private LoadMoreListView lvComment;
    private List<CommentBean> commentList;
    private CommentPresenterImpl cpi;
    private int page;
    private int totalNum;
    private String doctorId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.famous_doctor_ranking_list_activity);
        init();
        cpi = new CommentPresenterImpl(this, this);
        cpi.getPatientComment(974, doctorId, page);
    }

    @Override
    public void loadFinish(int flag, Object result) {
        super.loadFinish(flag, result);
        // Both indicators are stopped for any flag and before the null check, so a failed request
        // still ends the spinner.
        mRefresh.setRefreshing(false);
        lvComment.onLoadMoreComplete();
        if (flag == 974) {
            if (result == null) {
                return;
            }
            CommentListBean clb = (CommentListBean) result;
            // Only an offset-0 response resets the list and records the total, so later pages keep
            // using the total from the first one.
            if (page == 0) {
                totalNum = clb.getTotalNumber();
                commentList.clear();
            }
            if (clb.getComments() != null) {
                commentList.addAll(clb.getComments());
            }
            // For example, with a total of 45 and 20 held, load-more stays on; once 45 are held it
            // turns off.
            if (commentList.size() < totalNum) {
                lvComment.setCanLoadMore(true);
            } else {
                lvComment.setCanLoadMore(false);
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void init() {
        setTitle("患者评论");
        doctorId = getIntent().getStringExtra("doctorId");
        mRefresh = (SwipeRefreshLayout) findViewById(R.id.sr_famousDocotr);// 上拉下拉
        lvComment = (LoadMoreListView) findViewById(R.id.lv_famousDoctor);// listview
        mRefresh.setOnRefreshListener(this);
        lvComment.setOnLoadMoreListener(this);
        commentList = new ArrayList<>();
        adapter = new PatientCommentAdapter(this, R.layout.patient_comment_item, commentList);
        lvComment.setAdapter(adapter);
    }

    @Override
    public void onLoadMore() {
        // The offset is the count already loaded, e.g. 20 after a first page of 20.
        page = commentList.size();
        cpi.getPatientComment(974, doctorId, page);
    }

    @Override
    public void onRefresh() {
        page = 0;
        cpi.getPatientComment(974, doctorId, page);
    }
}
