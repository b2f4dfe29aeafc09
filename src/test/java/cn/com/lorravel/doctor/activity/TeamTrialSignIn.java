package cn.com.lorravel.doctor.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.chengyi.liver.doctor.R;

import org.robolectric.Robolectric;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.utils.Account;
import stub.server.LocalServer;

/**
 * Signs a seeded doctor in the way the app does: the login screen a gate opens, the code the
 * server kept for the phone, the login button; returns once the screen has closed.
 */
public final class TeamTrialSignIn {

    private TeamTrialSignIn() {
    }

    public static void as(final LocalServer server, final String phone) throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra(UserConstant.EXTRA_TYPE, 8)).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.btn_get_code).performClick();
        final TextView codeButton = (TextView) login.findViewById(R.id.btn_get_code);
        TestSupport.waitFor("the code for " + phone, () -> "重新获取".contentEquals(codeButton.getText()));
        ((EditText) login.findViewById(R.id.et_code)).setText(server.lastSmsCode(phone));
        login.findViewById(R.id.btn_login).performClick();
        TestSupport.waitFor("sign-in of " + phone, () -> login.isFinishing() && Account.isLogin());
    }
}
