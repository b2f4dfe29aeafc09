/*
 * Changes the logged-in user's password. The screen shows the account's mobile number. click()
 * checks that the two new-password fields match, then sends the mobile number, the old password
 * and both new entries to the presenter under flag 778. When loadFinish gets 778, it shows a toast
 * and closes the screen.
 */
package cn.com.lorravel.common.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.utils.Account;

/**
 * 修改密码
 */
public class RePasswordActivity extends BaseSwipeBackActivity {
    private CommonPresenterImpl cpi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repassword);
        init();
        cpi = new CommonPresenterImpl(this, this);
    }

    private void init() {
        setTitle("修改密码");
        ((TextView) findViewById(R.id.tv_account)).setText(Account.getMobile());

    }

    public void click(View v) {
        if (v.getId() == R.id.tv_password_ok) {
            String oldPw = getStrFromET(R.id.et_passwordOld);
            String newPw = getStrFromET(R.id.et_passwordNew);
            String newPw2 = getStrFromET(R.id.et_passwordNew2);
            // Only the two new entries are compared here; two equal entries, empty ones included,
            // go on to the presenter.
            if (!newPw.equals(newPw2)) {
                showToastShort("新密码和确认密码不一致");
                return;
            }
            // The confirmation is sent along too, and the reply arrives in loadFinish as flag 778.
            cpi.updatePassWord(778, Account.getMobile(), oldPw, newPw, newPw2);
        }
    }

    @Override
    public void loadFinish(int flag, Object o) {
        super.loadFinish(flag, o);
        // The toast and finish happen whenever flag 778 reaches this method after the base class
        // has handled it.
        if (flag == 778) {
            showToastShort("操作成功");
            finish();
        }
    }

    /**
     * 获取文本框文字
     */
    private String getStrFromET(int resId) {
        // Reads the current text of the EditText with the given id.
        return ((EditText) findViewById(resId)).getText().toString();
    }

}
