/*
 * Lists meeting classes for the year code passed in EXTRA_VIDEO_YEAR and opens
 * VideoWonderfulListByClassActivity for a tapped class. init maps the code to a title and wires
 * the adapter to vList. onCreate then calls queryClass(256, false, year), and loadFinish replaces
 * vList's contents and notifies the adapter. Pull-to-refresh and load-more are both off, so the
 * list is loaded once. The search button sends the search box text to the class list screen as a
 * search key.
 */
package cn.com.lorravel.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.JavaBeanBaseAdapter;
import cn.com.lorravel.common.bean.VideoClassListBean;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.widget.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

public class VideoWonderfulListByYearActivity extends BaseSwipeBackActivity {


    private JavaBeanBaseAdapter<VideoClassListBean.VideoClass> adapter;
    private EditText etSearch;
    private CommonPresenterImpl cpi;
    private SwipeRefreshLayout mRefresh;
    private LoadMoreListView lvVideo;
    /**
     * The adapter is built on this list, so changes made to it here show up after
     * notifyDataSetChanged.
     */
    private List<VideoClassListBean.VideoClass> vList;
    private String year;
    public static final String EXTRA_VIDEO_YEAR = "EXTRA_VIDEO_YEAR";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_wonderful_list_by_year_activity);
        // init calls equals on this value, so it must be present in the intent.
        year = getIntent().getStringExtra(EXTRA_VIDEO_YEAR);
        init();
        cpi = new CommonPresenterImpl(this, this);
        cpi.queryClass(256, false, year);
    }

    public void click(View v) {
        if (v.getId() == R.id.btn_search) {
            Intent intent = new Intent(this, VideoWonderfulListByClassActivity.class);
            intent.putExtra(VideoWonderfulListByClassActivity.EXTRA_VIDEO_SEARCH_KEY, etSearch.getText().toString());
            startActivity(intent);
        }
    }
    @Override
    public void loadFinish(int requestCode, Object result) {
        super.loadFinish(requestCode, result);
        if (requestCode == 256) {
            VideoClassListBean vb = (VideoClassListBean) result;
            // When the response has no classes, the current list is kept unchanged.
            if (vb.getClasses() != null){
                // Clearing before adding replaces the rows instead of appending a second copy.
                vList.clear();
                vList.addAll(vb.getClasses());
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void init() {
        // Only the codes "1" and "2" set a title; any other code leaves the title unchanged.
        if (year.equals("1")){
            setTitle("2019年会议视频");
        }else if (year.equals("2")){
            setTitle("2020年会议视频");
        }
        etSearch = (EditText) findViewById(R.id.et_search);
        mRefresh = (SwipeRefreshLayout) findViewById(R.id.sr_video);
        lvVideo = (LoadMoreListView) findViewById(R.id.lv_video);
        // Both refresh and load-more are off, so the one query in onCreate is the only source of
        // rows.
        mRefresh.setEnabled(false);
        lvVideo.setCanLoadMore(false);
        vList = new ArrayList<>();
        adapter = new JavaBeanBaseAdapter<VideoClassListBean.VideoClass>(this,R.layout.video_wonderful_class_year_item,vList) {
            @Override
            protected void bindView(int pos, ViewHolder vh, final VideoClassListBean.VideoClass item) {
                ((TextView) vh.getView(R.id.tv_date)).setText(item.CreateTime);
                ((TextView) vh.getView(R.id.tv_topicName)).setText("会议名称："+item.ClassName);
                ((TextView) vh.getView(R.id.tv_topicDes)).setText("地点："+item.Address);
                ((TextView) vh.getView(R.id.tv_videoCount)).setText("视频数："+item.VideoCount);
                ((TextView) vh.getView(R.id.tv_viewCount)).setText("浏览量："+item.ViewCount);
                // A recycled row gets a new listener on each bind, so a tap opens the class shown
                // now.
                vh.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(VideoWonderfulListByYearActivity.this, VideoWonderfulListByClassActivity.class);
                        intent.putExtra(VideoWonderfulListByClassActivity.EXTRA_VIDEO_TITLE, item.ClassName);
                        intent.putExtra(VideoWonderfulListByClassActivity.EXTRA_VIDEO_CLASS_ID, item.ClassId);
                        startActivity(intent);
                    }
                });
            }
        };
        lvVideo.setAdapter(adapter);
    }
}
