/*
 * Drives ConversationActivity between two seeded doctors: one signs in, opens the chat from the
 * friends list, sends, and signs out. Then the other signs in and sees the message. The chat's
 * fragment view is searched by type for the input field, the send button and the message list.
 * shown() renders each message after the header row into text. Other tests cover blank input, a
 * send the server rejects, and loading older messages a page at a time.
 */
package cn.com.lorravel.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.chengyi.liver.doctor.R;
import com.easemob.chat.EMMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.com.lorravel.TestSupport;
import stub.server.LocalServer;

/** Chatting with another doctor; what one sends reaches the other at sign-in. */
@RunWith(RobolectricTestRunner.class)
public class ConversationActivityTest {

    private LocalServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    @After
    public void tearDown() throws Exception {
        SignIn.endProcess(server);
    }

    /** The chat with a friend as a tap on the friend in the friends list opens it. */
    private static ConversationActivity chatWithFriend(final String nickName) throws Exception {
        // Opens the friends list and taps the row whose FriendEntity nickname matches. The
        // resulting intent is then used to build the chat, as a real tap would.
        final ContactFriendActivity friends = Robolectric.buildActivity(ContactFriendActivity.class).setup().get();
        // The search loop starts at position 1, so it needs more than one row to find anyone.
        TestSupport.waitFor("the friends", () -> friends.mListView.getAdapter().getCount() > 1);
        ListView list = friends.mListView;
        // If no row matches, nothing is queued and the intent passed to the chat is null.
        for (int row = 1; row < list.getAdapter().getCount(); row++) {
            if (nickName.equals(((cn.com.lorravel.common.bean.FriendEntity) list.getAdapter().getItem(row)).getNickName())) {
                list.getOnItemClickListener().onItemClick(list, null, row, row);
            }
        }
        Intent intent = shadowOf(friends).getNextStartedActivity();
        return Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
    }

    /**
     * Depth-first pre-order search returning the first view of the type, or null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View chatView(ConversationActivity chat) {
        return chat.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    private static void send(ConversationActivity chat, String text) {
        // Types into the first EditText and taps the first Button of the chat fragment.
        find(chatView(chat), EditText.class).setText(text);
        find(chatView(chat), Button.class).performClick();
    }

    private static ListView messages(ConversationActivity chat) {
        return find(chatView(chat), ListView.class);
    }

    /** Sender name and text of each message the chat shows. */
    private static List<String> shown(ConversationActivity chat) {
        ListView list = messages(chat);
        List<String> out = new ArrayList<>();
        // Starts after the header views; the header holds the "older messages" control tested
        // last.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            List<String> texts = TestSupport.texts(list.getAdapter().getView(i, null, list));
            // time, [name,] text
            out.add(String.join(" ", texts.subList(1, texts.size())));
        }
        // Texts of one message row, with the time dropped. An outgoing message keeps only its
        // text, and an incoming one keeps the sender name and then the text.
        return out;
    }

    @Test
    public void aMessageSentReachesTheOtherDoctorAtSignIn() throws Exception {
        SignIn.as(server, "13800000002");
        final ConversationActivity chat = chatWithFriend("王建国");
        assertEquals("王建国", chat.getTitle().toString());
        send(chat, "王主任，明天上午的会诊病例已发您，请查收。");
        TestSupport.waitFor("the message sent", () -> shown(chat).size() == 1);
        assertEquals("王主任，明天上午的会诊病例已发您，请查收。", shown(chat).get(0));
        // A successful send clears the input field.
        assertEquals("", find(chatView(chat), EditText.class).getText().toString());
        SignIn.out();

        SignIn.as(server, "13800000001");
        final ConversationActivity received = chatWithFriend("李秀英");
        TestSupport.waitFor("the message received", () -> shown(received).size() == 1);
        assertEquals("李秀英 王主任，明天上午的会诊病例已发您，请查收。", shown(received).get(0));
        // Adapter position 1 is the first message, because position 0 is the header.
        EMMessage message = (EMMessage) messages(received).getAdapter().getItem(1);
        // The received message's sender is user 10002, the account that sent it.
        assertEquals("10002", message.getFrom());

        send(received, "收到，谢谢李教授。");
        TestSupport.waitFor("the answer", () -> shown(received).size() == 2);
        assertEquals("收到，谢谢李教授。", shown(received).get(1));
    }

    @Test
    public void aBlankMessageIsNotSent() throws Exception {
        SignIn.as(server, "13800000001");
        final ConversationActivity chat = chatWithFriend("阳光");
        // Whitespace-only text is refused with a toast, and nothing is added to the list.
        send(chat, "   ");
        assertEquals("不能发送空白消息", ShadowToast.getTextOfLatestToast());
        assertEquals(0, shown(chat).size());
    }

    @Test
    public void aSendThatFailsSaysSo() throws Exception {
        SignIn.as(server, "13800000001");
        // the chat of a group that no longer exists
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class,
                new Intent().putExtra("userId", "90001").putExtra("chatType", 2)).setup().get();
        // The server refuses the send because the group does not exist. The toast shows the
        // failure prefix plus the server's error text.
        send(chat, "各位好");
        TestSupport.waitFor("the failure", () -> "发送失败：not a member of group 90001".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void olderMessagesComeBackAPageAtATime() throws Exception {
        SignIn.as(server, "13800000002");
        ConversationActivity chat = chatWithFriend("王建国");
        // Sends 25 numbered messages, each as its own send.
        for (int i = 1; i <= 25; i++) {
            send(chat, "第" + i + "条");
        }
        SignIn.out();

        SignIn.as(server, "13800000001");
        final ConversationActivity received = chatWithFriend("李秀英");
        // The first load shows the newest 20, so the oldest shown is number 25 - 20 + 1 = 6.
        TestSupport.waitFor("a page of messages", () -> shown(received).size() == 20);
        assertEquals("李秀英 第6条", shown(received).get(0));
        // Header view at adapter position 0: the control that loads older messages.
        TextView older = (TextView) find(chatView(received), ListView.class).getAdapter().getView(0, null, null);
        assertEquals("查看更早的消息", older.getText().toString());
        assertEquals(View.VISIBLE, older.getVisibility());

        // One click loads the 5 remaining older messages, for 25 in all. The control is hidden
        // because nothing older is left.
        older.performClick();
        TestSupport.waitFor("the older messages", () -> shown(received).size() == 25);
        assertEquals("李秀英 第1条", shown(received).get(0));
        assertEquals(View.GONE, older.getVisibility());
        assertTrue(shown(received).get(24).endsWith("第25条"));
    }
}
