/*
 * Robolectric tests of the group list, reached the way a user reaches it: through the friends
 * screen's group entry. Groups are created through EMGroupManager after SignIn.as, and open()
 * waits until the adapter holds exactly the expected number. Taps and long presses call the
 * ListView's listeners directly, and the dissolve is confirmed with the positive button of the
 * latest MaterialDialog. After each test SignIn.endProcess clears the sign-in.
 */
package cn.com.lorravel.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.bean.GroupEntity;
import stub.server.LocalServer;

/** The list of my groups, opened from the friends screen; a tap opens the chat, a long press dissolves. */
@RunWith(RobolectricTestRunner.class)
public class GroupListActivityTest {

    private LocalServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    @After
    public void tearDown() throws Exception {
        SignIn.endProcess(server);
    }

    /**
     * The view_group entry is in the friends screen's header view, not a list row.
     */
    private static GroupListActivity open(int groups) throws Exception {
        ContactFriendActivity friends = Robolectric.buildActivity(ContactFriendActivity.class).setup().get();
        friends.headerView.findViewById(R.id.view_group).performClick();
        final GroupListActivity screen = Robolectric.buildActivity(GroupListActivity.class,
                shadowOf(friends).getNextStartedActivity()).setup().get();
        // Waits for an exact count, so a stale or partial load keeps polling.
        TestSupport.waitFor("the groups", () -> screen.mListView.getAdapter().getCount() == groups);
        return screen;
    }

    private static GroupEntity group(GroupListActivity screen, int row) {
        return (GroupEntity) screen.mListView.getAdapter().getItem(row);
    }

    private static void dissolveByLongPress(GroupListActivity screen, int row) {
        ListView list = screen.mListView;
        // Calls the long-click listener directly with a null view and the row as both position and
        // id, so the row needs no layout.
        list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    @Test
    public void opensAGroupsChatAndDissolvesAnOwnGroup() throws Exception {
        SignIn.as(server, "13800000001");
        String first = EMGroupManager.getInstance().createPublicGroup("会诊群", "群简介",
                new String[]{"10002"}, true, 500).getGroupId();
        EMGroupManager.getInstance().createPublicGroup("随访群", "群简介", new String[]{"10005"}, true, 500);
        final GroupListActivity screen = open(2);
        assertEquals("会诊群", group(screen, 0).getGroupName());

        ListView list = screen.mListView;
        // A tap on row 0 starts ConversationActivity with the group id under "userId" and chatType
        // 2.
        list.getOnItemClickListener().onItemClick(list, null, 0, 0);
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(first, chat.getStringExtra("userId"));
        assertEquals(2, chat.getIntExtra("chatType", 0));

        dissolveByLongPress(screen, 0);
        // Once dissolved, the group leaves the list and the other group moves to row 0.
        TestSupport.waitFor("the list without it", () -> screen.mListView.getAdapter().getCount() == 1);
        assertEquals("随访群", group(screen, 0).getGroupName());
    }

    @Test
    public void aMemberMayNotDissolveTheGroup() throws Exception {
        SignIn.as(server, "13800000002");
        // Another account owns this group, so the signed-in user is only a member.
        EMGroupManager.getInstance().createPublicGroup("专家组", "群简介", new String[]{"10001"}, true, 500);
        SignIn.out();
        SignIn.as(server, "13800000001");

        final GroupListActivity screen = open(1);
        dissolveByLongPress(screen, 0);
        // The toast must be non-null before startsWith is called; the text after the prefix is not
        // checked.
        TestSupport.waitFor("the refusal", () -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().startsWith("解散群聊失败："));
        assertEquals(1, screen.mListView.getAdapter().getCount());
        // The refused group still exists on the server and stays in the list.
        assertNotNull(EMGroupManager.getInstance().getGroupFromServer(group(screen, 0).getGroupId()));
    }
}
