/*
 * Requests camera, phone-state, call and storage permissions at launch and opens MainActivity once
 * all are granted. If any is refused, a dialog that cannot be closed by back press or outside tap
 * offers two choices. Asking again re-runs the same request; quitting finishes this activity.
 */
package cn.com.lorravel.doctor.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import cn.com.lorravel.common.activity.BaseActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

/**
 * <p>
 * 描述：启动画面
 */

public class SplashActivity extends BaseActivity {

    private RxPermissions permissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // RxPermissions is bound to this activity here, before the first request uses it.
        permissions = new RxPermissions(this);

        requestPermission();
    }

    private void requestPermission() {
        permissions
                .request(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        // With several permissions, RxPermissions emits a single true only when
                        // every listed permission is granted; one refusal gives false.
                        if (granted) {
                            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                            startActivity(intent);
                        } else {
                            MaterialDialog dialog = new MaterialDialog.Builder(SplashActivity.this)
                                    .title("提示")
                                    .content("有部分权限未被允许。")
                                    .positiveText("重新申请")
                                    .negativeText("退出软件")
                                    .cancelable(false)
                                    .canceledOnTouchOutside(false)
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(MaterialDialog dialog, DialogAction which) {
                                            // Retrying calls requestPermission again, which builds
                                            // a new request and subscription. The cycle repeats
                                            // until everything is granted or the user quits.
                                            requestPermission();
                                        }
                                    })
                                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(MaterialDialog dialog, DialogAction which) {
                                            // Quitting finishes only this activity and opens
                                            // nothing else.
                                            finish();
                                        }
                                    })
                                    .build();
                            dialog.show();
                        }
                    }
                });
    }
}
