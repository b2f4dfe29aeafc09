/*
 * Drives the headline list, a headline's content screen and the screens they open through
 * Robolectric, against the local stub server that TestSupport.server() returns. openList builds
 * the list and blocks until rows beyond the header arrive. tapRow finds a row by its ShowId and
 * clicks it as the ListView would. Each test then reads the intent that the tap recorded, checks
 * its target class and extras, and may build the next activity from that same intent. Expected
 * texts, counts and paths come from the data the stub server serves, so changing that data means
 * changing these assertions.
 */
package cn.com.lorravel.common.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.chengyi.liver.doctor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.bean.ImageBean;
import cn.com.lorravel.common.bean.TouTiaoBean;
import stub.server.LocalServer;

/** The headlines (信息资讯) from the menu, a headline's page and where it leads. */
@RunWith(RobolectricTestRunner.class)
public class TouTiaoListActivityTest {

    /**
     * Set fresh for every test in setUp; only its base URL is read later, to build the file and
     * page URLs the intents are expected to carry.
     */
    private LocalServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    private TouTiaoListActivity openList() throws Exception {
        // the menu entry "今日头条": new Intent(context, TouTiaoListActivity.class)
        final TouTiaoListActivity list = Robolectric.buildActivity(TouTiaoListActivity.class, new Intent())
                .setup().get();
        final ListView rows = (ListView) list.findViewById(R.id.lv_common);
        // The adapter counts the header row too, so a count above one means at least one headline
        // has arrived; the rows are awaited rather than checked at once, since they come after
        // setup returns.
        TestSupport.waitFor("the headlines", () -> rows.getAdapter().getCount() > 1);
        return list;
    }

    /** Taps the row of the headline (position 0 is the header). */
    private static void tapRow(ListView rows, String showId) {
        ListAdapter adapter = rows.getAdapter();
        // Starts at 1 because position 0 is the header, not a headline, and is never cast to
        // TouTiaoBean.
        for (int p = 1; p < adapter.getCount(); p++) {
            if (((TouTiaoBean) adapter.getItem(p)).ShowId.equals(showId)) {
                // A fresh row view is built from the adapter because the row may not be laid out
                // as a child of the ListView; performItemClick then runs the list's item-click
                // listener with that view, position and id.
                View row = adapter.getView(p, null, rows);
                rows.performItemClick(row, p, adapter.getItemId(p));
                return;
            }
        }
        // Reached only when no row has that ShowId, so a data change that drops the headline fails
        // here with the id named.
        throw new AssertionError("no row for headline " + showId);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Same lookup as the View overload, but through the activity, for views of the screen itself
     * rather than of a row.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void readsAHeadlineFromTheList() throws Exception {
        TouTiaoListActivity list = openList();
        ListView rows = (ListView) list.findViewById(R.id.lv_common);
        assertEquals("信息资讯", list.getTitleTextView().getText().toString());
        assertEquals("信息资讯：行业动态一手掌握", text(list, R.id.tv_userName));
        // Four headlines plus the header row.
        assertEquals(5, rows.getAdapter().getCount());
        // Position 1 is the first headline after the header; its video frame is expected to be
        // visible.
        View newest = rows.getAdapter().getView(1, null, rows);
        assertEquals("三分钟了解肝脏弹性检测。", text(newest, R.id.tv_toutiaoName));
        assertEquals(View.VISIBLE, newest.findViewById(R.id.fl_touTiaoVideo).getVisibility());

        tapRow(rows, "1");
        // getNextStartedActivity takes the intent off the shadow's queue, so each started screen
        // is read once and in the order it was started.
        Intent toContent = shadowOf(list).getNextStartedActivity();
        assertEquals(TouTiaoContentActivity.class.getName(), toContent.getComponent().getClassName());
        // Built from the recorded intent, so the content screen receives exactly the extras the
        // list put into it.
        final TouTiaoContentActivity content = Robolectric.buildActivity(TouTiaoContentActivity.class, toContent)
                .setup().get();
        // The test treats the scroll view turning visible as the sign that the headline has
        // loaded.
        TestSupport.waitFor("the headline", () -> content.findViewById(R.id.sv).getVisibility() == View.VISIBLE);
        assertEquals("指南要点解读", text(content, R.id.tv_title));
        assertEquals("新版慢性乙型肝炎防治指南要点解读。", text(content, R.id.tv_content));
        assertEquals("评论:1", content.getTitleRightTextView().getText().toString());
        assertEquals("相关资讯", text(content, R.id.tv_xiangguan));
        LinearLayout related = (LinearLayout) content.findViewById(R.id.llAboutContainer);
        // The related headlines are read counting back from the end of the container; the third
        // child from the end is expected to be the first related title.
        assertEquals("肝脏弹性检测科普", ((TextView) related.getChildAt(related.getChildCount() - 3)).getText().toString());

        // its picture opens full screen, its comments from the title bar
        ViewGroup pictures = (ViewGroup) content.findViewById(R.id.flow_touTiaoPic);
        assertEquals(1, pictures.getChildCount());
        pictures.getChildAt(0).performClick();
        Intent toGallery = shadowOf(content).getNextStartedActivity();
        assertEquals(PicGalleryActivity.class.getName(), toGallery.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<ImageBean> images = (List<ImageBean>) toGallery.getSerializableExtra("imgList");
        // The gallery receives the picture URL as an absolute path on the stub server's base URL.
        assertEquals(server.getBaseUrl() + "/files/show1.png", images.get(0).getUrl());

        // The title bar's right button, the one showing the comment count, opens the comments.
        content.findViewById(R.id.linearlayout_right).performClick();
        Intent toComments = shadowOf(content).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), toComments.getComponent().getClassName());
        assertEquals("1", toComments.getStringExtra("id"));
        assertEquals("toutiao", toComments.getStringExtra("from"));
    }

