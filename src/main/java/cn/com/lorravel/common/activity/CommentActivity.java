/*
 * Shows the comments for one item and lets a logged-in user post a new one. The item id and a from
 * tag arrive as intent extras, and init turns the tag into the numeric cType sent with every
 * request. Requests go through the presenter with code 777 to fetch comments and 778 to post one,
 * and loadFinish switches on those same codes when results come back. page holds the offset of the
 * next fetch. It is 0 for a first load or refresh, and otherwise the number of comments already in
 * commentList, which the adapter renders.
 */
package cn.com.lorravel.common.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.CommentAdapter;
import cn.com.lorravel.common.bean.CommentBean;
import cn.com.lorravel.common.bean.CommentListBean;
import cn.com.lorravel.common.presenter.impl.CommentPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.widget.LoadMoreListView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CommentActivity extends BaseSwipeBackActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMoreListener {

    private CommentPresenterImpl cpi;
    private TextView tvCommentNumber;
    private LoadMoreListView lvComment;
    private List<CommentBean> commentList;
    private EditText et;
    private CommentAdapter adapter;
    private CommentListBean commentListBean;
    private SwipeRefreshLayout mRefresh;
    /**
     * Offset for the next fetch, not a page index: onLoadMore sets it to the number of comments
     * already held, so with 10 loaded the next request asks from 10.
     */
    private int page = 0;
    /**
     * Total reported by the server, read only from a page-0 response; it decides whether load-more
     * stays enabled.
     */
    private int totalNum;
    private String articleId;
    private String Cid = "0";//回复ID //没有:0    大于0: 该CID
    private String content;//评论内容
    private String from;
    /**
     * 类型：
     * 1 头条文章
     * 2 名医专栏
     * 3 视频
     * 4 音频
     * 5 活跃团队
     * 6 活跃个人
     * 7 活动总结
     * 8 活动图集
     * 9 单片视频
     */
    private int cType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.onEvent(this, "评论");
        setContentView(R.layout.comment_activity);
        // init must run before the first request, because it reads articleId and cType from the
        // intent and binds the views that loadFinish later updates.
        init();
        cpi = new CommentPresenterImpl(this, this);
        cpi.getComment(777, cType, articleId, page);
    }

    @Override
    public void loadFinish(int headerFlag, Object param) {
        super.loadFinish(headerFlag, param);
        // Both spinners are stopped for every result, whichever request produced it.
        mRefresh.setRefreshing(false);
        lvComment.onLoadMoreComplete();
        switch (headerFlag) {
            case 777:
                commentListBean = (CommentListBean) param;
                // Only a first-page response updates the total and the count text; later pages
                // keep the total from the first.
                if (page == 0) {
                    totalNum = commentListBean.getTotalNumber();
                    tvCommentNumber.setVisibility(View.VISIBLE);
                    tvCommentNumber.setText("已有" + totalNum + "人发表评论");
                }
                if (null != commentListBean.getComments() && commentListBean.getComments().size() > 0) {
                    // A refresh replaces the list, but old comments are cleared only when the new
                    // first page actually has comments.
                    if (page == 0) {
                        commentList.clear();
                    }
                    commentList.addAll(commentListBean.getComments());
                    adapter.notifyDataSetChanged();
                } else {
                    showToastShort(getString(R.string.comment_no_data));
                }
                // Example: with totalNum 25 and 10 comments held, load-more stays on; once 25 are
                // held it is turned off.
                if (commentList.size() < totalNum) {
                    lvComment.setCanLoadMore(true);
                } else {
                    lvComment.setCanLoadMore(false);
                }
                break;
            case 778:
                // After a successful post the list is reloaded from offset 0, the input is
                // cleared, the reply target goes back to "0" and the soft keyboard is hidden.
                page = 0;
                cpi.getComment(777, cType, articleId, 0);
                //再次 获取所有评论
                page = 0;
                et.setText("");
                Cid = "0";//回复ID //没有:0    大于0: 该CID
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                break;
        }
    }

    public void click(View v) {
        if (v.getId() == R.id.btn_send) {//发送评论
            // Without a login, sending hands off through CommonUtils with code 8 and returns
            // without posting.
            if (!Account.isLogin()) {
                CommonUtils.JumpToActivity(null, 8);
                return;
            } else {
                content = et.getText().toString();
                // Rejects null, empty and whitespace-only text such as "   ".
                if (TextUtils.isEmpty(content) || "".equals(content.trim())) {
                    showToastShort(getString(R.string.comment_cannot_be_null));
                } else {
                    MobclickAgent.onEvent(this, "PV");
                    MobclickAgent.onEvent(this, "发布评论");
                    // Posts under the current reply target Cid; the 778 result triggers the reload
                    // in loadFinish.
                    cpi.doComment(778, cType, articleId, Cid, content);
                }
            }
        }
    }

    private void init() {
        setTitle("评论");
        articleId = getIntent().getStringExtra("id");
        from = getIntent().getStringExtra("from");
        // Maps the from extra to the numbered types listed on cType; a missing or unmatched value,
        // including meirihuati, keeps the default 1.
        if ("toutiao".equals(from)) {
            cType = 1;
        } else if ("mingyizhuanlan".equals(from)) {
            cType = 2;
        } else if ("shipin".equals(from)) {
            cType = 3;
        } else if ("yuyin".equals(from)) {
            cType = 4;
        } else if ("huoyuetuandui".equals(from)) {
            cType = 5;
        } else if ("huoyuegeren".equals(from)) {
            cType = 6;
        } else if ("huodongzongjie".equals(from)) {
            cType = 7;
        } else if ("huodongtuji".equals(from)) {
            cType = 8;
        } else if (!"meirihuati".equals(from) && "weishipin".equals(from)) {
            cType = 9;
        }

        tvCommentNumber = (TextView) findViewById(R.id.tv_commentNum);
        et = (EditText) findViewById(R.id.et_comment);
        mRefresh = (SwipeRefreshLayout) findViewById(R.id.sr_comments);
        lvComment = (LoadMoreListView) findViewById(R.id.lv_comments);
        mRefresh.setOnRefreshListener(this);
        lvComment.setOnLoadMoreListener(this);
        // The header counts as a list row, so paging reads commentList.size() rather than the
        // ListView's item count.
        lvComment.addHeaderView(getLayoutInflater().inflate(R.layout.top_round_view, null));
        commentList = new ArrayList<>();
        adapter = new CommentAdapter(this, commentList);
        lvComment.setAdapter(adapter);
    }

    @Override
    public void onLoadMore() {
        page = commentList.size();
        cpi.getComment(777, cType, articleId, page);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts from offset 0, so the page-0 branches in loadFinish replace the
        // list and reread the total.
        page = 0;
        cpi.getComment(777, cType, articleId, page);
    }
}
