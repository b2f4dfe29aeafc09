/*
 * Builds a recommended-doctors block: the constructor inflates a layout, fills a row with one card
 * per DoctorEntity, wires click handling and appends the block to a caller-supplied LinearLayout.
 * Each doctor card opens DoctorInfoActivity for that doctor, and the see-all label hands the whole
 * list to ProDoctorListActivity. The four fixed entries ll_1 to ll_4 go through onClick, where
 * three of them check Account.isLogin() and then AppConstant.isApproved(). Entry ll_1 does no
 * navigation itself; it calls whatever tvOnClickListener the owner registered.
 */
package cn.com.lorravel.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.ChangjianWentiJiedaActivity;
import cn.com.lorravel.common.activity.ClinicalTrialDataManagerActivity;
import cn.com.lorravel.common.activity.DoctorInfoActivity;
import cn.com.lorravel.common.activity.ProDoctorListActivity;
import cn.com.lorravel.common.bean.DoctorEntity;
import cn.com.lorravel.common.bean.EventInfo;
import cn.com.lorravel.common.constant.AppConstant;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.net.protocol.CommonReq;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lo.utils.AndroidUtil;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.Serializable;
import java.util.List;

public class BlockDoctorRecommendViewNew implements View.OnClickListener {
    private LayoutInflater inflater;
    private View doctorRecommentView;
    private Context context;
    /**
     * Doctors shown in the row, also passed whole to ProDoctorListActivity, so the list's
     * implementation must be Serializable or the cast in onClick throws ClassCastException.
     */
    private List<DoctorEntity> dList;

    /**
     * Null until setTvOnClickListener is called; while null, an approved user's tap on ll_1 does
     * nothing.
     */
    private tvOnClickListener tvOnClickListener;

    /**
     * The context must be an Activity, because setDoctor casts it to read the screen width, and
     * doctorRecommendLayoutNew must be a LinearLayout, because the block is added to it through a
     * cast.
     */
    public BlockDoctorRecommendViewNew(Context context,
                                       List<DoctorEntity> dList, View doctorRecommendLayoutNew) {
        this.context = context;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.doctorRecommentView = inflater.inflate(R.layout.block_doctor_recommend_layout_new, null);
        ((TextView) doctorRecommentView.findViewById(R.id.tv_blockTitle)).setText(
                "灯塔计划专家组");
        ((TextView) doctorRecommentView.findViewById(R.id.tv_seeAllDoctors)).setText(
                "全部专家>");
        // Must be assigned before setDoctor runs, since setDoctor reads the field, not a
        // parameter.
        this.dList = dList;
        setDoctor(context);
        setOnClickListener();
        ((LinearLayout) doctorRecommendLayoutNew).addView(doctorRecommentView);

    }

    private void setOnClickListener() {
        doctorRecommentView.findViewById(R.id.tv_seeAllDoctors).setOnClickListener(this);
        doctorRecommentView.findViewById(R.id.ll_1).setOnClickListener(this);
        doctorRecommentView.findViewById(R.id.ll_2).setOnClickListener(this);
        doctorRecommentView.findViewById(R.id.ll_3).setOnClickListener(this);
        doctorRecommentView.findViewById(R.id.ll_4).setOnClickListener(this);
    }

