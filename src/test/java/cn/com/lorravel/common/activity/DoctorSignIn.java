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
 * Signs a phone in the way a user does: the login screen a gate opens, "get code", the code the
 * server was asked to send, "login".
 */
public final class DoctorSignIn {

    private DoctorSignIn() {
    }

    /** Returns the login screen, finished. */
    public static LoginActivity signIn(final LocalServer server, String phone) throws Exception {
        final LoginActivity screen = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra(UserConstant.EXTRA_TYPE, 8)).setup().get();
        ((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
        final Button getCode = (Button) screen.findViewById(R.id.btn_get_code);
        getCode.performClick();
        TestSupport.waitFor("the code for " + phone, () -> "重新获取".equals(getCode.getText().toString()));
        ((EditText) screen.findViewById(R.id.et_code)).setText(server.lastSmsCode(phone));
        screen.findViewById(R.id.btn_login).performClick();
        TestSupport.waitFor("sign-in of " + phone, () -> screen.isFinishing());
        return screen;
    }
}
