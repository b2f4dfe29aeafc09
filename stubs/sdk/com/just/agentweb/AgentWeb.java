/*
 * Stand-in for AgentWeb (not served by any registry). Own code written from the app's caller,
 * XWebViewActivity: with(activity).setAgentWebParent(parent, layoutParams).useDefaultIndicator()
 * .createAgentWeb().ready().go(url), back(), getWebCreator().getWebView(),
 * getWebLifeCycle().onPause/onResume/onDestroy.
 *
 * Drives a real android.webkit.WebView: createAgentWeb adds it to the given parent, inside a
 * frame with a thin progress bar on top (the default indicator) that follows page loads. Pages
 * load with JavaScript and DOM storage on; http(s) links open in the same WebView, other links
 * (tel:, mailto:, ...) go to the app that handles them.
 */
package com.just.agentweb;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class AgentWeb {
    private final Activity activity;
    private final WebView webView;
    private final FrameLayout frame;
    private final ProgressBar indicator;
    private final WebCreator webCreator;
    private final WebLifeCycle webLifeCycle;

    public static AgentBuilder with(Activity activity) {
        if (activity == null) {
            throw new NullPointerException("activity can not be null");
        }
        return new AgentBuilder(activity);
    }

    private AgentWeb(Activity activity, ViewGroup parent, ViewGroup.LayoutParams layoutParams, boolean defaultIndicator) {
        this.activity = activity;
        frame = new FrameLayout(activity);
        webView = new WebView(activity);
        frame.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (defaultIndicator) {
            indicator = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
            indicator.setMax(100);
            indicator.setVisibility(View.GONE);
            int height = (int) (3 * activity.getResources().getDisplayMetrics().density + 0.5f);
            frame.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height,
                    Gravity.TOP));
        } else {
            indicator = null;
        }
        if (layoutParams != null) {
            parent.addView(frame, layoutParams);
        } else {
            parent.addView(frame);
        }
        webCreator = new WebCreator() {
            @Override
            public WebView getWebView() {
                return webView;
            }
        };
        webLifeCycle = new WebLifeCycle() {
            @Override
            public void onPause() {
                webView.onPause();
            }

            @Override
            public void onResume() {
                webView.onResume();
            }

            @Override
            public void onDestroy() {
                webView.stopLoading();
                if (webView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) webView.getParent()).removeView(webView);
                }
                if (frame.getParent() instanceof ViewGroup) {
                    ((ViewGroup) frame.getParent()).removeView(frame);
                }
                webView.removeAllViews();
                webView.destroy();
            }
        };
    }

    /** Turns on what pages need and routes links and progress. */
    private void setUp() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();
                if (scheme == null || "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)
                        || "file".equalsIgnoreCase(scheme)) {
                    return false;
                }
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (ActivityNotFoundException e) {
                    // Nothing handles this link: the page stays.
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                showProgress(10);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                showProgress(100);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                showProgress(newProgress);
            }
        });
    }

    private void showProgress(int progress) {
        if (indicator == null) {
            return;
        }
        if (progress >= 100) {
            indicator.setProgress(100);
            indicator.setVisibility(View.GONE);
        } else {
            indicator.setVisibility(View.VISIBLE);
            indicator.setProgress(progress);
        }
    }

    private AgentWeb load(String url) {
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        return this;
    }

    /** Goes back in the page history; false when there is nothing to go back to. */
    public boolean back() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public WebCreator getWebCreator() {
        return webCreator;
    }

    public WebLifeCycle getWebLifeCycle() {
        return webLifeCycle;
    }

    /** Holds the WebView. */
    public interface WebCreator {
        WebView getWebView();
    }

    /** Follows the activity's lifecycle: pause, resume and release the WebView. */
    public interface WebLifeCycle {
        void onPause();

        void onResume();

        void onDestroy();
    }

    public static final class AgentBuilder {
        private final Activity activity;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        /** The view group the web page goes into, with the layout params it gets there. */
        public IndicatorBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            if (parent == null) {
                throw new NullPointerException("parent can not be null");
            }
            return new IndicatorBuilder(activity, parent, layoutParams);
        }
    }

    public static final class IndicatorBuilder {
        private final Activity activity;
        private final ViewGroup parent;
        private final ViewGroup.LayoutParams layoutParams;

        IndicatorBuilder(Activity activity, ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.activity = activity;
            this.parent = parent;
            this.layoutParams = layoutParams;
        }

        /** A thin progress bar across the top of the page while it loads. */
        public CommonBuilder useDefaultIndicator() {
            return new CommonBuilder(activity, parent, layoutParams, true);
        }
    }

    public static final class CommonBuilder {
        private final Activity activity;
        private final ViewGroup parent;
        private final ViewGroup.LayoutParams layoutParams;
        private final boolean defaultIndicator;

        CommonBuilder(Activity activity, ViewGroup parent, ViewGroup.LayoutParams layoutParams,
                      boolean defaultIndicator) {
            this.activity = activity;
            this.parent = parent;
            this.layoutParams = layoutParams;
            this.defaultIndicator = defaultIndicator;
        }

        /** Builds the WebView and adds it to the parent. */
        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(activity, parent, layoutParams, defaultIndicator));
        }
    }

    /** An AgentWeb whose WebView is in place but not yet set up. */
    public static final class PreAgentWeb {
        private final AgentWeb agentWeb;
        private boolean ready;

        PreAgentWeb(AgentWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        /** Sets the WebView up (settings, link handling, progress). */
        public PreAgentWeb ready() {
            if (!ready) {
                agentWeb.setUp();
                ready = true;
            }
            return this;
        }

        /** Loads the url (nothing when it is empty) and hands back the AgentWeb. */
        public AgentWeb go(String url) {
            ready();
            return agentWeb.load(url);
        }
    }
}
