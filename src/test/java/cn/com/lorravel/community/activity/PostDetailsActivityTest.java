/*
 * Tests the post page: reading a post and its floors, replying through ReplyPostActivity, and the
 * join prompt for a doctor outside the circle. It also covers newest-first order with a floor's
 * replies, and sharing. setUp resets the stub server before each test, and each test signs in its
 * own account. open builds the page from a Tid intent and returns once the title shows. floors
 * turns rows into floor number and author, and lastReplyBy reads the store to confirm what the
 * server saved. Started screens are taken from Robolectric's record and built by hand, and their
 * results are fed back with receiveResult.
 */
package cn.com.lorravel.community.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chengyi.liver.doctor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.net.protocol.bean.ReplyPostBean;
import cn.com.lorravel.community.Community;
import stub.server.CommunityFunctions;
import stub.server.CommunityStore;
import stub.server.LocalServer;

/** Reading a post with its floors, and replying to it. */
@RunWith(RobolectricTestRunner.class)
public class PostDetailsActivityTest {

    /**
     * Recreated before each test, so stored replies, followers and share counts start from the
     * stub's data.
     */
    private LocalServer server;

    @Before
    public void setUp() {
        server = Community.freshServer();
    }

    private PostDetailsActivity open(String tid) throws Exception {
        // what a community banner, a circle's row or a "reply to my post" message sends
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostDetailsActivity.class).putExtra("Tid", tid);
        final PostDetailsActivity screen = Robolectric.buildActivity(PostDetailsActivity.class, intent).setup().get();
        // A non-empty title means the post has loaded before any field is read.
        TestSupport.waitFor("the post", () -> text(screen, R.id.tiezi_title).length() > 0);
        return screen;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Lists each ReplyPostBean row as its floor number, the floor suffix and the nickname. Rows of
     * other types, such as the header, are left out.
     */
    private static List<String> floors(PostDetailsActivity screen) {
        ListView list = (ListView) screen.findViewById(R.id.lv_post_details_list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            if (o instanceof ReplyPostBean) {
                ReplyPostBean f = (ReplyPostBean) o;
                out.add(f.getFloorNo() + "楼 " + f.getNickName());
            }
        }
        return out;
    }

    private static void type(Activity screen, EditText field, String text) {
        // the field the user taps gets the focus (Robolectric keeps the activity's own record of it)
        field.requestFocus();
        shadowOf(screen).setCurrentFocus(field);
        field.setText(text);
    }

    /**
     * Reads the last entry of repliesBy, which the test expects to be the reply it just sent. With
     * no replies by that member, get(-1) throws.
     */
    private CommunityStore.Comment lastReplyBy(long fansNo) {
        List<CommunityStore.Comment> all = CommunityFunctions.of(server.store()).repliesBy(fansNo);
        return all.get(all.size() - 1);
    }

    @Test
    public void readsAPostAndRepliesToIt() throws Exception {
        TestSupport.signIn("13800000001");
        final PostDetailsActivity screen = open("1");
        assertEquals("慢性肝病患者的长期随访管理", text(screen, R.id.tiezi_title));
        assertEquals("肝病交流圈", text(screen, R.id.circle_name));
        assertEquals("王医生", text(screen, R.id.owner_nickname));
        assertEquals("3", text(screen, R.id.tiezi_comment_count));
        assertEquals("[1楼 李教授, 2楼 张主任]", floors(screen).toString());

        // the comment button opens the reply screen for this post
        screen.findViewById(R.id.comment_button).performClick();
        // The reply screen is opened for a result, and receiveResult below matches it to this
        // request through the same intent; the request code is expected to be 6.
        ShadowActivity.IntentForResult forReply = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ReplyPostActivity.class.getName(), forReply.intent.getComponent().getClassName());
        assertEquals(6, forReply.requestCode);

        // Built from the recorded intent, the reply screen shows the post title between # marks,
        // so the title travels in that intent.
        final ReplyPostActivity reply = Robolectric.buildActivity(ReplyPostActivity.class, forReply.intent).setup().get();
        assertEquals("#慢性肝病患者的长期随访管理#", text(reply, R.id.tv_huatiTitle));
        type(reply, (EditText) reply.findViewById(R.id.et_publish), "补充一点：合并糖尿病的患者随访时要同时关注血糖。");
        reply.findViewById(R.id.linearlayout_right).performClick();
        // The reply screen finishes once the reply is sent, which is what the wait checks for.
        TestSupport.waitFor("the reply", reply::isFinishing);
        assertEquals("回帖成功", ShadowToast.getTextOfLatestToast());
        // The reply screen is expected to set result code 6 on success.
        assertEquals(6, shadowOf(reply).getResultCode());

