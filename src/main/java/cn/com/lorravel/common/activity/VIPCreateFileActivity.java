/*
 * Collects a patient's details, illness photos and care team for a membership card, checks them,
 * submits them through the presenter and, once the save succeeds, opens the payment screen. The
 * role decides who fills each team slot: in the patient package the user picks both doctors; a
 * doctor of type 3 takes the right slot and picks the middle one; any other doctor takes the
 * middle slot and picks the right one. Choices made on selection screens arrive as an EventBus
 * event and redraw the team panel. Tapping the price label runs filterInput, which fills vp, then
 * saveCard with code 256, whose reply comes to loadFinish.
 */
package cn.com.lorravel.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.PublishImageAdapter;
import cn.com.lorravel.common.bean.DoctorEntity;
import cn.com.lorravel.common.bean.IDBean;
import cn.com.lorravel.common.bean.ImageBean;
import cn.com.lorravel.common.bean.VIPCardParmasBean;
import cn.com.lorravel.common.bean.VIPDoctorExpertBean;
import cn.com.lorravel.common.bean.VIPExpertBean;
import cn.com.lorravel.common.constant.AppConstant;
import cn.com.lorravel.common.constant.CardTypeEnum;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.common.utils.LiverUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.ThreadMode;
import de.greenrobot.event.annotation.EventHandler;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class VIPCreateFileActivity extends BaseSwipeBackActivity {

	private EditText etAge, etCureNeed, etIllnessDes, etPhone, etName;
	private TextView tvCount1, tvCount2, tvPatient, tvDocMid, tvDocRight,
			tvCustomPhone;
	private ImageView ivMale, ivFemal, ivPatient, ivDocMid, ivDocRight;
	/**
	 * Caps both free-text fields through a length filter and is the denominator shown in their
	 * character counters.
	 */
	private final int MAX_TEXT_COUNT = 1000;
	private final String GENDER_MALE = "男", GENDER_FEMAL = "女";
	/**
	 * Starts as male to match the radio images set in init; only the two gender rows in click
	 * change it.
	 */
	private String gender = GENDER_MALE;
	/**
	 * Both come from the launching intent: price defaults to 0 and cardType to the doctor card
	 * type.
	 */
	private int price, cardType;
	private boolean isPatient; // 是否扮演的是患者角色
	/**
	 * A null entry means the slot is unchosen; the EventBus handler sets both, and filterInput
	 * replaces one with the signed-in doctor.
	 */
	private DoctorEntity docRight, docMid;
	private String phone;
	// 创建档案相关参数
	private VIPCardParmasBean vp = new VIPCardParmasBean();
	/**
	 * Shown by the grid adapter; after each picker or gallery result, nextImg is appended at the
	 * end while the photo count is under ADD_PIC_MAX.
	 */
	private List<ImageBean> imgList;
	private PublishImageAdapter adapter;
	private GridView gv;
	/**
	 * Set in onCreate and cleared in onDestroy only if it still points to this activity, so an
	 * older screen being destroyed does not clear a newer one.
	 */
	public static VIPCreateFileActivity instance;
	public static final String KEY_VIP_TYPE = "VIP_TYPE",
			KEY_VIP_PRICE = "VIP_PRICE", KEY_VIP_PHONE_CUSTOME = "PHONE_CUSTOME",
			KEY_VIP_PATIENT_NAME = "KEY_PATIENT_NAME";
	private CommonPresenterImpl cpi;
	/**
	 * The add-photo tile, recognised in imgList through equals and contains rather than by
	 * position.
	 */
	private ImageBean nextImg;
	private List<VIPExpertBean> expertList;
	private static final int REQUEST_IMAGE = 2;
	/**
	 * Paths from the last picker or gallery result, sent back to the picker as its default
	 * selection; created lazily in openPic.
	 */
	private ArrayList<String> mSelectPath;

	/**
	 * Overwrites both slots with whatever the event carries, nulls included, but replaces the
	 * expert list only when the event has one, so an event without a list keeps the previous
	 * experts.
	 */
	@EventHandler(ThreadMode.MainThread)
	public void onMainThread(VIPDoctorExpertBean vde) {
		docMid = vde.docMid;
		docRight = vde.docRight;
		if (vde.docExpertList != null) {
			expertList.clear();
			expertList.addAll(vde.docExpertList);
		}
		setCureTeamView();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// finish only asks for the activity to close, so the rest of onCreate still runs after the
		// jump.
		if (!Account.isLogin()) {
			CommonUtils.JumpToActivity(null, 8);
			finish();
		}
		setContentView(R.layout.vip_create_file_activity);
		// init must run first because setEtListener and setCureTeamView use the views it binds,
		// and setCureTeamView also reads expertList and phone, which init sets.
		instance = this;
		isPatient = LiverUtils.isPatientPackage(this);
		init();
		setEtListener();
		initPics();
		setCureTeamView();
		cpi=new CommonPresenterImpl(this, this);
		// Registering last means any delivered event finds the views and expertList already set
		// up.
		EventBus.getDefault().register(this);


	}

	private void init() {
		setTitle("创建会员档案");

		setTitleRightText("会员服务说明");

		etAge = (EditText) findViewById(R.id.et_age);
		etName = (EditText) findViewById(R.id.et_name);
		etPhone = (EditText) findViewById(R.id.et_phone);
		// In the patient package the name and phone come from the account and cannot be focused,
		// so the patient cannot edit them.
		if (LiverUtils.isPatientPackage(this)) {
			etName.setText(Account.getName());
			etPhone.setText(Account.getMobile());
			etName.setFocusable(false);
			etPhone.setFocusable(false);
		} else {
			// 延迟让手机号输入框获取焦点
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					etPhone.requestFocus();
				}
			}, 200);
		}
		etIllnessDes = (EditText) findViewById(R.id.et_illnessDes);
		etCureNeed = (EditText) findViewById(R.id.et_cureNeed);

		tvCount1 = (TextView) findViewById(R.id.tv_count1);
		tvCount2 = (TextView) findViewById(R.id.tv_count2);
		tvPatient = (TextView) findViewById(R.id.tv_patientName);
		tvDocMid = (TextView) findViewById(R.id.tv_docMid);
		tvDocRight = (TextView) findViewById(R.id.tv_docRight);
		tvCustomPhone = (TextView) findViewById(R.id.tv_customPhone);

		ivPatient = (ImageView) findViewById(R.id.iv_patientHead);
		ivDocMid = (ImageView) findViewById(R.id.iv_docMid);
		ivDocRight = (ImageView) findViewById(R.id.iv_docRight);
		ivFemal = (ImageView) findViewById(R.id.iv_femal);
		ivMale = (ImageView) findViewById(R.id.iv_male);
		ivMale.setImageResource(R.drawable.radio_checked);
		ivFemal.setImageResource(R.drawable.radio_unchecked);

		// The price is shown in the submit label; for example, a price of 365 gives
		// "购买会员卡/365元/年".
		price = getIntent().getIntExtra(KEY_VIP_PRICE, 0);
		cardType = getIntent().getIntExtra(KEY_VIP_TYPE,
				CardTypeEnum.VIP_CARD_TYPE_DOCTOR);
		phone = getIntent().getStringExtra(KEY_VIP_PHONE_CUSTOME);
		((TextView) findViewById(R.id.tv_vipPrice)).setText("购买会员卡/" + price
				+ "元/年");
		expertList = new ArrayList<VIPExpertBean>();

	}

	@Override
	public void loadFinish(int requestCode, Object obj) {
		super.loadFinish(requestCode, obj);
		// 256 is the request code passed to saveCard in click; the returned IDBean holds the new
		// file id.
		if (requestCode == 256) {
			IDBean id = (IDBean) obj;
			// Passes the card type, price, hotline, patient name, both team members and the file
			// id on to payment, so any self-filled slot from filterInput reaches it too.
			Intent in = new Intent(this, VIPPayActivity.class);
			in.putExtra(KEY_VIP_TYPE, cardType);
			in.putExtra(KEY_VIP_PRICE, price);
			in.putExtra(KEY_VIP_PHONE_CUSTOME, phone);
			in.putExtra(KEY_VIP_PATIENT_NAME, etName.getText().toString());
			in.putExtra("DOCTOR_RIGHT", docRight);
			in.putExtra("DOCTOR_MID", docMid);
			in.putExtra("KEYVIPFILEID", id.getId());
			startActivity(in);
			showToastShort(id.getId());

		}
	};

	/**
	 * 点击响应
	 */
	public void click(View v) {
		// The price label works as the submit button; saveCard runs only when filterInput returns
		// true, after it has filled vp.
		if (v.getId() == R.id.tv_vipPrice) {
			if (filterInput()) {
				// 调用服务方法提交数据
				cpi.saveCard(256, vp);
			}
		} else if (v.getId() == R.id.ll_male) {
			ivMale.setImageResource(R.drawable.radio_checked);
			ivFemal.setImageResource(R.drawable.radio_unchecked);
			gender = GENDER_MALE;
		} else if (v.getId() == R.id.ll_femal) {
			ivMale.setImageResource(R.drawable.radio_unchecked);
			ivFemal.setImageResource(R.drawable.radio_checked);
			gender = GENDER_FEMAL;
		} else if (v.getId() == R.id.ll_docMid) { //选择中间团队
			// A patient picks the middle doctor; a type-3 doctor opens a selection screen with
			// itself as the right member and a type string of card level plus one; other doctors
			// do nothing because they fill the middle slot themselves.
			if (isPatient) {
				// —-> 【选择医生】初级医生+项目、专家
				startActivity(new Intent(this, VIPDoctorSelectActivity.class).putExtra(KEY_VIP_TYPE, cardType));
			} else {//角色是医生
				if (AppConstant.getDoctorType() == 3) {//专家角色
					// —-> 【选择医生】初级医生（用户资料）
					DoctorEntity self = new DoctorEntity();
					self.setFansNo(Account.getUserId());
					self.setName(Account.getName());
					startActivity(new Intent(this, VIPExpertDoctorSelectActivity.class).putExtra(KEY_VIP_TYPE, "" + (Account.getCardLevel() + 1)).putExtra("DOCTOR_RIGHT", self));
				}

			}

		} else if (v.getId() == R.id.ll_docRight) {
			// —-> 【选择专家】单栏独立专家（中心+专家）
			if (isPatient && cardType != CardTypeEnum.VIP_CARD_TYPE_DOCTOR) {
				startActivity(new Intent(this, VIPExpertSelectActivity.class)
						.putExtra(KEY_VIP_TYPE, cardType));
			} else {//角色是医生
				if (AppConstant.getDoctorType() != 3 && cardType != CardTypeEnum.VIP_CARD_TYPE_DOCTOR) {//非专家角色
					// —->【选择专家】联合专家 （主治+合作专家）
					DoctorEntity self = new DoctorEntity();
					self.setFansNo(Account.getUserId());
					self.setName(Account.getName());
					startActivity(new Intent(this, VIPDoctorExpertSelectActivity.class).putExtra(KEY_VIP_TYPE, cardType).putExtra("KEYDOCTOR", self));
				}
			}
		}
	}

	/**
	 * 设置服务团队的UI
	 */
	private void setCureTeamView() {
		tvCustomPhone.setText("客服热线:" + phone);
		// Patient layout: the user on the left, the chosen doctor in the middle, the expert panel
		// only when experts exist, and on the right customer service for the doctor card,
		// otherwise the chosen expert.
		if (isPatient) {// 角色为用户

			if (TextUtils.isEmpty(Account.getName())) {
				tvPatient.setText("患者");
			} else {
				tvPatient.setText(Account.getName());
			}
			if (AppConstant.getUser() != null&&AppConstant.getUser().getFansRealInfo()!=null) {
				ImageUtil.display(
						AppConstant.getUser().getFansRealInfo().getHead(),
						ivPatient);
			} else {
				// Local drawables are passed to ImageUtil.display as their resource id in string
				// form, the same convention used for every placeholder icon here.
				ImageUtil.display(
						"" + R.drawable.vip_patient_icon,
						ivPatient);
			}
			setDocMidView();

			// ll_docTop switches between two background drawables depending on whether the expert
			// panel is shown under it.
			if (expertList != null && expertList.size() > 0) {
				findViewById(R.id.ll_docTop).setBackgroundResource(
						R.drawable.round_small_corner_top_blue_bg);
				findViewById(R.id.ll_expert).setVisibility(View.VISIBLE);
				setCoopExpertView();
			} else {
				findViewById(R.id.ll_docTop).setBackgroundResource(
						R.drawable.round_small_corner_blue_bg);
				findViewById(R.id.ll_expert).setVisibility(View.GONE);
			}
			// 客服设置

			if (cardType == CardTypeEnum.VIP_CARD_TYPE_DOCTOR) {// 初级会员（单医客服团队）
				tvDocRight.setText("客服");
				ImageUtil.display(
						"" + R.drawable.custom_service_icon,
						ivDocRight);
			} else {
				setDocRight();
			}

		} else {
			// 角色为医生
			tvPatient.setText("患者");
			ImageUtil.display("" + R.drawable.vip_patient_icon,
					ivPatient);
			// A type-3 doctor shows itself on the right and the chosen doctor in the middle; the
			// patient slot always shows the generic label and icon.
			if (AppConstant.getDoctorType() == 3) {// 用户为专家的话则自己在右侧
				if (AppConstant.getUser() != null&&AppConstant.getUser().getFansRealInfo()!=null) {
					ImageUtil.display(
							AppConstant.getUser().getFansRealInfo().getFansFace(),
							ivDocRight);
				} else {
					ImageUtil.display("" + R.drawable.default_user_icon,
									ivDocRight);
				}

				tvDocRight.setText(Account.getName());
				/*------------------初级医生-----------------*/
				setDocMidView();

			} else {// 用户是主治医生或助理则自己在中间
				// Other doctors show their own photo and name in the middle; the right slot
				// follows the same card-type rule as for patients.
				if (AppConstant.getUser() != null&&AppConstant.getUser().getFansRealInfo()!=null) {
					ImageUtil.display(
							AppConstant.getUser().getFansRealInfo().getFansFace(),
							ivDocMid);
				} else {
					ImageUtil.display("" + R.drawable.default_user_icon,
							ivDocMid);
				}

				tvDocMid.setText(Account.getName());

				if (cardType == CardTypeEnum.VIP_CARD_TYPE_DOCTOR) {// 初级会员

					tvDocRight.setText("客服");
					ImageUtil
							.display("" + R.drawable.custom_service_icon,ivDocRight);
				} else {
					setDocRight();
				}

			}
		}
	}

	/**
	 * 设置右侧团队(专家还是客服)
	 */
	private void setDocRight() {
		// The face falls back to the head image, then to the default icon, and the result is
		// written back into docRight so later calls and the payment intent see it; setDocMidView
		// mirrors this with head and face swapped.
		if (docRight != null) {
			if (TextUtils.isEmpty(docRight.getFace())) {
				docRight.setFace(docRight.getHead());
			}
			if (TextUtils.isEmpty(docRight.getFace())) {
				docRight.setFace("" + R.drawable.default_user_icon);
			}
			ImageUtil.display(docRight.getFace(), ivDocRight);
			tvDocRight.setText(docRight.getName());
		} else {

			tvDocRight.setText("选择专家");
			ImageUtil.display("" + R.drawable.add_icon,ivDocRight);
		}
	}

	/**
	 * 设置中间团队视图
	 */
	private void setDocMidView() {
		if (docMid != null) {
			if (TextUtils.isEmpty(docMid.getHead())) {
				docMid.setHead(docMid.getFace());
			}
			if (TextUtils.isEmpty(docMid.getHead())) {
				docMid.setHead("" + R.drawable.default_user_icon);
			}
			ImageUtil.display(docMid.getHead(), ivDocMid);
			tvDocMid.setText(docMid.getName());
		} else {
			ImageUtil.display("" + R.drawable.add_icon,
					ivDocMid);
			tvDocMid.setText("选择医生");
		}
	}

	/**
	 * 输入过滤
	 */
	private boolean filterInput() {

		// Checks run in order and the first failure shows its toast and returns false, so vp is
		// only written once every check has passed.
		if (TextUtils.isEmpty(etPhone.getText().toString())) {
			showToastShort("请输入手机号");
			return false;
		}
		if (TextUtils.isEmpty(etName.getText().toString())) {
			showToastShort("请输入姓名");
			return false;
		}
		if (TextUtils.isEmpty(etAge.getText().toString())) {
			showToastShort("请填写真实年龄");
			return false;
		}
		if (TextUtils.isEmpty(etCureNeed.getText().toString())) {
			showToastShort("请填写治疗需求");
			return false;
		}
		if (TextUtils.isEmpty(etIllnessDes.getText().toString())) {
			showToastShort("请填写病情描述");
			return false;
		}

		// A list that holds only the placeholder means no real photo was chosen.
		if (imgList.size() == 1 && imgList.contains(nextImg)) {
			showToastShort("请选择病情图片");
			return false;
		}
		// 团队信息
		if (docMid == null && cardType == CardTypeEnum.VIP_CARD_TYPE_DOCTOR) {// 若为初级会员
			// 患者或专家角色必须选择中间的医生
			if (isPatient
					|| AppConstant.getDoctorType() == 3) {
				showToastShort("请选择医生");
				return false;
			}

		} else if (docRight == null && cardType != CardTypeEnum.VIP_CARD_TYPE_DOCTOR) {// 若为高级会员且没有选着专家
			// 患者或非专家角色必须选择右侧的专家
			if (isPatient
					|| AppConstant.getDoctorType() != 3) {
				showToastShort("请选择专家");
				return false;

			}
		}
		// From here on vp is filled; the team fields depend on the role, as below.
		vp.Age = etAge.getText().toString();
		vp.CardType = cardType + "";
		vp.Description = etIllnessDes.getText().toString();
		// 团队相关
		if (LiverUtils.isPatientPackage(this)) {
			vp.FansNo = Account.getUserId();
			if (docMid != null) {
				vp.DoctorId = docMid.getFansNo();
				vp.DoctorName = docMid.getName();
			}
			if (docRight != null) {
				vp.ExpertId = docRight.getFansNo();
				vp.ExpertName = docRight.getName();
			}
		} else if (AppConstant.getDoctorType() == 3) {
			// 用户是专家角色，自己是专家
			docRight = new DoctorEntity();
			docRight.setFansNo(Account.getUserId());
			docRight.setName(Account.getName());
			if (AppConstant.getUser() != null && AppConstant.getUser().getFansRealInfo() != null) {
				docRight.setHead(AppConstant.getUser().getFansRealInfo().getFansFace());
			}

			vp.ExpertId = Account.getUserId();
			vp.ExpertName = Account.getName();
			if (docMid != null) {
				vp.DoctorId = docMid.getFansNo();
				vp.DoctorName = docMid.getName();
			}
		} else {
			// 用户是主治医生 则自己是主医生
			docMid = new DoctorEntity();
			docMid.setFansNo(Account.getUserId());
			docMid.setName(Account.getName());
			if (AppConstant.getUser() != null && AppConstant.getUser().getFansRealInfo() != null) {
				docMid.setHead(AppConstant.getUser().getFansRealInfo().getFansFace());
			}

			vp.DoctorId = Account.getUserId();
			vp.DoctorName = Account.getName();

			if (docRight != null) {
				vp.ExpertId = docRight.getFansNo();
				vp.ExpertName = docRight.getName();
			}

		}

		vp.Gender = gender;
		// vp shares the imgList object itself, so it holds whatever the grid list holds at submit
		// time.
		vp.imgList = imgList;
		vp.Name = etName.getText().toString();
		vp.Need = etCureNeed.getText().toString();
		vp.PatientMobile = etPhone.getText().toString();
		return true;
	}

	@Override
	protected void onTitleRightPressed() {
		super.onTitleRightPressed();
		// 会员服务说明链接
		Intent in = new Intent(this, XWebViewActivity.class);
		in.putExtra("title", "会员服务说明");
		in.putExtra("url", "https://res.app.example/mobile/member.html");
		startActivity(in);
	}

	/**
	 * 设置编辑字数的响应
	 */
	private void setEtListener() {
		// The length filter stops input beyond MAX_TEXT_COUNT, and each watcher refreshes its
		// counter on every change; tvCount1 follows etCureNeed and tvCount2 follows etIllnessDes.
		etIllnessDes.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				MAX_TEXT_COUNT) });
		etCureNeed.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				MAX_TEXT_COUNT) });
		tvCount1.setText("0/" + MAX_TEXT_COUNT);
		tvCount2.setText("0/" + MAX_TEXT_COUNT);
		etCureNeed.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// For example, 12 characters typed in the treatment-need field give "12/1000".
				tvCount1.setText(s.length() + "/" + MAX_TEXT_COUNT);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		etIllnessDes.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				tvCount2.setText(s.length() + "/" + MAX_TEXT_COUNT);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * 初始化图片
	 */
	private void initPics() {
		gv = (GridView) findViewById(R.id.gv_publish);
		// The placeholder is built from the add-picture drawable id in string form and starts as
		// the only item.
		nextImg = new ImageBean(String.valueOf(R.drawable.icon_addpic_unfocused));
		imgList = new ArrayList<ImageBean>();
		imgList.add(nextImg);
		// The adapter gets the same list object, so changing imgList and then calling
		// notifyDataSetChanged refreshes the grid.
		adapter = new PublishImageAdapter(this, imgList, AppConstant.ADD_PIC_MAX);
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping the placeholder hides the keyboard and opens the multi-picker; tapping a
				// photo opens the gallery at that position.
				if (imgList.get(position).equals(nextImg)) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					// The soft keyboard is hidden before the picker opens, also when no view has focus.
					imm.hideSoftInputFromWindow(gv
							.getApplicationWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					// 点击添加图片
					openPic();
				} else {
					// 点击图片
					Intent in = new Intent(VIPCreateFileActivity.this,
							PicGalleryActivity.class);
					in.putExtra("curPos", position);
					// The placeholder sits last, so removing it leaves the photo positions
					// unchanged while the gallery receives only real photos.
					if (imgList.contains(nextImg)) {
						imgList.remove(nextImg);
					}
					in.putStringArrayListExtra("imgList", (ArrayList) imgList);
					// Lets the gallery delete photos; the edited list comes back under request
					// code 20.
					in.putExtra("canDel", true);
					// 修改图片使用并传回
					startActivityForResult(in, 20);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On a picker result the list is rebuilt from the returned paths, each passed through
		// CommonUtils.save; a path for which save returns null is skipped.
		if (requestCode == REQUEST_IMAGE) {
			if (resultCode == RESULT_OK) {
				mSelectPath.clear();
				imgList.clear();
				mSelectPath = data
						.getStringArrayListExtra("select_result");
				for (String p : mSelectPath) {
					String small = CommonUtils.save(p);
					if (small != null) {
						imgList.add(new ImageBean(small));
					}
				}
				// For example, if two photos are picked and one save returns null, the grid shows
				// one photo plus the add tile.
				if (imgList.size() < AppConstant.ADD_PIC_MAX
						&& !imgList.contains(nextImg)) {
					imgList.add(nextImg);
				}
				adapter.notifyDataSetChanged();
			}
		} else {
			// Gallery result: imgList takes the returned list, and mSelectPath is rebuilt from its
			// URLs so the next picker opens with those photos preselected.
			if (requestCode == 20) {
				imgList.clear();
				mSelectPath.clear();
				List<ImageBean> tempList = (List<ImageBean>) data
						.getSerializableExtra("imgList");
				if (tempList != null) {
					imgList.addAll(tempList);
				}
				for (int i = 0; i < imgList.size(); i++) {
					mSelectPath.add(imgList.get(i).getUrl());
				}

				if (imgList.size() < AppConstant.ADD_PIC_MAX
						&& !imgList.contains(nextImg)) {
					// Re-adds the add tile at the end while there is room for more photos.
					imgList.add(imgList.size(), nextImg);
				}

				adapter.notifyDataSetChanged();
			}
		}
	}

	private void openPic() {
		// Created here, on first use, so the result handlers can clear and refill it.
		if (mSelectPath == null) {
			mSelectPath = new ArrayList<String>();
		}
		Intent intent = new Intent(VIPCreateFileActivity.this,
				MultiImageSelectorActivity.class);

		// 是否显示拍摄图片
		intent.putExtra("show_camera", true);

		// 最大可选择图片数量
		intent.putExtra("max_select_count",
				AppConstant.ADD_PIC_MAX);

		// 选择模式
		intent.putExtra("select_count_mode", 1);

		// 默认选择
		if (mSelectPath != null && mSelectPath.size() > 0) {
			// Passes the current photos as the preselection, so a picker result replaces the whole
			// set rather than adding to it.
			intent.putExtra("default_list",
					mSelectPath);
		}
		startActivityForResult(intent, REQUEST_IMAGE);
	}

	/**
	 * 设置合作专家展示
	 */
	private void setCoopExpertView() {
		// Rebuilds the container on each call: old rows are removed, then one inflated row per
		// expert shows head, hospital, "Name[Title]" and "专长:" with the specialty.
		if (expertList != null) {
			LinearLayout ll = (LinearLayout) findViewById(R.id.ll_expertContainer);
			ll.removeAllViews();
			LayoutInflater inflater = getLayoutInflater();
			for (int i = 0; i < expertList.size(); i++) {
				VIPExpertBean expert = expertList.get(i);
				View cci = inflater.inflate(R.layout.doc_fllow_expert_item, null);
				ImageUtil.display(expert.Head,
						(ImageView) cci.findViewById(R.id.iv_head));
				((TextView) cci.findViewById(R.id.tv_hospital))
						.setText(expert.Hospital);
				((TextView) cci.findViewById(R.id.tv_name)).setText(expert.Name
						+ "[" + expert.Title + "]");
				((TextView) cci.findViewById(R.id.tv_doctorTitle)).setText("专长:"
						+ expert.Expert);
				ll.addView(cci);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters so that no more team events are delivered to this destroyed activity.
		EventBus.getDefault().unregister(this);
		if (instance == this) {
			instance = null;
		}
	}
}
