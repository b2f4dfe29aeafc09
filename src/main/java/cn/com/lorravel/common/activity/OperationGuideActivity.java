/*
 * Shows one of three web pages chosen by an int extra: two remote guides, or the bundled user
 * agreement. An unknown type finishes the activity. On the agreement page the left title button is
 * disabled and the right button only closes the page. The back key steps through web history
 * first, and page analytics are reported through MobclickAgent in onResume and onPause.
 */
package cn.com.lorravel.common.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.utils.LiverUtils;

import com.umeng.analytics.MobclickAgent;

//操作指南
public class OperationGuideActivity extends BaseActivity {

    private WebView webView;
    //页面类型
    private int type;
    //医聊用户
    private static final int DOCTOR_USER = 1;
    //医聊运营
    private static final int DOCTOR_CAREER = 2;
    //用户协议
    private static final int USER_AGREEMENT = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operation_guide);
        initView();
    }

    private void initView() {
        // The default 0 matches no type and leads to finish(), but the rest of this method still
        // runs and sets up the WebView.
        type = getIntent().getIntExtra(UserConstant.EXTRA_KEY, 0);
        if (type == DOCTOR_USER) {
            setTitle("");
        } else if (type == DOCTOR_CAREER) {
            setTitle("");
        } else if (type == USER_AGREEMENT) {
            // The title depends on the app package; if neither check matches, no title is set.
            if (LiverUtils.isDoctorPackage(this)) {
                setTitle("康桥CRO服务用户协议");
            } else if (LiverUtils.isPatientPackage(this)) {
                setTitle("康桥服务用户协议");
            }
            setLeftTitleEnable(false);
            setTitleRightText("同意");
        } else {
            finish();
        }
        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        if (type == DOCTOR_USER) {
            webView.loadUrl("https://www.cro-portal.example/doctorGuide/");
        } else if (type == DOCTOR_CAREER) {
            webView.loadUrl("https://www.cro-portal.example/doctorManagerGuide/");
        } else if (type == USER_AGREEMENT) {
            webView.loadUrl("file:///android_asset/user_agreement.html");
        }
        // Links open inside this WebView rather than another app; returning true marks the load as
        // handled here.
        webView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // A cached copy is used whenever one exists, even if it is old, before the network is
        // tried.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // The loading indicator is shown for every progress value below 100 and hidden at
                // 100.
                if (progress == 100) {
                    hideLoading();
                } else {
                    showLoading();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //返回键可以返回上一页
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first steps back in web history and consumes the key.
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else if (type == 3) {
                return false;
            } else {
                // finish() is called, then the code falls through to the superclass handling.
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onResume() {
        super.onResume();
        //页面统计：在onResume方法里调用
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        //页面统计：在onPause方法里调用
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onTitleRightPressed() {
        super.onTitleRightPressed();
        finish();
    }
}
