/*
 * Shows a web page inside an AgentWeb view; the address and an optional title arrive as intent
 * extras. onCreate reads the extras, builds the web view into the layout container and loads the
 * url. The lifecycle callbacks forward pause, resume and destroy to that view, and both back paths
 * end by closing the activity.
 */
package cn.com.lorravel.common.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import cn.com.lorravel.common.R;

import com.just.agentweb.AgentWeb;
import com.umeng.analytics.MobclickAgent;

public class XWebViewActivity extends BaseSwipeBackActivity {
    public final static String KEY_WEB_URL = "url";
    public final static String KEY_WEB_TITLE = "title";
    private String title;
    private String url;
    private AgentWeb wv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setSupportSwipeBack(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xwebview_activity);

        MobclickAgent.onEvent(this, "做任务");

        // Must run before the AgentWeb chain, because go(url) loads the url field that init fills
        // in.
        init();
        wv=AgentWeb.with(this)
                .setAgentWebParent((LinearLayout)findViewById(R.id.ll_wvContainer), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .createAgentWeb()
                .ready()
                .go(url);
    }
    /**
     * A missing title extra leaves the current title as it is. A missing url extra leaves url
     * null.
     */
    private void init(){
        title = getIntent().getStringExtra(KEY_WEB_TITLE);
        if(title!=null){
            setTitle(title);
        }
        url = getIntent().getStringExtra(KEY_WEB_URL);
    }

    @Override
    protected void onTitleBackPressed() {
        super.onTitleBackPressed();
        // Stops any page still loading before finish closes the activity.
        wv.getWebCreator().getWebView().stopLoading();
        finish();

    }


    @Override
    public void onBackPressed() {
        // go back in the web history first; leave only when there is nothing to go back to
        if (wv.back()) {

        } else {
            finish();
        }


    }

    @Override
    protected void onPause() {
        wv.getWebLifeCycle().onPause();

        super.onPause();
    }

    @Override
    protected void onResume() {
        wv.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    public void onDestroy() {

        wv.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }
}
