package cn.com.lorravel.community;

import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;

import com.chengyi.liver.doctor.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.application.LiverApplication;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.doctor.activity.LoginActivity;
import stub.server.LocalServer;

/** What the community tests share: a server fresh from the seed, and signing in through the app. */
public final class Community {

    private Community() {
    }

    /**
     * A new server replacement for this test, fresh from the seed data: the tests of one class
     * share a JVM, and the circles, posts and replies one test changes are not the next one's.
     */
    public static LocalServer freshServer() {
        TestSupport.server().stop();
        return TestSupport.server();
    }

    /**
     * A phone with its memory card in, as the picture screens want: the app lays out its folders
     * on it again (Robolectric starts without one).
     */
    public static void withMemoryCard() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LiverApplication.instance.initFile();
    }

    /** Signs the account of that phone in through the app's own login screen (SMS code). */
    public static void signIn(final LocalServer server, final String phone) throws Exception {
        Intent intent = new Intent().putExtra(UserConstant.EXTRA_TYPE, 8);
        final LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
        screen.findViewById(R.id.btn_get_code).performClick();
        TestSupport.waitFor("the SMS code", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) screen.findViewById(R.id.et_code)).setText(server.lastSmsCode(phone));
        screen.findViewById(R.id.btn_login).performClick();
        TestSupport.waitFor("sign-in", () -> screen.isFinishing() && Account.isLogin());
    }
}
