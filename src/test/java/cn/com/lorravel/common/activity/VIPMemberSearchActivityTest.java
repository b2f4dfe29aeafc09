/*
 * Reaches the member search screen the way a user does, through the members screen's title-right
 * button, then searches by a word in the name. Setup builds the members screen, follows the intent
 * it starts and builds the search screen from it. The stub server is started before each test and
 * stopped after it.
 */
package cn.com.lorravel.common.activity;

import static cn.com.lorravel.common.activity.MembershipTestSupport.row;
import static cn.com.lorravel.common.activity.MembershipTestSupport.rows;
import static cn.com.lorravel.common.activity.MembershipTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.chengyi.liver.doctor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.com.lorravel.TestSupport;
import stub.server.LocalServer;

/** Searching my members by name, from the members screen. */
@RunWith(RobolectricTestRunner.class)
public class VIPMemberSearchActivityTest {

    /**
     * Kept only so tearDown can stop it.
     */
    private LocalServer server;
    private VIPMemberSearchActivity screen;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        // Signing in before building VIPMyActivity means the members and searches belong to this
        // account.
        TestSupport.signIn("13800000001");
        VIPMyActivity members = Robolectric.buildActivity(VIPMyActivity.class).setup().get();
        // The title-right action must start the search screen, which the next assertion checks
        // before the screen is built from that intent.
        MembershipTestSupport.clickTitleRight(members);
        Intent next = shadowOf(members).getNextStartedActivity();
        assertEquals(VIPMemberSearchActivity.class.getName(), next.getComponent().getClassName());
        screen = Robolectric.buildActivity(VIPMemberSearchActivity.class, next).setup().get();
    }

    /** Each test starts from the seeded data. */
    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void findsMyMembersWhoseNameHoldsTheWord() throws Exception {
        final ListView list = screen.findViewById(R.id.lv_vip);
        MembershipTestSupport.type(screen, R.id.et_search, "刘");
        screen.findViewById(R.id.btn_search).performClick();
        // The search answer arrives asynchronously, so the test waits until exactly one row is
        // shown.
        TestSupport.waitFor("the members found", () -> rows(list).getCount() == 1);
        assertEquals("刘志强", text(row(list, 0), R.id.tv_vipName));

        // a name that is no member of this doctor's (an unpaid card's patient) finds nobody
        MembershipTestSupport.type(screen, R.id.et_search, "赵敏");
        screen.findViewById(R.id.btn_search).performClick();
        // The list must empty out, rather than keep the previous hit, when the answer holds no
        // member.
        TestSupport.waitFor("the empty answer", () -> rows(list).getCount() == 0);
    }

    @Test
    public void refusesAnEmptyWord() throws Exception {
        // Tapping search with the field left empty must stop at a toast.
        screen.findViewById(R.id.btn_search).performClick();
        assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast());
        // No other screen opens on an empty word.
        assertNull(shadowOf(screen).getNextStartedActivity());
        // No search was sent, so the list still has no rows.
        assertEquals(0, rows((ListView) screen.findViewById(R.id.lv_vip)).getCount());
    }
}
