/*
 * Tests the hierarchical-care introduction and its button for opening team settings. pickRole
 * builds the role list, clicks a row and returns the intent it started, after checking that the
 * intent carries that row's type. open() builds the introduction from that intent and waits until
 * both its texts and the signed-in profile have loaded, because the button's choice depends on the
 * profile. Signed in with a matching role the button starts the settings, with another role it
 * shows a refusal toast, and signed out it leads to login.
 */
package cn.com.lorravel.doctor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.chengyi.liver.doctor.R;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.doctor.bean.ClinicsEntity;
import stub.server.LocalServer;

/** Learn about hierarchical care and open my role's team settings. */
@RunWith(RobolectricTestRunner.class)
public class GradingClinicsActivityTest {

    private LocalServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    /** The home page's 分级诊疗 button starts the list with a plain intent. */
    private Intent pickRole(int position) {
        GradingClinicsActivity list = Robolectric.buildActivity(GradingClinicsActivity.class,
                new Intent()).setup().get();
        ListView lv = (ListView) list.findViewById(R.id.lv_list);
        // populateItems makes the list create its rows, which performItemClick needs.
        shadowOf(lv).populateItems();
        // Read before the click so the started intent's type can be compared with the row's
        // entity.
        ClinicsEntity entity = (ClinicsEntity) lv.getAdapter().getItem(position);
        shadowOf(lv).performItemClick(position);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(entity.getType(), next.getIntExtra(UserConstant.EXTRA_TYPE, -1));
        return next;
    }

    /** Opens the introduction and waits for its texts and for the profile (read from the local database). */
    private GradingIntroductionActivity open(Intent intent, final int doctorType) throws Exception {
        final GradingIntroductionActivity intro = Robolectric.buildActivity(GradingIntroductionActivity.class,
                intent).setup().get();
        // doctorType is private and filled only when the profile has been read after setup, so it
        // is polled through reflection.
        final Field loaded = GradingIntroductionActivity.class.getDeclaredField("doctorType");
        loaded.setAccessible(true);
        // Waiting for the expected doctorType, and not only for the texts, ensures the button is
        // pressed after the role check can see the profile.
        TestSupport.waitFor("the introduction", () -> ((ListView) intro.findViewById(R.id.lv_list)).getCount() > 0
                && loaded.getInt(intro) == doctorType);
        return intro;
    }

    @Test
    public void aDoctorReadsTheDoctorRoleAndOpensTheDoctorTeamSettings() throws Exception {
        TestSupport.signIn("13800000001");
        // experts first, then doctors, then basic doctors
        Intent intent = pickRole(1);
        // Row 1 is the doctor role, which sends type 2.
        assertEquals(2, intent.getIntExtra(UserConstant.EXTRA_TYPE, -1));

        GradingIntroductionActivity intro = open(intent, 2);
        ListView lv = (ListView) intro.findViewById(R.id.lv_list);
        // The doctor role's introduction has two entries; the first states the limit on experts.
        assertEquals(2, lv.getCount());
        assertEquals(true, String.valueOf(lv.getAdapter().getItem(0)).contains("不超过5位专家"));

        intro.findViewById(R.id.btn_create_team).performClick();
        assertEquals(GradingDoctorSetActivity.class.getName(),
                shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theTeamSettingsOfAnotherRoleAreRefused() throws Exception {
        TestSupport.signIn("13800000001");
        // Signed in as a type 2 doctor, the expert role's button refuses with a toast and starts
        // nothing.
        GradingIntroductionActivity intro = open(pickRole(0), 2); // experts
        intro.findViewById(R.id.btn_create_team).performClick();
        assertEquals("只有专家才可以进行此操作", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(intro).getNextStartedActivity());
    }

    @Test
    public void signedOutTheButtonLeadsToSignIn() throws Exception {
        // No one is signed in, so the profile is expected to leave doctorType at 0.
        GradingIntroductionActivity intro = open(pickRole(2), 0); // basic doctors
        assertEquals("分级体系基层医生介绍", intro.getTitle().toString());
        intro.findViewById(R.id.btn_create_team).performClick();
        // Without a profile the button leads to the login screen instead of any team settings.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }
}
