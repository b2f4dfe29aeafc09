/*
 * Drives the invite list screen under Robolectric against a local server and checks what each row
 * starts. The share row opens a chooser whose text carries the signed-in user's invite code. Two
 * other rows start their own screens, and the invite-only type drops the online row. PhoneBook is
 * registered under the contacts authority and feeds two contacts to the friend-invite screen,
 * which is driven as far as an SMS intent. setUp clears the stored user id and invite code, so
 * tests that need a code sign in themselves.
 */
package cn.com.lorravel.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.chengyi.liver.doctor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.constant.StringConstant;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.utils.Account;
import stub.server.LocalServer;
import stub.server.Store;

/** Inviting friends from the list the conversations hub opens. */
@RunWith(RobolectricTestRunner.class)
public class ContactInviteActivityTest {

    /**
     * Fresh server from TestSupport for each test, used to read the seeded user and the invite
     * text it builds.
     */
    private LocalServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // Clears what an earlier test stored in Account, so neither the invite-code assertions nor
        // the invite-code wait can pass on a leftover value.
        Account.setUserId(null);
        Account.setInviteCode("");
    }

    /**
     * The type extra selects which rows the screen lists. setup() runs create, start and resume,
     * so the list is filled before the activity is returned.
     */
    private ContactInviteActivity open(int type) {
        return Robolectric.buildActivity(ContactInviteActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ContactInviteActivity.class)
                        .putExtra(UserConstant.EXTRA_TYPE, type)).setup().get();
    }

    /**
     * Inflates every row from the adapter with no recycled view and reads its name label. The
     * result keeps adapter order, so an index in it is a list position.
     */
    private static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            out.add(((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        }
        return out;
    }

    private static void clickRow(ListView list, String name) {
        // indexOf gives -1 for a label the screen does not show, and getView(-1) would then fail,
        // so callers must pass a listed label.
        int pos = names(list).indexOf(name);
        // Fires the list's item-click listener with both position and id set to the row's
        // position.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
    }

    @Test
    public void wechatInviteSharesMyInviteCode() throws Exception {
        TestSupport.signIn("13800000003");
        final ContactInviteActivity screen = open(ContactInviteActivity.TYPE_ALL);
        ListView list = (ListView) screen.findViewById(R.id.lv_content);
        // TYPE_ALL lists four rows; TYPE_INVITE, opened in the next test, lists three.
        assertEquals(4, list.getAdapter().getCount());

        clickRow(list, "邀请微信");
        // The chooser is started after an asynchronous step, so the test polls. peek leaves the
        // intent queued for the getNextStartedActivity call below.
        TestSupport.waitFor("the share", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in its EXTRA_INTENT extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Store.User me = server.store().userByPhone("13800000003");
        assertEquals(server.store().inviteText(me), send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(me.invCode));
        // Fetching the code for the share also stores it in Account.
        assertEquals(me.invCode, Account.getInviteCode());
    }

    @Test
    public void theOtherEntriesOpenTheirScreensAndTheInviteListHasNoOnlineEntry() throws Exception {
        ContactInviteActivity screen = open(ContactInviteActivity.TYPE_ALL);
        ListView list = (ListView) screen.findViewById(R.id.lv_content);
        clickRow(list, "同时在线");
        // getNextStartedActivity takes the intent off the queue, so the next click's intent is
        // read fresh.
        assertEquals(ContactOnlineActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        clickRow(list, "邀请好友");
        assertEquals(InviteContactsFriendsActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // A second instance with TYPE_INVITE, built in the same test to compare row sets.
        ContactInviteActivity invite = open(ContactInviteActivity.TYPE_INVITE);
        List<String> entries = names((ListView) invite.findViewById(R.id.lv_content));
        assertEquals(3, entries.size());
        assertTrue(!entries.contains("同时在线"));
    }

    /** The phone book of the test phone: two contacts with numbers. */
    public static class PhoneBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor takes the caller's projection as its columns. MatrixCursor.addRow rejects
            // rows whose length differs from the column count, so the screen must ask for exactly
            // three columns.
            MatrixCursor cursor = new MatrixCursor(projection);
            // The number contains spaces; the SMS assertion below expects "smsto:13911112222", so
            // the screen strips them.
            cursor.addRow(new Object[] {"张明", "139 1111 2222", "zhangming"});
            cursor.addRow(new Object[] {"Alice", "13933334444", "alice"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void phoneBookFriendsAreInvitedBySms() throws Exception {
        TestSupport.signIn("13800000003");
        ProviderInfo info = new ProviderInfo();
        // Creating the provider under ContactsContract.AUTHORITY routes the screen's contacts
        // queries to PhoneBook.
        info.authority = ContactsContract.AUTHORITY;
        Robolectric.buildContentProvider(PhoneBook.class).create(info);
        // Grants the permission so the screen's contacts read is not refused.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);

        ContactInviteActivity screen = open(ContactInviteActivity.TYPE_ALL);
        clickRow((ListView) screen.findViewById(R.id.lv_content), "邀请好友");
        // Builds the friend-invite screen from the intent the invite list queued, so it gets the
        // same extras.
        final InviteContactsFriendsActivity book = Robolectric.buildActivity(InviteContactsFriendsActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        final ListView contacts = (ListView) book.findViewById(R.id.lv_contact);
        // the names' index letters come from the pinyin transliterator, slow to load the first time
        long end = System.currentTimeMillis() + 60000;
        // Each pass sleeps 50 ms and idles the main looper so posted results reach the adapter.
        // The assertion stops the loop after 60 s.
        while (contacts.getAdapter().getCount() != 2) {
            assertTrue("timed out waiting for the phone book", System.currentTimeMillis() < end);
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        // The SMS body carries the invite code, so the code must have been fetched before the row
        // is tapped.
        TestSupport.waitFor("the invite code", () -> Account.getInviteCode().length() > 0);
        // "Alice" under A comes before "张明" under Z
        contacts.performItemClick(contacts.getAdapter().getView(1, null, contacts), 1, 1);
        Intent sms = shadowOf(book).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // Position 1 after sorting is the contact stored as "139 1111 2222", sent with its spaces
        // removed.
        assertEquals("smsto:13911112222", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").startsWith(StringConstant.sDoctorInviteHint));
        // The body also holds the signed-in user's code, taken from the server's record for the
        // same phone.
        assertTrue(sms.getStringExtra("sms_body").contains("邀请码：" + server.store().userByPhone("13800000003").invCode));
    }
}
