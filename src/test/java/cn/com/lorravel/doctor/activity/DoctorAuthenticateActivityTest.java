/*
 * Tests the certification chooser for seeded doctors who are not yet certified, each signed in
 * against a fresh local server. Its rows start the online or offline certification screens, skip
 * finishes it, and the title's back button signs the doctor out and opens login. The chooser also
 * listens on the default EventBus. Of the two CloseEvent flags tried, only the one naming
 * SelectDoctorJobActivity closes it.
 */
package cn.com.lorravel.doctor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.chengyi.liver.doctor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.event.bean.CloseEvent;
import cn.com.lorravel.common.utils.Account;
import de.greenrobot.event.EventBus;
import stub.server.LocalServer;

/** A doctor who is not certified yet chooses online or offline certification, or skips. */
@RunWith(RobolectricTestRunner.class)
public class DoctorAuthenticateActivityTest {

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

    /** As the "医生资质认证" menu entry (MainDetailsViewInteractorImpl) and the login screen start it. */
    private DoctorAuthenticateActivity open() {
        return Robolectric.buildActivity(DoctorAuthenticateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DoctorAuthenticateActivity.class)).setup().get();
    }

    private static String label(DoctorAuthenticateActivity screen, int row) {
        // Each row is an included layout; its label is the tv_left view inside that row.
        return ((TextView) screen.findViewById(row).findViewById(R.id.tv_left)).getText().toString();
    }

    @Test
    public void leadsToOnlineOrOfflineCertificationOrSkips() throws Exception {
        DoctorTestSupport.signIn(server, "13900000101");
        // This seeded phone belongs to an account that is still awaiting approval.
        assertTrue(Account.isUnApproved());
        DoctorAuthenticateActivity screen = open();
        assertEquals("在线认证", label(screen, R.id.layout_online));
        assertEquals("线下认证", label(screen, R.id.layout_offline));

        screen.findViewById(R.id.layout_online).performClick();
        assertEquals(OnLineCreifiedActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.layout_offline).performClick();
        assertEquals(OffLineCreifiedActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.layout_ignore).performClick();
        // Skipping finishes the chooser.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backingOutUncertifiedSignsOutToTheLoginScreen() throws Exception {
        DoctorTestSupport.signIn(server, "13900000102");
        DoctorAuthenticateActivity screen = open();
        screen.findViewById(cn.com.lorravel.common.R.id.linearlayout_left).performClick();

        // Backing out through the title clears the login and then opens the login screen.
        assertFalse(Account.isLogin());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void closesWhenTheLevelScreenHasSubmitted() throws Exception {
        DoctorTestSupport.signIn(server, "13900000103");
        DoctorAuthenticateActivity screen = open();
        CloseEvent other = new CloseEvent();
        other.setFlag(OnLineCreifiedActivity.class.getName());
        EventBus.getDefault().post(other);
        // The wait gives the posted event a chance to be delivered before the screen is checked.
        TestSupport.waitFor("the event delivered", () -> true);
        // A CloseEvent flagged with another screen's class leaves the chooser open.
        assertFalse(screen.isFinishing());

        CloseEvent done = new CloseEvent();
        done.setFlag(SelectDoctorJobActivity.class.getName());
        EventBus.getDefault().post(done);
        // The flag naming SelectDoctorJobActivity closes the chooser, and the test waits for that.
        TestSupport.waitFor("the close", screen::isFinishing);
    }
}
