/*
 * Robolectric tests of the screen that shows one past day's content for the "date" extra. open()
 * builds it and waits until the container holds blocks. The tests check the blocks by index, then
 * follow their clicks to started intents, and also check the server's refusal of a date in the
 * wrong format.
 */
package cn.com.lorravel.common.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chengyi.liver.doctor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.com.lorravel.TestSupport;
import stub.server.LocalServer;

/**
 * The content of a past day. Nothing in the app opens this screen; it is started with
 * the intent its own code reads ("date").
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryMessageActivityTest {

    /**
     * Used to build the expected web URL on the local server.
     */
    private LocalServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    private static LinearLayout open(String date) throws Exception {
        HistoryMessageActivity screen = Robolectric.buildActivity(HistoryMessageActivity.class,
                new Intent().putExtra("date", date)).setup().get();
        final LinearLayout blocks = (LinearLayout) screen.findViewById(R.id.ll_Container);
        // Any block in the container means the day's data has arrived.
        TestSupport.waitFor("the day", () -> blocks.getChildCount() > 0);
        return blocks;
    }

    private static String text(View block, int id) {
        return ((TextView) block.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheHeadlinesAndTopicsOfADay() throws Exception {
        LinearLayout blocks = open("2017-05-10");
        // The blocks' context is the screen itself, so open() only needs to return the container.
        HistoryMessageActivity screen = (HistoryMessageActivity) blocks.getContext();
        assertEquals("历史信息", screen.getTitleTextView().getText().toString());
        assertEquals("2017-05-10", ((TextView) screen.findViewById(R.id.tv_actDate)).getText().toString());
        // the headline, the three columns' topics, the (empty) posts block
        assertEquals(5, blocks.getChildCount());
        assertEquals("信息资讯", text(blocks.getChildAt(0), R.id.tv_title));
        assertEquals("三分钟了解肝脏弹性检测。", text(blocks.getChildAt(0), R.id.tv_touTiaoDes));
        View caseColumn = blocks.getChildAt(2);
        assertEquals("病例讨论", text(caseColumn, R.id.tv_blockCommonName));
        assertEquals("门诊随访中的常见问题", text(caseColumn, R.id.tv_blockCommonTitle));
        assertEquals("进修学习", text(blocks.getChildAt(3), R.id.tv_blockCommonName));
        // On a day without posts the posts block is present but its fl_tiezi frame is gone.
        assertEquals(View.GONE, blocks.getChildAt(4).findViewById(R.id.fl_tiezi).getVisibility());

        // The column's button opens DoctorTopicActivity for that topic, titled with the column
        // name.
        caseColumn.findViewById(R.id.btn_blockCommonBtn).performClick();
        Intent toTopic = shadowOf(screen).getNextStartedActivity();
        assertEquals(DoctorTopicActivity.class.getName(), toTopic.getComponent().getClassName());
        assertEquals("4", toTopic.getStringExtra("topicId"));
        assertEquals("病例讨论", toTopic.getStringExtra("title"));
        // Tapping the headline block starts a screen with the headline's id under "tId".
        blocks.getChildAt(0).performClick();
        assertEquals("2", shadowOf(screen).getNextStartedActivity().getStringExtra("tId"));
    }

    @Test
    public void showsTheDaysPostsAndOpensAWebHeadlineInTheBrowser() throws Exception {
        LinearLayout blocks = open("2017-05-02");
        HistoryMessageActivity screen = (HistoryMessageActivity) blocks.getContext();
        // This day has only a headline and a posts block.
        assertEquals(2, blocks.getChildCount());
        View posts = blocks.getChildAt(1);
        assertEquals(View.VISIBLE, posts.findViewById(R.id.fl_tiezi).getVisibility());
        assertEquals("慢性肝病患者的长期随访管理", text(posts, R.id.tv_tieziTitle));
        // This day's headline is a web article, so the tap opens XWebViewActivity with a URL on
        // the local server.
        blocks.getChildAt(0).performClick();
        Intent toWeb = shadowOf(screen).getNextStartedActivity();
        assertEquals(XWebViewActivity.class.getName(), toWeb.getComponent().getClassName());
        assertEquals(server.getBaseUrl() + "/files/article1.html", toWeb.getStringExtra("url"));
    }

    @Test
    public void showsTheServersTextForADateItCannotRead() throws Exception {
        // A slash-separated date is sent as given; the server's text is shown as a toast and
        // matched exactly.
        Robolectric.buildActivity(HistoryMessageActivity.class, new Intent().putExtra("date", "2017/05/10")).setup();
        TestSupport.waitFor("the refusal",
                () -> "日期格式不正确，应为yyyy-MM-dd".equals(ShadowToast.getTextOfLatestToast()));
    }
}