    /**
     * A null or empty list hides the row; otherwise cards are appended, so a second call would add
     * duplicates.
     */
    private void setDoctor(final Context context) {
        LinearLayout doctor = (LinearLayout) doctorRecommentView.findViewById(R.id.hs_doctorRecomand);
        if (dList != null && dList.size() != 0) {
            doctor.setVisibility(View.VISIBLE);
            // four doctors per row with five 14dp gaps
            int doctor_width = (int) ((CommonUtils
                    .getScreenWidth((Activity) context) - AndroidUtil
                    .dip2px(context, 14) * 5) / 4);
            // Worked example for doctor_width: on a 1080 px screen where 14 dp is 42 px, 1080 -
            // 210 = 870, and 870 / 4 gives 217 px per card after the int cast.
            int dp = (int) AndroidUtil.dip2px(context, 5);
            // One LayoutParams instance is shared by every card, so changing it later would resize
            // all of them together.
            LinearLayout.LayoutParams paramsImage = new LinearLayout.LayoutParams(
                    doctor_width, LinearLayout.LayoutParams.WRAP_CONTENT);
            paramsImage.gravity = Gravity.CENTER;
            paramsImage.setMargins(dp, dp, dp, dp);

            for (int i = 0; i < dList.size(); i++) {
                // Final so that each click listener captures its own iteration's doctor.
                final DoctorEntity d = dList.get(i);
                View docView = inflater
                        .inflate(R.layout.doctor_recommend_item, null);
                LinearLayout llDoctor = (LinearLayout) docView.findViewById(R.id.ll_doctor);
                llDoctor.setLayoutParams(paramsImage);
                ImageUtil.display(d.getHead(),
                        (ImageView) docView.findViewById(R.id.iv_head));
                ((TextView) docView.findViewById(R.id.tv_hospital)).setText(
                        d.getHospital());
                ((TextView) docView.findViewById(R.id.tv_userName)).setText(
                        d.getName());
                ((TextView) docView.findViewById(R.id.tv_doctorGrade)).setText(
                        d.getTitle());
                docView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(context, DoctorInfoActivity.class);
                        i.putExtra(UserConstant.EXTRA_USER_ID, d.getFansNo());
                        context.startActivity(i);
                    }
                });
                doctor.addView(docView);
            }
        } else {
            doctor.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Doctor cards have their own listeners, so only the see-all label and ll_1 to ll_4 arrive
        // here.
        if (v.getId() == R.id.tv_seeAllDoctors) {
            Intent intent = new Intent(context, ProDoctorListActivity.class);
            intent.putExtra("DOCTORS", (Serializable) dList);
            context.startActivity(intent);
        } else if (v.getId() == R.id.ll_1) {
            // Without a login, CommonUtils.JumpToActivity(null, 8) runs; logged in but unapproved
            // shows the dialog; only an approved user reaches the callback.
            if (Account.isLogin()) {
                if (AppConstant.isApproved()) {
                    if (tvOnClickListener != null) {
                        tvOnClickListener.onClick();
                    }
                } else {
                    showDialog();
                }

            } else {
                CommonUtils.JumpToActivity(null, 8);
            }
        } else if (v.getId() == R.id.ll_2) {
            if (Account.isLogin()) {
                if (AppConstant.isApproved()) {
                    // ll_2 and ll_4 open the same screen with EXTRA_CLASS_QUERYALL 1, differing
                    // only in the ClassType extra.
                    context.startActivity(new Intent(context, ClinicalTrialDataManagerActivity.class).putExtra(
                            "EXTRA_CLASS_QUERYALL", 1)
                            .putExtra("EXTRA_CLASS_TYPE",
                                    ClinicalTrialDataManagerActivity.ClassType.PRO_PATIENT_MANAGER));
                } else {
                    showDialog();
                }
            } else {
                CommonUtils.JumpToActivity(null, 8);
            }
        } else if (v.getId() == R.id.ll_3) {
            // ll_3 has no login or approval check; it always logs an operation event and opens the
            // screen.
            CommonReq.getInstance(context).insertUserOperLog(EventInfo.PAT_FILE_CHANGJIANWENTI);
            context.startActivity(new Intent(context, ChangjianWentiJiedaActivity.class));
        } else if (v.getId() == R.id.ll_4) {
            if (Account.isLogin()) {
                if (AppConstant.isApproved()) {
                    // An approved user whose doctor type is 3 only gets a toast; any other type
                    // opens the screen.
                    if (AppConstant.getDoctorType() == 3) {
                        Toast.makeText(context, "只有医生才能发起病历讨论", Toast.LENGTH_SHORT).show();
                    } else {
                        context.startActivity(new Intent(context, ClinicalTrialDataManagerActivity.class).putExtra(
                                "EXTRA_CLASS_QUERYALL", 1).putExtra(
                                "EXTRA_CLASS_TYPE",
                                ClinicalTrialDataManagerActivity.ClassType.PRO_HELP_PATIENT));
                    }

                } else {
                    showDialog();
                }
            } else {
                // For ll_4 the operation log is written only on the not-logged-in path.
                CommonReq.getInstance(context).insertUserOperLog(EventInfo.PAT_FILE_YINANBNGLILTAOLUN);
                CommonUtils.JumpToActivity(null, 8);
            }
        }
    }

    /**
     * Has one confirm button with no action attached, so it only informs and leaves the user on
     * this screen.
     */
    private void showDialog() {
        new MaterialDialog.Builder(context)
                .title("提示")
                .content("您还未通过审核。待通过审核后方可使用该功能")
                .positiveText("确定")
                .show();
    }

    public interface tvOnClickListener {
        void onClick();
    }

    public void setTvOnClickListener(tvOnClickListener listener) {
        this.tvOnClickListener = listener;
    }
}
