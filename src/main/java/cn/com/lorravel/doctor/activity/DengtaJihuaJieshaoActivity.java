/*
 * Shows the project introduction from a bundled HTML page. The back arrow and the back key are
 * both disabled, so leaving depends on finish being called, as the invitation screen does. The
 * static instance lets that screen close this one. Taps open either the data form screen or the
 * invitation screen.
 */
package cn.com.lorravel.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import cn.com.lorravel.common.activity.BaseActivity;

import com.chengyi.liver.doctor.R;

/**
 * 不支持返回，禁用系统返回键onBackPressed方法
 */

public class DengtaJihuaJieshaoActivity extends BaseActivity {

    /**
     * Each onCreate overwrites it with the newest instance, and onDestroy clears it only when it
     * still points to the instance being destroyed.
     */
    public static DengtaJihuaJieshaoActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_dengtajihua_jieshao);

        init();
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private void init() {
        setTitle("灯塔计划项目介绍");
        setLeftTitleEnable(false);
        WebView wv = (WebView) findViewById(cn.com.lorravel.community.R.id.wv);
        wv.loadUrl("file:///android_asset/xiangmujieshao.html");
    }

    @Override
    public void onBackPressed() {
        // 不能返回
    }

    /**
     * Dispatches on the tapped view's id. Any other id does nothing.
     */
    public void click(View view) {
        if (view.getId() == R.id.tv_shoujibiao) {
            startActivity(new Intent(this, HuanzheShujuShoujiBiaoActivity.class));
        } else if (view.getId() == cn.com.lorravel.common.R.id.tv_next) {/*向下一个界面跳转*/
            startActivity(new Intent(this, DengtaYaoqinghanActivity.class));
        }
    }

}
