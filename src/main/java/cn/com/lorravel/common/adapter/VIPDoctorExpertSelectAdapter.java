/*
 * Lists experts for a VIP card and lets the user bind one. The host sets the card type, the doctor
 * id and clinic mode through setters, and the bind button reads them only when tapped. That tap
 * builds a bind request, keeps the chosen doctor for getDocRight and sends the request through the
 * presenter. Tapping the row itself opens that doctor's profile.
 */
package cn.com.lorravel.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.BaseActivity;
import cn.com.lorravel.common.activity.DoctorInfoActivity;
import cn.com.lorravel.common.bean.DoctorEntity;
import cn.com.lorravel.common.bean.VIPDoctorBindRequestBean;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.common.utils.LiverUtils;

import java.util.List;

public class VIPDoctorExpertSelectAdapter extends XBaseAdapter<DoctorEntity> {
	private Context context;
	private VIPDoctorBindRequestBean vb;
	private String docMidId;
	private CommonPresenterImpl cpi;
	private int cardType;
	private DoctorEntity docRight;//右侧医生
	private boolean isDocClinic = false;
	
	public VIPDoctorExpertSelectAdapter(Context context, List<DoctorEntity> mDatas) {
		super(context, R.layout.vip_doctor_expert_select_item, mDatas);
		this.context = context;
		// The context must be a BaseActivity; it goes to the presenter both as context and as
		// activity.
		this.cpi = new CommonPresenterImpl(context, (BaseActivity)context);
	}

	@Override
	public void bindData(int position, ViewHolder holder, final DoctorEntity doctor) {
		ImageUtil.display(doctor.getFace(), (ImageView) holder.getView(R.id.iv_head));
		((TextView) holder.getView(R.id.tv_hospital)).setText(doctor.getHospital());
		((TextView) holder.getView(R.id.tv_name)).setText(doctor.getName());
		((TextView) holder.getView(R.id.tv_doctorTitle)).setText(doctor.getTitle());
		((TextView) holder.getView(R.id.tv_doctorInfo)).setText("会诊数:" + doctor.getGroupCount());
		((TextView) holder.getView(R.id.tv_docPrice)).setText("会诊");
		((TextView) holder.getView(R.id.tv_doctorExpert)).setText("医生专长:" + doctor.getExpert());

		// In clinic mode the bind button is hidden.
		if(isDocClinic) {
			holder.getView(R.id.tv_docBind).setVisibility(View.GONE);
		}

		holder.getView(R.id.tv_docBind).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A fresh request on each tap carries the card type, the tapped doctor's FansNo as
				// the expert, and the id given to setDocMidId. The user id is added only in the
				// patient build.
				vb = new VIPDoctorBindRequestBean();
				vb.CardType = cardType;
				vb.ExpertId = doctor.getFansNo();
				vb.DoctorId = docMidId;
				if(LiverUtils.isPatientPackage(context)) {
					vb.PatientId = Account.getUserId();
				}
				// Saved before the request is sent, so getDocRight returns the last doctor whose
				// bind button was tapped.
				docRight = doctor;
				cpi.bindDoctor(277, vb);
			}
		});
		
		holder.getConvertView().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(context, DoctorInfoActivity.class);
				it.putExtra(UserConstant.EXTRA_USER_ID, doctor.getFansNo());
				// Passes the clinic flag on to the profile screen.
				it.putExtra("DOC_CLINIC", isDocClinic);
				context.startActivity(it);
			}
		});
	}
	
	public void setDocMidId(String id) {
		docMidId = id;
	}

	public void setDocClinic(boolean docClinic) {
		isDocClinic = docClinic;
	}

	public DoctorEntity getDocRight() {
		return docRight;
	}
	
	public void setCardType(int cardType) {
		this.cardType = cardType;
	}
}
