/*
 * Adds a row of four sort options to a parent LinearLayout and, on tap, opens a doctor screen by
 * hospital, disease, degree or distance. Each launch carries KEYSHOWBIND from the constructor's
 * isShowDialog and VIP_TYPE from cardType, plus consType once it has been set. Only the distance
 * option needs a logged-in user.
 */
package cn.com.lorravel.common.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.ConsultationDoctorListActivity;
import cn.com.lorravel.common.activity.ConsultationDoctorSelectActivity;
import cn.com.lorravel.common.activity.VIPCityListActivity;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.CommonUtils;

public class BlockDoctorSortTypeView implements View.OnClickListener {
	private Context mContext;
	private View view;
	private boolean showBind;
	/**
	 * Defaults to 0 and is sent as VIP_TYPE on every option even if setCardType is never called.
	 */
	private int cardType;
	/**
	 * -1 means no consultation type was set; then the consType extra is left out of every intent.
	 */
	private int consType = -1;

	public BlockDoctorSortTypeView(Context context, LinearLayout parentView,
			boolean isShowDialog) {
		showBind = isShowDialog;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.block_doctor_sort_type_view, null);
		parentView.addView(view);
		this.mContext = context;
		initClickListener();
	}

	/**
	 * Both setters are read at click time, so calling them any time before the tap is enough.
	 */
	public void setConsType(int consType) {
		this.consType = consType;
	}

	public void setCardType(int cardType) {
		this.cardType = cardType;
	}

	private void initClickListener() {
		view.findViewById(R.id.tv_sort_hospital).setOnClickListener(this);
		view.findViewById(R.id.tv_sort_disease).setOnClickListener(this);
		view.findViewById(R.id.tv_sort_degree).setOnClickListener(this);
		view.findViewById(R.id.tv_sort_distance).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_sort_hospital) {// 按医院
			Intent intent = new Intent(mContext, VIPCityListActivity.class);
			intent.putExtra("KEYSHOWBIND", showBind);
			intent.putExtra("VIP_TYPE", cardType);
			if (consType != -1) {
				intent.putExtra("consType", consType);
			}
			mContext.startActivity(intent);

		} else if (v.getId() == R.id.tv_sort_disease) {// 按疾病
			Intent intent = new Intent(mContext,
					ConsultationDoctorSelectActivity.class);
			// The disease option opens a selection screen with DOCTYPE 3 rather than a sorted
			// list.
			intent.putExtra("DOCTYPE", 3);
			intent.putExtra("VIP_TYPE", cardType);
			if (consType != -1) {
				intent.putExtra("consType", consType);
			}
			intent.putExtra("KEYSHOWBIND", showBind);
			mContext.startActivity(intent);

		} else if (v.getId() == R.id.tv_sort_degree) {// 按学历
			Intent intent = new Intent(mContext,
					ConsultationDoctorListActivity.class);
			// Degree and distance share ConsultationDoctorListActivity and differ only in
			// SORT_KEY, 1 and 2.
			intent.putExtra("SORT_KEY", 1);
			intent.putExtra("VIP_TYPE", cardType);
			if (consType != -1) {
				intent.putExtra("consType", consType);
			}
			intent.putExtra("KEYSHOWBIND", showBind);
			mContext.startActivity(intent);

		} else if (v.getId() == R.id.tv_sort_distance) {// 按距离
			if (Account.isLogin()) {
				Intent intent = new Intent(mContext,
						ConsultationDoctorListActivity.class);
				intent.putExtra("SORT_KEY", 2);
				intent.putExtra("VIP_TYPE", cardType);
				if (consType != -1) {
					intent.putExtra("consType", consType);
				}
				intent.putExtra("KEYSHOWBIND", showBind);
				mContext.startActivity(intent);
			} else {
				// Without a login the distance list does not open;
				// CommonUtils.JumpToActivity(null, 8) is called instead.
				CommonUtils.JumpToActivity(null, 8);
			}

		}
	}

}
