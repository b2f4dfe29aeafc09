/*
 * Follows a task from the task list into the in-app browser. The test loads the list from the stub
 * server and checks three rendered rows, then clicks the running task's state label. It opens
 * XWebViewActivity from the Intent that the click queued and checks its title and the URL its
 * WebView loaded. The WebView is found by searching the page container's view tree. Finally,
 * pressing back with no page history finishes the browser.
 */
package cn.com.lorravel.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.chengyi.liver.doctor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.lorravel.TestSupport;
import stub.server.LocalServer;

/** A web page in the app's browser, here a campaign task's page from the task list. */
@RunWith(RobolectricTestRunner.class)
public class XWebViewActivityTest {

    /**
     * Set before the test; its base URL builds the expected page URL.
     */
    private LocalServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    /** The browser's web view, inside the frame the page container holds. */
    private static WebView webView(View view) {
        // Searches depth-first in child order and returns the first WebView met, or null when the
        // subtree holds none.
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void opensARunningCampaignTasksPage() throws Exception {
        TaskListActivity tasks = Robolectric.buildActivity(TaskListActivity.class, new Intent()).setup().get();
        final ListView rows = (ListView) tasks.findViewById(R.id.lv_common);
        // Waits until more than one row is counted; the exact count of three is asserted below.
        TestSupport.waitFor("the tasks", () -> rows.getAdapter().getCount() > 1);
        ListAdapter adapter = rows.getAdapter();
        assertEquals("任务列表", tasks.getTitleTextView().getText().toString());
        assertEquals("任务中心：参与活动赢积分", ((TextView) tasks.findViewById(R.id.tv_userName)).getText().toString());
        assertEquals(3, adapter.getCount());
        // Each row is inflated fresh with a null convertView; in the seed, row 2 has ended and row
        // 1 is running.
        View ended = adapter.getView(2, null, rows);
        assertEquals("已经结束", ((TextView) ended.findViewById(R.id.tv_taskState)).getText().toString());
        View running = adapter.getView(1, null, rows);
        assertEquals("本周任务：分享一篇随访经验", ((TextView) running.findViewById(R.id.tv_taskName)).getText().toString());
        // The count label holds only the digits, with no prefix.
        assertEquals("48", ((TextView) running.findViewById(R.id.tv_taskCount)).getText().toString());
        TextView state = (TextView) running.findViewById(R.id.tv_taskState);
        assertEquals("正在进行", state.getText().toString());
        // The click goes to the state label, not the row, and this label starts the page.
        state.performClick();

        Intent toPage = shadowOf(tasks).getNextStartedActivity();
        assertEquals(XWebViewActivity.class.getName(), toPage.getComponent().getClassName());
        // Built from the queued Intent, so the task's title and URL reach the browser exactly as
        // the list sent them.
        XWebViewActivity page = Robolectric.buildActivity(XWebViewActivity.class, toPage).setup().get();
        assertEquals("本周任务：分享一篇随访经验", page.getTitleTextView().getText().toString());
        // The URL is read from the WebView's Robolectric shadow and is the server's base URL plus
        // the task page's path.
        assertEquals(server.getBaseUrl() + "/files/task1.html", shadowOf(webView(page.findViewById(R.id.ll_wvContainer))).getLastLoadedUrl());

        // with no page to go back to, back leaves the browser
        page.onBackPressed();
        // isFinishing shows that finish() was called; Robolectric does not go on to destroy the
        // activity by itself.
        assertTrue(page.isFinishing());
    }
}
