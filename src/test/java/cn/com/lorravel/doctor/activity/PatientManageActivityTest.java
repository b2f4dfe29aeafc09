/*
 * Checks where each button of the two patient management hubs leads, with the seeded doctor signed
 * in. The next helper clicks a button and pops the intent Robolectric queued, so each assertion
 * sees only the start from its own click.
 */
package cn.com.lorravel.doctor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.chengyi.liver.doctor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.activity.ClinicalTrialDataManagerActivity;
import cn.com.lorravel.common.activity.ServiceListActivity;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.utils.Account;

/**
 * The two patient management hubs lead to the patient lists (online/offline, by label),
 * the project data and the expert-service patients.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientManageActivityTest {

    @Before
    public void setUp() throws Exception {
        // Signing in gives Account.getUserId the id that the hubs pass on.
        SignedIn.as(TestSupport.server(), SignedIn.DOCTOR);
    }

    private static Intent next(android.app.Activity screen, int button) {
        screen.findViewById(button).performClick();
        // getNextStartedActivity removes the intent it returns, and returns null if the click
        // started nothing.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void theHubsOpenThePatientScreens() {
        PatientManageActivity hub = Robolectric.buildActivity(PatientManageActivity.class).setup().get();
        Intent online = next(hub, R.id.btn_online_manage);
        assertEquals(PatientOnOffLineManagerActivity.class.getName(), online.getComponent().getClassName());
        // The default of -1 shows a missing extra; the online list gets 1 and the offline list 0.
        assertEquals(1, online.getIntExtra(UserConstant.EXTRA_FLAG, -1));
        assertEquals(0, next(hub, R.id.btn_offline_manage).getIntExtra(UserConstant.EXTRA_FLAG, -1));
        Intent byLabel = next(hub, R.id.btn_offline_category_manage);
        assertEquals(PatientCategorySeeActivity.class.getName(), byLabel.getComponent().getClassName());
        // The flag here is the button's own view id, which the by-label screen uses to choose
        // between online and offline.
        assertEquals(R.id.btn_offline_category_manage, byLabel.getIntExtra(UserConstant.EXTRA_FLAG, -1));
        assertEquals(Account.getUserId(), byLabel.getStringExtra(UserConstant.EXTRA_USER_ID));

        PatientManageNewActivity newHub = Robolectric.buildActivity(PatientManageNewActivity.class).setup().get();
        // The new hub uses the old hub's button ids under other labels; the parent's texts read
        // those labels in order.
        assertEquals(List.of("随访记录管理", "临床数据管理", "会诊患者管理", "专家服务患者管理"),
                TestSupport.texts((View) newHub.findViewById(R.id.btn_online_manage).getParent()));
        assertEquals(ClinicalTrialDataManagerActivity.class.getName(),
                next(newHub, R.id.btn_online_manage).getComponent().getClassName());
        // The consultation list reuses PatientOnOffLineManagerActivity and gets its heading as
        // EXTRA_CONTENT.
        Intent consulted = next(newHub, R.id.btn_offline_category_manage);
        assertEquals(PatientOnOffLineManagerActivity.class.getName(), consulted.getComponent().getClassName());
        assertEquals("会诊患者管理", consulted.getStringExtra(UserConstant.EXTRA_CONTENT));
        assertEquals(ServiceListActivity.class.getName(),
                next(newHub, R.id.btn_online_category_manage).getComponent().getClassName());
    }
}
