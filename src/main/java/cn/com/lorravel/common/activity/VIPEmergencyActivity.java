/*
 * Shows a customer-service web page in a WebView with a loading indicator, and a button that opens
 * the dialer with a fixed phone number. Back first walks the WebView history. Leaving stops
 * loading, hides the indicator and finishes, and onDestroy releases the WebView.
 */
package cn.com.lorravel.common.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.lorravel.common.R;

/**
 * 加急和客服电话
 */

public class VIPEmergencyActivity extends BaseSwipeBackActivity {

    private static final String URL = "https://res.service.example/mobile/phone.html";

    private static final String PHONE = "010-55501234";

    private WebView wv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_emergency_activity);
        setTitle("客服电话");
        wv = (WebView) this.findViewById(R.id.wv);
        wv.loadUrl(URL);
        wv.getSettings().setJavaScriptEnabled(true);
        // The client ties the indicator to page loads: it is shown when a page starts and hidden
        // when it finishes.
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                showLoading();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                hideLoading();
                super.onPageFinished(view, url);
            }
        });
        findViewById(R.id.tv_vipEmergencyCall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only fills the number into the dialer, and the user still places the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + PHONE));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onTitleBackPressed() {
        // Ends any pending page load and its indicator before the screen closes.
        super.onTitleBackPressed();
        hideLoading();
        wv.stopLoading();
        this.finish();
    }

    @Override
    public void onBackPressed() {
        // Pages opened inside the WebView are left one at a time before the activity itself
        // closes.
        if (wv.canGoBack()) {
            wv.goBack();
        } else {
            hideLoading();
            wv.stopLoading();
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after super.onDestroy to free its resources once the screen is
        // gone.
        wv.destroy();
    }
}
