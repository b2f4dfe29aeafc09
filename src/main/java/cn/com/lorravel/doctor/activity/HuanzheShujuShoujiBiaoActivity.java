/*
 * Shows one remote image in a zoomable PhotoView under a fixed title, and starts
 * DengtaYaoqinghanActivity from its next button. A static field holds the live instance from
 * onCreate until onDestroy, so other code can reach the open screen.
 */
package cn.com.lorravel.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.widget.zoompicgallery.PhotoView;

import com.chengyi.liver.doctor.R;
import com.squareup.picasso.Picasso;

public class HuanzheShujuShoujiBiaoActivity extends BaseSwipeBackActivity {

    /**
     * Cleared in onDestroy only while it still points at the instance being destroyed, so a newer
     * instance stays referenced.
     */
    public static HuanzheShujuShoujiBiaoActivity instance;
    public static final String SHUJUBIAO_IMG_URL = "https://images.example/images/ad/2019_07/shujvbiao.jpg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_huanzheshuju_shoujibiao);
        setTitle("患者数据收集表");

        Picasso.with(this).load(SHUJUBIAO_IMG_URL).into((PhotoView) findViewById(R.id.iv_shujubiao));
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    public void click(View v) {
        // Only the tv_next id acts; clicks from other views do nothing.
        int id = v.getId();
        if (id == cn.com.lorravel.common.R.id.tv_next) {
            startActivity(new Intent(this, DengtaYaoqinghanActivity.class));
        }
    }

}
