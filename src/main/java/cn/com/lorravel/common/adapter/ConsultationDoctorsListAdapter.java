/*
 * Binds doctor rows for a consultation list, shows an optional bind button and opens screens when
 * the user taps a row or that button. The `type` value passed to the constructor picks how the
 * name and practice-years lines are formatted. Tapping the bind button does one of two things,
 * depending on `cardType`: it sends a bind request through the presenter and keeps the doctor for
 * `getDocMid`, or it opens the expert-selection screen. Tapping a row opens the doctor's info
 * screen, with `consType` attached when it is positive. The setters must be called before rows are
 * bound to take effect on them.
 */
package cn.com.lorravel.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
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

public class ConsultationDoctorsListAdapter extends XBaseAdapter<DoctorEntity> {

	/**
	 * Row format selector: 1 and 3 show the title in brackets after the name, while any other
	 * value adds the distance to the second line.
	 */
	private int type;
	private int consType;
	private Context context;
	/**
	 * Doctor from the most recent bind request. It is set just before `bindDoctor` runs, so
	 * `getDocMid` can tell which row the request was for.
	 */
	private DoctorEntity docMid;
	private int cardType;
	private boolean showBind;
	/**
	 * Rebuilt on each bind click, so fields from an earlier request never carry over.
	 */
	private VIPDoctorBindRequestBean vb;
	private CommonPresenterImpl cpi;

	public void setConsType(int consType) {
		this.consType = consType;
	}

	public void setCardType(int cardType) {
		this.cardType = cardType;
	}
	
	public void setShowBind(boolean showBind) {
		this.showBind = showBind;
	}

	public DoctorEntity getDocMid() {
		return docMid;
	}

	public ConsultationDoctorsListAdapter(Context context, int resId, List<DoctorEntity> data, int type) {
		super(context, resId, data);
		this.type = type;
		this.context = context;
		// The cast means `context` must be a `BaseActivity`. Any other `Context` fails here with a
		// `ClassCastException`.
		cpi = new CommonPresenterImpl(context, (BaseActivity)context);
	}

	@Override
	public void bindData(int position, JavaBeanBaseAdapter.ViewHolder holder, final DoctorEntity doctor) {
		TextView hospital = (TextView) holder.getView(R.id.tv_hospital);
		hospital.setText(doctor.getHospital());
		ImageView img = (ImageView) holder.getView(R.id.iv_head);
		ImageUtil.display(doctor.getHead(), img);
		if (type == 1 || type == 3) {
			TextView name = (TextView) holder.getView(R.id.tv_name);
			name.setText(doctor.getName() + "　[" + doctor.getTitle() + "]");
			TextView title = (TextView) holder.getView(R.id.tv_doctor_title);
			title.setText("行医时间：" + doctor.getMedicalYears() + "年");
		} else {
			TextView name = (TextView) holder.getView(R.id.tv_name);
			name.setText(doctor.getName());
			TextView title = (TextView) holder.getView(R.id.tv_doctor_title);
			// `getD()` is appended exactly as the entity returns it, with no formatting or unit
			// added.
			title.setText("行医时间：" + doctor.getMedicalYears() + "年　距离：" + doctor.getD());
		}
		// Visibility is set in both branches because a reused row view may still carry the state
		// of the row it showed before.
		if (showBind) {
			holder.getView(R.id.tv_docBind).setVisibility(View.VISIBLE);
			holder.getView(R.id.tv_docBind).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (cardType == CardTypeEnum.VIP_CARD_TYPE_DOCTOR) {
						vb = new VIPDoctorBindRequestBean();
						vb.CardType = cardType;
						vb.DoctorId = doctor.getFansNo();
						// `PatientId` is filled only in the patient package. Otherwise the bean
						// keeps its default value.
						if (LiverUtils.isPatientPackage(context)) {
							vb.PatientId = Account.getUserId();
						}
						// The doctor is stored before the call, so it is already in place when the
						// result of this request comes back. The request code 277 is passed on
						// unchanged.
						docMid = doctor;
						cpi.bindDoctor(277, vb);
					} else {
						// Any other card type opens the selection screen, passing the card type
						// and the whole doctor entity as extras.
						Intent intent = new Intent(context, VIPDoctorExpertSelectActivity.class);
						intent.putExtra("VIP_TYPE", cardType);
						intent.putExtra("KEYDOCTOR", doctor);
						context.startActivity(intent);
					}
				}
			});
		} else {
			holder.getView(R.id.tv_docBind).setVisibility(View.GONE);
		}
		holder.getConvertView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, DoctorInfoActivity.class);
				intent.putExtra(UserConstant.EXTRA_USER_ID, doctor.getFansNo());
				// The extra is added only for positive values, so the info screen sees no
				// `consType` at all when it is 0 or negative.
				if (consType > 0) {
					intent.putExtra("consType", consType);
				}
				context.startActivity(intent);
			}
		});

	}
}
