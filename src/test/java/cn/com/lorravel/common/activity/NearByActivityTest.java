/*
 * Tests the nearby screen opened from the conversations hub, where a doctor build starts on the
 * doctors tab. The test checks the doctor rows, switches to the patients tab and opens a patient's
 * profile. That profile and the sign-in prompt come as activities started by the main activity, so
 * each test builds MainActivity first and reads its started intents. Rows are read as "nickname
 * distance" strings built from fresh row views, and the wait helper polls until the expected list
 * appears. The sign-in is ended after every test, failed ones included.
 */
package cn.com.lorravel.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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

import java.util.ArrayList;
import java.util.List;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.doctor.activity.LoginActivity;
import cn.com.lorravel.doctor.activity.LookOtherPersonActivity;
import cn.com.lorravel.doctor.activity.MainActivity;
import stub.server.LocalServer;

/** The people near the doctor, doctors first then patients, opened from the conversations hub. */
@RunWith(RobolectricTestRunner.class)
public class NearByActivityTest {

    private LocalServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    @After
    public void tearDown() throws Exception {
        // An @After method runs after each test, even one that failed, so the next test never
        // starts with this test's sign-in.
        SignIn.endProcess(server);
    }

    private static ListView list(NearByActivity screen) {
        return (ListView) screen.findViewById(R.id.lv_near);
    }

    /** Nickname and distance of each row. */
    private static List<String> rows(NearByActivity screen) {
        ListView list = list(screen);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Rows without a nickname view, such as labels, are skipped, so only person rows are
            // counted.
            if (row.findViewById(R.id.tv_nickName) != null) {
                out.add(((TextView) row.findViewById(R.id.tv_nickName)).getText() + " "
                        + ((TextView) row.findViewById(R.id.tv_distance)).getText());
            }
        }
        return out;
    }

    @Test
    public void showsTheDoctorsNearbyThenThePatientsAndOpensAProfile() throws Exception {
        SignIn.as(server, "13800000001");
        // MainActivity must exist first: profile routing and the sign-in prompt are started from
        // it, and the test reads them through its shadow.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ContactListActivity hub = Robolectric.buildActivity(ContactListActivity.class).setup().get();
        hub.findViewById(R.id.view_nearby).performClick();
        final NearByActivity screen = Robolectric.buildActivity(NearByActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();

        // the doctor's build opens on the doctors near the app's fixed place, the signed-in doctor left out
        assertEquals("附近的医生", screen.getTitle().toString());
        assertTrue(screen.findViewById(R.id.tv_nearDoctor).isSelected());
        // One row only, because the signed-in doctor is left out of the doctors list.
        TestSupport.waitFor("the doctors nearby", () -> rows(screen).size() == 1);
        assertEquals("李教授 8.1km", rows(screen).get(0));

        screen.findViewById(R.id.tv_nearPatient).performClick();
        assertEquals("附近的患者", screen.getTitle().toString());
        TestSupport.waitFor("the patients nearby", () -> rows(screen).equals(java.util.Arrays.asList("阳光 7.7km")));

        // a patient of the patient tab opens the patient profile (routed by the main screen)
        list(screen).getOnItemClickListener().onItemClick(list(screen), null, 0, 0);
        // The routing to the profile is posted to the main looper, so it must run before the
        // started intent can be read.
        ShadowLooper.idleMainLooper();
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(LookOtherPersonActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("10005", profile.getStringExtra(UserConstant.EXTRA_USER_ID));
    }

    @Test
    public void signedOutItAsksForTheSignIn() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Built with no account signed in; idling the looper lets the screen's redirect reach the
        // main activity.
        NearByActivity screen = Robolectric.buildActivity(NearByActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
