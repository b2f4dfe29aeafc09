/*
 * Shows a list of frequently asked questions built by hand from a single presenter request. Each
 * question becomes a padded TextView followed by a thin divider. Tapping a question opens
 * PicGalleryActivity at position 0 with the images listed in that answer's comma-separated string.
 */
package cn.com.lorravel.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.bean.ChangjianwentiJiedaBean;
import cn.com.lorravel.common.bean.ImageBean;
import cn.com.lorravel.common.presenter.CommonPresenter;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lo.utils.AndroidUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChangjianWentiJiedaActivity extends BaseSwipeBackActivity {

    private CommonPresenter cpi;
    /**
     * Shared by every divider: full width and one dimen_1 high.
     */
    private LinearLayout.LayoutParams vLineParams;
    private LinearLayout.LayoutParams tvParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changjianwenti_jieda);
        init();
        cpi = new CommonPresenterImpl(this,this);
        // Request id 256 marks this query in loadFinish.
        cpi.changjianwentijieda(256);
    }

    private void init() {
        setTitle("常见问题解答");
        vLineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.dimen_1));
        tvParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void loadFinish(int requestId, Object requestResult) {
        super.loadFinish(requestId, requestResult);
        if(requestId == 256){
            setData2View((ChangjianwentiJiedaBean)requestResult);
        }
    }

    private void setData2View(ChangjianwentiJiedaBean bean) {
        LinearLayout containerLL = (LinearLayout) findViewById(R.id.ll_changjianwenti_container);
        // The container is cleared before the null check, so a missing result leaves it empty.
        containerLL.removeAllViews();
        if(bean == null || bean.info == null) return;
        for(int i=0;i<bean.info.size();i++){
            // Declared final so the click listener can capture this row's item.
            final ChangjianwentiJiedaBean.ChangjianwentiJiedaItemBean itemBean = bean.info.get(i);
            TextView tv = new TextView(this);
            tv.setText(itemBean.q);
            // 10 dp is converted to pixels for the top and bottom padding.
            tv.setPadding(0, (int) AndroidUtil.dip2px(this,10), 0,  (int) AndroidUtil.dip2px(this,10));
            View vLine = new View(this);
            vLine.setLayoutParams(vLineParams);
            vLine.setBackgroundColor(getResources().getColor(R.color.line_color));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(ChangjianWentiJiedaActivity.this, PicGalleryActivity.class);
                    // The list is passed as a Serializable extra; an empty answer gives an empty
                    // list, and the gallery still opens.
                    intent.putExtra("imgList",(Serializable)getIbList(itemBean.a));
                    intent.putExtra("curPos",0);
                    startActivity(intent);
                }
            });
            containerLL.addView(tv);
            containerLL.addView(vLine);
        }
    }

    private List<ImageBean> getIbList(String images) {
        List<ImageBean> linkList = new ArrayList<>();
        if(!TextUtils.isEmpty(images)) {
            // Example: "a.jpg,b.jpg" gives two ImageBeans and "a.jpg" gives one. With "a,,b",
            // String.split keeps the empty middle entry, so an ImageBean is made with an empty
            // string.
            if (images.contains(",")) {
                for (String text : images.split(",")) {
                    linkList.add(new ImageBean(text));
                }
            } else {
                linkList.add(new ImageBean(images));
            }
        }
        return linkList;
    }


}
