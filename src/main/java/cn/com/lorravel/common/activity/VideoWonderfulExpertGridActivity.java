/*
 * Shows a grid of expert entries fetched through the presenter and opens
 * VideoWonderfulListByClassActivity for the chosen one. onCreate builds the grid and adapter in
 * init before the presenter exists, then calls queryClass(256, true, "1"). The result comes back
 * in loadFinish, which fills the adapter. The search button passes the search box text to the same
 * list screen as a search key, so the grid itself is never filtered.
 */
package cn.com.lorravel.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.JavaBeanBaseAdapter;
import cn.com.lorravel.common.bean.VideoClassListBean;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lo.utils.AndroidUtil;

public class VideoWonderfulExpertGridActivity extends BaseSwipeBackActivity {


    private CommonPresenterImpl cpi;
    private GridView gv;
    private JavaBeanBaseAdapter<VideoClassListBean.VideoClass> adapter;
    private EditText etSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_wonderful_expert_grid_activity);
        init();
        cpi = new CommonPresenterImpl(this, this);
        cpi.queryClass(256, true, "1");
    }

    public void click(View v) {
        if (v.getId() == R.id.btn_search) {
            Intent intent = new Intent(this, VideoWonderfulListByClassActivity.class);
            intent.putExtra(VideoWonderfulListByClassActivity.EXTRA_VIDEO_SEARCH_KEY, etSearch.getText().toString());
            startActivity(intent);
        }
    }

    private void init() {
        setTitle("专家");
        gv = (GridView) findViewById(R.id.gv_expert);
        etSearch = (EditText) findViewById(R.id.et_search);
        // The square cell size is the screen width minus dip2px(61), split across three columns.
        // For example, a 1080 px width and a dip2px result of 183 give (1080 - 183) / 3 = 299 px.
        // The cast truncates the result.
        int colWidth = (int) ((CommonUtils.getScreenWidth(this)- AndroidUtil.dip2px(this,61))/3);
        // A single params object is shared by every item image, so all heads get the same square
        // size.
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(colWidth,colWidth);
        adapter = new JavaBeanBaseAdapter<VideoClassListBean.VideoClass>(this, R.layout.video_wonderful_expert_grid_item) {


            @Override
            protected void bindView(int pos, ViewHolder vh, final VideoClassListBean.VideoClass item) {
                // The size is set on each bind because convert views are reused across positions.
                vh.getView(R.id.iv_expertHead).setLayoutParams(params);
                ImageUtil.display(item.DoctorHead, (ImageView) vh.getView(R.id.iv_expertHead));
                ((TextView) vh.getView(R.id.tv_expertDoctorName)).setText(item.ClassName);
                ((TextView) vh.getView(R.id.tv_expertHospital)).setText(item.HospitalName);
                // The listener is replaced on every bind so that a recycled row opens its current
                // item and not the one it showed before.
                vh.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(VideoWonderfulExpertGridActivity.this, VideoWonderfulListByClassActivity.class);
                        intent.putExtra(VideoWonderfulListByClassActivity.EXTRA_VIDEO_TITLE, item.ClassName);
                        intent.putExtra(VideoWonderfulListByClassActivity.EXTRA_VIDEO_CLASS_ID, item.ClassId);
                        startActivity(intent);
                    }
                });
            }

        };
        gv.setAdapter(adapter);
    }

    @Override
    public void loadFinish(int requestCode, Object result) {
        super.loadFinish(requestCode, result);
        VideoClassListBean vb = ((VideoClassListBean) result);
        if (vb != null && vb.getClasses() != null) {
            // Results are appended without clearing first, so a second delivery would add
            // duplicates to the grid.
            adapter.addAll(vb.getClasses());
        }
        // This runs even when the result is null, so an empty or failed load still tells the user
        // there is no data.
        if (adapter.getCount() == 0) {
            showToastShort("暂无数据");
        }
    }
}
