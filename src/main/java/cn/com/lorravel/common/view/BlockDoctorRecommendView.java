/*
 * Builds a block with four action buttons, a "see all" link and a row of doctor cards, and
 * attaches it to a given LinearLayout. The patient-package check runs once in the constructor and
 * decides labels, icons, which rows show and where each click goes. The constructor runs init for
 * texts and visibility, then setDoctor for the cards, then registers this object as the click
 * handler for the link and four buttons, and only then attaches the block. onClick branches on
 * view id and, in doctor mode, on login, approval and doctor type. Each branch then starts an
 * activity, calls CommonUtils.JumpToActivity with a numeric code, or shows a toast.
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
import cn.com.lorravel.common.activity.ClinicalTrialDataManagerActivity;
import cn.com.lorravel.common.activity.ConsultationDoctorSelectActivity;
import cn.com.lorravel.common.activity.DoctorInfoActivity;
import cn.com.lorravel.common.activity.ServiceRequestActivity;
import cn.com.lorravel.common.activity.VIPDoctorExpertSelectActivity;
import cn.com.lorravel.common.activity.VIPMyTeamActivity;
import cn.com.lorravel.common.bean.DoctorEntity;
import cn.com.lorravel.common.constant.AppConstant;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.common.utils.LiverUtils;
import cn.com.lo.utils.AndroidUtil;

import java.util.List;

public class BlockDoctorRecommendView implements View.OnClickListener {
	private View doctorRecommentView;
	/**
	 * Kept as a field because setDoctor inflates one card per doctor with it, so it must be
	 * assigned before setDoctor runs.
	 */
	private LayoutInflater	inflater;
	private Context context;

	/**
	 * Fixed once at construction; init and onClick both branch on it, so labels and click targets
	 * follow the same mode.
	 */
	private boolean			isPatient;

	/**
	 * v must be a LinearLayout or the attach cast throws; context must be an Activity whenever the
	 * list is non-empty, since setDoctor casts it to read the screen width.
	 */
	public BlockDoctorRecommendView(Context context, List<DoctorEntity> list, View v) {
		this.context = context;
		// 判断是否为患者端
		isPatient = LiverUtils.isPatientPackage(context);

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		doctorRecommentView = inflater.inflate(R.layout.block_doctor_recommend_layout, null);

		// setDoctor relies on the inflater field assigned above; listeners and attaching come
		// last, once texts and visibility are set.
		init();
		setDoctor(context, list);
		setOnClickListener();

		((LinearLayout) v).addView(doctorRecommentView);

	}

	/**
	 * Patient mode hides the ll_line1 and ll_line2 rows and the "see all" link; doctor mode shows
	 * the link and hides ll_line2 only when the doctor type is 3.
	 */
	private void init() {
		if (isPatient) {
			// 患者模式
			((TextView) doctorRecommentView.findViewById(R.id.tv_blockTitle)).setText("推荐专家");
			((TextView) doctorRecommentView.findViewById(R.id.tv_seeAllDoctors)).setText("全部专家>");	// 全部专家按钮控制
			((TextView) doctorRecommentView.findViewById(R.id.tv_1)).setText("咨询");
			((TextView) doctorRecommentView.findViewById(R.id.tv_2)).setText("会诊");
			((TextView) doctorRecommentView.findViewById(R.id.tv_3)).setText("服务申请");
			((TextView) doctorRecommentView.findViewById(R.id.tv_4)).setText("诊疗数据管理");

			((ImageView) doctorRecommentView.findViewById(R.id.iv_1)).setImageResource(R.drawable.doctor_clinic_icon);
            ((ImageView) doctorRecommentView.findViewById(R.id.iv_2)).setImageResource(R.drawable.expert_doctor_clinic_icon);
            ((ImageView) doctorRecommentView.findViewById(R.id.iv_3)).setImageResource(R.drawable.service_request_icon);
            ((ImageView) doctorRecommentView.findViewById(R.id.iv_4)).setImageResource(R.drawable.emergency_icon);


            doctorRecommentView.findViewById(R.id.ll_line1).setVisibility(View.GONE);
            doctorRecommentView.findViewById(R.id.ll_line2).setVisibility(View.GONE);
			doctorRecommentView.findViewById(R.id.tv_seeAllDoctors).setVisibility(View.GONE);

		} else {
		    // Approval is read once here for the first label, while onClick checks approval again
		    // on every click.
		    doctorRecommentView.findViewById(R.id.tv_seeAllDoctors).setVisibility(View.VISIBLE);
			// 医生模式
			((TextView) doctorRecommentView.findViewById(R.id.tv_blockTitle)).setText("会诊专家");
			((TextView) doctorRecommentView.findViewById(R.id.tv_seeAllDoctors)).setText("全部专家>");
			// 如果已认证，就显示我的诊所，否则显示医生资质认证
			if (Account.isApproved()) {
				((TextView) doctorRecommentView.findViewById(R.id.tv_1)).setText("我的诊所");
			} else {
				((TextView) doctorRecommentView.findViewById(R.id.tv_1)).setText("医生资质认证");
			}
			((TextView) doctorRecommentView.findViewById(R.id.tv_2)).setText("帮患者预约专家");
			((TextView) doctorRecommentView.findViewById(R.id.tv_3)).setText("我的诊疗团队");
			((TextView) doctorRecommentView.findViewById(R.id.tv_4)).setText("帮患者发会诊");

			((ImageView) doctorRecommentView.findViewById(R.id.iv_1)).setImageResource(R.drawable.clinic_set_icon);
            ((ImageView) doctorRecommentView.findViewById(R.id.iv_2)).setImageResource(R.drawable.help_patient_expert_icon);
            ((ImageView) doctorRecommentView.findViewById(R.id.iv_3)).setImageResource(R.drawable.my_team_icon1);
            ((ImageView) doctorRecommentView.findViewById(R.id.iv_4)).setImageResource(R.drawable.patient_manage_icon);
			
			// The same doctor type value 3 is checked again in onClick for the fourth button.
			if (AppConstant.getDoctorType() == 3) {
				doctorRecommentView.findViewById(R.id.ll_line2).setVisibility(View.GONE);
			}else {
				doctorRecommentView.findViewById(R.id.ll_line2).setVisibility(View.VISIBLE);

			}
		}
	}

	private void setOnClickListener() {
		doctorRecommentView.findViewById(R.id.tv_seeAllDoctors).setOnClickListener(this);
		doctorRecommentView.findViewById(R.id.ll_1).setOnClickListener(this);
		doctorRecommentView.findViewById(R.id.ll_2).setOnClickListener(this);
		doctorRecommentView.findViewById(R.id.ll_3).setOnClickListener(this);
		doctorRecommentView.findViewById(R.id.ll_4).setOnClickListener(this);
	}

	/**
	 * 设置医生列表数据
	 */
	private void setDoctor(final Context context, List<DoctorEntity> list) {
		// A null or empty list hides the card container and returns before the screen-width
		// lookup, so no Activity cast happens then.
		LinearLayout doctorLayout = (LinearLayout) doctorRecommentView.findViewById(R.id.hs_doctorRecomand);
		if (list == null || list.size() == 0) {
			doctorLayout.setVisibility(View.GONE);
			return;
		} else {
			doctorLayout.setVisibility(View.VISIBLE);
		}
		// 每行四个医生，按屏幕宽度计算每项宽度
		int width = (int) ((CommonUtils.getScreenWidth((Activity) context) - (AndroidUtil.dip2px(context, 14) * 5)) / 4.0f);
		int padding = (int) AndroidUtil.dip2px(context, 5);

		// One LayoutParams instance is given to every card, so all cards share the same width,
		// centring and 5 dp margins on each side.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		params.setMargins(padding, padding, padding, padding);

		for (int i = 0; i < list.size(); i++) {
			final DoctorEntity d = list.get(i);
			View view = inflater.inflate(R.layout.doctor_recommend_item, null);

			LinearLayout ll_doctor = (LinearLayout) view.findViewById(R.id.ll_doctor);
			ll_doctor.setLayoutParams(params);

			ImageUtil.display(d.getHead(), (ImageView) view.findViewById(R.id.iv_head));

			((TextView) view.findViewById(R.id.tv_hospital)).setText(d.getHospital());
			((TextView) view.findViewById(R.id.tv_userName)).setText(d.getName());
			((TextView) view.findViewById(R.id.tv_doctorGrade)).setText(d.getTitle());

			// Each card captures its own DoctorEntity, so a tap opens the detail screen for that
			// doctor with getFansNo() as the user id extra.
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// 医生详情
					Intent toDoctor = new Intent(context, DoctorInfoActivity.class);
					toDoctor.putExtra(UserConstant.EXTRA_USER_ID, d.getFansNo());
					context.startActivity(toDoctor);
				}
			});
			doctorLayout.addView(view);
		}
	}

	/**
	 * Registered on the link and the four buttons; a view whose id matches none of them does
	 * nothing.
	 */
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.tv_seeAllDoctors) {
			// 查看全部专家按钮
			if (isPatient) {
				// 会诊模块的会诊专家
				Intent intent = new Intent(context, ConsultationDoctorSelectActivity.class);
				intent.putExtra("title", "名医推荐");
				intent.putExtra("DOCTYPE", 2);
				context.startActivity(intent);
			} else {
				// The Intent carries only the flag extra and goes to CommonUtils.JumpToActivity
				// with code 19, which chooses the target.
				Intent intent = new Intent();
				intent.putExtra("flag", 4);
				CommonUtils.JumpToActivity(intent, 19);
			}

		} else if (view.getId() == R.id.ll_1) {
			// 第一个按钮
			if (isPatient) {
				// 诊疗数据管理
				Intent intent = new Intent(context, ClinicalTrialDataManagerActivity.class);
				intent.putExtra("EXTRA_CLASS_TYPE", ClinicalTrialDataManagerActivity.ClassType.DATA_MANAGER);
				context.startActivity(intent);
			} else if (Account.isLogin()) {
				if (Account.isApproved()) {
					CommonUtils.JumpToActivity(null, 20);
				} else {
					if (Account.isAuthenticating()) {
						Toast.makeText(context, "正在认证中，请耐心等待", Toast.LENGTH_SHORT).show();
					} else {
						CommonUtils.JumpToActivity(null, 22);
					}
				}
			} else {
				CommonUtils.JumpToActivity(null, 8);
			}
		} else if (view.getId() == R.id.ll_2) {
			// 第2个按钮
			if (isPatient) {
				// 跳转到医生选择页面
				Intent intent = new Intent(context, ConsultationDoctorSelectActivity.class);
				// Unlike the "see all" link, this start passes DOCTYPE 2 with no title extra.
				intent.putExtra("DOCTYPE", 2);
				context.startActivity(intent);
			} else {
				if (Account.isLogin()) {
					// 判断是否已经认证
					if (Account.isApproved()) {
						Intent intent = new Intent(context, ServiceRequestActivity.class);
						context.startActivity(intent);
					} else {
						Toast.makeText(context, "请先进行资质认证", Toast.LENGTH_SHORT).show();
					}
				} else {
					CommonUtils.JumpToActivity(null, 8);
				}
			}
		} else if (view.getId() == R.id.ll_3) {
			// 第3个按钮
			if (isPatient) {
				// 服务申请
				if(Account.isLogin()){
					// Patient mode requires login only; approval is not checked before opening the
					// service request screen.
					Intent intent=new Intent(context,ServiceRequestActivity.class);
					context.startActivity(intent);
				}else {
					CommonUtils.JumpToActivity(null, 8);
				}
			} else {
				if (Account.isLogin()) {
					// Approved doctors open the team screen; unapproved ones get only a toast,
					// with no jump to authentication as the first button gives.
					if (Account.isApproved) {
						Intent intent = new Intent(context, VIPMyTeamActivity.class);
						context.startActivity(intent);
					} else {
						Toast.makeText(context, "请先进行资质认证", Toast.LENGTH_SHORT).show();
					}
				} else {
					CommonUtils.JumpToActivity(null, 8);
				}
			}

		} else if (view.getId() == R.id.ll_4) {
			// 第4个按钮
			if (isPatient) {
				// 诊疗数据管理
				Intent intent = new Intent(context, ClinicalTrialDataManagerActivity.class);
				intent.putExtra("EXTRA_CLASS_TYPE", ClinicalTrialDataManagerActivity.ClassType.DATA_MANAGER);
				context.startActivity(intent);
			} else {
				if (Account.isLogin()) {
					if (Account.isApproved) {
						// Approved users of doctor type 3 are refused with a toast; others open
						// expert selection with DOC_CLINIC set to true.
						if (AppConstant.getDoctorType() == 3) {
							Toast.makeText(context, "只有医生才能帮患者发会诊", Toast.LENGTH_SHORT).show();
						} else {
								Intent intent = new Intent(context, VIPDoctorExpertSelectActivity.class);
								intent.putExtra("DOC_CLINIC", true);
								context.startActivity(intent);
						}
					} else {
						Toast.makeText(context, "请先进行资质认证", Toast.LENGTH_SHORT).show();
					}
				} else {
					CommonUtils.JumpToActivity(null, 8);
				}
			}
		}
	}

}
