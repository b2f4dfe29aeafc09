package cn.com.lorravel.common.activity;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.chengyi.liver.doctor.R;

import org.robolectric.Robolectric;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.doctor.activity.LoginActivity;
import stub.server.LocalServer;

/**
 * Signs a seeded account in as a user does, for the content, points and mall tests: the login
 * screen a gate opens (JumpEvent 8), "get code", the code the server kept, "login".
 */
final class ContentSignIn {

    private ContentSignIn() {
    }

    static void signIn(LocalServer server, String phone) throws Exception {
        final LoginActivity screen = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra(UserConstant.EXTRA_TYPE, 8)).setup().get();
        ((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
        final Button getCode = (Button) screen.findViewById(R.id.btn_get_code);
        getCode.performClick();
        TestSupport.waitFor("the code for " + phone, () -> server.lastSmsCode(phone) != null
                && "重新获取".equals(getCode.getText().toString()));
        ((EditText) screen.findViewById(R.id.et_code)).setText(server.lastSmsCode(phone));
        screen.findViewById(R.id.btn_login).performClick();
        TestSupport.waitFor("sign-in of " + phone, screen::isFinishing);
    }
}
