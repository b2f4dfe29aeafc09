/*
 * Robolectric tests of changing the password, reached as a user reaches it: the settings screen is
 * built, its password row is clicked, and the intent it started builds the password screen. Each
 * test signs in with a phone number, fills the old, new and confirmation fields, and presses
 * confirm. It then checks the toast, whether the screen finishes, and the password held in the
 * stub server's store.
 */
package cn.com.lorravel.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.chengyi.liver.doctor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.utils.Account;
import stub.server.LocalServer;
import stub.server.Store;

/** Changing the password from the settings. */
@RunWith(RobolectricTestRunner.class)
public class RePasswordActivityTest {

    private LocalServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // Clears the user id before each test, so every test signs in on its own.
        Account.setUserId(null);
    }

    /** The settings' "修改密码" row opens the screen. */
    private RePasswordActivity open() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
        settings.findViewById(R.id.rl_repassword).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        return Robolectric.buildActivity(RePasswordActivity.class, intent).setup().get();
    }

    private static void fill(RePasswordActivity screen, String old, String password, String again) {
        ((EditText) screen.findViewById(R.id.et_passwordOld)).setText(old);
        ((EditText) screen.findViewById(R.id.et_passwordNew)).setText(password);
        ((EditText) screen.findViewById(R.id.et_passwordNew2)).setText(again);
        // One call is one submit, so a test can fill and submit the same screen several times.
        screen.findViewById(R.id.tv_password_ok).performClick();
    }

    @Test
    public void changesThePasswordOnTheServer() throws Exception {
        TestSupport.signIn("13800000002");
        final RePasswordActivity screen = open();
        assertEquals("13800000002", ((TextView) screen.findViewById(R.id.tv_account)).getText().toString());
        fill(screen, "123456", "liver2017", "liver2017");
        // Finishing marks success, so the toast and the store are read only after it.
        TestSupport.waitFor("the change", () -> screen.isFinishing());
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals("liver2017", server.store().userByPhone("13800000002").password);
    }

    @Test
    public void refusesADifferentConfirmationAWrongOldPasswordAndAnEmptyOne() throws Exception {
        TestSupport.signIn("13800000003");
        Store.User me = server.store().userByPhone("13800000003");
        final RePasswordActivity screen = open();
        // The confirmation differs here. This toast is asserted straight after the click with no
        // wait, unlike the two refusals below, which are awaited.
        fill(screen, "123456", "liver2017", "liver2018");
        assertEquals("新密码和确认密码不一致", ShadowToast.getTextOfLatestToast());
        fill(screen, "654321", "liver2017", "liver2017");
        TestSupport.waitFor("the refusal", () -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        fill(screen, "123456", "", "");
        TestSupport.waitFor("the refusal", () -> "缺少参数：NewPassword1".equals(ShadowToast.getTextOfLatestToast()));
        // The user record was fetched before all three submits, and its password is unchanged, so
        // none of them reached the stored password.
        assertEquals("123456", me.password);
        assertFalse(screen.isFinishing());
        assertTrue(Account.isLogin());
    }
}
