/*
 * Shows the membership card types and lets the user pick one before buying. init reads the card
 * level from the intent, which sets the title, the starting cardType and whether the category
 * picker is shown. onCreate then asks the presenter for card data under request id 256. loadFinish
 * stores the returned list in cib and fills the expert labels and the detail panel, and click
 * changes cardType and refreshes the panel from cib. The scroll view stays invisible until setView
 * finds a card matching cardType, and buying works only after that match has set phone.
 */
package cn.com.lorravel.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.bean.CardInfoBean;
import cn.com.lorravel.common.bean.CardInfoListBean;
import cn.com.lorravel.common.constant.AppConstant;
import cn.com.lorravel.common.constant.CardTypeEnum;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.utils.LiverUtils;

/**
 * 会员卡信息展示及分类界面
 *
 */
public class VIPCategoryActivity extends BaseSwipeBackActivity {

	/** 当前activity 实例 **/
	public static VIPCategoryActivity instance;

	/**
	 * Intent extra key for the card level read in init; a missing extra counts as level 0.
	 */
	public static final String KEY_CARD_LEVEL = "CARDLEVEL";

	// 展开的子窗口
	private LinearLayout llVipExpertSub;
	// 选择专家会员的箭头
	private ImageView ivArrowExpert;
	// 会员卡分类描述
	private TextView tvVipDes, tvVipProgram, tvVipService, tvVipPrice,
			tvDoctor, tvExpert, tvExpert1, tvExpert2, tvExpert3;
	// 滚动视图
	private ScrollView sv;

	private CommonPresenterImpl cpi;
	// 卡片的级别
	private int cardLevel;
	// 卡片的种类
	private int cardType;
	// 会员卡的电话
	private String phone;
	// 价格
	private int price;

