package cn.com.lorravel.doctor.activity;

import android.content.Intent;
import android.widget.EditText;

import com.chengyi.liver.doctor.R;

import org.robolectric.Robolectric;

import cn.com.lorravel.TestSupport;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.utils.Account;
import stub.server.LocalServer;

/**
 * Signs a seeded doctor in the way the app does it, through the login screen with the SMS code the
 * server kept, for the tests of the screens that need a signed-in doctor.
 */
public final class SignedIn {

    /** Seeded certified doctor (DoctorType 2). */
    public static final String DOCTOR = "13800000001";
    /** Seeded expert (DoctorType 3). */
    public static final String EXPERT = "13800000002";

    private SignedIn() {
    }

    /** Signs in the account of that phone and returns its FansNo. */
    public static String as(final LocalServer server, final String phone) throws Exception {
        Intent intent = new Intent().putExtra(UserConstant.EXTRA_TYPE, 8);
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.btn_get_code).performClick();
        TestSupport.waitFor("the SMS code", () -> server.lastSmsCode(phone) != null
                && "重新获取".contentEquals(((android.widget.Button) login.findViewById(R.id.btn_get_code)).getText()));
        ((EditText) login.findViewById(R.id.et_code)).setText(server.lastSmsCode(phone));
        login.findViewById(R.id.btn_login).performClick();
        TestSupport.waitFor("sign-in", login::isFinishing);
        return Account.getUserId();
    }
}