        // back on the post, the new floor is added at the end
        shadowOf(screen).receiveResult(forReply.intent, shadowOf(reply).getResultCode(), shadowOf(reply).getResultIntent());
        TestSupport.waitFor("the new floor", () -> floors(screen).size() == 3);
        assertEquals("[1楼 李教授, 2楼 张主任, 3楼 王医生]", floors(screen).toString());
        CommunityStore.Comment stored = lastReplyBy(10001);
        assertEquals("补充一点：合并糖尿病的患者随访时要同时关注血糖。", stored.body);
        // The store numbers the new reply as floor 3, one after the two existing floors.
        assertEquals(3, stored.floorNo);
    }

    @Test
    public void joinsTheCircleBeforeReplying() throws Exception {
        // 陈医生 does not follow 肝病交流圈
        TestSupport.signIn("13800000004");
        final PostDetailsActivity screen = open("2");
        // For a non-follower, the comment button shows a join prompt instead of opening the reply
        // screen.
        screen.findViewById(R.id.comment_button).performClick();
        MaterialDialog join = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("加入圈子后才能回帖哦", join.getContentView().getText().toString());
        join.getActionButton(DialogAction.POSITIVE).performClick();
        // The toast signals the join, and the store check then confirms follower 10004 in circle
        // 1.
        TestSupport.waitFor("the join", () -> "加入成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(CommunityFunctions.of(server.store()).circle(1).followers.contains(10004L));

        // Once joined, the same button opens ReplyPostActivity for a result.
        screen.findViewById(R.id.comment_button).performClick();
        assertEquals(ReplyPostActivity.class.getName(),
                shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void showsTheNewestFloorsFirstAndOpensAFloor() throws Exception {
        TestSupport.signIn("13800000003");
        final PostDetailsActivity screen = open("1");
        // The flashback control lists the floors in reverse and switches the top bar to the
        // matching title string.
        screen.findViewById(R.id.tiezi_flashback).performClick();
        TestSupport.waitFor("the floors newest first", () -> floors(screen).toString().equals("[2楼 张主任, 1楼 李教授]"));
        assertEquals(getString(screen, R.string.title_circle_tiezi_flashback), text(screen, R.id.c_topbar_text));

        // a floor's row opens its page, where its replies are
        ListView list = (ListView) screen.findViewById(R.id.lv_post_details_list);
        // After the reversal, position 0 is the header, 1 is floor 2 and 2 is floor 1, so this row
        // is floor 1, whose ComId is 1.
        View row = list.getAdapter().getView(2, null, list);
        // the author's reply in it carries the 楼主 badge
        ViewGroup replies = (ViewGroup) row.findViewById(R.id.tiezi_reply_layout);
        // The expected text joins the nickname, the post author's badge and the reply body in one
        // view.
        assertEquals("王医生 楼主  ：谢谢李教授指点，我们会调整肝硬化患者的复查间隔。",
                ((TextView) replies.getChildAt(0).findViewById(R.id.post_comment_diy)).getText().toString());
        row.findViewById(R.id.post_des_item).performClick();
        Intent floor = shadowOf(screen).getNextStartedActivity();
        assertEquals(ReplyFloorActivity.class.getName(), floor.getComponent().getClassName());
        assertEquals("1", floor.getStringExtra("ComId"));
    }

    @Test
    public void sharesThePostThroughTheShareSdkAndTheServerCountsIt() throws Exception {
        TestSupport.signIn("13800000003");
        final PostDetailsActivity screen = open("1");
        // The store's Post object is held, so the waitFor below sees the server's change to
        // shareCount directly; before is read first.
        final CommunityStore.Post post = CommunityFunctions.of(server.store()).requirePost(1);
        final long before = post.shareCount;
        screen.findViewById(R.id.share_button).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // Sharing goes through the system chooser, and the wrapped intent sits under EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The subject is the app name followed directly by the post title, with no separator.
        assertEquals(screen.getString(R.string.app_name) + "慢性肝病患者的长期随访管理",
                send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The server's share count rises by one once the chooser has been started.
        TestSupport.waitFor("the share count", () -> post.shareCount == before + 1);
    }

    private static String getString(Activity screen, int id) {
        return screen.getString(id);
    }
}
