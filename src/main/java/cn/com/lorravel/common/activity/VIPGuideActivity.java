/*
 * Shows a fixed guide screen, titled for guiding patients to request a consultation, with a
 * right-hand title action labelled for sharing to WeChat friends; that action runs only the
 * base-class handling, and click has an empty body.
 */
package cn.com.lorravel.common.activity;

import android.os.Bundle;
import android.view.View;

import cn.com.lorravel.common.R;

public class VIPGuideActivity extends BaseSwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_guide_activity);
        init();
    }

    private void init() {
        setTitle("指导患者发会诊");
        setTitleRightText("分享微信好友");
    }

    @Override
    protected void onTitleRightPressed() {
        super.onTitleRightPressed();
    }

    public void click(View v) {
    }
}
