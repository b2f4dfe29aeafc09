/*
 * Robolectric tests of the comment screen, opened with an "id" and a "from" extra for a topic
 * (mingyizhuanlan) or a headline (toutiao). They cover listing comments newest first, posting with
 * points, the daily limit on points, and refusing an empty comment. open() waits until the count
 * label starts with 已有, the sign that the first load is done. comment() skips the list header at
 * adapter position 0. send() focuses the field before typing and then presses send.
 */
package cn.com.lorravel.common.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.chengyi.liver.doctor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.bean.CommentBean;
import stub.server.LocalServer;
import stub.server.Store;

/** Reading and writing the comments of a topic, a headline or a video. */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

    /**
     * Used to read point balances from the store after a comment.
     */
    private LocalServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    /** The comments as a topic row or page opens them ("id", "from"). */
    private CommentActivity open(String id, String from) throws Exception {
        final CommentActivity screen = Robolectric.buildActivity(CommentActivity.class,
                new Intent().putExtra("id", id).putExtra("from", from)).setup().get();
        // Polled, since the count label is set only after the comments arrive.
        TestSupport.waitFor("the comments", () -> count(screen).startsWith("已有"));
        return screen;
    }

    private static String count(CommentActivity screen) {
        return ((TextView) screen.findViewById(R.id.tv_commentNum)).getText().toString();
    }

    private static CommentBean comment(CommentActivity screen, int position) {
        ListView rows = (ListView) screen.findViewById(R.id.lv_comments);
        // Position 0 of the adapter is the header, so the first comment sits at 1; with no
        // comments the count is 1, as the last test shows.
        return (CommentBean) rows.getAdapter().getItem(position + 1);
    }

    /** Types into the comment field, as a user does after tapping it, and sends. */
    private static void send(CommentActivity screen, String text) {
        EditText field = (EditText) screen.findViewById(R.id.et_comment);
        // the field a user types into has the focus (Robolectric keeps it on the shadow)
        field.requestFocus();
        shadowOf(screen).setCurrentFocus(field);
        field.setText(text);
        screen.findViewById(R.id.btn_send).performClick();
    }

    @Test
    public void commentsOnATopic() throws Exception {
        TestSupport.signIn("13800000001");
        // Topic 2 starts with no comments.
        final CommentActivity screen = open("2", "mingyizhuanlan");
        assertEquals("已有0人发表评论", count(screen));

        send(screen, "体重管理确实是关键，门诊可以配合营养科一起随访。");
        // Posting is asynchronous; the count changing to 1 marks the reply.
        TestSupport.waitFor("the new comment", () -> "已有1人发表评论".equals(count(screen)));
        CommentBean mine = comment(screen, 0);
        assertEquals("王医生", mine.NickName);
        assertEquals("体重管理确实是关键，门诊可以配合营养科一起随访。", mine.Content);
        // A successful send clears the input field.
        assertEquals("", ((EditText) screen.findViewById(R.id.et_comment)).getText().toString());
        assertEquals("发表评论成功，获得2积分", ShadowToast.getTextOfLatestToast());
        // 322 is the stored balance once the 2 points named in the toast are added.
        assertEquals(322, server.store().userByPhone("13800000001").pointAmount);
    }

    @Test
    public void listsTheCommentsNewestFirst() throws Exception {
        // Reading needs no sign-in.
        CommentActivity screen = open("1", "mingyizhuanlan");
        assertEquals("已有2人发表评论", count(screen));
        // Index 0 holds the newest comment.
        assertEquals("很实用，基层随访正需要这样的流程。", comment(screen, 0).Content);
        assertEquals("陈医生", comment(screen, 0).NickName);
        assertEquals("补充一点：停药前最好复查HBsAg定量。", comment(screen, 1).Content);
    }

    @Test
    public void givesPointsForTheFirstTwoCommentsOfADayOnly() throws Exception {
        TestSupport.signIn("13800000004");
        // The same User object is read after the loop, so the test relies on the store updating it
        // in place.
        Store.User doctor = server.store().userByPhone("13800000004");
        final CommentActivity screen = open("1", "toutiao");
        // Headline 1 already has one comment, so three sends move the count from 2 to 4.
        for (int n = 2; n <= 4; n++) {
            final String shown = "已有" + n + "人发表评论";
            send(screen, "第" + n + "条评论");
            // Each send is waited for before the next one, so the server sees them in order.
            TestSupport.waitFor(shown, () -> shown.equals(count(screen)));
        }
        // 150 + 2 + 2: the third comment of the day earns nothing
        assertEquals(154, doctor.pointAmount);
    }

    @Test
    public void refusesAnEmptyComment() throws Exception {
        TestSupport.signIn("13800000001");
        CommentActivity screen = open("3", "mingyizhuanlan");
        // Clears earlier toasts, so the check below can only see one raised by this send.
        ShadowToast.reset();
        send(screen, "   ");
        // Read without polling: the blank text is refused locally, before anything is sent.
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals("已有0人发表评论", count(screen));
        // nothing was sent: the list still holds only its header
        assertEquals(1, ((ListView) screen.findViewById(R.id.lv_comments)).getAdapter().getCount());
    }
}
