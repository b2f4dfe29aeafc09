/*
 * Tests a floor's page: its header and replies, answering a reply, and paging past twenty replies.
 * It also covers the empty-input and join checks for a doctor outside the circle. setUp resets the
 * stub server. open builds the page from a ComId intent and returns once the floor's author shows.
 * send focuses the input, types into it and taps send. The stored comment and the message sent to
 * the answered doctor are read back from the server's store.
 */
package cn.com.lorravel.community.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.community.Community;
import cn.com.lorravel.community.bean.ReplyFloorItem;
import stub.server.CommunityFunctions;
import stub.server.CommunityStore;
import stub.server.LocalServer;
import stub.server.Store;

/** A floor's page: its replies, and answering one of them. */
@RunWith(RobolectricTestRunner.class)
public class ReplyFloorActivityTest {

    private LocalServer server;

    @Before
    public void setUp() {
        server = Community.freshServer();
    }

    private ReplyFloorActivity open(String comId) throws Exception {
        // what a floor's row in the post, or a "reply to me" message, sends
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReplyFloorActivity.class).putExtra("ComId", comId);
        final ReplyFloorActivity screen = Robolectric.buildActivity(ReplyFloorActivity.class, intent).setup().get();
        // The floor author's name being filled shows that the floor has loaded.
        TestSupport.waitFor("the floor", () -> text(screen, R.id.tiezi_owner_nickname).length() > 0);
        return screen;
    }

    private static String text(ReplyFloorActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Focuses the field and records it as the activity's focus, as the post tests do, before
     * setting the text and pressing send. An empty text still reaches the send button.
     */
    private static void send(ReplyFloorActivity screen, String text) {
        EditText field = (EditText) screen.findViewById(R.id.et_comment);
        field.requestFocus();
        shadowOf(screen).setCurrentFocus(field);
        field.setText(text);
        screen.findViewById(R.id.btn_send).performClick();
    }

    @Test
    public void answersAReplyInTheFloor() throws Exception {
        TestSupport.signIn("13800000003");
        final ReplyFloorActivity screen = open("1");
        assertEquals("李教授", text(screen, R.id.tiezi_owner_nickname));
        assertEquals("1楼", text(screen, R.id.tiezi_ranking));
        final ListView list = (ListView) screen.findViewById(R.id.lv_reply_floor_list);
        // Position 0 is the floor header, so position 1 is the first reply.
        ReplyFloorItem first = (ReplyFloorItem) list.getAdapter().getItem(1);
        assertEquals("王医生", first.getNickName());

        // tapping 王医生's reply answers him
        list.getAdapter().getView(1, null, list).findViewById(R.id.post_comment_diy).performClick();
        TestSupport.waitFor("the answer prefix", () -> "回复 王医生：".equals(
                ((EditText) screen.findViewById(R.id.et_comment)).getText().toString()));
        // The sent text keeps the prefix, and the message check below expects it unchanged.
        send(screen, "回复 王医生：我们科也是三个月复查一次。");
        TestSupport.waitFor("the answer", () -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        // The floor started with one reply, so after the answer the list holds the header and two
        // replies.
        assertEquals(3, list.getAdapter().getCount()); // the header and two replies

        List<CommunityStore.Comment> mine = CommunityFunctions.of(server.store()).repliesBy(10003);
        CommunityStore.Comment answer = mine.get(mine.size() - 1);
        // The answer is expected to point at comment 1 and to be addressed to 10001, the author of
        // the answered reply.
        assertEquals(1, answer.reCommId);
        assertEquals(10001, answer.toFansNo);
        // 王医生 is told
        List<Store.Message> his = server.store().messages(10001);
        Store.Message told = his.get(his.size() - 1);
        // The store is expected to record message type 2 for the answered doctor, with ComId 1 in
        // its refs.
        assertEquals(2, told.msgType);
        assertEquals("1", told.refs.get("ComId"));
        assertEquals("回复 王医生：我们科也是三个月复查一次。", told.content);
    }

    @Test
    public void aLongFloorShowsItsPictureAndLoadsTheRepliesAfterTheFirstTwenty() throws Exception {
        // The floor is edited in the store before the page opens, so the first load already sees
        // the picture and the extra replies.
        CommunityStore community = CommunityFunctions.of(server.store());
        CommunityStore.Comment floor = community.requireComment(1);
        floor.image = server.getBaseUrl() + "/files/post1.png";
        floor.imageWidth = 640;
        floor.imageHeight = 480;
        for (int i = 1; i <= 20; i++) {
            community.addComment(community.requirePost(1), 10003, 1, 10002, "第" + i + "条回复");
        }
        final ReplyFloorActivity screen = open("1");
        ViewGroup pictures = (ViewGroup) screen.findViewById(R.id.flowlaytou);
        // A positive width shows the picture view was given a size.
        assertTrue(pictures.getChildAt(0).getLayoutParams().width > 0);
        final ListView list = (ListView) screen.findViewById(R.id.lv_reply_floor_list);
        // One seeded reply plus twenty added makes 21 replies. The first page holds 20 of them, so
        // with the header the adapter has 21 rows.
        assertEquals(21, list.getAdapter().getCount()); // the header and the first 20 replies

        // onLoadMore is called directly instead of by scrolling, to fetch the page after the first
        // 20.
        screen.onLoadMore();
        // The second page brings the remaining reply, 21 rows become 22, and that last row is the
        // twentieth added reply.
        TestSupport.waitFor("the next page", () -> list.getAdapter().getCount() == 22);
        assertEquals("第20条回复", ((ReplyFloorItem) list.getAdapter().getItem(21)).getTopicBody());
    }

    @Test
    public void outsideTheCircleItAsksToJoinFirst() throws Exception {
        TestSupport.signIn("13800000004");
        final ReplyFloorActivity screen = open("1");
        // An empty text is refused with a toast, before any join check.
        send(screen, "");
        assertEquals("输入的内容不能为空", ShadowToast.getTextOfLatestToast());

        send(screen, "请问复查时需要做肝脏弹性检测吗？");
        // A non-empty text from a non-follower leads to the join prompt, which only appears after
        // a wait.
        TestSupport.waitFor("the refusal", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog join = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("加入圈子后才能回复评论", join.getContentView().getText().toString());
        join.getActionButton(DialogAction.POSITIVE).performClick();
        TestSupport.waitFor("the join", () -> "加入成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(CommunityFunctions.of(server.store()).circle(1).followers.contains(10004L));
        // The join is also expected to set PostDetailsActivity's static shouldRefresh flag.
        assertTrue(PostDetailsActivity.shouldRefresh);
    }
}
