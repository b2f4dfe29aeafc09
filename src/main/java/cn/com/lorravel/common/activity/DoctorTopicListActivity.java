/*
 * Shows a paged list of doctor topics for one of several section titles, with a header filled from
 * the first page's response. onCreate turns the title into a type code, builds the list and asks
 * the presenter for the first page; the presenter answers through loadFinish or showError. Refresh
 * and load-more share the page field: refresh sets it to 0, load-more sets it to the number of
 * topics already held, and loadFinish treats page 0 as a reset. The loadingMore flag and the
 * refresh spinner stop the two kinds of request from running at once.
 */
package cn.com.lorravel.common.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.DoctorTopicAdapter;
import cn.com.lorravel.common.bean.TopicBean;
import cn.com.lorravel.common.net.protocol.bean.DoctorTopicListBean;
import cn.com.lorravel.common.presenter.CommonPresenter;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.common.widget.LoadMoreListView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生话题
 */
public class DoctorTopicListActivity extends BaseSwipeBackActivity implements SwipeRefreshLayout.OnRefreshListener,
    LoadMoreListView.OnLoadMoreListener {
  private SwipeRefreshLayout mRefresh;
  private LoadMoreListView lvCommon;
  private List<TopicBean> tList;
  private View headV;
  private CommonPresenter cp;
  /**
   * Offset sent with each request: 0 asks for a fresh first page, any other value is the count of
   * topics already shown.
   */
  private int page = 0;
  private boolean loadingMore;
  /**
   * Total from the last first-page reply, compared with the list size to decide whether more can
   * be loaded.
   */
  private int totalNum;
  private String title;
  private int type;
  private DoctorTopicAdapter adapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.common_list_layout);
    init();
    cp = new CommonPresenterImpl(this, this);
    cp.getDoctorTopicList(957, page, type);
    MobclickAgent.onEvent(this, title);
  }

  private void init() {
    title = getIntent().getStringExtra("title");
    // The title extra must be present, since equals is called on it. Several titles share a type
    // code, and a title matching none keeps type 0 and sets no screen title.
    if (title.equals("名医专栏")) {
      setTitle("名医专栏");
      type = 0;
    } else if (title.equals("视频推荐")) {
      setTitle("视频推荐");
      type = 1;
    } else if (title.equals("大家观点")) {
      setTitle("大家观点");
      type = 0;
    } else if (title.equals("病例讨论")) {
      setTitle("病例讨论");
      type = 2;
    } else if (title.equals("每日话题")) {
      setTitle("每日话题");
      type = 1;
    } else if (title.equals("进修学习")) {
      setTitle("进修学习");
      type = 3;
    }
    mRefresh = (SwipeRefreshLayout) findViewById(R.id.sr_common);
    lvCommon = (LoadMoreListView) findViewById(R.id.lv_common);
    mRefresh.setOnRefreshListener(this);
    lvCommon.setOnLoadMoreListener(this);
    headV = getLayoutInflater().inflate(R.layout.common_head_layout, null);
    lvCommon.addHeaderView(headV);
    tList = new ArrayList<TopicBean>();
    // The adapter is given tList itself, so loadFinish edits that list in place and then notifies
    // the adapter.
    adapter = new DoctorTopicAdapter(this, R.layout.doctor_topic_item, tList, title);
    lvCommon.setAdapter(adapter);
  }

  @Override
  public void loadFinish(int queryId, Object obj) {
    super.loadFinish(queryId, obj);
    // Both spinners are stopped first, whatever the query id, so neither stays on.
    mRefresh.setRefreshing(false);
    lvCommon.onLoadMoreComplete();
    loadingMore = false;
    switch (queryId) {
      case 957:
        DoctorTopicListBean bean = (DoctorTopicListBean) obj;
        // Only a first page clears the list and refills the header; later pages are just appended.
        if (page == 0) {
          totalNum = bean.getTotalNumber();
          tList.clear();
          ((TextView) headV.findViewById(R.id.tv_userName)).setText(bean.getFunc().getContent());
          ImageUtil.display(bean.getFunc().getStarFace(), (ImageView) headV.findViewById(R.id.iv_userHead));
        }
        if (bean.getTopics() != null) {
          tList.addAll(bean.getTopics());
        }

        // For example, with a total of 35, loading more stays on after 20 topics and turns off
        // once 35 are held.
        if (tList.size() < totalNum) {
          lvCommon.setCanLoadMore(true);
        } else {
          lvCommon.setCanLoadMore(false);
        }
        adapter.notifyDataSetChanged();
        break;
      default:
        break;
    }
  }

  @Override
  public void onLoadMore() {
    // A running refresh wins: the footer is closed and no request is sent, so no page is appended
    // to a list about to be cleared.
    if (mRefresh.isRefreshing()) {
      lvCommon.onLoadMoreComplete();
      return;
    }
    loadingMore = true;
    // Item offset, not a page index: 20 topics held gives page 20.
    page = tList.size();
    cp.getDoctorTopicList(957, page, type);
  }

  @Override
  public void onRefresh() {
    // A refresh is refused while a load-more is pending, so the spinner is dropped at once.
    if (loadingMore) {
      mRefresh.setRefreshing(false);
      return;
    }
    page = 0;
    cp.getDoctorTopicList(957, page, type);
  }

  @Override
  public void showError(int errorCode, String errorMsg) {
    super.showError(errorCode, errorMsg);
    // Clears the flag so a refresh can run again after a failed load-more.
    loadingMore = false;
  }
}
