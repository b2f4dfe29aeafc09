/*
 * Walks the registration path of the login screen against the stub server. openRegistration
 * switches the screen into register mode. phoneAndCode asks the server for an SMS code and types
 * back the code the server recorded. The register button is pressed last. One test checks that a
 * valid registration stores the user, signs in and moves on to certification; the other checks
 * each refusal toast and that nothing was stored or signed in.
 */
package cn.com.lorravel.doctor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.chengyi.liver.doctor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.utils.Account;
import stub.server.LocalServer;
import stub.server.Store;

/** Registering an account from the login screen's "去注册". */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    private LocalServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // Starts signed out, so the isLogin checks below reflect only this test's actions.
        Account.setUserId(null);
    }

    /** The login screen a gate opens, switched to registering. */
    private LoginActivity openRegistration() {
        // Type 8 is the extra a gate passes when it opens the login screen.
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra(UserConstant.EXTRA_TYPE, 8)).setup().get();
        screen.findViewById(R.id.tv_register).performClick();
        // Register mode is confirmed by the password field being shown and the main button reading
        // 注册.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.et_password).getVisibility());
        assertEquals("注册", ((Button) screen.findViewById(R.id.btn_login)).getText().toString());
        return screen;
    }

    /** Types the phone, asks for the code and types the code the server was asked to send. */
    private void phoneAndCode(LoginActivity screen, String phone) throws Exception {
        type(screen, R.id.et_phone, phone);
        final Button getCode = (Button) screen.findViewById(R.id.btn_get_code);
        // Resetting the label first lets the wait below see a change even when an earlier call
        // already left 重新获取 on the button, as the second test's second phone does.
        getCode.setText("获取验证码");
        getCode.performClick();
        // The label turns to 重新获取 once the code request returns, so the server then holds a code
        // for this phone.
        TestSupport.waitFor("the code", () -> "重新获取".equals(getCode.getText().toString()));
        // Reads back the code the server generated, so no fixed code is needed.
        type(screen, R.id.et_code, server.lastSmsCode(phone));
    }

    private static void type(LoginActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private void registerAndWaitFor(LoginActivity screen, String toast) throws Exception {
        screen.findViewById(R.id.btn_login).performClick();
        // Polls the latest toast because some refusals, such as an already registered phone, come
        // back from the server later.
        TestSupport.waitFor(toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void registersWithPhoneCodeAndPasswordAndIsSignedIn() throws Exception {
        final LoginActivity screen = openRegistration();
        phoneAndCode(screen, "13900000601");
        type(screen, R.id.et_password, "abc12345");
        screen.findViewById(R.id.btn_login).performClick();
        // The login screen finishes only after both registration and sign-in succeed.
        TestSupport.waitFor("registration and sign-in", () -> screen.isFinishing());

        Store.User user = server.store().userByPhone("13900000601");
        assertEquals("abc12345", user.password);
        assertEquals(1, user.userType);
        assertTrue(Account.isLogin());
        // The signed-in user id is the new user's fansNo as a string.
        assertEquals(String.valueOf(user.fansNo), Account.getUserId());
        // a new doctor is not certified yet
        assertEquals(DoctorAuthenticateActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusesAnEmptyOrShortPasswordAndAPhoneAlreadyRegistered() throws Exception {
        LoginActivity screen = openRegistration();
        phoneAndCode(screen, "13900000602");
        // An empty password and then a three-character one are refused in turn, and no user is
        // created for the phone.
        registerAndWaitFor(screen, "密码不能为空");
        type(screen, R.id.et_password, "123");
        registerAndWaitFor(screen, "密码至少6位");
        assertNull(server.store().userByPhone("13900000602"));

        phoneAndCode(screen, "13800000001");
        type(screen, R.id.et_password, "abc12345");
        registerAndWaitFor(screen, "该手机号已注册");
        // The existing account keeps its seeded password, so the refused attempt changed nothing.
        assertEquals("123456", server.store().userByPhone("13800000001").password);
        assertFalse(Account.isLogin());
        assertFalse(screen.isFinishing());
    }
}
