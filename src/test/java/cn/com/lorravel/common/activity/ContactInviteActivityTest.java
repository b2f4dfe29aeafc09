package cn.com.lorravel.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

import java.util.ArrayList;
import java.util.List;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.utils.Account;
import stub.server.LocalServer;
import stub.server.Store;

/** Job N7: inviting friends from the list the conversations hub opens. */
@RunWith(RobolectricTestRunner.class)
public class ContactInviteActivityTest {

    private LocalServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        Account.setUserId(null);
    }

    private ContactInviteActivity open(int type) {
        return Robolectric.buildActivity(ContactInviteActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ContactInviteActivity.class)
                        .putExtra(UserConstant.EXTRA_TYPE, type)).setup().get();
    }

    private static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            out.add(((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        }
        return out;
    }

    private static void clickRow(ListView list, String name) {
        int pos = names(list).indexOf(name);
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
    }

    @Test
    public void wechatInviteSharesMyInviteCode() throws Exception {
        DoctorSignIn.signIn(server, "13800000003");
        final ContactInviteActivity screen = open(ContactInviteActivity.TYPE_ALL);
        ListView list = (ListView) screen.findViewById(R.id.lv_content);
        assertEquals(4, list.getAdapter().getCount());

        clickRow(list, "邀请微信");
        TestSupport.waitFor("the share", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Store.User me = server.store().userByPhone("13800000003");
        assertEquals(server.store().inviteText(me), send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(me.invCode));
        assertEquals(me.invCode, Account.getInviteCode());
    }

    @Test
    public void theOtherEntriesOpenTheirScreensAndTheInviteListHasNoOnlineEntry() throws Exception {
        ContactInviteActivity screen = open(ContactInviteActivity.TYPE_ALL);
        ListView list = (ListView) screen.findViewById(R.id.lv_content);
        clickRow(list, "同时在线");
        assertEquals(ContactOnlineActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        clickRow(list, "邀请好友");
        assertEquals(InviteContactsFriendsActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        ContactInviteActivity invite = open(ContactInviteActivity.TYPE_INVITE);
        List<String> entries = names((ListView) invite.findViewById(R.id.lv_content));
        assertEquals(3, entries.size());
        assertTrue(!entries.contains("同时在线"));
    }
}
