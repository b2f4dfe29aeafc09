/*
 * Checks the members screen for two accounts, a doctor and an expert. For the doctor it checks the
 * doctor-card list, the switch to expert-card members and the intent a row tap sends to the
 * service page. For the expert it checks that only expert cards show, and that the "new" mark and
 * the red dot clear once the member's service page has been opened and the list refreshed. Each
 * test gets a freshly started server and stops it afterwards.
 */
package cn.com.lorravel.common.activity;

import static cn.com.lorravel.common.activity.MembershipTestSupport.row;
import static cn.com.lorravel.common.activity.MembershipTestSupport.rows;
import static cn.com.lorravel.common.activity.MembershipTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.chengyi.liver.doctor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.com.lorravel.TestSupport;
import stub.server.LocalServer;

/** My members, by card kind, and a member's service page. */
@RunWith(RobolectricTestRunner.class)
public class VIPMyActivityTest {

    private LocalServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    /** Each test starts from the seeded data. */
    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Reads the name view of each row through MembershipTestSupport, so the result follows what is
     * drawn, not the adapter's data.
     */
    private static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows(list).getCount(); i++) {
            out.add(text(row(list, i), R.id.tv_vipName));
        }
        return out;
    }

    @Test
    public void listsTheMembersOfEachCardKindAndOpensAMembersServicePage() throws Exception {
        TestSupport.signIn("13800000001");
        final VIPMyActivity screen = Robolectric.buildActivity(VIPMyActivity.class).setup().get();
        final ListView list = screen.findViewById(R.id.lv_vip);
        // Waiting for any row is enough, since the full list is compared right after.
        TestSupport.waitFor("the doctor-card members", () -> rows(list).getCount() > 0);

        // opened doctor cards of this doctor, newest first; the unpaid card is not a member yet
        assertEquals(List.of("王芳", "张海燕"), names(list));
        // Row 0 is the newest opened card, so its gender and age fields are checked with their
        // label prefixes.
        View first = row(list, 0);
        assertEquals("性别:女", text(first, R.id.tv_vipGender));
        assertEquals("年龄:61", text(first, R.id.tv_vipAge));

        // Switching to the expert-card tab replaces the list contents, hence the wait on the exact
        // names.
        screen.findViewById(R.id.tv_vipExpert).performClick();
        TestSupport.waitFor("the expert-card members", () -> names(list).equals(List.of("刘志强")));

        // A row tap must start VIPServiceActivity with the member's service id under
        // KEY_SERVICE_ID.
        row(list, 0).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(VIPServiceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5002", next.getStringExtra(VIPServiceActivity.KEY_SERVICE_ID));
    }

    @Test
    public void anExpertSeesOnlyExpertCardsAndTheNewsMarkGoesOnceTheMemberIsOpened() throws Exception {
        TestSupport.signIn("13800000002");
        final VIPMyActivity screen = Robolectric.buildActivity(VIPMyActivity.class).setup().get();
        final ListView list = screen.findViewById(R.id.lv_vip);
        TestSupport.waitFor("the members", () -> rows(list).getCount() > 0);

        // The doctor-card tab is hidden altogether for an expert.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_vipDoc).getVisibility());
        assertEquals(List.of("刘志强"), names(list));
        // The single member starts out marked as new, with the red dot showing on the screen.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tv_vipNew).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_redDot).getVisibility());

        // the expert opens the member's service page, then pulls the list to refresh
        final VIPServiceActivity service = Robolectric.buildActivity(VIPServiceActivity.class,
                new Intent().putExtra(VIPServiceActivity.KEY_SERVICE_ID, "5002")).setup().get();
        final ListView history = service.findViewById(R.id.lv_common);
        // The page must finish loading its history before the refresh, so that opening it has
        // counted.
        TestSupport.waitFor("the service page", () -> rows(history).getCount() > 0);
        // onRefresh is called directly in place of a pull gesture.
        screen.onRefresh();
        // Row 0 is checked again after the refresh, because the refresh rebinds the rows.
        TestSupport.waitFor("the refreshed list",
                () -> row(list, 0).findViewById(R.id.tv_vipNew).getVisibility() == View.GONE);
        assertEquals(View.GONE, screen.findViewById(R.id.tv_redDot).getVisibility());
        // The store still holds user 10002 after all of the above.
        assertTrue(server.store().user(10002) != null);
    }
}
