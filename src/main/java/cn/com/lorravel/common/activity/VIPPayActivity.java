/*
 * Shows the VIP package being bought (patient, the middle doctor, the right-hand member and a
 * service phone) from intent extras, then pays for it through the presenter. A free package (price
 * 0) calls vipPayFree with code 256, and any other price builds a request and calls vipPay with
 * code 277. Results return to loadFinish by request code. Code 277 stores the order number and
 * sets shouldQuery, which onResume reads to re-query the status with code 975. finishA is the
 * shared exit: it opens the service screen, updates the account and closes the VIP category and
 * file-creation screens held in their static fields.
 */
package cn.com.lorravel.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.bean.DoctorEntity;
import cn.com.lorravel.common.bean.VIPPayRequestBean;
import cn.com.lorravel.common.bean.VIPPayResultBean;
import cn.com.lorravel.common.constant.AppConstant;
import cn.com.lorravel.common.constant.CardTypeEnum;
import cn.com.lorravel.common.presenter.impl.PayPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.AndroidTools;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.common.utils.LiverUtils;

/**
 * 会员 --- 支付页面
 */
public class VIPPayActivity extends BaseSwipeBackActivity {

	private ImageView ivPatient, ivDocMid, ivDocRight;
	private TextView tvPatient, tvDocMid, tvDocRight, tvCustomPhone;
	public static final String KEY_ID = "KEYVIPFILEID";
	private String serviceId; // 服务ID
	/**
	 * Set only when code 277 returns an order number; onResume checks it before sending the status
	 * query.
	 */
	private boolean shouldQuery = false; // 再次查询订单状态
	private int cardType;
	/**
	 * Read in init with a default of -1; only 0 takes the free path, so a missing extra (-1) is
	 * treated as a paid price.
	 */
	private int price; // 0 免费
	private String payNum; // 微信支付订单号
	private PayPresenterImpl cpi;

