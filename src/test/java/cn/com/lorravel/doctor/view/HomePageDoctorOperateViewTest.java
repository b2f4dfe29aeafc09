/*
 * Checks where each button of the home page's doctor panel leads, depending on who is signed in: a
 * certified doctor, an expert, nobody, or an uncertified doctor. The MainScreen fixture is made
 * and closed around each test. click returns the class name of the activity a button started, or
 * null when it started none.
 */
package cn.com.lorravel.doctor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.chengyi.liver.doctor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.widget.ImageTextButton;
import cn.com.lorravel.doctor.activity.ClinicSetActivity;
import cn.com.lorravel.doctor.activity.DoctorAuthenticateActivity;
import cn.com.lorravel.doctor.activity.GradingClinicsActivity;
import cn.com.lorravel.doctor.activity.GradingDoctorSetActivity;
import cn.com.lorravel.doctor.activity.GradingExpertSetActivity;
import cn.com.lorravel.doctor.activity.LoginActivity;
import cn.com.lorravel.doctor.activity.MainActivity;
import cn.com.lorravel.doctor.activity.MainScreen;
import cn.com.lorravel.doctor.activity.PatientManageActivity;
import stub.server.Store;

/** The doctor operation panel at the foot of the home page. */
@RunWith(RobolectricTestRunner.class)
public class HomePageDoctorOperateViewTest {

    private MainScreen screen;

    @Before
    public void setUp() {
        screen = new MainScreen();
    }

    @After
    public void tearDown() {
        screen.close();
    }

    /**
     * Returns null when the click started nothing, as for the blocked buttons of an uncertified
     * doctor.
     */
    private String click(int id) {
        screen.home().findViewById(id).performClick();
        return screen.next();
    }

    /**
     * The first button's title changes with the certification state.
     */
    private String firstButtonText() {
        ImageTextButton first = (ImageTextButton) screen.home().findViewById(R.id.btn_doc_qualification_iden);
        return first.getTitleTextView().getText().toString();
    }

    @Test
    public void certifiedDoctorOpensPatientsClinicGradingAndTeam() throws Exception {
        screen.signIn("13800000001");
        screen.open("我的诊所");
        // A certified doctor sees 患者管理 on the first button.
        assertEquals("患者管理", firstButtonText());
        assertEquals(PatientManageActivity.class.getName(), click(R.id.btn_doc_qualification_iden));
        assertEquals(ClinicSetActivity.class.getName(), click(R.id.btn_doc_settings));
        assertEquals(GradingClinicsActivity.class.getName(), click(R.id.btn_fenjizhenliao));
        // doctor type 2: the doctor's team settings
        assertEquals(GradingDoctorSetActivity.class.getName(), click(R.id.btn_myTeam));
    }

    @Test
    public void anExpertsTeamIsTheExpertSetting() throws Exception {
        // Seeded 13800000002 is an expert, doctor type 3.
        screen.signIn("13800000002");
        screen.open("我的诊所");
        assertEquals(GradingExpertSetActivity.class.getName(), click(R.id.btn_myTeam));
    }

    @Test
    public void signedOutUsersAreSentToLogin() throws Exception {
        // No one signs in here, so the home page shows its signed-out page.
        screen.open("医生资质认证");
        assertEquals(LoginActivity.class.getName(), click(R.id.btn_doc_qualification_iden));
        assertEquals(LoginActivity.class.getName(), click(R.id.btn_doc_settings));
        assertEquals(LoginActivity.class.getName(), click(R.id.btn_myTeam));
    }

    @Test
    public void uncertifiedDoctorIsLedToCertificationUntilTheServerHasItPending() throws Exception {
        // signIn returns the server's record for the user, which is changed below to alter what
        // the server answers.
        Store.User me = screen.signIn("13900000301");
        screen.open("医生资质认证");
        assertEquals("医生认证", firstButtonText());
        assertEquals(DoctorAuthenticateActivity.class.getName(), click(R.id.btn_doc_qualification_iden));
        // Uncertified, the settings button starts nothing and shows a toast instead.
        assertNull(click(R.id.btn_doc_settings));
        assertEquals("请先进行资质认证", ShadowToast.getTextOfLatestToast());
        assertNull(click(R.id.btn_myTeam));

        // the certification was handed in: the server has it pending, and the certification screen
        // returns to the main screen, which asks again
        me.approved = 2;
        // newIntent delivers the intent to the MainActivity that already exists, which asks the
        // server again.
        screen.controller.newIntent(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The account reports authenticating once the main screen has the server's new answer.
        TestSupport.waitFor("the pending state", () -> Account.isAuthenticating());
        // While the request is pending, even the first button starts nothing and shows a wait
        // message.
        assertNull(click(R.id.btn_doc_qualification_iden));
        assertEquals("正在认证中，请耐心等待", ShadowToast.getTextOfLatestToast());
    }
}
