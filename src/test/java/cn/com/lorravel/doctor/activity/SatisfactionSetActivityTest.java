/*
 * Tests the satisfaction screen reached from the clinic settings. openFromClinic builds the clinic
 * screen through ClinicSetActivityTest.open, clicks its satisfaction row, builds the recorded
 * activity and waits until rating 1's count reads "2". One test opens the patient list of a rating
 * and checks its newest row. The other switches the survey off, saves, and checks that the
 * doctor's public page then hides the satisfaction block. The stub server is created per test and
 * stopped afterwards.
 */
package cn.com.lorravel.doctor.activity;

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
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.activity.DoctorInfoActivity;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.widget.TextArrowView;
import cn.com.lorravel.common.widget.TextSwitchView;
import stub.server.LocalServer;

/** The satisfaction counts, the patients of one rating, and switching the survey off. */
@RunWith(RobolectricTestRunner.class)
public class SatisfactionSetActivityTest {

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
     * Callers must sign in first, since the counts are the signed-in doctor's.
     */
    private static SatisfactionSetActivity openFromClinic() throws Exception {
        ClinicSetActivity clinic = ClinicSetActivityTest.open();
        clinic.findViewById(R.id.layout_satisfaction).performClick();
        final SatisfactionSetActivity screen = Robolectric.buildActivity(SatisfactionSetActivity.class,
                shadowOf(clinic).getNextStartedActivity()).setup().get();
        // Waiting for "2" on rating 1 both confirms the counts have loaded and pins the seed the
        // assertions rely on.
        TestSupport.waitFor("the counts", () ->
                "2".equals(((TextArrowView) screen.findViewById(R.id.layout_satisfaction_1)).getContent()));
        return screen;
    }

    @Test
    public void listsThePatientsOfARating() throws Exception {
        DoctorTestSupport.signIn(server, "13800000001");
        SatisfactionSetActivity screen = openFromClinic();
        // Seed counts per rating: rating 2 has one patient and rating 4 none.
        assertEquals("1", ((TextArrowView) screen.findViewById(R.id.layout_satisfaction_2)).getContent());
        assertEquals("0", ((TextArrowView) screen.findViewById(R.id.layout_satisfaction_4)).getContent());

        screen.findViewById(R.id.layout_satisfaction_1).performClick();
        Intent asked = shadowOf(screen).getNextStartedActivity();
        // The rating goes to the list screen as the string "1" in EXTRA_TYPE.
        assertEquals("1", asked.getStringExtra(UserConstant.EXTRA_TYPE));
        SatisfactionListActivity list = Robolectric.buildActivity(SatisfactionListActivity.class, asked).setup().get();
        final ListView rows = list.findViewById(cn.com.lorravel.common.R.id.lm_list);
        // Waits for at least two rows, the number of patients rating 1 has in the seed.
        TestSupport.waitFor("the patients", () -> rows.getAdapter().getCount() >= 2);
        // Inflates row 0 straight from the adapter and gathers its texts: the patient's name, the
        // rating time and the consultation type.
        List<String> newest = TestSupport.texts(rows.getAdapter().getView(0, null, rows));
        assertTrue(newest.toString(), newest.contains("刘洋"));
        assertTrue(newest.toString(), newest.contains("2017-02-26 10:02:00"));
        assertTrue(newest.toString(), newest.contains("电话咨询"));
    }

    @Test
    public void switchingTheSurveyOffHidesItOnThePublicPage() throws Exception {
        DoctorTestSupport.signIn(server, "13800000001");
        final SatisfactionSetActivity screen = openFromClinic();
        TextSwitchView survey = screen.findViewById(R.id.open_satisfaction);
        // The survey is on in the seed, so one click turns it off.
        assertTrue(survey.getIsChecked());
        survey.getSwitchButton().performClick();
        // The switch reaches the server only when the title's save button is pressed.
        DoctorTestSupport.clickTitleRight(screen);
        TestSupport.waitFor("the save", screen::isFinishing);

        // isPreview opens the public page of user 10001, the doctor who just saved.
        final DoctorInfoActivity page = Robolectric.buildActivity(DoctorInfoActivity.class, new Intent()
                .putExtra("isPreview", true).putExtra(UserConstant.EXTRA_USER_ID, "10001")
                .setClass(RuntimeEnvironment.getApplication(), DoctorInfoActivity.class)).setup().get();
        // The scroll view becomes visible once the page data has loaded, so the block's visibility
        // is read only after that.
        TestSupport.waitFor("the page", () -> page.findViewById(R.id.sv_doctorInfo).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.ll_satisyBlock).getVisibility());
    }
}
