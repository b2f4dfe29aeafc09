/*
 * Drives the recent-conversations hub. Messages are produced by signing in as one seeded account
 * and sending through a real ConversationActivity, then signing out and in as another before
 * opening the hub or the main screen. SignIn handles the session, and tearDown ends it with the
 * server after every test. The tests cover the row contents, the unread badge and the message-tab
 * mark, group rows, deleting after a long press and a confirm dialog, and the four shortcuts.
 */
package cn.com.lorravel.common.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chengyi.liver.doctor.R;
import com.easemob.chat.EMGroupManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.bean.RecentEntity;
import cn.com.lorravel.doctor.activity.MainActivity;
import stub.server.LocalServer;

/**
 * The recent conversations hub, opened from the main screen's message tab: a message that
 * arrived for the signed-in doctor is listed with its unread count and marks the tab; shortcuts,
 * group conversations and deleting a conversation.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactListActivityTest {

    private LocalServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    @After
    public void tearDown() throws Exception {
        // Ends the SignIn session with the server after each test, so the next test's sign-in is
        // not affected by this one.
        SignIn.endProcess(server);
    }

    /** Sends a text in the chat with a user (chatType 1) or group (2), as its send button does. */
    private static void sendTo(String id, int chatType, String text) throws Exception {
        // The chat reads its peer from "userId" and "chatType". setup() resumes it so its fragment
        // view exists for the lookups below.
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, new Intent()
                .putExtra("userId", id).putExtra("chatType", chatType)).setup().get();
        // The fragment in R.id.container holds the input field and the send button.
        View view = chat.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        // Relies on the first EditText and the first Button in tree order being the input and the
        // send button.
        findFirst(view, EditText.class).setText(text);
        findFirst(view, Button.class).performClick();
        // Runs the send work posted to the main looper before the caller signs out.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first pre-order search: returns the view itself if it has the type, otherwise the
     * first match among its children from left to right, otherwise null.
     */
    private static <T extends View> T findFirst(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = findFirst(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static ListView list(ContactListActivity hub) {
        // Reads the activity's list field directly; the test shares the activity's package.
        return hub.mListView;
    }

    private static View row(ContactListActivity hub, int i) {
        // Inflates row i afresh with no recycled view, so it reflects the adapter's current data.
        return list(hub).getAdapter().getView(i, null, list(hub));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aMessageThatArrivedIsListedAndMarksTheMessageTab() throws Exception {
        SignIn.as(server, "13800000002");
        // Incoming message for the account signed in next: sent as the second seeded account, read
        // after signing in as the first.
        sendTo("10001", 1, "王主任，请问周三的门诊还有号吗？");
        SignIn.out();
        SignIn.as(server, "13800000001");

        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        TextView tab = (TextView) main.findViewById(R.id.tv_tab_message);
        // While an unread message exists, the tab label carries the dot mark.
        assertEquals("消息 ●", tab.getText().toString());

        tab.performClick();
        ActivityController<ContactListActivity> hubController = Robolectric.buildActivity(ContactListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        final ContactListActivity hub = hubController.get();
        // The hub loads its conversations asynchronously, so the test waits for the single row.
        TestSupport.waitFor("the conversation", () -> list(hub).getAdapter().getCount() == 1);
        View row = row(hub, 0);
        assertEquals("李秀英", text(row, R.id.tv_name));
        assertEquals("王主任，请问周三的门诊还有号吗？", text(row, R.id.tv_content));
        // One message received gives an unread count of 1, shown in a visible badge.
        assertEquals("1", text(row, R.id.tv_unread_msg));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_unread_msg).getVisibility());
        // the hub has been seen: the tab's mark goes when the main screen shows again
        mainController.pause().resume();
        assertEquals("消息", tab.getText().toString());

        // Calls the listener directly with the inflated row; the hub opens the chat with the
        // sender's id.
        list(hub).getOnItemClickListener().onItemClick(list(hub), row, 0, 0);
        Intent open = shadowOf(hub).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("10002", open.getStringExtra("userId"));
        // Opening the chat marks it read. Pausing and resuming the hub makes it reload, and the
        // badge is then hidden.
        Robolectric.buildActivity(ConversationActivity.class, open).setup();
        hubController.pause().resume();
        TestSupport.waitFor("the conversation read",
                () -> row(hub, 0).findViewById(R.id.tv_unread_msg).getVisibility() == View.GONE);
    }

    @Test
    public void aGroupConversationIsListedUnderTheGroupName() throws Exception {
        SignIn.as(server, "13800000002");
        // Creates a public group as the sender with two other members. The returned group id is
        // the conversation id that the hub row carries.
        String id = EMGroupManager.getInstance().createPublicGroup("肝病专家组", "群简介",
                new String[]{"10001", "10003"}, true, 500).getGroupId();
        // chatType 2 sends into the group chat rather than to a user.
        sendTo(id, 2, "今晚八点讨论病例");
        SignIn.out();
        SignIn.as(server, "13800000001");

        final ContactListActivity hub = Robolectric.buildActivity(ContactListActivity.class).setup().get();
        TestSupport.waitFor("the conversation", () -> list(hub).getAdapter().getCount() == 1);
        View row = row(hub, 0);
        assertEquals("肝病专家组", text(row, R.id.tv_name));
        // Group rows prefix the text with the sender's name and ": ".
        assertEquals("李秀英: 今晚八点讨论病例", text(row, R.id.tv_content));
        list(hub).getOnItemClickListener().onItemClick(list(hub), row, 0, 0);
        Intent open = shadowOf(hub).getNextStartedActivity();
        assertEquals(id, open.getStringExtra("userId"));
        // The hub passes the group type on as chatType 2, so the chat opens as a group chat.
        assertEquals(2, open.getIntExtra("chatType", 0));
    }

    @Test
    public void aLongPressDeletesAConversation() throws Exception {
        SignIn.as(server, "13800000001");
        // Sent by the signed-in account itself, so the hub lists this outgoing conversation.
        sendTo("10005", 1, "复查结果出来后请发给我看看。");
        final ContactListActivity hub = Robolectric.buildActivity(ContactListActivity.class).setup().get();
        TestSupport.waitFor("the conversation", () -> list(hub).getAdapter().getCount() == 1);
        assertEquals(RecentEntity.ChatType.CATEGORY_USER_MSG,
                ((RecentEntity) list(hub).getAdapter().getItem(0)).getType());

        // Passes a null view; the long-click listener only needs the position.
        list(hub).getOnItemLongClickListener().onItemLongClick(list(hub), null, 0, 0);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Confirming the dialog's positive button removes the conversation, and the list empties
        // asynchronously.
        TestSupport.waitFor("the list without it", () -> list(hub).getAdapter().getCount() == 0);
    }

    @Test
    public void shortcutsOpenOnlineNearbyFriendsAndInvite() throws Exception {
        SignIn.as(server, "13800000001");
        ContactListActivity hub = Robolectric.buildActivity(ContactListActivity.class).setup().get();
        // Parallel arrays: the shortcut at index i must start the screen at index i.
        int[] shortcuts = {R.id.view_online, R.id.view_nearby, R.id.view_friend, R.id.view_invite};
        Class<?>[] screens = {ContactOnlineActivity.class, NearByActivity.class, ContactFriendActivity.class,
                ContactInviteActivity.class};
        for (int i = 0; i < shortcuts.length; i++) {
            hub.findViewById(shortcuts[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass checks only its
            // own click.
            assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
