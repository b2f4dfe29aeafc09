/*
 * Shows the settings screen: toggles for message notification, sound and vibration stored through
 * Account, cache clearing, links to feedback, about and password-change screens, invite-code entry
 * and logout. onCreate decides which rows are visible, builds the two presenters, wires the clicks
 * and paints the toggle icons from Account. A click either flips an Account flag and repaints,
 * opens another activity, or starts a presenter task whose id comes back through loadFinish. Only
 * the logout id 356 is handled there: it resets account fields, posts FinishActivityEvent on the
 * default EventBus and closes the screen.
 */
package cn.com.lorravel.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.application.LiverApplication;
import cn.com.lorravel.common.constant.AppConstant;
import cn.com.lorravel.common.presenter.CommonPresenter;
import cn.com.lorravel.common.presenter.LoginPresenter;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.presenter.impl.LoginPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.common.utils.LiverUtils;
import cn.com.lorravel.common.view.LoginView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * 设置界面
 */
public class SettingActivity extends BaseSwipeBackActivity implements LoginView, View.OnClickListener {

    /**
     * Logout presenter; the task id passed to logout is the one loadFinish later checks.
     */
    private LoginPresenter presenter;

    /**
     * Each icon shows its flag as speak_open or speak_close, and the icons themselves, not their
     * rows, are the click targets for toggling.
     */
    private ImageView mSetNotificationIcon;
    private ImageView mSetSpeakIcon;
    private ImageView mSetVibrateIcon;
    /**
     * The sound and vibrate rows are visible only while notification is on.
     */
    private View message_speak_buttton;
    private View rl_switch_notification;
    private View rl_switch_vibrate;

    public static boolean mainPageShouldRefresh = false;
    private CommonPresenter mCommonPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.onEvent(this, "设置");
        setContentView(R.layout.setting_layout);

