/*
 * Tests ending a cooperation from both sides: a doctor removes an expert from the expert edit
 * list, and an expert removes a doctor from his team list. Each test signs in, opens the clinic
 * settings hub through ClinicSetActivityTest.open, and builds the edit screen from the intent the
 * edit button started. It then confirms removal on the first row, waits for the reload to empty
 * the list, and opens the hub again to check that the emptied section is hidden.
 */
package cn.com.lorravel.doctor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.chengyi.liver.doctor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.activity.EditDoctorActivity;
import stub.server.LocalServer;

/** A doctor ends the cooperation with an expert, an expert with a doctor of his team. */
@RunWith(RobolectricTestRunner.class)
public class EditExpertActivityTest {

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

    /** Clicks "解除合作" on the first row and confirms. */
    private static void endFirst(ListView rows) {
        // Asks the adapter for a new row view instead of using a child of the list, so the first
        // row can be clicked before the list has laid out.
        View first = rows.getAdapter().getView(0, null, rows);
        first.findViewById(R.id.tv_apply).performClick();
        // Removal waits for confirmation in a MaterialDialog; the positive button sends it.
        DoctorTestSupport.answerDialog(DialogAction.POSITIVE);
    }

    @Test
    public void aDoctorLeavesAnExpertsTeam() throws Exception {
        DoctorTestSupport.signIn(server, "13800000001");
        ClinicSetActivity clinic = ClinicSetActivityTest.open();
        clinic.findViewById(R.id.btn_expert_edit).performClick();
        EditExpertActivity screen = Robolectric.buildActivity(EditExpertActivity.class,
                shadowOf(clinic).getNextStartedActivity()).setup().get();
        final ListView rows = screen.findViewById(R.id.lm_list);
        // The experts load asynchronously; this doctor starts with exactly one.
        TestSupport.waitFor("the experts", () -> rows.getAdapter().getCount() == 1);
        assertEquals("李秀英", TestSupport.texts(rows.getAdapter().getView(0, null, rows)).get(0));

        endFirst(rows);
        // An empty list after the reload shows the server no longer returns the cooperation, not
        // just that a row was removed locally.
        TestSupport.waitFor("the list reloaded", () -> rows.getAdapter().getCount() == 0);
        // A newly opened hub hides the whole expert section once no expert is left.
        assertEquals(View.GONE, ClinicSetActivityTest.open().findViewById(R.id.root_cooperation_expert).getVisibility());
    }

    @Test
    public void anExpertRemovesADoctorOfHisTeam() throws Exception {
        DoctorTestSupport.signIn(server, "13800000002");
        ClinicSetActivity clinic = ClinicSetActivityTest.open();
        clinic.findViewById(R.id.btn_doctor_edit).performClick();
        EditDoctorActivity screen = Robolectric.buildActivity(EditDoctorActivity.class,
                shadowOf(clinic).getNextStartedActivity()).setup().get();
        final ListView rows = screen.findViewById(R.id.lm_list);
        // The expert's team also loads asynchronously and starts with one doctor.
        TestSupport.waitFor("the team", () -> rows.getAdapter().getCount() == 1);
        assertEquals("王建国", TestSupport.texts(rows.getAdapter().getView(0, null, rows)).get(0));

        endFirst(rows);
        TestSupport.waitFor("the list reloaded", () -> rows.getAdapter().getCount() == 0);
        // With the last doctor gone, the new hub hides the doctors section in the same way.
        assertEquals(View.GONE, ClinicSetActivityTest.open().findViewById(R.id.root_cooperation_doctors).getVisibility());
    }
}
