/*
 * Shows an informed-consent page in a WebView and controls when the agree button may be used. In
 * the doctor package the button works at once, and agreeing opens NuohuaPatFileActivity in create
 * mode with the class id and phone taken from the incoming intent. In other packages a one-second
 * Timer counts down before agreeing is allowed, and agreeing sets the static canLogin flag instead
 * of opening a screen. Agree, decline and both back paths each log an operation event through
 * CommonReq before the page closes.
 */
package cn.com.lorravel.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.bean.EventInfo;
import cn.com.lorravel.common.constant.AppConstant;
import cn.com.lorravel.common.constant.PatFileStatus;
import cn.com.lorravel.common.net.protocol.CommonReq;
import cn.com.lorravel.common.utils.LiverUtils;

import java.util.Timer;
import java.util.TimerTask;

public class NuohuaConfirmActivity extends BaseActivity {
    public static final String SP_NUOHUA_CONFIRM = "SP_NUOHUA_CONFIRM";
    public String classId;
    public String phone;
    /**
     * Static, so it is shared across instances; this class sets it only on the non-doctor agree
     * path and never resets it.
     */
    public static boolean canLogin;
    //定时器
    private Timer timer = new Timer();
    // 倒计时秒数
    private int recLen = 8;
    /**
     * Gates only the agree button; decline is handled whatever this holds.
     */
    private boolean canClick = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nuohua_confirm);
        classId = getIntent().getStringExtra("clinical_class_id");
        phone = getIntent().getStringExtra("EXTRAL_CLINICAL_PHONE");
        setTitle("患者知情同意书");
        WebView webView = (WebView) findViewById(R.id.web_view);
        // TextUtils.isEmpty also covers null, so a missing configured page falls back to the
        // bundled asset.
        if (TextUtils.isEmpty(AppConstant.huanzhe_zhiqingtongyishu)) {
            webView.loadUrl("file:///android_asset/pat_nuohua_confirm.html");
        } else {
            webView.loadUrl(AppConstant.huanzhe_zhiqingtongyishu);
        }
        final TextView tvOk = (TextView) findViewById(R.id.tv_yes);
        if (LiverUtils.isDoctorPackage(this)) {
            canClick = true;
            tvOk.setBackgroundResource(R.drawable.round_small_corner_blue_bg);
            tvOk.setText("同意");
        } else {
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the Timer's own thread, so the view updates and the shared
                    // fields are posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            recLen--;
                            tvOk.setText("同意" + "(" + recLen + "s)");
                            // Ticks at about 0s, 1s, … show 7 down to 0; the tick near 8s makes
                            // recLen -1, so the label is reset, the timer stops and agreeing is
                            // enabled.
                            if (recLen < 0) {
                                timer.cancel();
                                tvOk.setText("同意");
                                tvOk.setBackgroundResource(R.drawable.round_small_corner_blue_bg);
                                canClick = true;
                            }
                        }
                    });
                }
            };
            // Delay 0 shows the first label at once, then one tick every 1000 ms.
            timer.schedule(task, 0, 1000);
        }
    }

    public void click(View view) {
        // Taps on agree are ignored until canClick is true.
        if (view.getId() == R.id.tv_yes && canClick) {
            if (LiverUtils.isDoctorPackage(this)) {
                Intent intent = new Intent();
                intent.setClass(this, NuohuaPatFileActivity.class);
                intent.putExtra("clinical_class_id", classId);
                // These extra keys must match the ones NuohuaPatFileActivity reads; sort index
                // starts at 0.
                intent.putExtra("EXTRA_FILE_STATUS", PatFileStatus.FileStatusEnum.CREATE);
                intent.putExtra("EXTRA_CLINCIAL_SORT_INT", 0);
                intent.putExtra("EXTRAL_CLINICAL_PHONE", phone);
                startActivity(intent);
            } else {
                canLogin = true;
            }
            // The log call comes before finish() on both agree branches.
            CommonReq.getInstance(this).insertUserOperLog(EventInfo.PAT_FILE_TONGYISHU_YES);
            finish();
        } else if (view.getId() == R.id.tv_no) {
            CommonReq.getInstance(this).insertUserOperLog(EventInfo.PAT_FILE_TONGYISHU_NO);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        CommonReq.getInstance(this).insertUserOperLog(EventInfo.PAT_FILE_TONGYISHU_BACK);
        super.onBackPressed();
    }

    @Override
    protected void onTitleBackPressed() {
        CommonReq.getInstance(this).insertUserOperLog(EventInfo.PAT_FILE_TONGYISHU_BACK);
        super.onTitleBackPressed();
    }
}
