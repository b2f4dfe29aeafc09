/*
 * Robolectric tests of the received-messages screen, each run against a fresh community stub
 * server. A test builds the screen, waits until its list holds message beans, and reads rows
 * through the adapter. A click on a row raises a jump event. A JumpInteractorImpl made on the
 * screen turns that event into a started activity once the main looper is idled, and it is
 * destroyed in a finally block. The first test also deletes a message through a long press and a
 * confirm dialog. The second follows a floor reply, joins the circle from the floor, and then
 * opens a post as a member.
 */
package cn.com.lorravel.common.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chengyi.liver.doctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.net.protocol.bean.ReceiveMessageBean;
import cn.com.lorravel.community.Community;
import cn.com.lorravel.community.activity.PostDetailsActivity;
import cn.com.lorravel.community.activity.ReplyFloorActivity;
import cn.com.lorravel.doctor.interactor.impl.JumpInteractorImpl;
import stub.server.CommunityFunctions;
import stub.server.LocalServer;

/** The messages I received (replies to my posts and to me), opening and deleting them. */
@RunWith(RobolectricTestRunner.class)
public class ReceiveMessageListActivityTest {

    private static ReceiveMessageListActivity open() throws Exception {
        // what the main screen's "我收到的消息" entry holds
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReceiveMessageListActivity.class);
        final ReceiveMessageListActivity screen = Robolectric.buildActivity(ReceiveMessageListActivity.class, intent)
                .setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.lv_list);
        // The wait counts message beans, not adapter rows, because messages() drops any item that
        // is not a ReceiveMessageBean.
        TestSupport.waitFor("the messages", () -> messages(list).size() > 0);
        return screen;
    }

    /**
     * Collects only the ReceiveMessageBean items. The tests treat adapter position 1 as the first
     * message, so index i of this list matches adapter position i + 1.
     */
    private static List<ReceiveMessageBean> messages(ListView list) {
        List<ReceiveMessageBean> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            if (o instanceof ReceiveMessageBean) {
                out.add((ReceiveMessageBean) o);
            }
        }
        return out;
    }

    private static String count(ReceiveMessageListActivity screen) {
        return ((TextView) screen.findViewById(R.id.tv_content)).getText().toString();
    }

    @Test
    public void showsTheRepliesToMyPostAndDeletesOne() throws Exception {
        LocalServer server = Community.freshServer();
        TestSupport.signIn("13800000001");
        final ReceiveMessageListActivity screen = open();
        final ListView list = (ListView) screen.findViewById(R.id.lv_list);
        assertEquals("共收到2条消息", count(screen));
        // Position 1 holds the first message. getView with no recycled view builds a fresh row
        // that can be read and then clicked.
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("张主任回复了您的帖子《慢性肝病患者的长期随访管理》：很实用，我们医院也在推行类似的随访登记。",
                ((TextView) first.findViewById(R.id.tv_message_content)).getText().toString());

        // a reply to my post opens the post
        JumpInteractorImpl jumps = new JumpInteractorImpl(screen, null);
        // The interactor is created on this screen before the click, so the jump has somewhere to
        // go. onDestroy in the finally block runs even when an assertion fails.
        try {
            list.performItemClick(first, 1, 1);
            shadowOf(Looper.getMainLooper()).idle(); // the jump event is handed on on the main thread
            Intent post = shadowOf(screen).getNextStartedActivity();
            assertEquals(PostDetailsActivity.class.getName(), post.getComponent().getClassName());
            assertEquals("1", post.getStringExtra("Tid"));
        } finally {
            jumps.onDestroy();
        }

        // The long-click listener is called directly with the row at position 1. A MaterialDialog
        // is expected, asking whether to delete the message.
        list.getOnItemLongClickListener().onItemLongClick(list, first, 1, 1);
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否删除该条消息？", confirm.getContentView().getText().toString());
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        TestSupport.waitFor("the deletion", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // The header count drops from 2 to 1, and so does the filtered list. The store then keeps
        // one message for user 10001, so the deletion reached the server and not only the screen.
        assertEquals("共收到1条消息", count(screen));
        assertEquals(1, messages(list).size());
        assertEquals(1, server.store().messages(10001).size());
    }

    @Test
    public void aReplyToMeInAFloorOpensThatFloorWhereIJoinTheCircleBeforeOpeningAPost() throws Exception {
        LocalServer server = Community.freshServer();
        CommunityFunctions.of(server.store()).circle(1).followers.remove(10002L); // 李教授 has left 肝病交流圈
        TestSupport.signIn("13800000002");
        final ReceiveMessageListActivity screen = open();
        ListView list = (ListView) screen.findViewById(R.id.lv_list);
        List<ReceiveMessageBean> all = messages(list);
        assertEquals(2, all.size());
        // all.get(1) is the second message bean and sits at adapter position 2. The test expects
        // type 2 to open the floor screen rather than a post.
        assertEquals(2, all.get(1).getMsgType());
        JumpInteractorImpl jumps = new JumpInteractorImpl(screen, null);
        try {
            list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
            shadowOf(Looper.getMainLooper()).idle(); // the jump event is handed on on the main thread
            Intent opened = shadowOf(screen).getNextStartedActivity();
            assertEquals(ReplyFloorActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("1", opened.getStringExtra("ComId"));

            // answering in the floor asks to join the circle first
            final ReplyFloorActivity floor = Robolectric.buildActivity(ReplyFloorActivity.class, opened).setup().get();
            // The owner nickname being filled in shows that the floor has loaded, so the send
            // below acts on a loaded floor.
            TestSupport.waitFor("the floor", () -> ((TextView) floor.findViewById(R.id.tiezi_owner_nickname)).length() > 0);
            ((EditText) floor.findViewById(R.id.et_comment)).setText("复查间隔我们也按这个来。");
            floor.findViewById(R.id.btn_send).performClick();
            // Sending while not a follower of the circle is expected to bring up a MaterialDialog.
            // Its positive button joins the circle.
            TestSupport.waitFor("the refusal", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
            ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
            TestSupport.waitFor("the join", () -> "加入成功".equals(ShadowToast.getTextOfLatestToast()));
            // The floor is finished so that the messages screen takes the next click.
            floor.finish();

            // back on the messages, the reply to my post opens it (it used to crash on the join's flag)
            list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
            shadowOf(Looper.getMainLooper()).idle();
            // The post screen is built from the intent the messages screen started. Unlike in the
            // first test, it is also set up, so its comment button can be pressed.
            final PostDetailsActivity post = Robolectric.buildActivity(PostDetailsActivity.class,
                    shadowOf(screen).getNextStartedActivity()).setup().get();
            TestSupport.waitFor("the post", () -> ((TextView) post.findViewById(R.id.tiezi_title)).length() > 0);
            // a member now: the comment button opens the reply screen
            post.findViewById(R.id.comment_button).performClick();
            // Being started for a result, rather than refused, is what membership changes for the
            // comment button.
            assertEquals(6, shadowOf(post).getNextStartedActivityForResult().requestCode);
        } finally {
            jumps.onDestroy();
        }
    }
}