    @Test
    public void opensAWebHeadlineInTheBrowserAndARelatedOneInItsPage() throws Exception {
        TouTiaoListActivity list = openList();
        ListView rows = (ListView) list.findViewById(R.id.lv_common);
        // ShowId 4 is a web headline: the tap starts the web view screen with the article URL and
        // the list's title, not the content screen.
        tapRow(rows, "4");
        Intent toWeb = shadowOf(list).getNextStartedActivity();
        assertEquals(XWebViewActivity.class.getName(), toWeb.getComponent().getClassName());
        assertEquals(server.getBaseUrl() + "/files/article1.html", toWeb.getStringExtra("url"));
        assertEquals("信息资讯", toWeb.getStringExtra("title"));

        // The web intent was already taken off the queue above, so the next started activity is
        // the one from this tap.
        tapRow(rows, "2");
        final TouTiaoContentActivity video = Robolectric.buildActivity(TouTiaoContentActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        TestSupport.waitFor("the headline", () -> video.findViewById(R.id.sv).getVisibility() == View.VISIBLE);
        video.findViewById(R.id.fl_touTiaoVideo).performClick();
        Intent toPlayer = shadowOf(video).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), toPlayer.getComponent().getClassName());
        assertEquals(server.getBaseUrl() + "/files/video1.mp4", toPlayer.getStringExtra("url"));

        LinearLayout related = (LinearLayout) video.findViewById(R.id.llAboutContainer);
        // Counted from the end of the container, as in the first test.
        TextView first = (TextView) related.getChildAt(related.getChildCount() - 3);
        assertEquals("指南要点解读", first.getText().toString());
        first.performClick();
        // A related headline opens its page by tId, here the id of headline 1.
        assertEquals("1", shadowOf(video).getNextStartedActivity().getStringExtra("tId"));
    }

    @Test
    public void showsTheServersTextForAHeadlineThatIsGone() throws Exception {
        // Started directly with a tId, as the list does; id 40 has no headline on the stub server,
        // so the server's refusal text is expected as a toast.
        Robolectric.buildActivity(TouTiaoContentActivity.class, new Intent().putExtra("tId", "40")).setup();
        TestSupport.waitFor("the refusal", () -> "资讯不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
