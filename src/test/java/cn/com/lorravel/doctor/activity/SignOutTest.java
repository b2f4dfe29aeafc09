/*
 * Covers the two ways of signing out: the exit button in settings, and leaving the certification
 * screen while uncertified. A MainScreen fixture is made before each test and closed after it, and
 * the screens it starts are built by hand from the recorded intents. A certified doctor leaving
 * certification is checked to stay signed in.
 */
package cn.com.lorravel.doctor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.chengyi.liver.doctor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.activity.SettingActivity;
import cn.com.lorravel.common.utils.Account;

/**
 * Signing out from the settings the "我的" menu opens; and the certification screen, which
 * signs an uncertified account out when it is left.
 */
@RunWith(RobolectricTestRunner.class)
public class SignOutTest {

    private MainScreen screen;

    @Before
    public void setUp() {
        screen = new MainScreen();
    }

    @After
    public void tearDown() {
        screen.close();
    }

    @Test
    public void signingOutInTheSettingsReturnsTheMainScreenToItsSignedOutState() throws Exception {
        screen.signIn("13800000001");
        screen.open("我的诊所");
        // clickMenu returns the class name of the activity that the menu item started; that
        // activity is then built directly.
        assertEquals(SettingActivity.class.getName(), screen.clickMenu(R.id.gv_my, "设置"));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                new Intent(screen.main, SettingActivity.class)).setup().get();

        // The account is cleared during the click itself, so the asserts that follow need no wait.
        settings.findViewById(R.id.btn_exitLogin).performClick();
        assertFalse(Account.isLogin());
        // After sign-out the user id reads as an empty string, not null.
        assertEquals("", Account.getUserId());
        assertTrue(settings.isFinishing());
        // the main screen heard of it and shows the page of nobody signed in
        TestSupport.waitFor("the signed-out page", () -> TestSupport.texts(screen.home()).contains("医生资质认证"));
        // On the signed-out page this row leads to the login screen.
        screen.home().findViewById(R.id.ll_1).performClick();
        assertEquals(LoginActivity.class.getName(), screen.next());
    }

    @Test
    public void leavingCertificationUncertifiedSignsOutAndOpensTheLogin() throws Exception {
        // a new phone signs in: the login screen sends it to certification
        LoginActivity login = TestSupport.signIn("13900000501");
        // Signing in a phone with no certification makes the login screen start certification
        // next.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(DoctorAuthenticateActivity.class.getName(), next.getComponent().getClassName());

        DoctorAuthenticateActivity certification = Robolectric.buildActivity(DoctorAuthenticateActivity.class, next)
                .setup().get();
        // The left title-bar button leaves the screen; for an uncertified account this also signs
        // out.
        certification.findViewById(R.id.linearlayout_left).performClick();
        assertFalse(Account.isLogin());
        assertTrue(certification.isFinishing());
        // MainScreen.next reads the next started activity recorded on the given activity.
        assertEquals(LoginActivity.class.getName(), MainScreen.next(certification));
    }

    @Test
    public void aCertifiedDoctorLeavesCertificationStillSignedIn() throws Exception {
        // Seeded doctor 13800000004 is certified, and its certification screen is opened from the
        // gv_doctor menu.
        screen.signIn("13800000004");
        screen.open("我的诊所");
        assertEquals(DoctorAuthenticateActivity.class.getName(), screen.clickMenu(R.id.gv_doctor, "医生资质认证"));
        DoctorAuthenticateActivity certification = Robolectric.buildActivity(DoctorAuthenticateActivity.class,
                new Intent(screen.main, DoctorAuthenticateActivity.class)).setup().get();
        certification.findViewById(R.id.linearlayout_left).performClick();
        // A certified account leaving the screen keeps its sign-in.
        assertTrue(Account.isLogin());
        assertTrue(certification.isFinishing());
    }
}
