/*
 * Shows one video's cover and stats from the "video" intent extra, plus a paged list of its
 * comments with a box for posting new ones. onCreate builds the views, creates the comment
 * presenter and requests the first batch. Results for fetching (777) and posting (778) both come
 * back through loadFinish. page holds an offset equal to the number of comments already held: 0
 * means replace the list, and larger values append to it. A successful post resets the offset to 0
 * and fetches again, so the new comment shows.
 */
package cn.com.lorravel.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.CommentAdapter;
import cn.com.lorravel.common.bean.CommentBean;
import cn.com.lorravel.common.bean.CommentListBean;
import cn.com.lorravel.common.bean.VideoBean;
import cn.com.lorravel.common.net.protocol.bean.DoCommentBean;
import cn.com.lorravel.common.presenter.impl.CommentPresenterImpl;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.common.utils.LiverUtils;
import cn.com.lorravel.common.widget.LoadMoreListView;
import cn.com.lo.utils.AndroidUtil;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频详情、用户评论界面
 */
public class ShiPinActivity extends BaseSwipeBackActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMoreListener {

    private SwipeRefreshLayout mRefresh;
    private LoadMoreListView lvComment;
    private CommentPresenterImpl cpi;
    private int page = 0;
    private String videoId;

    private String content;
    private List<CommentBean> commentList;

    private CommentAdapter adapter;
    private CommentListBean commentListBean;

    private int cType = 3;

    private EditText et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shipin_activity);
        MobclickAgent.onEvent(this, "播放视频");
        init();
        cpi = new CommentPresenterImpl(this, this);
        // The first fetch runs whether or not the comment area is visible; with no video extra,
        // videoId is null and is still passed.
        cpi.getComment(777, cType, videoId, page);
        // The comment list and input box are shown only when isDoctorPackage is true.
        if (LiverUtils.isDoctorPackage(this)) {
            //如果是医生端
            findViewById(R.id.sr_comments).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_pinglun).setVisibility(View.VISIBLE);
        } else {
            //如果是用户端
            findViewById(R.id.sr_comments).setVisibility(View.GONE);
            findViewById(R.id.ll_pinglun).setVisibility(View.GONE);
        }
    }

    private void init() {
        // Declared final so the click listener below can read it.
        final VideoBean video = (VideoBean) getIntent().getSerializableExtra("video");
        if (video != null) {
            // The cover spans the screen width less 20dp at 16:9; for example, 1080px wide with
            // 20dp = 60px gives 1020 by 573, because integer division drops the fraction of
            // 573.75.
            int width = (int) (CommonUtils.getScreenWidth(this) - AndroidUtil.dip2px(this, 20));
            int height = width * 9 / 16;
            findViewById(R.id.fl_video).setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
            findViewById(R.id.iv_videoImage).setLayoutParams(lp);

            ImageUtil.display(video.getVideoImage(), (ImageView) findViewById(R.id.iv_videoImage));
            ((TextView) findViewById(R.id.tv_videoTime)).setText(video.getVideoTime());
            ((TextView) findViewById(R.id.tv_videoViewCount)).setText(video.getViewCount());
            ((TextView) findViewById(R.id.tv_videoCommentCount)).setText(video.getCommentCount());
            findViewById(R.id.fl_video).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent it = new Intent(ShiPinActivity.this, VideoPlayActivity.class);
                    it.putExtra("url", video.getVideoURL());
                    startActivity(it);
                }
            });
            String title = video.getTitle();
            if (TextUtils.isEmpty(title)) {
                setTitle("视频");
            } else {
                setTitle(title);
            }
        } else {
            setTitle("视频");
            findViewById(R.id.fl_video).setVisibility(View.GONE);
            findViewById(R.id.v_line).setVisibility(View.GONE);
        }
        // Read after the branch, so a missing extra leaves videoId null instead of failing.
        videoId = video != null ? video.getId() : null;
        et = (EditText) findViewById(R.id.et_comment);
        mRefresh = (SwipeRefreshLayout) findViewById(R.id.sr_comments);
        lvComment = (LoadMoreListView) findViewById(R.id.lv_comments);
        lvComment.addHeaderView(getLayoutInflater().inflate(R.layout.top_round_view, null));
        lvComment.addFooterSome(getLayoutInflater().inflate(R.layout.bottom_round_view, null));
        mRefresh.setOnRefreshListener(this);
        lvComment.setOnLoadMoreListener(this);
        commentList = new ArrayList<CommentBean>();
        adapter = new CommentAdapter(this, commentList);
        lvComment.setAdapter(adapter);
    }

    public void click(View v) {
        if (v.getId() == R.id.btn_send) {
            content = et.getText().toString();
            // Rejects empty and whitespace-only text; 778 is the id loadFinish checks to refresh
            // the list after posting.
            if (TextUtils.isEmpty(content) || "".equals(content.trim())) {
                showToastShort(getString(R.string.comment_cannot_be_null));
            } else {
                MobclickAgent.onEvent(this, "评论");
                cpi.doComment(778, cType, videoId, "0", content);
            }
        }
    }

    @Override
    public void loadFinish(int taskID, Object result) {
        super.loadFinish(taskID, result);
        // Both loading indicators stop on every result, before the task id is checked.
        mRefresh.setRefreshing(false);
        lvComment.onLoadMoreComplete();
        if (taskID == 777) {
            commentListBean = (CommentListBean) result;
            // An empty batch only shows a toast and leaves the held list as it is, even at offset
            // 0.
            if (commentListBean.getComments() == null || commentListBean.getComments().size() <= 0) {
                showToastShort(getString(R.string.comment_no_data));
            } else {
                if (page == 0) {
                    commentList.clear();
                }
                commentList.addAll(commentListBean.getComments());
                adapter.notifyDataSetChanged();
            }
        } else if (taskID == 778) {
            // The offset is reset before the fetch, so its result replaces the list instead of
            // appending to it.
            page = 0;
            cpi.getComment(777, cType, videoId, page);
            final DoCommentBean dcb = (DoCommentBean) result;
            page = 0;
            et.setText("");
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            // The response's point text, when present, is shown as a toast.
            if (!TextUtils.isEmpty(dcb.getPoint())) {
                showToastShort(dcb.getPoint());
            }
        }
    }

    @Override
    public void onLoadMore() {
        // The new offset equals the held count, so 40 held requests from offset 40, while a count
        // that is not a multiple of 20, such as 35, ends loading. With 0 held the test passes and
        // offset 0 is requested.
        if (commentList.size() % 20 == 0) {
            page = commentList.size();
            cpi.getComment(777, cType, videoId, page);
        } else {
            // 取完
            lvComment.onLoadMoreComplete();
        }
    }

    @Override
    public void onRefresh() {
        // Offset 0 makes loadFinish clear the list before adding the fresh batch.
        page = 0;
        cpi.getComment(777, cType, videoId, page);
    }
}
