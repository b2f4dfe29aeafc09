/*
 * Builds the doctor's personal-centre action panel: the constructor inflates a layout, sets up the
 * first button according to the doctor flag, makes this object the click listener for four buttons
 * and appends the panel to the given container. onClick then routes each tap, checking login and
 * approval state through Account before it opens the matching activity or shows a toast.
 */
package cn.com.lorravel.doctor.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.com.lorravel.common.constant.AppConstant;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.widget.ImageTextButton;
import cn.com.lorravel.doctor.activity.ClinicSetActivity;
import cn.com.lorravel.doctor.activity.DoctorAuthenticateActivity;
import cn.com.lorravel.doctor.activity.GradingBasicSetActivity;
import cn.com.lorravel.doctor.activity.GradingClinicsActivity;
import cn.com.lorravel.doctor.activity.GradingDoctorSetActivity;
import cn.com.lorravel.doctor.activity.GradingExpertSetActivity;
import cn.com.lorravel.doctor.activity.PatientManageActivity;

import com.chengyi.liver.doctor.R;

/**
 * 区域：【个人中心】
 *
 */
public class HomePageDoctorOperateView implements View.OnClickListener {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * A value of 1 turns the first button into patient management, and any other value makes it
	 * doctor authentication. Both the constructor and onClick read it, so it stays fixed for the
	 * panel's life.
	 */
	private int mDoctorFlag = 0;

	public HomePageDoctorOperateView(Context context, View view, int doctorFlag) {
		this.mDoctorFlag = doctorFlag;
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent and then added to view by hand below, so view must be a
		// LinearLayout or the cast there fails.
		View contentView = inflater.inflate(R.layout.home_page_doctoroperation, null);

		ImageTextButton button = (ImageTextButton) contentView.findViewById(R.id.btn_doc_qualification_iden);
		if (mDoctorFlag == 1) {
			button.setTextViewText(context.getString(R.string.text_patient_manage));
			button.setImageResource(cn.com.lorravel.community.R.drawable.patient_manage_icon);
		} else {
			button.setTextViewText(context.getString(R.string.text_doctor_authenticate));
			button.setImageResource(cn.com.lorravel.common.R.drawable.doctor_authenticate_icon);
		}
		button.setOnClickListener(this);
		contentView.findViewById(R.id.btn_doc_settings).setOnClickListener(this);
		contentView.findViewById(R.id.btn_fenjizhenliao).setOnClickListener(this);
		contentView.findViewById(R.id.btn_myTeam).setOnClickListener(this);
 		((LinearLayout) view).addView(contentView);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		// Login is checked first, then the flag. With flag 1, patient management opens without any
		// authentication check. Otherwise the authentication page opens unless a request is
		// already pending, in which case only a toast is shown.
		case R.id.btn_doc_qualification_iden:
			if (!Account.isLogin()) {
				//未登录，跳到登陆页
				CommonUtils.JumpToActivity(new Intent(), 8);
				return;
			} 
			// 跳到患者管理
			if (mDoctorFlag == 1) {
				intent = new Intent(context, PatientManageActivity.class);				
			} else {
				// 判断个人资质认证
				if (!Account.isAuthenticating()) {
					// 跳到个人认证
					intent = new Intent(context, DoctorAuthenticateActivity.class);
				} else {
					// 提示
					Toast.makeText(context, "正在认证中，请耐心等待", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			context.startActivity(intent);
			break;
		// Needs both login and approval, and an unapproved doctor only gets a toast.
		case R.id.btn_doc_settings:
			if (!Account.isLogin()) {
				//未登录，跳到登陆页
				CommonUtils.JumpToActivity(new Intent(), 8);
				return;
			}
			//已登录，此时只判断是否认证通过，通过后才能医生设置
			if (!Account.isApproved()) {
				Toast.makeText(context, "请先进行资质认证", Toast.LENGTH_SHORT).show();
				break;
			}
			intent = new Intent(context, ClinicSetActivity.class);
			context.startActivity(intent);
			break;
		// This is the only button that opens its page without checking login.
		case R.id.btn_fenjizhenliao:
			//进入分级诊疗
			intent = new Intent(context, GradingClinicsActivity.class);
			context.startActivity(intent);
			break;
			//我的团队
		case R.id.btn_myTeam:
			if(Account.isLogin()){//先登录
				//接着判断是否认证通过
				if(Account.isApproved()){//认证通过
					// Doctor type picks the team page: 3 opens the expert page, 2 opens the doctor
					// page, and any other value, including 0, opens the basic page.
					if(3 == AppConstant.getDoctorType()){
						intent = new Intent(context,GradingExpertSetActivity.class);
					}else if(2 == AppConstant.getDoctorType()){
						intent = new Intent(context, GradingDoctorSetActivity.class);
					}else{
						intent = new Intent(context,GradingBasicSetActivity.class);
					}
					context.startActivity(intent);
				}else{
					Toast.makeText(context, "请先进行资质认证", Toast.LENGTH_SHORT).show();
					return;
				}
				
			}else{//未登录,先登录
				CommonUtils.JumpToActivity(null,8);
			
			}
			
			break;
		}
	}
}
