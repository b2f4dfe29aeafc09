/*
 * Runs a doctor's answer to a basic doctor's application to join her team, signed in as
 * 13800000004. waiting() finds the application message (msgType 4) for doctor 10004 and returns
 * its DoctorCooId. open() starts ApplyCooperationMessageActivity with that id and type 14, and
 * waits until the application is shown. Accepting finishes with result 1019 and adds 赵敏 to the
 * team shown by ClinicSetActivityTest.open(). Answering once, even by refusing, makes a second
 * answer fail with 该申请已处理. The server is stopped after each test, because answering changes the
 * stored application.
 */
package cn.com.lorravel.doctor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.chengyi.liver.doctor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.constant.UserConstant;
import stub.server.LocalServer;
import stub.server.Store;

/** A doctor reads a basic doctor's application to join her team and accepts it. */
@RunWith(RobolectricTestRunner.class)
public class ApplyCooperationMessageActivityTest {

    private LocalServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    /** Each test starts from the seeded data. */
    @After
    public void tearDown() {
        // Stopping the server lets the next test start from the seeded data, with the application
        // unanswered again.
        server.stop();
    }

    /** The id of the application waiting for the doctor 10004 (the message's DoctorCooId). */
    private String waiting() {
        // Only the first message of type 4 is used; without one the test fails here.
        for (Store.Message m : server.store().messages(10004)) {
            if (m.msgType == 4) {
                return String.valueOf(m.doctorCooId);
            }
        }
        throw new AssertionError("no application message");
    }

    /** What JumpInteractorImpl starts for JumpEvent 14, posted by the received-messages list. */
    private static ApplyCooperationMessageActivity open(String coopId) throws Exception {
        // EXTRA_BEGING carries the application id and EXTRA_TYPE the jump type 14; setClass gives
        // the intent its component.
        final ApplyCooperationMessageActivity screen = Robolectric.buildActivity(ApplyCooperationMessageActivity.class,
                new Intent().putExtra(UserConstant.EXTRA_BEGING, coopId).putExtra(UserConstant.EXTRA_TYPE, 14)
                        .setClass(RuntimeEnvironment.getApplication(), ApplyCooperationMessageActivity.class)).setup().get();
        // The application loads from the server; coo_layout becomes visible once it has been
        // filled in.
        TestSupport.waitFor("the application", () -> screen.findViewById(R.id.coo_layout).getVisibility() == View.VISIBLE);
        return screen;
    }

    private static String text(ApplyCooperationMessageActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void acceptsTheApplication() throws Exception {
        DoctorTestSupport.signIn(server, "13800000004");
        String id = waiting();
        final ApplyCooperationMessageActivity screen = open(id);
        assertEquals("赵敏", text(screen, R.id.tv_name));
        assertEquals("清河县人民医院", text(screen, R.id.tv_hospital));
        assertEquals("主治医师", text(screen, R.id.tv_position));
        assertEquals("陈主任您好，我是清河县人民医院内科赵敏，希望加入您的团队。", text(screen, R.id.tv_apply_content));

        screen.findViewById(R.id.operate_ok).performClick();
        TestSupport.waitFor("the answer", screen::isFinishing);
        // Accepting returns result code 1019, with the answered application's id under EXTRA_DATE.
        assertEquals(1019, shadowOf(screen).getResultCode());
        assertEquals(id, shadowOf(screen).getResultIntent().getStringExtra(UserConstant.EXTRA_DATE));
        // the basic doctor is now in the doctor's team
        GridView team = ClinicSetActivityTest.open().findViewById(R.id.lv_cooperation_doctors);
        // The first member cell of the team grid shows the newly accepted doctor.
        assertEquals("赵敏", TestSupport.texts(team.getAdapter().getView(0, null, team)).get(0));
    }

    @Test
    public void anAnsweredApplicationCannotBeAnsweredAgain() throws Exception {
        DoctorTestSupport.signIn(server, "13800000004");
        String id = waiting();
        final ApplyCooperationMessageActivity first = open(id);
        // Refusing also answers the application, so a later accept must fail.
        first.findViewById(R.id.operate_cancle).performClick();
        TestSupport.waitFor("the refusal sent", first::isFinishing);

        ApplyCooperationMessageActivity again = open(id);
        again.findViewById(R.id.operate_ok).performClick();
        // The second answer is refused by the server with this toast, and the screen stays open.
        TestSupport.waitFor("the answer", () -> "该申请已处理".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
        // The team stays empty after the refusal, so its section is hidden.
        assertEquals(View.GONE, ClinicSetActivityTest.open().findViewById(R.id.root_cooperation_doctors).getVisibility());
    }
}
