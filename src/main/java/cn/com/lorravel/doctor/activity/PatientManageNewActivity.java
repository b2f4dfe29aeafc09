/*
 * Patient management entry screen whose four buttons open the clinical data screen in two modes,
 * the consultation patient list and the service list. The button ids are the same as in
 * PatientManageActivity but lead to different screens, as the inline labels show.
 */
package cn.com.lorravel.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.activity.ClinicalTrialDataManagerActivity;
import cn.com.lorravel.common.activity.ServiceListActivity;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.event.annotation.ContentView;
import cn.com.lorravel.common.event.annotation.Event;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.CommonUtils;

import com.chengyi.liver.doctor.R;

/**
 * 会诊就诊记录管理和临床试验数据的管理入口
 */
@ContentView(R.layout.activity_patient_manage_new)
public class PatientManageNewActivity extends BaseSwipeBackActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("患者管理");
    }

    @Event({R.id.btn_offline_manage, R.id.btn_online_manage, R.id.btn_offline_category_manage,
            R.id.btn_online_category_manage})
    private void onClick(View view) {
        // The two manage buttons share ClinicalTrialDataManagerActivity and differ only in the
        // ClassType passed under EXTRA_CLASS_TYPE.
        switch (view.getId()) {
            case R.id.btn_online_manage: {//临床数据管理
                startActivity(new Intent(this, ClinicalTrialDataManagerActivity.class)
                        .putExtra("EXTRA_CLASS_TYPE"
                                , ClinicalTrialDataManagerActivity.ClassType.PRO_PATIENT_CLINICAL));
                break;
            }
            case R.id.btn_offline_manage: {//随访记录管理
                startActivity(new Intent(this, ClinicalTrialDataManagerActivity.class)
                        .putExtra("EXTRA_CLASS_TYPE"
                                , ClinicalTrialDataManagerActivity.ClassType.PRO_PATIENT_MANAGER));
                break;
            }
            case R.id.btn_offline_category_manage: {//会诊患者管理
                // The consultation list needs a login. With one, it opens with flag 1 and its
                // title passed as content; without one, CommonUtils.JumpToActivity is called with
                // null and 8.
                if (Account.isLogin())
                    startActivity(new Intent(this, PatientOnOffLineManagerActivity.class)
                            .putExtra(UserConstant.EXTRA_FLAG, 1).putExtra(UserConstant.EXTRA_CONTENT, "会诊患者管理"));
                else
                    CommonUtils.JumpToActivity(null, 8);
                break;
            }
            case R.id.btn_online_category_manage: {
                // Opens the service list with no extras.
                startActivity(new Intent(this, ServiceListActivity.class));
                break;
            }
            default: {
                break;
            }
        }
    }
}
