package cn.com.lorravel.common.activity;

import com.chengyi.liver.doctor.R;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.EaseUI;
import cn.com.lorravel.doctor.activity.LoginActivity;
import stub.server.LocalServer;

/**
 * Signs a seeded account in and out the way a user does: the login screen with the SMS code the
 * server kept (which also signs the user in to the chat), and the settings screen's sign-out button.
 */
final class SignIn {

    private SignIn() {
    }

    /** Signs in with the phone and waits until the chat runs as that user. */
    static void as(final LocalServer server, final String phone) throws Exception {
        final LoginActivity login = TestSupport.signIn(phone);
        final String fansNo = String.valueOf(server.store().userByPhone(phone).fansNo);
        TestSupport.waitFor("sign-in of " + phone, () -> login.isFinishing()
                && fansNo.equals(Account.getUserId()) && EMChat.getInstance().isLoggedIn()
                && fansNo.equals(EMChatManager.getInstance().getCurrentUser()));
        // what arrived for the user while signed out is handed over right after the chat login
        ShadowLooper.idleMainLooper();
    }

    /** Signs out with the settings screen's button. */
    static void out() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.btn_exitLogin).performClick();
        TestSupport.waitFor("sign-out", () -> !Account.isLogin());
    }

    /**
     * Ends the test as the end of the app's process would: the server's data goes back to the seed
     * and the chat's process-wide helper is dropped, so that the next test's application starts
     * the chat SDK afresh (a new process keeps no chat memory).
     */
    static void endProcess(LocalServer server) throws ReflectiveOperationException {
        server.stop();
        Field instance = EaseUI.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

}
