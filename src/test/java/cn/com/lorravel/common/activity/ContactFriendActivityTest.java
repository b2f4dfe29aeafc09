/*
 * Robolectric tests of the friends list of 13800000001, reached through the "my friends" shortcut
 * in ContactListActivity. They cover grouping by letter, deleting by long press, the server's
 * refusal when a stale list deletes a friend already gone, the search filter and its cancel
 * button, and the header links. Position 0 of the adapter is a header, so open() waits for friends
 * + 1 rows and names() starts at 1. Each test runs between SignIn.as in setUp and
 * SignIn.endProcess in tearDown.
 */
package cn.com.lorravel.common.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chengyi.liver.doctor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.bean.FriendEntity;
import stub.server.LocalServer;

/** The friends list (letters, search, delete), opened from the conversations hub. */
@RunWith(RobolectricTestRunner.class)
public class ContactFriendActivityTest {

    /**
     * Passed to the SignIn calls before and after each test.
     */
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

    /** The friends screen as the hub's "my friends" shortcut opens it, with its list loaded. */
    private ContactFriendActivity open(int friends) throws Exception {
        // The friends screen is built from the hub's first started intent, taken directly and not
        // through started().
        ContactListActivity hub = Robolectric.buildActivity(ContactListActivity.class).setup().get();
        hub.findViewById(R.id.view_friend).performClick();
        final ContactFriendActivity screen = Robolectric.buildActivity(ContactFriendActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        // friends + 1 counts the header row, so open(2) waits for three rows.
        TestSupport.waitFor("the friends", () -> list(screen).getAdapter().getCount() == friends + 1);
        return screen;
    }

    private static ListView list(ContactFriendActivity screen) {
        return (ListView) screen.findViewById(R.id.lv_contact);
    }

    /** The friends' names as the list shows them. */
    private static List<String> names(ContactFriendActivity screen) {
        ListView list = list(screen);
        // One fewer than the adapter count, because the header is left out.
        String[] names = new String[list.getAdapter().getCount() - 1];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((FriendEntity) list.getAdapter().getItem(i + 1)).getNickName();
        }
        return Arrays.asList(names);
    }

    private static void deleteByLongPress(ContactFriendActivity screen, int row) {
        ListView list = list(screen);
        // The listener is called directly with a null view; row is an adapter position, so row 1
        // is the first friend, below the header.
        list.getOnItemLongClickListener().onItemLongClick(list, null, row, 0);
        // Deleting asks first; POSITIVE confirms it.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    @Test
    public void listsTheFriendsByLetterAndDeletesOneByLongPress() throws Exception {
        final ContactFriendActivity screen = open(2);
        // Friends are sorted by letter: 李秀英 under L comes before 阳光 under Y.
        assertEquals(Arrays.asList("李秀英", "阳光"), names(screen));
        assertEquals("L", ((FriendEntity) list(screen).getAdapter().getItem(1)).getLetter());
        assertEquals("Y", ((FriendEntity) list(screen).getAdapter().getItem(2)).getLetter());

        deleteByLongPress(screen, 1);
        TestSupport.waitFor("the list without the deleted friend",
                () -> names(screen).equals(Arrays.asList("阳光")));
        // the server no longer has the friendship: a new screen lists one friend
        assertEquals(Arrays.asList("阳光"), names(open(1)));
    }

    @Test
    public void searchFiltersByTheStartOfTheNameAndCancelShowsAll() throws Exception {
        final ContactFriendActivity screen = open(2);
        // Filtering matches the start of the name; 阳 keeps only 阳光.
        screen.etSearch.setText("阳");
        TestSupport.waitFor("the filtered list", () -> names(screen).equals(Arrays.asList("阳光")));

        // Cancel clears the field and brings back both friends.
        screen.mCancel.performClick();
        TestSupport.waitFor("the whole list", () -> names(screen).size() == 2);
        assertEquals("", screen.etSearch.getText().toString());
    }

    @Test
    public void deletingSomeoneNoLongerAFriendShowsTheServersRefusal() throws Exception {
        final ContactFriendActivity first = open(2);
        // Both screens load before any delete, so the second still lists the friend the first one
        // removes.
        final ContactFriendActivity stale = open(2);
        deleteByLongPress(first, 1);
        TestSupport.waitFor("the first delete", () -> names(first).size() == 1);

        deleteByLongPress(stale, 1);
        TestSupport.waitFor("the refusal", () -> "对方不是您的好友".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the stale screen still shows both friends.
        assertEquals(2, names(stale).size());
    }

    @Test
    public void headerOpensGroupsAndFriendRequests() throws Exception {
        ContactFriendActivity screen = open(2);
        // Each getNextStartedActivity call consumes one intent, so the two checks read the two
        // clicks in order.
        screen.headerView.findViewById(R.id.view_group).performClick();
        assertEquals(GroupListActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.headerView.findViewById(R.id.view_notify).performClick();
        assertEquals(NewFriendMsgActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