	/**
	 * Card list from the last response with id 256; null until that response arrives, so setView
	 * and setExpertView do nothing before then.
	 */
	private CardInfoListBean cib;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip_category_activity);
		// Holds the most recently created screen; cleared when that screen is destroyed.
		instance = this;
		init();
		cpi = new CommonPresenterImpl(this, this);
		// The id 256 given here is the one loadFinish checks, so the two must change together.
		cpi.queryCardType(256);
	}

	@Override
	protected void onDestroy() {
		// Clears the static reference only if it still points here, so destroying an older screen
		// does not drop a newer one.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	private void init() {

		cardLevel = getIntent().getIntExtra(KEY_CARD_LEVEL, 0);
		// On the doctor package with doctor type 3, the level fixes a single card and the picker
		// is hidden. Levels 2 and 3 both give cardType 3, and a level outside 0 to 3 leaves
		// cardType at its default 0.
		if (LiverUtils.isDoctorPackage(this)
				&& AppConstant.getDoctorType() == 3) {
			if (cardLevel == 0) {
				setTitle("医生卡");
				cardType = 1;
			} else if (cardLevel == 1) {
				setTitle("专家卡");
				cardType = 2;
			} else if (cardLevel == 2) {
				setTitle("权威专家卡");
				cardType = 3;
			} else if (cardLevel == 3) {
				setTitle("权威专家卡");
				cardType = 3;
			}
			findViewById(R.id.ll_vipCategory).setVisibility(View.GONE);
			findViewById(R.id.ic_line).setVisibility(View.GONE);

		} else {
			// Otherwise the picker is shown and the panel starts on cardType 1, while the doctor
			// row is drawn as selected below.
			setTitle("会员卡分类");
			cardType = 1;
			findViewById(R.id.ll_vipCategory).setVisibility(View.VISIBLE);
			findViewById(R.id.ic_line).setVisibility(View.VISIBLE);
		}
		// Hidden until setView finds a matching card, so no empty panel shows while the request is
		// pending.
		findViewById(R.id.sv).setVisibility(View.INVISIBLE);
		ivArrowExpert = (ImageView) findViewById(R.id.iv_vipExpert);
		tvVipDes = (TextView) findViewById(R.id.tv_vipDes);
		tvVipProgram = (TextView) findViewById(R.id.tv_vipProgram);
		tvVipService = (TextView) findViewById(R.id.tv_vipService);
		tvVipPrice = (TextView) findViewById(R.id.tv_vipPrice);
		tvDoctor = (TextView) findViewById(R.id.tv_vipDoctor);
		tvExpert = (TextView) findViewById(R.id.tv_vipExpert);
		tvExpert1 = (TextView) findViewById(R.id.tv_vipExpert1);
		tvExpert2 = (TextView) findViewById(R.id.tv_vipExpert2);
		tvExpert3 = (TextView) findViewById(R.id.tv_vipExpert3);
		llVipExpertSub = (LinearLayout) findViewById(R.id.ll_vipExpertSub);
		sv = (ScrollView) findViewById(R.id.sv);

		tvDoctor.setTextColor(getResources().getColor(R.color.text_blue));
		ivArrowExpert.setImageResource(R.drawable.arrow_down_gray);
	}

	/**
	 * Dispatches on the tapped view's id. The three rows under the expert entry set cardType and
	 * close the sub-list, while the expert entry itself only opens that sub-list and leaves
	 * cardType unchanged.
	 */
	public void click(View v) {
		if (v.getId() == R.id.ll_vipDoctor) {
			llVipExpertSub.setVisibility(View.GONE);
			ivArrowExpert.setImageResource(R.drawable.arrow_down_gray);
			tvExpert.setTextColor(getResources().getColor(R.color.text_black));
			tvDoctor.setTextColor(getResources().getColor(R.color.text_blue));
			cardType = CardTypeEnum.VIP_CARD_TYPE_DOCTOR;
			setView();
		} else if (v.getId() == R.id.ll_vipExpert) {
			llVipExpertSub.setVisibility(View.VISIBLE);
			ivArrowExpert.setImageResource(R.drawable.arrow_down);
		} else if (v.getId() == R.id.ll_vipExpert1) {
			cardType = CardTypeEnum.VIP_CARD_TYPE_EXPERT;
			tvExpert.setTextColor(getResources().getColor(R.color.text_blue));
			tvDoctor.setTextColor(getResources().getColor(R.color.text_black));
			setView();
			llVipExpertSub.setVisibility(View.GONE);
		} else if (v.getId() == R.id.ll_vipExpert2) {
			cardType = CardTypeEnum.VIP_CARD_TYPE_SENIOR;
			tvExpert.setTextColor(getResources().getColor(R.color.text_blue));
			tvDoctor.setTextColor(getResources().getColor(R.color.text_black));
			setView();
			llVipExpertSub.setVisibility(View.GONE);
		} else if (v.getId() == R.id.ll_vipExpert3) {
			cardType = CardTypeEnum.VIP_CARD_TYPE_AUTHORITY;
			tvExpert.setTextColor(getResources().getColor(R.color.text_blue));
			tvDoctor.setTextColor(getResources().getColor(R.color.text_black));
			setView();
			llVipExpertSub.setVisibility(View.GONE);
		} else if (v.getId() == R.id.tv_vipPrice) {
			// phone is set only by setView on a match, so an empty phone means no card has been
			// shown yet and the purchase screen is not opened.
			if (TextUtils.isEmpty(phone)) {
				showToastShort("请选择会员卡种类");
			} else {
				Intent intent = new Intent(this, VIPCreateFileActivity.class);
				intent.putExtra("VIP_PRICE", price);
				intent.putExtra("VIP_TYPE", cardType);
				intent.putExtra("PHONE_CUSTOME", phone);
				startActivity(intent);
			}
		}
	}

	@Override
	public void loadFinish(int bizId, Object returnObj) {
		super.loadFinish(bizId, returnObj);
		if (bizId == 256) {
			cib = (CardInfoListBean) returnObj;
			setExpertView();
			setView();
		}
	}

	private void setExpertView() {
		// Only expert and authority entries write a label; entries of any other type leave their
		// labels as laid out.
		if (cib == null || cib.getCardInfo().size() == 0) {
			return;
		}
		for (int i = 0; i < cib.getCardInfo().size(); i++) {
			CardInfoBean cib1 = cib.getCardInfo().get(i);
			if (cib1.getCardType() == CardTypeEnum.VIP_CARD_TYPE_EXPERT) {
				tvExpert1.setText("年费" + cib1.getPrice() + "元" + cib1.getSale()
						+ "(著名三甲医院的专家)");
			} else if (cib1.getCardType() == CardTypeEnum.VIP_CARD_TYPE_AUTHORITY) {
				tvExpert3.setText("年费" + cib1.getPrice() + "元" + cib1.getSale()
						+ "(全国知名专家)");
			}
		}
	}

	private void setView() {
		// Takes the first card whose type equals cardType and copies its texts, phone and price,
		// then shows the panel. If no card matches, the earlier values stay. Types other than
		// doctor, expert and authority keep the previous price label text.
		if (cib == null || cib.getCardInfo().size() == 0) {
			return;
		}
		for (int i = 0; i < cib.getCardInfo().size(); i++) {
			CardInfoBean cib1 = cib.getCardInfo().get(i);
			if (cib1.getCardType() == cardType) {
				tvVipDes.setText(cib1.getServiceDes());
				tvVipProgram.setText(cib1.getDiseaseProgram());
				tvVipService.setText(cib1.getMemberService());
				if (cardType == CardTypeEnum.VIP_CARD_TYPE_DOCTOR) {
					tvVipPrice
							.setText("购买医生卡/" + cib1.getPrice() + "元/年" + cib1.getSale());
				} else if (cardType == CardTypeEnum.VIP_CARD_TYPE_EXPERT) {
					tvVipPrice
							.setText("购买专家卡/" + cib1.getPrice() + "元/年" + cib1.getSale());
				} else if (cardType == CardTypeEnum.VIP_CARD_TYPE_AUTHORITY) {
					tvVipPrice
							.setText("购买权威专家卡/" + cib1.getPrice() + "元/年"
									+ cib1.getSale());
				}

				phone = cib1.getPhone();

				price = cib1.getPrice();

				sv.setVisibility(View.VISIBLE);

				break;
			}
		}
	}

}
