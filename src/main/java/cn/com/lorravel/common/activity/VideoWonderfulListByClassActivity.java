/*
 * Shows a paged grid of videos for a class id, a search key, or both, taken from the intent
 * extras. loadData sends queryVideoList with an offset in page and the current key. loadFinish
 * either resets or appends the adapter and sets whether more can load. The nested AutoLoadListener
 * calls back when scrolling stops at the last item, and that callback sets page to the current
 * item count before loading again. The search button restarts from offset 0, and the key is then
 * re-read from the search box.
 */
package cn.com.lorravel.common.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.JavaBeanBaseAdapter;
import cn.com.lorravel.common.adapter.VideoWonderfulAdapter;
import cn.com.lorravel.common.bean.VideoWonderfulListBean;
import cn.com.lorravel.common.bean.VideoWonderfulListByClassBean;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;

public class VideoWonderfulListByClassActivity extends BaseSwipeBackActivity {


    /**
     * Holds an item offset rather than a page number: 0 means a fresh load, and later values equal
     * the adapter count.
     */
    private int page = 0;
    AutoLoadListener listener;
    private GridView gv;
    private JavaBeanBaseAdapter<VideoWonderfulListBean.Video> adapter;
    private CommonPresenterImpl cpi;
    private EditText etSearch;
    /**
     * Set only from the response to a fresh load and compared with the adapter count to decide
     * whether more can load.
     */
    private int totalNum;
    private String key;
    public static final String EXTRA_VIDEO_TITLE = "EXTRA_VIDEO_TITLE";
    public static final String EXTRA_VIDEO_CLASS_ID ="EXTRA_VIDEO_CLASS_ID";
    public static final String EXTRA_VIDEO_SEARCH_KEY = "EXTRA_VIDEO_SEARCH_KEY";
    public static final String EXTRA_VIDEO_TYPE = "EXTRA_VIDEO_TYPE";
    private String title;
    private int videoType;
    private String classId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_wonderful_list_by_class_activity);
        title = getIntent().getStringExtra(EXTRA_VIDEO_TITLE);
        videoType = getIntent().getIntExtra(EXTRA_VIDEO_TYPE,0);
        classId = getIntent().getStringExtra(EXTRA_VIDEO_CLASS_ID);
        key = getIntent().getStringExtra(EXTRA_VIDEO_SEARCH_KEY);
        init();
        // A key from the intent is placed in the search box because loadData reads the key from
        // the box when page is 0.
        if (!TextUtils.isEmpty(key)){
            etSearch.setText(key);
            setTitle(key);
        }
        // The presenter must exist before loadData, which calls it directly.
        cpi = new CommonPresenterImpl(this,this);
        page = 0;
        loadData();

    }

    public void click(View v){
        if (v.getId() == R.id.btn_search){
           page = 0;
           loadData();
        }
    }


    @Override
    public void loadFinish(int requestCode, Object result) {
        super.loadFinish(requestCode, result);
        if (requestCode == 256) {
            // The box is cleared after each response, but the key field keeps the last search, so
            // load-more pages use the same key.
            etSearch.setText("");
            // The cast gives null for a null result, and vb is used at totalNum before its null
            // check, so the check only guards the list.
            VideoWonderfulListByClassBean vb = ((VideoWonderfulListByClassBean) result);
            // A fresh load resets the total and empties the adapter before adding, so a new search
            // replaces the old results.
            if (page == 0) {
                totalNum = vb.getTotalNumber();
                adapter.clear();
            }
            if (vb != null && vb.getVideoList() != null) {
                adapter.addAll(vb.getVideoList());
                adapter.notifyDataSetChanged();
                // For example, with 40 in total and 20 loaded, load-more is enabled; once 40 are
                // loaded it is disabled.
                if (adapter.getCount() < totalNum) {
                    listener.setCanLoadMore(true);
                } else {
                    listener.setCanLoadMore(false);
                }
            }
            // The whole video area is hidden when nothing is loaded and shown again once any item
            // exists.
            if (adapter.getCount() == 0){
                findViewById(R.id.ll_video).setVisibility(View.GONE);
                showToastShort("暂无数据");
            }else {
                findViewById(R.id.ll_video).setVisibility(View.VISIBLE);
            }
        }
    }

    private void init() {
        if (!TextUtils.isEmpty(title)){
            setTitle(title);
        }else {
            setTitle("会议名称");
        }

        etSearch = (EditText) findViewById(R.id.et_search);
        gv = (GridView) findViewById(R.id.gv_video);
        adapter = new VideoWonderfulAdapter(this,R.layout.video_wonderful_gv_item,videoType);
        gv.setAdapter(adapter);
        // The callback turns the current count into the next offset; for example, 20 loaded items
        // request offset 20.
        listener = new AutoLoadListener(new AutoLoadListener.AutoLoadCallBack() {
            @Override
            public void execute() {
                page = adapter.getCount();
                loadData();
            }
        });
        gv.setOnScrollListener(listener);
    }

    private void loadData() {
        // The key is refreshed from the search box only on a fresh load. If the box was cleared by
        // an earlier response and nothing was typed, the key becomes empty.
        if (page == 0) {
            key = etSearch.getText().toString();
        }
        cpi.queryVideoList(256,page,classId,videoType + "",key);
    }

    /**
     * Fires its callback once scrolling stops with the last item visible, but only while
     * canLoadMore is true. The activity sets that flag after each response.
     */
    static class AutoLoadListener implements AbsListView.OnScrollListener {


        private int getLastVisiblePosition = 0, lastVisiblePositionY = 0;
        private AutoLoadCallBack mCallback;
        private boolean canLoadMore;

        public boolean isCanLoadMore() {
            return canLoadMore;
        }

        public void setCanLoadMore(boolean canLoadMore) {
            this.canLoadMore = canLoadMore;
        }


        public AutoLoadListener(AutoLoadCallBack callBack) {
            this.mCallback = callBack;
        }

        public interface AutoLoadCallBack {
            void execute();
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (!canLoadMore) return;
            // 滚动停止且最后一项可见时加载更多
            if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                // The last child is the view of the last visible item, and its on-screen y is
                // read.
                View v = view.getChildAt(view.getChildCount() - 1);
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                int y = location[1];
                // Both tracking fields start at 0 and are only reset to 0 here, so this passes
                // unless the last visible position or its y equals 0.
                if (view.getLastVisiblePosition() != getLastVisiblePosition && lastVisiblePositionY != y) {
                    getLastVisiblePosition = 0;
                    lastVisiblePositionY = 0;
                    mCallback.execute();
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    }
}
