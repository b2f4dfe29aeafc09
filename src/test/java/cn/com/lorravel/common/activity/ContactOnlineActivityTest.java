/*
 * Drives the online-people screen, signed in as the first seeded account, against the server
 * function "whileOnline". rows() renders the adapter and joins name and distance for rows that
 * have a name view. One test checks the seeded order, the distances and the profile a tap routes
 * to through the main screen. The others override the function to return an empty page, or to
 * record each request's BeginIndex and reject the second one.
 */
package cn.com.lorravel.common.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.chengyi.liver.doctor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.doctor.activity.LookOtherPersonActivity;
import cn.com.lorravel.doctor.activity.MainActivity;
import stub.server.Function;
import stub.server.LocalServer;
import stub.server.Reject;

/** The people online, nearest first, opened from the conversations hub; a tap opens the profile. */
@RunWith(RobolectricTestRunner.class)
public class ContactOnlineActivityTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        // Every test here runs signed in as this account, before any screen is built.
        SignIn.as(server, "13800000001");
    }

    @After
    public void tearDown() throws Exception {
        SignIn.endProcess(server);
    }

    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Rows without a name view are skipped, so the count covers person rows only.
            if (row.findViewById(R.id.tv_name) != null) {
                out.add(((TextView) row.findViewById(R.id.tv_name)).getText() + " "
                        + ((TextView) row.findViewById(R.id.tv_distance)).getText());
            }
        }
        return out;
    }

    @Test
    public void listsThePeopleOnlineAndOpensTheirProfiles() throws Exception {
        // The main screen is built first because profile taps are routed through it; their intents
        // are read from its shadow, not from this screen's.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ContactListActivity hub = Robolectric.buildActivity(ContactListActivity.class).setup().get();
        hub.findViewById(R.id.view_online).performClick();
        final ContactOnlineActivity screen = Robolectric.buildActivity(ContactOnlineActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        final ListView list = screen.mListView;
        // The list fills asynchronously; three person rows come from the seeded data.
        TestSupport.waitFor("the people online", () -> rows(list).size() == 3);

        // The header text reports the server's total count.
        assertEquals("当前共有3人在线", screen.tvContent.getText().toString());
        // from the doctor's place in Beijing: the patient 897 m away, the expert 2.4 km, the one in Shanghai
        assertEquals("阳光 897m", rows(list).get(0));
        assertEquals("李教授 2.4km", rows(list).get(1));
        // Only the first three characters are compared for the third row; its distance text is not
        // pinned here.
        assertEquals("张主任", rows(list).get(2).substring(0, 3));

        // a patient opens the patient profile, a doctor the doctor profile (routed by the main screen)
        list.getOnItemClickListener().onItemClick(list, null, 0, 0);
        // Lets the routing posted to the main screen run before its queued intent is read.
        ShadowLooper.idleMainLooper();
        Intent patient = shadowOf(main).getNextStartedActivity();
        assertEquals(LookOtherPersonActivity.class.getName(), patient.getComponent().getClassName());
        assertEquals("10005", patient.getStringExtra(UserConstant.EXTRA_USER_ID));
        list.getOnItemClickListener().onItemClick(list, null, 1, 1);
        ShadowLooper.idleMainLooper();
        Intent doctor = shadowOf(main).getNextStartedActivity();
        assertEquals(DoctorInfoActivity.class.getName(), doctor.getComponent().getClassName());
        assertEquals("10002", doctor.getStringExtra(UserConstant.EXTRA_USER_ID));
    }

    @Test
    public void nobodyElseOnlineShowsAnEmptyList() throws Exception {
        // Replaces the seeded handler for this test with an empty list and a total of 0, under the
        // keys the screen reads.
        server.on("whileOnline", r -> {
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("onlineFans", new ArrayList<>());
            out.put("TotalNumber", 0);
            return out;
        });
        final ContactOnlineActivity screen = Robolectric.buildActivity(ContactOnlineActivity.class).setup().get();
        TestSupport.waitFor("the empty answer",
                () -> "当前共有0人在线".equals(screen.tvContent.getText().toString()));
        // With no one online the adapter holds no rows at all.
        assertEquals(0, screen.mListView.getAdapter().getCount());
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() throws Exception {
        // Keeps the seeded handler so the override can delegate to it for the calls it does not
        // reject.
        final Function online = server.function("whileOnline");
        final List<String> begins = new ArrayList<>();
        server.on("whileOnline", r -> {
            // Records each request's BeginIndex in arrival order.
            begins.add(r.opt("BeginIndex"));
            // The second request, the first load-more, fails with a Reject whose message the
            // screen shows as a toast.
            if (begins.size() == 2) {
                throw new Reject("网络错误");
            }
            return online.call(r);
        });
        final ContactOnlineActivity screen = Robolectric.buildActivity(ContactOnlineActivity.class).setup().get();
        TestSupport.waitFor("the first page", () -> rows(screen.mListView).size() == 3);
        screen.onLoadMore();
        TestSupport.waitFor("the failed page", () -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
        screen.onLoadMore();
        TestSupport.waitFor("the page asked again", () -> begins.size() == 3);
        // The first page asks from 0 and load-more from 20. After the failure, the retry asks from
        // 20 again instead of 40, because the offset only moves on after a page arrives.
        assertEquals("[0, 20, 20]", begins.toString());
    }
}
