/*
 * Robolectric tests of picking friends on the contact-selection screen. A user is signed in
 * through SignIn before each test, and the process is ended after it. Rows are ticked by calling
 * the list's item-click listener, with row 0 being the search bar, and the title's right button
 * confirms. One test starts from the contact list's group-chat button and expects a new group
 * owned by user 10001 together with the two picked friends, with its chat opened and the group
 * listed. Another checks that the confirm button hides when nothing is ticked. The third adds a
 * friend to an existing group from its details screen.
 */
package cn.com.lorravel.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.chengyi.liver.doctor.R;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.bean.FriendEntity;
import cn.com.lorravel.common.bean.GroupEntity;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.doctor.activity.MainActivity;
import stub.server.LocalServer;

/** Making a group chat from the friends picked, and adding friends to a group. */
@RunWith(RobolectricTestRunner.class)
public class SelectContactActivityTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        SignIn.as(server, "13800000001");
    }

    @After
    public void tearDown() throws Exception {
        SignIn.endProcess(server);
    }

    private static SelectContactActivity open(Intent intent, int friends) throws Exception {
        final SelectContactActivity screen = Robolectric.buildActivity(SelectContactActivity.class, intent)
                .setup().get();
        // The count is friends + 1 because the first row is the search bar. With 2 friends the
        // wait is for 3 rows, which means every friend has loaded.
        TestSupport.waitFor("the friends", () -> screen.mListView.getAdapter().getCount() == friends + 1);
        return screen;
    }

    /** Ticks the friend in list row i (row 0 is the search bar), as a tap on the row does. */
    private static void tick(SelectContactActivity screen, int row) {
        ListView list = screen.mListView;
        View view = list.getAdapter().getView(row, null, list);
        // The listener is called directly, not through performItemClick, with a freshly built view
        // standing for the tapped row.
        list.getOnItemClickListener().onItemClick(list, view, row, row);
    }

    private static void pressTitleRight(BaseActivity screen) {
        screen.findViewById(R.id.linearlayout_right).performClick();
    }

    @Test
    public void makesAGroupOfThePickedFriendsAndOpensItsChat() throws Exception {
        ContactListActivity hub = Robolectric.buildActivity(ContactListActivity.class).setup().get();
        assertEquals("发起群聊", hub.getTitleRightTextView().getText().toString());
        pressTitleRight(hub);
        final SelectContactActivity screen = open(shadowOf(hub).getNextStartedActivity(), 2);

        tick(screen, 1);
        tick(screen, 2);
        // Two ticked rows put the count 2 into the confirm button's label.
        assertEquals("确定(2)", screen.getTitleRightTextView().getText().toString());
        pressTitleRight(screen);
        TestSupport.waitFor("the new group's chat", screen::isFinishing);

        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is opened with chatType 2 and the new group's id in userId. The next line uses
        // that id to fetch the group from the group manager.
        assertEquals(2, chat.getIntExtra("chatType", 0));
        EMGroup group = EMGroupManager.getInstance().getGroupFromServer(chat.getStringExtra("userId"));
        assertEquals("10001", group.getOwner());
        // Members are sorted before the comparison, so the order the group returns them in doesn't
        // matter.
        assertEquals(Arrays.asList("10001", "10002", "10005"), sorted(group.getMembers()));
        assertTrue(group.getGroupName().endsWith(",王建国"));

        // the group list (friends screen > groups) shows it
        final GroupListActivity groups = Robolectric.buildActivity(GroupListActivity.class).setup().get();
        TestSupport.waitFor("the group list", () -> groups.mListView.getAdapter().getCount() == 1);
        assertEquals(group.getGroupName(), ((GroupEntity) groups.mListView.getAdapter().getItem(0)).getGroupName());
    }

    @Test
    public void untickingTheLastFriendHidesTheConfirmButton() throws Exception {
        SelectContactActivity screen = open(new Intent(), 2);
        tick(screen, 1);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linearlayout_right).getVisibility());
        // Ticking the same row again unticks it. With no friend ticked, the confirm button is
        // gone.
        tick(screen, 1);
        assertEquals(View.GONE, screen.findViewById(R.id.linearlayout_right).getVisibility());
    }

    @Test
    public void addsFriendsToAGroupFromItsDetailsLeavingOutItsMembers() throws Exception {
        // The main screen is built first because the next intent is read from the main screen's
        // started activities, not from the details screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        EMGroup group = EMGroupManager.getInstance().createPublicGroup("肝病会诊", "群简介",
                new String[]{"10002"}, true, 500);
        final GroupDetailsActivity details = Robolectric.buildActivity(GroupDetailsActivity.class,
                new Intent().putExtra("groupId", group.getGroupId())).setup().get();
        final GridView grid = (GridView) details.findViewById(R.id.grid_view);
        TestSupport.waitFor("the members", () -> grid.getChildCount() == 3);
        // the owner's "+" cell after the two members (JumpEvent 9, routed by the main screen)
        grid.getChildAt(2).findViewById(R.id.button_avatar).performClick();
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(group.getGroupId(), intent.getStringExtra(UserConstant.EXTRA_GROUP_ID));
        // Only one friend is offered, so the friend who is already a member is left out of the
        // list.
        final SelectContactActivity screen = open(intent, 1);
        assertEquals("阳光", ((FriendEntity) screen.mListView.getAdapter().getItem(1)).getNickName());

        tick(screen, 1);
        pressTitleRight(screen);
        TestSupport.waitFor("the members added", screen::isFinishing);
        assertEquals(Arrays.asList("10001", "10002", "10005"),
                sorted(EMGroupManager.getInstance().getGroupFromServer(group.getGroupId()).getMembers()));
        // Adding to an existing group finishes without starting anything, unlike creating a group,
        // which opens its chat.
        assertNull(shadowOf(screen).getNextStartedActivity());
        // The details title carries the member count. After the add it reaches 3, which shows the
        // details screen reloaded the group.
        TestSupport.waitFor("the details reloaded", () -> "肝病会诊(3)".contentEquals(details.getTitle()));
    }

    /**
     * Copies the list into an array and sorts it, so two member lists compare equal whatever order
     * they come in.
     */
    private static List<String> sorted(List<String> list) {
        String[] a = list.toArray(new String[0]);
        Arrays.sort(a);
        return Arrays.asList(a);
    }
}
