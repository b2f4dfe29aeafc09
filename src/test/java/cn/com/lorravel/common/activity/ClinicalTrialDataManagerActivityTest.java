/*
 * Tests ClinicalTrialDataManagerActivity, a router that finishes straight away and starts a
 * project screen chosen by its intent. The entries on the home page and the discover page are
 * expected to reach the patient files, the consultation team list or the project introduction for
 * project "1" (灯塔计划), and a signed-out user is sent to login. started(), which other test classes
 * reuse, idles the main looper and then consumes started intents until it finds one for the target
 * class. route() runs the router and checks that it finished.
 */
package cn.com.lorravel.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.chengyi.liver.doctor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.bean.ClinicalTrialDataListBean;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.doctor.activity.DiscoverActivity;
import cn.com.lorravel.doctor.activity.LoginActivity;
import cn.com.lorravel.doctor.activity.MainActivity;
import cn.com.lorravel.doctor.activity.ProMyTeamListActivity;
import stub.server.LocalServer;

/** The project router the home page and the discover page open, for the fixed project 灯塔计划. */
@RunWith(RobolectricTestRunner.class)
public class ClinicalTrialDataManagerActivityTest {

    /**
     * Set before each test; the tests in this class never read it.
     */
    private LocalServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    /** The next activity the screen started that is of the class, or null. */
    static Intent started(Activity screen, Class<?> target) {
        // Runs any queued main-thread work first, so a start that was posted rather than made at
        // once is already queued.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        // Each call removes an intent from the queue, so intents of other classes met along the
        // way are gone for later calls; the loop ends with null once the queue is empty.
        while ((next = shadowOf(screen).getNextStartedActivity()) != null) {
            if (target.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    /** Runs the router on the intent and returns it (it finishes at once). */
    private static ClinicalTrialDataManagerActivity route(Intent intent) {
        // Only create() is run, because the router is expected to have finished by then; the
        // assertion below fails if it has not.
        ClinicalTrialDataManagerActivity router = Robolectric.buildActivity(
                ClinicalTrialDataManagerActivity.class, intent).create().get();
        assertTrue(router.isFinishing());
        return router;
    }

    @Test
    public void theHomeAndDiscoverEntriesOpenTheProjectScreens() throws Exception {
        TestSupport.signIn("13800000004");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        final LinearLayout home = (LinearLayout) main.findViewById(R.id.ll_home);
        // The home page fills asynchronously; the project block is its third child, index 2, so
        // the wait needs at least three children.
        TestSupport.waitFor("the home page", () -> home.getChildCount() >= 3);
        View projectBlock = home.getChildAt(2);

        // 项目患者管理
        projectBlock.findViewById(R.id.ll_2).performClick();
        // The main screen starts the router, and the router then starts the patient-file list.
        ClinicalTrialDataManagerActivity router = route(started(main, ClinicalTrialDataManagerActivity.class));
        Intent files = started(router, ClinicalMyPatientFileActivity.class);
        assertEquals("1", files.getStringExtra("clinical_class_id"));

        // 帮项目患者发会诊: routed through the main screen (JumpEvent 28)
        projectBlock.findViewById(R.id.ll_4).performClick();
        // The router's own result is not read here: the team screen is looked up through main, as
        // the comment above says.
        route(started(main, ClinicalTrialDataManagerActivity.class));
        Intent team = started(main, ProMyTeamListActivity.class);
        ClinicalTrialDataListBean.ClinicalTrialDataBean project =
                (ClinicalTrialDataListBean.ClinicalTrialDataBean) team.getSerializableExtra(UserConstant.EXTRA_CONTENT);
        assertEquals("1", project.getClassId());
        assertEquals("灯塔计划", project.getClassName());
        // The default is true, so this assertion passes only when the extra is present and set to
        // false.
        assertFalse(team.getBooleanExtra(UserConstant.EXTRA_CUS_TAGS, true));

        // the discover page's PRO专区入口
        DiscoverActivity discover = Robolectric.buildActivity(DiscoverActivity.class, new Intent()).setup().get();
        // The discover page's entry goes through the same router and ends on the project
        // introduction.
        discover.findViewById(R.id.ll_discover_pro_enter).performClick();
        router = route(started(discover, ClinicalTrialDataManagerActivity.class));
        Intent info = started(router, ClinicalTrialInfoActivity.class);
        assertEquals("1", info.getStringExtra(ClinicalTrialInfoActivity.EXTRAL_CLINCIAL_CLASSID));
        assertEquals("灯塔计划", info.getStringExtra(ClinicalTrialInfoActivity.EXTRAL_CLINICAL_TITLE));
    }

    @Test
    public void signedOutTheProjectIntroductionAsksForSignIn() throws Exception {
        // No sign-in in this test; main is built only so the login start can be looked up through
        // it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        route(new Intent().putExtra(ClinicalTrialDataManagerActivity.EXTRA_CLASS_TYPE,
                ClinicalTrialDataManagerActivity.ClassType.DATA_MANAGER));
        // The router starts login, yet the intent is read from main's shadow, so the test counts
        // on started activities being readable from any screen's shadow.
        assertTrue(started(main, LoginActivity.class) != null);
    }
}
