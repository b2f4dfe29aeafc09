/*
 * Lists classes of one type, shown under one of two titles, with their video and view counts.
 * Tapping a class opens VideoWonderfulListByClassActivity. onCreate reads the type from the
 * intent, builds the list in init, and calls queryClass(256, true, type). loadFinish replaces the
 * adapter contents with the result.
 */
package cn.com.lorravel.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.JavaBeanBaseAdapter;
import cn.com.lorravel.common.bean.VideoClassListBean;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;

public class VideoWonderfulThemeCaseListActivity extends BaseSwipeBackActivity {


    private CommonPresenterImpl cpi;
    private ListView lv;
    private JavaBeanBaseAdapter<VideoClassListBean.VideoClass> adapter;
    /**
     * The default "2" is overwritten in onCreate by the intent extra, which may be null.
     */
    private String classType = "2";
    public static final String EXTRA_CLASS_TYPE = "EXTRA_CLASS_TYPE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_list_norefresh_layout);
        classType = getIntent().getStringExtra(EXTRA_CLASS_TYPE);
        init();
        cpi = new CommonPresenterImpl(this, this);
        cpi.queryClass(256, true, classType);
    }

    private void init() {
        // "2" selects the first title, and any other non-null type selects the second.
        if (classType.equals("2")) {
            setTitle("主题");
        } else {
            setTitle("病种");
        }

        lv = (ListView) findViewById(R.id.lv_common);
        adapter = new JavaBeanBaseAdapter<VideoClassListBean.VideoClass>(this, R.layout.video_wonderful_theme_case_item) {
            @Override
            protected void bindView(int pos, ViewHolder vh, final VideoClassListBean.VideoClass item) {
                ((TextView) vh.getView(R.id.tv_themeName)).setText(item.ClassName);
                ((TextView) vh.getView(R.id.tv_videoCount)).setText("视频数：" + item.VideoCount);
                ((TextView) vh.getView(R.id.tv_viewCount)).setText("浏览量：" + item.ViewCount);
                vh.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(VideoWonderfulThemeCaseListActivity.this, VideoWonderfulListByClassActivity.class);
                        intent.putExtra(VideoWonderfulListByClassActivity.EXTRA_VIDEO_TITLE, item.ClassName);
                        intent.putExtra(VideoWonderfulListByClassActivity.EXTRA_VIDEO_CLASS_ID, item.ClassId);
                        startActivity(intent);
                    }
                });

            }
        };
        lv.setAdapter(adapter);

    }


    @Override
    public void loadFinish(int requestCode, Object result) {
        super.loadFinish(requestCode, result);
        // The request code is not checked, so any result of this bean type refreshes the list.
        VideoClassListBean vb = ((VideoClassListBean) result);
        if (vb != null && vb.getClasses() != null) {
            // Clearing before adding makes a repeated load replace the list instead of growing it.
            adapter.clear();
            adapter.addAll(vb.getClasses());
        }
        // Reached even for a null or empty result, so the user is told there is no data.
        if (adapter.getCount() == 0) {
            showToastShort("暂无数据");
        }

    }


}
