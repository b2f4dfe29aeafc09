/*
 * Opens the consultation inbox as the seeded doctor and checks its tabs against the local server's
 * data. The first test reads the five tab titles and the newest case, switches to the follow-up
 * tab and opens a case. The second finds the first joint-consultation row, type 4, and then opens
 * a service request. Each tab click reloads the same ListView, so every check waits on the
 * adapter's contents rather than on the click.
 */
package cn.com.lorravel.doctor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.chengyi.liver.doctor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.activity.ServiceRequestActivity;
import cn.com.lorravel.common.bean.CaseHistoryEntity;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.widget.ImageTextButton;
import stub.server.LocalServer;

/** The consultation inbox with its tabs, opened from the main menu's "咨询". */
@RunWith(RobolectricTestRunner.class)
public class AdvisoryActivityTest {

    private LocalServer server;
    private String me;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        // The signed-in doctor's id, reused below as both fansNo and doctorId when the server is
        // asked for the service count.
        me = SignedIn.as(server, SignedIn.DOCTOR);
    }

    /**
     * Each tab is an ImageTextButton; its title text carries the count in brackets, as in 新咨询(4).
     */
    private static String tab(AdvisoryActivity screen, int id) {
        return ((ImageTextButton) screen.findViewById(id)).getTitleTextView().getText().toString();
    }

    @Test
    public void showsTheTabsOfTheSignedInDoctorAndOpensACase() throws Exception {
        final AdvisoryActivity screen = Robolectric.buildActivity(AdvisoryActivity.class,
                new Intent()).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.list);
        // The new-consultation tab loads asynchronously; its four seeded rows mark the first load
        // as done.
        TestSupport.waitFor("the new consultations", () -> list.getAdapter().getCount() == 4);

        assertEquals("新咨询(4)", tab(screen, R.id.view_new));
        assertEquals("追加(1)", tab(screen, R.id.view_append));
        assertEquals("已完成(2)", tab(screen, R.id.view_finish));
        assertEquals("提醒(2)", tab(screen, R.id.view_reminders));
        // the service requests come from whichever group serves them: the tab shows their number
        Object services = ServerAnswers.of(server, "doctorCons", "fansNo", me, "doctorId", me, "type", "5",
                "beginIndex", "0", "number", "20").get("serviceCount");
        assertEquals("服务申请(" + ((Number) services).intValue() + ")", tab(screen, R.id.view_vipService));
        // newest first: the case consultation the patient sent half an hour ago
        CaseHistoryEntity first = (CaseHistoryEntity) list.getAdapter().getItem(0);
        assertEquals("刘洋", first.getpName());
        assertEquals(1, first.getCaseType());

        // the follow-up tab lists the case whose patient asked again
        screen.findViewById(R.id.view_append).performClick();
        // Waits for both the count and the patient name, so the old list's rows can't pass the
        // check.
        TestSupport.waitFor("the follow-ups", () -> list.getAdapter().getCount() == 1
                && "刘芳".equals(((CaseHistoryEntity) list.getAdapter().getItem(0)).getpName()));

        // a case consultation opens the case screen with its record
        shadowOf(list).performItemClick(0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(CaseHistoryInfoActivity.class.getName(), next.getComponent().getClassName());
        // The case screen gets the row's caseId as a string extra.
        assertEquals(String.valueOf(((CaseHistoryEntity) list.getAdapter().getItem(0)).getCaseId()),
                next.getStringExtra(UserConstant.EXTRA_RECORD_ID));
    }

    @Test
    public void jointConsultationsOpenTheClinicScreenAndServiceRowsTheRequest() throws Exception {
        final AdvisoryActivity screen = Robolectric.buildActivity(AdvisoryActivity.class,
                new Intent()).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.list);
        TestSupport.waitFor("the new consultations", () -> list.getAdapter().getCount() == 4);

        int joint = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The first row with caseType 4 is the joint consultation; its index is what gets
            // clicked.
            if (((CaseHistoryEntity) list.getAdapter().getItem(i)).getCaseType() == 4) {
                joint = i;
                break;
            }
        }
        shadowOf(list).performItemClick(joint);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ClinicCaseHistoryInfoActivity.class.getName(), next.getComponent().getClassName());
        // the doctor's own role in it: 2 doctor
        assertEquals(2, next.getIntExtra(UserConstant.EXTRA_TYPE, 0));

        screen.findViewById(R.id.view_vipService).performClick();
        // Ready when row 0 has a positive serviceId (the pattern rejects 0 and negatives) and its
        // tv_case label reads 服务申请, so rows left over from the previous tab don't match.
        TestSupport.waitFor("the service requests", () -> list.getAdapter().getCount() > 0
                && String.valueOf(((CaseHistoryEntity) list.getAdapter().getItem(0)).getServiceId()).matches("[1-9]\\d*")
                && "服务申请".contentEquals(((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_case)).getText()));
        shadowOf(list).performItemClick(0);
        next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ServiceRequestActivity.class.getName(), next.getComponent().getClassName());
        // The request screen gets a non-empty service id.
        assertTrue(next.getStringExtra(ServiceRequestActivity.EXTRA_SERVICE_ID).length() > 0);
    }
}
