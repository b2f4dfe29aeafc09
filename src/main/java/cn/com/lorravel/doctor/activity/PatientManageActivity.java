/*
 * Patient management menu whose four buttons each open another screen. The two manage buttons
 * share one screen and are told apart by a flag, and the two category buttons share another.
 */
package cn.com.lorravel.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.event.annotation.ContentView;
import cn.com.lorravel.common.event.annotation.Event;
import cn.com.lorravel.common.utils.Account;

import com.chengyi.liver.doctor.R;

/**
 * @ClassName PatientManageActivity
 * @Description 患者管理
 */
@ContentView(R.layout.activity_patient_manage)
public class PatientManageActivity extends BaseSwipeBackActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.text_patient_manage);
    }

    @Event({R.id.btn_offline_manage, R.id.btn_online_manage, R.id.btn_offline_category_manage,
            R.id.btn_online_category_manage})
    private void onClick(View view) {
        // Online and offline management both open PatientOnOffLineManagerActivity, with flag 1 and
        // 0 respectively.
        switch (view.getId()) {
            case R.id.btn_online_manage: {
                startActivity(new Intent(this, PatientOnOffLineManagerActivity.class)
                        .putExtra(UserConstant.EXTRA_FLAG, 1));
                break;
            }
            case R.id.btn_offline_manage: {
                startActivity(new Intent(this, PatientOnOffLineManagerActivity.class)
                        .putExtra(UserConstant.EXTRA_FLAG, 0));
                break;
            }
            case R.id.btn_offline_category_manage: {
                // Both category buttons pass their own view id as the flag, plus the current user
                // id from Account, so one screen serves both.
                startActivity(new Intent(this, PatientCategorySeeActivity.class)
                        .putExtra(UserConstant.EXTRA_FLAG, R.id.btn_offline_category_manage)
                        .putExtra(UserConstant.EXTRA_USER_ID, Account.getUserId()));
                break;
            }
            case R.id.btn_online_category_manage: {
                startActivity(new Intent(this, PatientCategorySeeActivity.class)
                        .putExtra(UserConstant.EXTRA_FLAG, R.id.btn_online_category_manage)
                        .putExtra(UserConstant.EXTRA_USER_ID, Account.getUserId()));
                break;
            }
            default: {
                break;
            }
        }
    }


}
