/*
 * Screen where a doctor picks a certification level and submits online certification. Each of the
 * three buttons sets type (expert 1, ordinary 2, basic 3) and opens an invite-code dialog.
 * Skipping submits at once. Confirming sends the code under request 277, and submission follows
 * only if the reply contains "成功". The 256 submission result shows a toast, posts a CloseEvent on
 * EventBus and closes the screen.
 */
package cn.com.lorravel.doctor.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.event.annotation.ContentView;
import cn.com.lorravel.common.event.annotation.Event;
import cn.com.lorravel.common.event.bean.CloseEvent;
import cn.com.lorravel.common.presenter.CommonPresenter;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.doctor.presenter.CertificationPresenter;
import cn.com.lorravel.doctor.presenter.impl.CertificationPresenterImpl;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chengyi.liver.doctor.R;

import de.greenrobot.event.EventBus;

@ContentView(R.layout.activity_select_doctor_job)
public class SelectDoctorJobActivity extends BaseSwipeBackActivity {

    private CertificationPresenter mCertificationPresenter;
    private CommonPresenter mCommonPresenter;
    /**
     * Kept as a field so the 277 result in loadFinish can submit with the most recently chosen
     * level; it defaults to 1.
     */
    private int type = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("线上认证");
        mCertificationPresenter = new CertificationPresenterImpl(this, this);
        mCommonPresenter = new CommonPresenterImpl(this, this);
    }

    @Event(value = {R.id.btn_expert, R.id.btn_basic, R.id.btn_ordinary})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_basic:
                type = 3;
                break;
            case R.id.btn_expert:
                type = 1;
                break;
            case R.id.btn_ordinary:
                type = 2;
                break;
        }
        // Every tap asks for an invite code, then submits with the chosen level.
        showInviteDialog(type);
    }

    /**
     * The parameter shadows the field. Skip submits with the parameter and the invite path uses
     * the field, and onClick sets both to the same value just before.
     */
    private void showInviteDialog(final int type) {
        new MaterialDialog.Builder(this)
                .title("请输入邀请码")
                .positiveText("确定")
                .negativeText("跳过")
                .input("", "", new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {

                    }

                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {

                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // An empty code only shows a toast, and nothing is sent.
                        if (TextUtils.isEmpty(dialog.getInputEditText().getText().toString())) {
                            showToastShort("邀请码不能为空");
                        } else {
                            mCommonPresenter.importInviteCode(277,
                                    dialog.getInputEditText().getText().toString());
                        }
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        submit(type);
                    }
                })
                .show();
    }

    private void submit(int type) {
        // The title and content come from the launching intent; getStringExtra gives null for a
        // missing extra.
        mCertificationPresenter.submitData(256,
                Account.getUserId(),
                getIntent().getStringExtra(UserConstant.EXTRA_TITLE),
                getIntent().getStringExtra(UserConstant.EXTRA_CONTENT),
                type);
    }

    @Override
    public void loadFinish(int requestCode, Object result) {
        super.loadFinish(requestCode, result);
        if (requestCode == 256) {
            showToastShort("您的认证请求已提交，我们将在24小时内处理，请耐心等待！");
            CloseEvent closeEvent = new CloseEvent();
            // The class name is used as the flag so subscribers can tell which screen posted the
            // close event.
            closeEvent.setFlag(SelectDoctorJobActivity.class.getName());
            EventBus.getDefault().post(closeEvent);
            finish();
        } else if (requestCode == 277) {
            String res = (String) result;
            // A null reply, or one without "成功", leaves the user on this screen with nothing
            // submitted.
            if (res != null && res.contains("成功")) {
                submit(type);
            }
        }
    }
}
