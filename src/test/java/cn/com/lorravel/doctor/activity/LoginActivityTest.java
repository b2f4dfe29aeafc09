/*
 * Drives LoginActivity under Robolectric against the local stub server. Each test opens the screen
 * with the extra a login gate sends, types into its fields and clicks its buttons. It then polls
 * with TestSupport.waitFor until the asynchronous answer shows up as a toast, a finishing screen
 * or a chat login. The server records each SMS code it is asked to send, so the tests read the
 * code back from it and compare the user in its store with what Account holds afterwards.
 */
package cn.com.lorravel.doctor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.chengyi.liver.doctor.R;
import com.easemob.chat.EMChat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.constant.UserConstant;
import stub.server.LocalServer;
import stub.server.Store;

/** Signing in with phone number and SMS code, through the login screen the gates open. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * A fresh stub server for each test. In these tests a code login for an unknown phone leaves a
     * user in its store, and a refused code leaves none.
     */
    private LocalServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    /**
     * Builds the activity and runs it through create, start and resume with EXTRA_TYPE 8, the same
     * intent a login gate produces.
     */
    private LoginActivity open() {
        // what a login gate sends: CommonUtils.JumpToActivity(null, 8) routed by JumpInteractorImpl
        Intent intent = new Intent().putExtra(UserConstant.EXTRA_TYPE, 8);
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, intent);
        return controller.setup().get();
    }

    /**
     * Sets the text directly on the EditText, so the screen's text watchers still fire but no key
     * events are sent.
     */
    private void type(LoginActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void signsInWithTheCodeTheServerWasAskedToSend() throws Exception {
        final LoginActivity screen = open();
        type(screen, R.id.et_phone, "13900000011");
        screen.findViewById(R.id.btn_get_code).performClick();
        // Waits both for the server to hold a code for this phone and for a toast. The toast shows
        // the screen has handled the reply, so the reset below cannot be overtaken by a late "code
        // sent" toast.
        TestSupport.waitFor("the code", () -> server.lastSmsCode("13900000011") != null
                && ShadowToast.getTextOfLatestToast() != null);

        type(screen, R.id.et_code, server.lastSmsCode("13900000011"));
        // Clears toasts so the assertNull after login sees only what the login and the chat
        // sign-in produced.
        ShadowToast.reset();
        screen.findViewById(R.id.btn_login).performClick();
        // The screen finishing and the chat SDK reporting a login are awaited together, so the
        // toast check below runs only after both have answered.
        TestSupport.waitFor("sign-in and the chat's", () -> screen.isFinishing() && EMChat.getInstance().isLoggedIn());
        // the chat's answer is not taken for a code sent
        assertNull(ShadowToast.getTextOfLatestToast());

        // The store's fansNo is the id that Account must hold. This phone was not known before, so
        // the user exists only through the code login.
        Store.User user = server.store().userByPhone("13900000011");
        assertTrue(Account.isLogin());
        assertEquals(String.valueOf(user.fansNo), Account.getUserId());
        assertEquals("13900000011", Account.getMobile());
        // a new account is not certified yet: the screen leads to certification
        assertEquals(DoctorAuthenticateActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signsInWithThePasswordOfTheAccount() throws Exception {
        final LoginActivity screen = open();
        // Switches to password login. The hidden code button confirms the switch took effect
        // before anything is typed.
        screen.findViewById(R.id.tv_login_mode).performClick();
        assertFalse(screen.findViewById(R.id.btn_get_code).isShown());
        type(screen, R.id.et_phone, "13800000001");
        type(screen, R.id.et_password, "654321");
        screen.findViewById(R.id.btn_login).performClick();
        // A wrong password must be answered with this toast and leave nobody signed in.
        TestSupport.waitFor("the refusal", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(Account.isLogin());

        // The same screen is reused: only the password is retyped, and the phone field keeps its
        // value.
        type(screen, R.id.et_password, "123456");
        screen.findViewById(R.id.btn_login).performClick();
        TestSupport.waitFor("sign-in", () -> screen.isFinishing());
        assertEquals(String.valueOf(server.store().userByPhone("13800000001").fansNo), Account.getUserId());
    }

    @Test
    public void refusesACodeOtherThanTheOneSent() throws Exception {
        final LoginActivity screen = open();
        type(screen, R.id.et_phone, "13900000012");
        screen.findViewById(R.id.btn_get_code).performClick();
        TestSupport.waitFor("the code", () -> server.lastSmsCode("13900000012") != null
                && "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));

        // Picks a six-digit code that differs from the one sent. If the server sent 111111, then
        // 222222 is typed; otherwise 111111.
        String wrong = server.lastSmsCode("13900000012").equals("111111") ? "222222" : "111111";
        type(screen, R.id.et_code, wrong);
        screen.findViewById(R.id.btn_login).performClick();
        TestSupport.waitFor("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        // A refused code changes nothing: the screen stays open, no user is created for the phone,
        // and nobody is signed in.
        assertFalse(screen.isFinishing());
        assertNull(server.store().userByPhone("13900000012"));
        assertFalse(Account.isLogin());
    }
}
