/*
 * Drives the login screen through three modes held in two flags: code login, password login and
 * registration, where entering or leaving registration always turns password login off. Button
 * clicks check the fields on the device, then hand off to the login or register presenter, and
 * each call carries a tag so that loadFinish can tell the answers apart. A code answer is stored
 * together with the phone it was asked for, and a register answer starts a code login. A login
 * answer finishes the screen, first opening doctor authentication on a first login.
 */
package cn.com.lorravel.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.chengyi.liver.doctor.R;

import cn.com.lorravel.common.activity.BaseActivity;
import cn.com.lorravel.common.activity.OperationGuideActivity;
import cn.com.lorravel.common.activity.SettingActivity;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.presenter.impl.IMPresenterImpl;
import cn.com.lorravel.common.presenter.impl.LoginPresenterImpl;
import cn.com.lorravel.common.presenter.impl.RegisterPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.view.LoginView;

/**
 * 登录：手机号获取短信验证码，输入的验证码与发出的一致才登录（新手机号登录即注册）；
 * 也可切换为手机号与密码登录。
 * 也可切换为注册：手机号、验证码与密码注册账号，注册成功后直接登录。
 * 登录后环信自动登录；未认证的医生进入资质认证，否则回到主界面并刷新。
 */
public class LoginActivity extends BaseActivity implements LoginView {

    /**
     * Tags passed with each presenter call and matched in loadFinish; the three values must stay
     * distinct from one another.
     */
    private static final int TAG_CODE = 4;
    private static final int TAG_LOGIN = 2;
    private static final int TAG_REGISTER = 3;
    /** 短信验证码登录 */
    private static final int LOGIN_TYPE_CODE = 0;
    /** 密码登录 */
    private static final int LOGIN_TYPE_PASSWORD = 1;
    /** 用户协议 */
    private static final int USER_AGREEMENT = 3;

    private EditText mPhoneEdit;
    private EditText mCodeEdit;
    private EditText mPasswordEdit;
    private Button mCodeButton;
    private Button mLoginButton;
    private TextView mModeText;
    private TextView mLoginModeText;
    private LoginPresenterImpl mPresenter;
    private RegisterPresenterImpl mRegisterPresenter;
    /** 注册模式 */
    private boolean mRegistering;
    /** 密码登录模式 */
    private boolean mPasswordLogin;
    /** 本次发出的验证码及对应手机号 */
    private String mSentCode;
    private String mSentPhone;
    /** 正在请求验证码的手机号 */
    private String mRequestedPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitle("登录");
        mPhoneEdit = (EditText) findViewById(R.id.et_phone);
        mCodeEdit = (EditText) findViewById(R.id.et_code);
        mPasswordEdit = (EditText) findViewById(R.id.et_password);
        mCodeButton = (Button) findViewById(R.id.btn_get_code);
        mLoginButton = (Button) findViewById(R.id.btn_login);
        mModeText = (TextView) findViewById(R.id.tv_register);
        mLoginModeText = (TextView) findViewById(R.id.tv_login_mode);
        mPresenter = new LoginPresenterImpl(this, this);
        mRegisterPresenter = new RegisterPresenterImpl(this, this);

        mCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captured at click time, so the code that comes back is bound to this number even
                // if the phone field is edited before the answer arrives.
                mRequestedPhone = getPhoneNum();
                mPresenter.securityCode(TAG_CODE);
            }
        });
        mLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRegistering) {
                    register();
                } else if (mPasswordLogin ? passwordEntered() : codeChecked()) {
                    mPresenter.login(TAG_LOGIN, mPasswordLogin ? LOGIN_TYPE_PASSWORD : LOGIN_TYPE_CODE);
                }
            }
        });
        mModeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRegistering(!mRegistering);
            }
        });
        mLoginModeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPasswordLogin(!mPasswordLogin);
            }
        });
        findViewById(R.id.tv_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, OperationGuideActivity.class)
                        .putExtra(UserConstant.EXTRA_KEY, USER_AGREEMENT));
            }
        });
    }

    private void setRegistering(boolean registering) {
        // Runs first so the code row is shown and the password hint asks for a new password; this
        // call hides the password field, so the lines below must show it again when registering.
        setPasswordLogin(false);
        mRegistering = registering;
        mLoginModeText.setVisibility(registering ? View.GONE : View.VISIBLE);
        setTitle(registering ? "注册" : "登录");
        mPasswordEdit.setVisibility(registering ? View.VISIBLE : View.GONE);
        mLoginButton.setText(registering ? "注册" : "登录");
        mModeText.setText(registering ? "已有账号？去登录" : "没有账号？去注册");
    }

    /** 密码登录：隐藏验证码一行，密码框用于输入密码 */
    private void setPasswordLogin(boolean passwordLogin) {
        mPasswordLogin = passwordLogin;
        ((View) mCodeEdit.getParent()).setVisibility(passwordLogin ? View.GONE : View.VISIBLE);
        mPasswordEdit.setVisibility(passwordLogin ? View.VISIBLE : View.GONE);
        mPasswordEdit.setHint(passwordLogin ? "请输入密码" : "请设置密码（至少6位）");
        mLoginModeText.setText(passwordLogin ? "验证码登录" : "密码登录");
    }

    /** 手机号与密码已填写 */
    private boolean passwordEntered() {
        // In this mode getSecurityCode returns the password text, so the second check is on the
        // password field.
        if (TextUtils.isEmpty(getPhoneNum())) {
            showToastShort("账号不能为空");
        } else if (TextUtils.isEmpty(getSecurityCode())) {
            showToastShort("密码不能为空");
        } else {
            return true;
        }
        return false;
    }

    /** 手机号与验证码已填写，且验证码与发给该手机号的一致 */
    private boolean codeChecked() {
        String code = getSecurityCode();
        if (TextUtils.isEmpty(getPhoneNum())) {
            showToastShort("账号不能为空");
        } else if (TextUtils.isEmpty(code)) {
            showToastShort("验证码不能为空");
        } else if (mSentCode == null || !getPhoneNum().equals(mSentPhone)) {
            showToastShort("请先获取验证码");
        } else if (!mSentCode.equals(code)) {
            showToastShort("验证码错误");
        } else {
            return true;
        }
        return false;
    }

    private void register() {
        // setRegistering has forced password login off, so codeChecked reads the code field here.
        if (!codeChecked()) {
            return;
        }
        // The password is read untrimmed; only emptiness is checked here.
        String password = mPasswordEdit.getText().toString();
        if (TextUtils.isEmpty(password)) {
            showToastShort("密码不能为空");
            return;
        }
        mRegisterPresenter.doRegister(TAG_REGISTER, getPhoneNum(), password);
    }

    @Override
    public void loadFinish(int tag, Object result) {
        super.loadFinish(tag, result);
        if (tag == TAG_CODE) {
            // The result is taken as the code that was sent; mSentCode and mSentPhone change
            // together, so a later check compares against the matching pair.
            mSentCode = (String) result;
            mSentPhone = mRequestedPhone;
            mCodeButton.setText("重新获取");
            showToastShort("验证码已发送");
        } else if (tag == TAG_REGISTER) {
            // 验证码已核对：注册成功后以验证码方式登录新账号
            showToastShort("注册成功");
            // The phone and code just checked are still in their fields and password login is off
            // when this code login starts.
            mPresenter.login(TAG_LOGIN, LOGIN_TYPE_CODE);
        } else if (tag == TAG_LOGIN) {
            Account.setApproved(Account.isApproved());
            new IMPresenterImpl(this, this).autoLogin();
            SettingActivity.mainPageShouldRefresh = true;
            // On a first login the authentication screen is opened before this one finishes;
            // otherwise only finish runs.
            if (mPresenter.isFirstLogin()) {
                startActivity(new Intent(this, DoctorAuthenticateActivity.class));
            }
            finish();
        }
    }

    @Override
    public String getPhoneNum() {
        // Trimmed, so spaces around the number neither pass the emptiness check nor break the
        // match against mSentPhone.
        return mPhoneEdit.getText().toString().trim();
    }

    @Override
    public String getSecurityCode() {
        // 密码登录时为输入的密码
        return mPasswordLogin ? mPasswordEdit.getText().toString() : mCodeEdit.getText().toString().trim();
    }

    @Override
    public double getLongitude() {
        // No location is read on this screen; both coordinates are always 0.
        return 0;
    }

    @Override
    public double getLatitude() {
        return 0;
    }
}
