/*
 * Shows the Discover screen and routes a tap on each entry row to the screen behind it. click
 * picks the target by the tapped view's id. The patient-management entry first checks that the
 * user is logged in and approved. Some targets are shared by several rows and told apart only by
 * an extra put on the Intent.
 */
package cn.com.lorravel.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.activity.ClinicalTrialDataManagerActivity;
import cn.com.lorravel.common.activity.DoctorTopicListActivity;
import cn.com.lorravel.common.activity.HistoryActListActivity;
import cn.com.lorravel.common.activity.ShoppingMallActivity;
import cn.com.lorravel.common.activity.TouTiaoListActivity;
import cn.com.lorravel.common.activity.VideoWonderfulActivity;
import cn.com.lorravel.common.constant.AppConstant;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.community.activity.MainCommunityActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chengyi.liver.doctor.R;

public class DiscoverActivity extends BaseSwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discover);
        // Runs after setContentView so the title is set on the inflated layout.
        init();
    }

    /**
     * Compares the view id against each entry id in turn; an id that matches none of them does
     * nothing. The three PRO rows all open ClinicalTrialDataManagerActivity and differ only in the
     * ClassType passed under "EXTRA_CLASS_TYPE".
     */
    public void click(View v) {
        if (v.getId() == R.id.ll_discover_pro_enter) {            //PRO专区入口
            startActivity(new Intent(this, ClinicalTrialDataManagerActivity.class).putExtra("EXTRA_CLASS_TYPE", ClinicalTrialDataManagerActivity.ClassType.DATA_MANAGER));
        } else if (v.getId() == R.id.ll_discover_pro_video) {        //PRO视频库
            startActivity(new Intent(this, ClinicalTrialDataManagerActivity.class).putExtra("EXTRA_CLASS_TYPE", ClinicalTrialDataManagerActivity.ClassType.PRO_VIDEO));
        } else if (v.getId() == R.id.ll_discover_pro_zone) {        //PRO专区
            startActivity(new Intent(this, ClinicalTrialDataManagerActivity.class).putExtra("EXTRA_CLASS_TYPE", ClinicalTrialDataManagerActivity.ClassType.PRO_ZONE));
        } else if (v.getId() == R.id.ll_discover_patient_manage) {    //患者管理
            // Patient management has three outcomes. A logged-out user is sent through
            // CommonUtils.JumpToActivity with code 8. A logged-in user who is not approved sees a
            // dialog and stays on this screen. Only a user who passes both checks opens
            // PatientManageNewActivity.
            if (Account.isLogin()) {
                if (AppConstant.isApproved()) {
                    startActivity(new Intent(this, PatientManageNewActivity.class));
                } else {
                    new MaterialDialog.Builder(this).title("提示").content("您还未通过审核。待通过审核后方可使用该功能").positiveText("确定").show();
                }
            } else {
                CommonUtils.JumpToActivity(null, 8);
            }

        } else if (v.getId() == R.id.ll_discover_quanzi) {//动态圈子
            startActivity(new Intent(this, MainCommunityActivity.class));
        } else if (v.getId() == R.id.ll_discover_xueshu_video) {//学术视频
            // The screen title is handed to VideoWonderfulActivity as an Intent extra rather than
            // set here.
            startActivity(new Intent(this, VideoWonderfulActivity.class).putExtra("EXTRA_TITLE", "学术视频"));
        } else if (v.getId() == R.id.ll_discover_toutiao) {//头条资讯
            startActivity(new Intent(this, TouTiaoListActivity.class));
        } else if (v.getId() == R.id.ll_discover_guandian) {//大家观点
            // These three rows open the same DoctorTopicListActivity, and here only the "title"
            // extra distinguishes them.
            startActivity(new Intent(this, DoctorTopicListActivity.class).putExtra("title", "大家观点"));
        } else if (v.getId() == R.id.ll_discover_binglitaolun) {//病例讨论
            startActivity(new Intent(this, DoctorTopicListActivity.class).putExtra("title", "病例讨论"));
        } else if (v.getId() == R.id.ll_discover_jiuxiuxuexi) {//进修学习
            startActivity(new Intent(this, DoctorTopicListActivity.class).putExtra("title", "进修学习"));
        } else if (v.getId() == R.id.ll_discover_huodonggonggao) {//活动公告
            startActivity(new Intent(this, HistoryActListActivity.class));
        } else if (v.getId() == R.id.ll_discover_mall) {//商城
            startActivity(new Intent(this, ShoppingMallActivity.class));
        }
    }

    private void init() {
        setTitle("发现");
    }
}