        // The check runs once at creation, so logging in elsewhere does not reveal the password
        // row until this screen is created again.
        if (LiverUtils.isDoctorPackage(this) && Account.isLogin()) {
            //医生端且已登录时显示修改密码
            findViewById(R.id.v_line).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_repassword).setVisibility(View.VISIBLE);
        } else {
            //其他情况隐藏修改密码
            findViewById(R.id.v_line).setVisibility(View.GONE);
            findViewById(R.id.rl_repassword).setVisibility(View.GONE);
        }
        setTitle(getResources().getString(R.string.set));
        // Both presenters are created before the click listeners are set, so any click finds them
        // ready.
        presenter = new LoginPresenterImpl(this, this);
        mCommonPresenter = new CommonPresenterImpl(this, this);
        initOnClick();
        // Runs last so the icons match the stored Account flags as soon as the layout shows.
        initSettingChatMessage();
    }

    /**
     * 初始化聊天消息设置控制点
     */
    private void initSettingChatMessage() {
        mSetNotificationIcon = (ImageView) findViewById(R.id.set_notification_icon);
        mSetSpeakIcon = (ImageView) findViewById(R.id.set_speak_icon);
        mSetVibrateIcon = (ImageView) findViewById(R.id.set_vibrate_icon);
        rl_switch_notification = findViewById(R.id.rl_switch_notification);
        message_speak_buttton = findViewById(R.id.message_speak_buttton);
        rl_switch_vibrate = findViewById(R.id.rl_switch_vibrate);
        // The views must be looked up before setMsgStatus, which uses them without null checks.
        setMsgStatus();
    }

    private void initOnClick() {
        findViewById(R.id.rl_clear_cache).setOnClickListener(this);
        findViewById(R.id.rl_fankui).setOnClickListener(this);
        findViewById(R.id.rl_aboutUs).setOnClickListener(this);
        findViewById(R.id.btn_exitLogin).setOnClickListener(this);
        findViewById(R.id.set_notification_icon).setOnClickListener(this);
        findViewById(R.id.set_speak_icon).setOnClickListener(this);
        findViewById(R.id.set_vibrate_icon).setOnClickListener(this);
        findViewById(R.id.rl_input_invCode).setOnClickListener(this);
        findViewById(R.id.rl_repassword).setOnClickListener(this);
    }

    /**
     * 设置显示图标状态
     */
    private void setMsgStatus() {
        // Notification acts as a master switch: turning it off hides the sound and vibrate rows
        // but leaves their own flags unchanged, so they come back with their previous state.
        if (Account.isMsgNotify()) {
            mSetNotificationIcon.setImageResource(R.drawable.speak_open);
            message_speak_buttton.setVisibility(View.VISIBLE);
            rl_switch_vibrate.setVisibility(View.VISIBLE);
        } else {
            mSetNotificationIcon.setImageResource(R.drawable.speak_close);
            message_speak_buttton.setVisibility(View.GONE);
            rl_switch_vibrate.setVisibility(View.GONE);
        }
        if (Account.isMsgSound()) {
            mSetSpeakIcon.setImageResource(R.drawable.speak_open);
        } else {
            mSetSpeakIcon.setImageResource(R.drawable.speak_close);
        }
        if (Account.isMsgVibrate()) {
            mSetVibrateIcon.setImageResource(R.drawable.speak_open);
        } else {
            mSetVibrateIcon.setImageResource(R.drawable.speak_close);
        }
    }

    @Override
    public void loadFinish(int taskID, Object result) {
        // Base handling runs first for every task; only 356, the id given to logout, is acted on
        // here.
        super.loadFinish(taskID, result);
        if (taskID == 356) {
            if (LiverUtils.isDoctorPackage(this)) {
                // Approval is cleared only when isDoctorPackage is true; the invite code is
                // emptied in every case.
                Account.setApproved(false);
            }
            Account.setInviteCode("");
            EventBus.getDefault().post(new FinishActivityEvent());
            finish();
        }
    }

    /**
     * Runs the deletion on a new thread while the loading state is shown, so the UI thread is not
     * blocked by file work.
     */
    private void clearCache() {
        showLoading();
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Order matters: the whole SDC_ROOT tree is deleted first, then the image
                    // cache is cleared, then initFile is called on the application instance after
                    // the files are gone.
                    CommonUtils.deleteAll(new File(AppConstant.SDC_ROOT));
                    ImageUtil.clearCache();
                    LiverApplication.instance.initFile();
                    // hideLoading and the toasts touch the UI, so both outcomes are posted back
                    // with runOnUiThread; any Exception from the three steps lands in the catch,
                    // so the loading state is hidden on success and failure alike.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            hideLoading();
                            showToastShort("清除缓存成功");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            hideLoading();
                            showToastShort("清除缓存失败");
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_clear_cache) {
            // The cache is cleared only after the user confirms; cancelling does nothing.
            new MaterialDialog.Builder(this)
                    .title("提示")
                    .content("确定清除缓存吗？")
                    .positiveText("确定")
                    .negativeText("取消")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            clearCache();
                        }
                    })
                    .show();
        } else if (v.getId() == R.id.rl_fankui) {
            Intent it = new Intent(SettingActivity.this, OpinionFeedbackActivity.class);
            startActivity(it);
        } else if (v.getId() == R.id.rl_aboutUs) {
            Intent it = new Intent(SettingActivity.this, AboutUsActivity.class);
            startActivity(it);
        } else if (v.getId() == R.id.btn_exitLogin) {
            // 注销
            presenter.logout(356);
        } else if (v.getId() == R.id.set_notification_icon) {
            // Flips the stored flag, then reads it back to repaint; this repeats the notification
            // part of setMsgStatus, so a change to one needs the same change in the other.
            Account.setMsgNotify(!Account.isMsgNotify());
            if (Account.isMsgNotify()) {
                mSetNotificationIcon.setImageResource(R.drawable.speak_open);
                message_speak_buttton.setVisibility(View.VISIBLE);
                rl_switch_vibrate.setVisibility(View.VISIBLE);
            } else {
                mSetNotificationIcon.setImageResource(R.drawable.speak_close);
                message_speak_buttton.setVisibility(View.GONE);
                rl_switch_vibrate.setVisibility(View.GONE);
            }
        } else if (v.getId() == R.id.set_speak_icon) {
            // The sound and vibrate toggles each flip only their own flag and icon.
            Account.setMsgSound(!Account.isMsgSound());
            if (Account.isMsgSound()) {
                mSetSpeakIcon.setImageResource(R.drawable.speak_open);
            } else {
                mSetSpeakIcon.setImageResource(R.drawable.speak_close);
            }
        } else if (v.getId() == R.id.set_vibrate_icon) {
            Account.setMsgVibrate(!Account.isMsgVibrate());
            if (Account.isMsgVibrate()) {
                mSetVibrateIcon.setImageResource(R.drawable.speak_open);
            } else {
                mSetVibrateIcon.setImageResource(R.drawable.speak_close);
            }
        } else if (v.getId() == R.id.rl_input_invCode) {//输入邀请码
            // The input callback is empty; the text is read from the dialog's edit field only when
            // the positive button fires.
            new MaterialDialog.Builder(this)
                    .title("请输入邀请码")
                    .positiveText("确定")
                    .negativeText("取消")
                    .input("", "", new MaterialDialog.InputCallback() {
                        @Override
                        public void onInput(MaterialDialog dialog, CharSequence input) {
                        }
                    }).onPositive(new MaterialDialog.SingleButtonCallback() {

                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    // Only a zero-length entry is rejected; any other text, spaces included, is
                    // sent with task id 277, which this loadFinish does not branch on.
                    if (TextUtils.isEmpty(dialog.getInputEditText().getText().toString())) {
                        showToastShort("邀请码不能为空");
                    } else {
                        mCommonPresenter.importInviteCode(277, dialog.getInputEditText().getText().toString());
                    }
                }
            }).show();
        } else if (v.getId() == R.id.rl_repassword) {//跳转修改密码界面
            Intent it = new Intent(SettingActivity.this, RePasswordActivity.class);
            startActivity(it);
        }
    }

    /**
     * LoginView requires these four methods; this screen has no location, phone or code to supply,
     * so they return 0 and null.
     */
    @Override
    public double getLatitude() {
        return 0;
    }

    @Override
    public double getLongitude() {
        return 0;
    }

    @Override
    public String getPhoneNum() {
        return null;
    }

    @Override
    public String getSecurityCode() {
        return null;
    }

    /**
     * Event with no fields; posting it from loadFinish after logout is the whole signal.
     */
    public static class FinishActivityEvent {

    }
}
