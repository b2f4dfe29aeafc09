/*
 * Lists doctors for a VIP card, each row showing the doctor's picture, hospital, name with title,
 * and years in practice. For a doctor-type card the bind button binds that doctor at once through
 * the presenter and keeps it for getDocMid. For any other card type it opens the expert selection
 * screen with the card type and the chosen doctor. Tapping the row opens the doctor's profile.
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
import cn.com.lorravel.common.activity.VIPDoctorExpertSelectActivity;
import cn.com.lorravel.common.bean.DoctorEntity;
import cn.com.lorravel.common.bean.VIPDoctorBindRequestBean;
import cn.com.lorravel.common.constant.CardTypeEnum;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.common.utils.LiverUtils;

import java.util.List;

public class VIPDoctorSelectAdapter extends XBaseAdapter<DoctorEntity> {
	private Context context;
	private VIPDoctorBindRequestBean vb;
	private int cardType;
	private CommonPresenterImpl cpi;
	/**
	 * Last doctor sent for binding; null until a bind button is tapped on a doctor-type card.
	 */
	private DoctorEntity docMid;
	
	public DoctorEntity getDocMid() {
		return docMid;
	}

	public VIPDoctorSelectAdapter(Context context, int cardType, List<DoctorEntity> mDatas) {
		super(context, R.layout.vip_doctor_select_item, mDatas);
		this.context = context;
		this.cardType = cardType;
		// The context must be a BaseActivity for this cast.
		this.cpi = new CommonPresenterImpl(context, (BaseActivity)context);
	}

	@Override
	public void bindData(int position, ViewHolder holder, final DoctorEntity doctor) {
		ImageUtil.display(doctor.getHead(), (ImageView) holder.getView(R.id.iv_head));
		((TextView) holder.getView(R.id.tv_hospital)).setText(doctor.getHospital());
		((TextView) holder.getView(R.id.tv_name)).setText(doctor.getName() + "[" + doctor.getTitle() + "]");
		((TextView) holder.getView(R.id.tv_doctorTitle)).setText("行医时间:" + doctor.getMedicalYears() + "年");

		holder.getView(R.id.tv_docBind).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the doctor card type binds here; every other type moves on to choosing an
				// expert for this doctor.
				if (cardType == CardTypeEnum.VIP_CARD_TYPE_DOCTOR) {
					vb = new VIPDoctorBindRequestBean();
					vb.CardType = cardType;
					vb.DoctorId = doctor.getFansNo();
					if(LiverUtils.isPatientPackage(context)) {
						vb.PatientId = Account.getUserId();
					}
					docMid = doctor;
					cpi.bindDoctor(277, vb);
				} else {
					Intent it = new Intent(context, VIPDoctorExpertSelectActivity.class);
					it.putExtra("VIP_TYPE", cardType);
					// The doctor goes into the intent as an extra, which needs DoctorEntity to be
					// Serializable or Parcelable.
					it.putExtra("KEYDOCTOR", doctor);
					context.startActivity(it);
				}
			}
		});
		
		holder.getConvertView().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(context, DoctorInfoActivity.class);
				it.putExtra(UserConstant.EXTRA_USER_ID, doctor.getFansNo());
				context.startActivity(it);
			}
		});
	}
}
