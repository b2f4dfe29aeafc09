/*
 * Covers the discover hub opened from the main screen's tab. The hub is built from the intent the
 * tab starts, and each entry is clicked and judged by the intent it queues: its target class and
 * its extras. Sign-in and certification decide whether patient management opens, goes to login, or
 * only shows a dialog. A MainScreen is created before each test and closed after it.
 */
package cn.com.lorravel.doctor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chengyi.liver.doctor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.com.lorravel.common.activity.ClinicalTrialDataManagerActivity;
import cn.com.lorravel.common.activity.DoctorTopicListActivity;
import cn.com.lorravel.common.activity.ShoppingMallActivity;
import cn.com.lorravel.common.activity.VideoWonderfulActivity;
import cn.com.lorravel.community.activity.MainCommunityActivity;

/** The discover hub behind the main screen's "发现" tab. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverActivityTest {

    private MainScreen screen;

    @Before
    public void setUp() {
        screen = new MainScreen();
    }

    @After
    public void tearDown() {
        screen.close();
    }

    /** The hub as the main screen's tab opens it. */
    private DiscoverActivity openDiscover() {
        // The tab starts the hub as its own activity, so its intent is taken from the main
        // screen's shadow.
        screen.main.findViewById(R.id.tv_tab_discover).performClick();
        Intent intent = shadowOf(screen.main).getNextStartedActivity();
        assertEquals(DiscoverActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(DiscoverActivity.class, intent).setup().get();
    }

    private static Intent click(DiscoverActivity hub, int id) {
        hub.findViewById(id).performClick();
        // getNextStartedActivity removes the intent from the queue, so each click is checked on
        // its own.
        return shadowOf(hub).getNextStartedActivity();
    }

    @Test
    public void entriesOpenTheirScreens() throws Exception {
        screen.signIn("13800000001");
        screen.open("我的诊所");
        DiscoverActivity hub = openDiscover();
        assertEquals("发现", hub.getTitle().toString());

        assertEquals(PatientManageNewActivity.class.getName(),
                click(hub, R.id.ll_discover_patient_manage).getComponent().getClassName());
        Intent pro = click(hub, R.id.ll_discover_pro_enter);
        assertEquals(ClinicalTrialDataManagerActivity.class.getName(), pro.getComponent().getClassName());
        // Both pro entries open ClinicalTrialDataManagerActivity and differ only in the
        // EXTRA_CLASS_TYPE value.
        assertEquals(ClinicalTrialDataManagerActivity.ClassType.DATA_MANAGER, pro.getSerializableExtra("EXTRA_CLASS_TYPE"));
        assertEquals(ClinicalTrialDataManagerActivity.ClassType.PRO_VIDEO,
                click(hub, R.id.ll_discover_pro_video).getSerializableExtra("EXTRA_CLASS_TYPE"));
        assertEquals(MainCommunityActivity.class.getName(),
                click(hub, R.id.ll_discover_quanzi).getComponent().getClassName());
        Intent video = click(hub, R.id.ll_discover_xueshu_video);
        assertEquals(VideoWonderfulActivity.class.getName(), video.getComponent().getClassName());
        // The academic-video and case-discussion screens get their titles from extras, under
        // different keys.
        assertEquals("学术视频", video.getStringExtra("EXTRA_TITLE"));
        Intent topics = click(hub, R.id.ll_discover_binglitaolun);
        assertEquals(DoctorTopicListActivity.class.getName(), topics.getComponent().getClassName());
        assertEquals("病例讨论", topics.getStringExtra("title"));
        assertEquals(ShoppingMallActivity.class.getName(),
                click(hub, R.id.ll_discover_mall).getComponent().getClassName());
    }

    @Test
    public void patientManagementNeedsASignedInCertifiedDoctor() throws Exception {
        screen.open("医生资质认证");
        DiscoverActivity hub = openDiscover();
        hub.findViewById(R.id.ll_discover_patient_manage).performClick();
        // the login gate is routed by the main screen underneath
        assertEquals(LoginActivity.class.getName(), MainScreen.next(hub));

        // A seeded doctor who is signed in but not yet certified.
        screen.signIn("13900000401");
        screen.drain();
        hub.findViewById(R.id.ll_discover_patient_manage).performClick();
        // No screen is started; a dialog says that review is still pending.
        assertNull(MainScreen.next(hub));
        MaterialDialog notice = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("您还未通过审核。待通过审核后方可使用该功能", notice.getContentView().getText().toString());
    }
}