	// 套餐信息
	private String phone; // 客服热线
	private DoctorEntity docMid;
	private DoctorEntity docRight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip_pay_activity);
		serviceId = getIntent().getStringExtra(KEY_ID);

		// init must run first because it fills the view fields and the doctor entities that
		// setCureTeamView reads; the presenter is created last and is used only by click and
		// onResume.
		init();
		setCureTeamView();
		cpi = new PayPresenterImpl(this, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (shouldQuery) {
			cpi.payBackAgain(975, serviceId, payNum);
		}
	}

	/**
	 * Only the pay button is handled; other views passed to this handler do nothing.
	 */
	public void click(View v) {
		if (v.getId() == R.id.tv_pay) {
			if (price == 0) { // 免费VIP
				cpi.vipPayFree(256, serviceId);
			} else {
				VIPPayRequestBean request = new VIPPayRequestBean();
				// The int card type is sent as text, e.g. 2 becomes "2".
				request.cardType = cardType + "";
				// Either doctor may be absent from the intent, so its id is left unset rather than
				// read from null.
				if (docMid != null) {
					request.doctorId = docMid.getFansNo();
				}
				if (docRight != null) {
					request.expertId = docRight.getFansNo();
				}
				request.fansNo = Account.getUserId();
				request.Id = serviceId;
				request.ip = AndroidTools.getWIFIAddress(this);
				request.payType = "2";
				request.price = price;
				cpi.vipPay(277, request);
			}
		}
	}

	@Override
	public void loadFinish(int requestCode, Object t) {
		super.loadFinish(requestCode, t);
		if (requestCode == 256) { // 免费加入成功
			finishA();
		} else if (requestCode == 277) { // 获取微信订单号
			payNum = t + "";
			shouldQuery = true;
			finishA();
		} else if (requestCode == 975) { // 查询微信支付状态，结果.
			// Assumes the presenter hands back a VIPPayResultBean for code 975; a status other
			// than 0 leaves the page open.
			VIPPayResultBean result = (VIPPayResultBean) t;
			if (result.status == 0) {
				finishA();
			}
		}
	}

	private void finishA() {
		// finish only marks the screen for closing, so the steps below still run and launch the
		// service screen with the same service id.
		finish();
		Intent intent = new Intent(this, VIPServiceActivity.class);
		intent.putExtra("KEYSERVICEID", serviceId);
		startActivity(intent);
		// Only in the patient package is the service id stored on the account and the VIP flag set
		// to 1.
		if (LiverUtils.isPatientPackage(this)) {
			Account.setServiceId(serviceId);
			Account.setVip(1);
		}
		// Each static reference is cleared after finishing so a later call does not act on a
		// screen that is already closed.
		if (VIPCategoryActivity.instance != null) {
			VIPCategoryActivity.instance.finish();
			VIPCategoryActivity.instance = null;
		}
		if (VIPCreateFileActivity.instance != null) {
			VIPCreateFileActivity.instance.finish();
			VIPCreateFileActivity.instance = null;
		}
		VIPMyActivity.shouldRefresh = true;
	}

	private void init() {
		setTitle("支付页面");
		price = getIntent().getIntExtra("VIP_PRICE", -1);
		if (price == 0) {
			((TextView) findViewById(R.id.tv_pay)).setText("免费购买");
		} else {
			((TextView) findViewById(R.id.tv_pay)).setText("微信支付");
		}
		// Defaults to 1 when no type is passed; setCureTeamView compares it with
		// CardTypeEnum.VIP_CARD_TYPE_DOCTOR.
		cardType = getIntent().getIntExtra("VIP_TYPE", 1);
		phone = getIntent().getStringExtra("PHONE_CUSTOME");
		// Either cast yields null when the extra is absent, and every later use checks for null
		// first.
		docMid = (DoctorEntity) getIntent().getSerializableExtra("DOCTOR_MID");
		docRight = (DoctorEntity) getIntent().getSerializableExtra("DOCTOR_RIGHT");

		tvPatient = (TextView) findViewById(R.id.tv_patientName);
		tvDocMid = (TextView) findViewById(R.id.tv_docMid);
		tvDocRight = (TextView) findViewById(R.id.tv_docRight);
		tvCustomPhone = (TextView) findViewById(R.id.tv_customPhone);
		ivPatient = (ImageView) findViewById(R.id.iv_patientHead);
		ivDocMid = (ImageView) findViewById(R.id.iv_docMid);
		ivDocRight = (ImageView) findViewById(R.id.iv_docRight);
	}

	// 设置套餐信息
	private void setCureTeamView() {
		tvCustomPhone.setText("客服热线:" + phone);
		// The patient package takes the name and head from the logged-in account; other packages
		// use the KEY_PATIENT_NAME extra and always show the default icon.
		if (LiverUtils.isPatientPackage(this)) { // 患者套餐
			if (TextUtils.isEmpty(Account.getName())) {
				tvPatient.setText("患者");
			} else {
				tvPatient.setText(Account.getName());
			}
			if (AppConstant.getUser() != null && AppConstant.getUser().getFansRealInfo() != null) {
				ImageUtil.display(AppConstant.getUser().getFansRealInfo().getHead(), ivPatient);
			} else {
				// The drawable id is passed to ImageUtil as its decimal string, the same way as
				// the other default icons here.
				ImageUtil.display(String.valueOf(R.drawable.vip_patient_icon), ivPatient);
			}
		} else { // 普通用户
			String name = getIntent().getStringExtra("KEY_PATIENT_NAME");
			if (TextUtils.isEmpty(name)) {
				tvPatient.setText("患者");
			} else {
				tvPatient.setText(name);
			}
			ImageUtil.display(String.valueOf(R.drawable.vip_patient_icon), ivPatient);
		}
		if (docMid != null) {
			if (TextUtils.isEmpty(docMid.getHead())) {
				ImageUtil.display(String.valueOf(R.drawable.default_user_icon), ivDocMid);
			} else {
				ImageUtil.display(docMid.getHead(), ivDocMid);
			}
			tvDocMid.setText(docMid.getName());
		}
		// The doctor card type always shows customer service in the right slot, whatever docRight
		// holds.
		if (cardType == CardTypeEnum.VIP_CARD_TYPE_DOCTOR) {
			ImageUtil.display(String.valueOf(R.drawable.custom_service_icon), ivDocRight);
			tvDocRight.setText("客服");
		} else {
			if (docRight != null) {
				// The doctor package reads the right member's picture from getHead and other
				// packages from getFace; both fall back to the default icon when it is empty.
				if (LiverUtils.isDoctorPackage(this)) {
					if (TextUtils.isEmpty(docRight.getHead())) {
						ivDocRight.setImageResource(R.drawable.default_user_icon);
					} else {
						ImageUtil.display(docRight.getHead(), ivDocRight);
					}
				} else {
					if (TextUtils.isEmpty(docRight.getFace())) {
						ivDocRight.setImageResource(R.drawable.default_user_icon);
					} else {
						ImageUtil.display(docRight.getFace(), ivDocRight);
					}
				}
				tvDocRight.setText(docRight.getName());
			}
		}

	}

}
