package cn.com.lorravel.community;

import android.content.Intent;
import android.widget.EditText;

import com.chengyi.liver.doctor.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.doctor.activity.LoginActivity;
import stub.server.LocalServer;

/** Signs a seeded account in through the app's own login screen (SMS code), as the community tests need. */
public final class SignIn {

    private SignIn() {
    }

    public static void as(final LocalServer server, final String phone) throws Exception {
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
