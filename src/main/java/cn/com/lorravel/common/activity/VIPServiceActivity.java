/*
 * Shows one member's service record: a list header with the patient card, care team, service
 * items, case pictures, chronic-disease plan and four follow-up slots, above a paged list of past
 * service entries. Every load goes through the presenter with what code 256 and returns to
 * loadFinish, which replaces the card on offset 0, appends entries, and builds the header only
 * after needInitHeadView has been reset. Staff who pass canEdit fill in the plan through
 * VIPFormWriteActivity and save it with what code 277, after which the list reloads. Patient
 * accounts cannot edit the plan, but can open follow-up slots that already have a time.
 */
package cn.com.lorravel.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.VIPHistoryServiceAdapter;
import cn.com.lorravel.common.bean.ImageBean;
import cn.com.lorravel.common.bean.ServiceNameBean;
import cn.com.lorravel.common.bean.VIPSaveProgramRequestBean;
import cn.com.lorravel.common.bean.VIPServiceBean;
import cn.com.lorravel.common.bean.VIPServiceCardInfoBean;
import cn.com.lorravel.common.bean.VIPServiceHistoryBean;
import cn.com.lorravel.common.constant.AppConstant;
import cn.com.lorravel.common.constant.CardTypeEnum;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.common.utils.LiverUtils;
import cn.com.lorravel.common.widget.FlowLayout;
import cn.com.lorravel.common.widget.LoadMoreListView;
import cn.com.lo.utils.AndroidUtil;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 会员客服服务信息界面
 */
public class VIPServiceActivity extends BaseSwipeBackActivity implements
SwipeRefreshLayout.OnRefreshListener ,LoadMoreListView.OnLoadMoreListener{
	private SwipeRefreshLayout mRefresh;
	private View headV;
	private LoadMoreListView lvDoctor;
	/**
	 * Latest offset-0 response; the header, saveProgram and the click handlers all read its card
	 * info, and it stays null until the first load returns.
	 */
	private VIPServiceBean vb;
	private CommonPresenterImpl cpi;
	private VIPHistoryServiceAdapter adapter;
	/**
	 * Offset sent with each list request, not a page number: 0 reloads from the start, and
	 * onLoadMore sets it to the number of entries already held.
	 */
	private int page=0;
	/**
	 * History entries shown by the adapter; the adapter holds this same list, so it is cleared and
	 * refilled in place rather than replaced.
	 */
	private List<VIPServiceHistoryBean> sList;
	/**
	 * Total entry count from the offset-0 response, compared with sList.size() to decide whether
	 * more can be loaded.
	 */
	private int totalNum;
	private LinearLayout.LayoutParams tvParams;
	private TextView tvManager;
	/**
	 * Picture list handed to the gallery; rebuilt each time the header pictures are laid out.
	 */
	private List<ImageBean> ibList;
	private VIPSaveProgramRequestBean vr;
	/**
	 * The four follow-up times of the card, filled by initRemindView; saveProgram reads indexes 0
	 * to 3, so the header must have been built first.
	 */
	private List<String> sList2=new ArrayList<>();
	private String serviceId="";
	private final String doctorWait ="等待医生给出慢病管理方案";
	private final String expertWait="等待专家给出慢病管理方案";
	/**
	 * Public static flag checked in onResume; when set, the screen reloads from offset 0, rebuilds
	 * the header, then clears the flag.
	 */
	public static boolean shouldRefresh;
	private boolean isPatient;//如果是患者账户信息，隐藏**
	/**
	 * True once a plan text has come back from the form screen but has not been saved yet; the
	 * back handlers then ask before leaving.
	 */
	private boolean shouldSave=false;
	private boolean hasFileManager=false;//已经有文件流管理数据则不再有点击方案的操作
	private boolean needInitHeadView = true;//需要初始化headview
	public static final int REQUEST_CODE=10;
	public static final String KEY_SERVICE_ID="KEYSERVICEID";
	/**
	 * Placeholder shown in the empty plan field; saveProgram treats text equal to it as unfilled.
	 */
	public static String vipForm="请为会员患者填写慢病管理方案（必填）";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip_service_activity);
		// Read before the first request, since every indexMemberService call passes it.
		serviceId=getIntent().getStringExtra(KEY_SERVICE_ID);
		isPatient = LiverUtils.isPatientPackage(this);
		init();
		vr=new VIPSaveProgramRequestBean();
		cpi = new CommonPresenterImpl(this, this);
		// needInitHeadView starts true, so the reply to this first load builds the header.
		cpi.indexMemberService(256,page,serviceId);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (shouldRefresh) {
			needInitHeadView = true; // 回来时重置标志位，再次重置headerView
			page=0;
			cpi.indexMemberService(
					256,
					0,serviceId);
			shouldRefresh=false;
		}
	}

	public void click(View view){
		if (view.getId() == R.id.tv_startService) {//开始服务
			// vb is set only after the first load returns; the card info, service list and hotline
			// phone are then passed to the start screen.
			if(vb!=null){
				Intent intent=new Intent(this,VIPInitServiceActivity.class);
				intent.putExtra("KEY_CARD_INFO", vb.getCardInfo());
				intent.putExtra("KEY_SERVICE", (Serializable)vb.getServiceName());
				intent.putExtra("KEY_PHONE", (Serializable)vb.getCardInfo().Phone);
				startActivity(intent);
			}else{
				showToastShort("信息不完整");
			}
		} else if (view.getId() == R.id.tv_vipProgram) {//保存信息
			saveProgram();
		}
	}

	/**
	 * 保存记录到服务端
	 */
	private void saveProgram(){
		if(headV!=null){
			// Times come from sList2 and suggestions straight from the loaded card, so only the
			// plan text in the request is taken from the screen.
			vr.ReconsTime1=sList2.get(0);
			vr.ReconsTime2=sList2.get(1);
			vr.ReconsTime3=sList2.get(2);
			vr.ReconsTime4=sList2.get(3);
			vr.ReconsSuggest1=vb.getCardInfo().ReconsSuggest1;
			vr.ReconsSuggest2=vb.getCardInfo().ReconsSuggest2;
			vr.ReconsSuggest3=vb.getCardInfo().ReconsSuggest3;
			vr.ReconsSuggest4=vb.getCardInfo().ReconsSuggest4;
			vr.Program=((TextView)headV.findViewById(R.id.tv_illNeesManager)).getText().toString();
			vr.Id=vb.getCardInfo().Id;
			if(TextUtils.isEmpty(vr.Program)||vr.Program.equals(vipForm)){//为空或者未变化
				showToastShort("请填写慢病管理方案");
			}else{
				// The request is sent only when the field holds something other than the
				// placeholder; its reply reaches loadFinish as what 277.
				cpi.saveProgram(277,vr);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result for REQUEST_CODE that carries data is handled, whatever resultCode is; a
		// non-empty MANAGER text replaces the placeholder styling with orange left-aligned text
		// and marks the plan unsaved.
		if(requestCode==REQUEST_CODE&&data!=null){
			String manager=data.getStringExtra("MANAGER");
			if(!TextUtils.isEmpty(manager)){
				tvManager.setText(manager);
				tvManager.setGravity(Gravity.LEFT);
				tvManager.setBackgroundResource(0);
				tvManager.setTextColor(getResources().getColor(R.color.text_orange));
				shouldSave=true;
			}
			// The shared layout params are applied again even when no text came back.
			tvManager.setLayoutParams(tvParams);
		}
	}

	private void init(){
		if (isPatient) {
			setTitle("会员服务");
			findViewById(R.id.tv_vipProgram).setVisibility(View.GONE);
		} else {
			setTitle("会员信息");
		}
		mRefresh=(SwipeRefreshLayout) findViewById(R.id.sr_common);
		lvDoctor=(LoadMoreListView) findViewById(R.id.lv_common);
		lvDoctor.setOnLoadMoreListener(this);
		mRefresh.setOnRefreshListener(this);
		// Inflated without a parent and kept hidden until the first card arrives; it is added as a
		// list header after the adapter is set.
		headV=getLayoutInflater().inflate(R.layout.service_head_view, null);
		headV.setVisibility(View.GONE);
		sList=new ArrayList<>();
		adapter=new VIPHistoryServiceAdapter(this, sList);
		lvDoctor.setAdapter(adapter);
		lvDoctor.addHeaderView(headV);
	}

	@Override
	public void loadFinish(int what, Object obj) {
		super.loadFinish(what, obj);
		// Both spinners stop on any reply, whatever its code.
		mRefresh.setRefreshing(false);
		lvDoctor.onLoadMoreComplete();
		if(what==256){
			// Only an offset-0 reply replaces the card, total and entries; later pages only
			// append.
			if(page==0){
				vb=(VIPServiceBean) obj;
				totalNum=vb.getTotalNumber();
				sList.clear();
				adapter.setServiceName(vb.getServiceName());
			}
			List<VIPServiceHistoryBean> services=((VIPServiceBean) obj).getServices();
			if(services!=null){
				sList.addAll(services);
			}
			// E.g. total 25 with 20 held enables load-more; at 25 held it is turned off.
			if(sList.size()<totalNum){
				lvDoctor.setCanLoadMore(true);
			}else{
				lvDoctor.setCanLoadMore(false);
			}
			// setHeadView returns at once unless needInitHeadView was reset, so loading more pages
			// does not redraw the header.
			setHeadView();
			adapter.notifyDataSetChanged();
		}else if(what==277){
			showToastShort("成功");
			// After a save, the plan field no longer opens the form and the list reloads from
			// offset 0; needInitHeadView stays false, so the header keeps its current look.
			hasFileManager=true;
			shouldSave=false;
			page=0;
			cpi.indexMemberService(256,0,serviceId);
		}
	}

	/**
	 * 初始化会员信息
	 */
	private void setHeadView(){
		if(needInitHeadView) {
			VIPServiceCardInfoBean cardInfo=vb.getCardInfo();
			headV.setVisibility(View.VISIBLE);
			// An empty face URL falls back to the bundled icon, passed to ImageUtil as its
			// resource id in string form.
			if(TextUtils.isEmpty(cardInfo.PatientFace)){
				ImageUtil.display(R.drawable.vip_patient_icon+"", (ImageView)headV.findViewById(R.id.iv_patientHead));
			}else{
				ImageUtil.display(cardInfo.PatientFace, (ImageView)headV.findViewById(R.id.iv_patientHead));
			}
			((TextView)headV.findViewById(R.id.tv_patientName)).setText(cardInfo.Name);//姓名
			((TextView)headV.findViewById(R.id.tv_genderAge)).setText("性别:"+cardInfo.Gender+"　年龄:"+cardInfo.Age);//性别年龄
			((TextView)headV.findViewById(R.id.tv_phone)).setText("手机号:"+cardInfo.PatientMobile);//手机号
			((TextView)headV.findViewById(R.id.tv_conditionDes)).setText(cardInfo.Description);//病情描述
			((TextView)headV.findViewById(R.id.tv_customPhone)).setText("客服热线:"+cardInfo.Phone);//客服热线
			if(TextUtils.isEmpty(cardInfo.PatientFace)){
				ImageUtil.display(R.drawable.vip_patient_icon+"", (ImageView)headV.findViewById(R.id.iv_patientHeadTeam));//患者头像
			}else{
				ImageUtil.display(cardInfo.PatientFace, (ImageView)headV.findViewById(R.id.iv_patientHeadTeam));//患者头像
			}

			ImageUtil.display(cardInfo.DoctorFace, (ImageView)headV.findViewById(R.id.iv_docMid));//医生头像

			// CardType is a string, so the enum constant is turned into a string before comparing;
			// a doctor card shows the service desk in the right slot, other cards show the expert.
			if(cardInfo.CardType.equals(""+CardTypeEnum.VIP_CARD_TYPE_DOCTOR)){
				((ImageView)headV.findViewById(R.id.iv_docRight)).setImageResource(R.drawable.custom_service_icon);
				((TextView)headV.findViewById(R.id.tv_docRight)).setText("客服");
			}else{
				if(TextUtils.isEmpty(cardInfo.ExpertFace)){
					ImageUtil.display(R.drawable.default_user_icon+"", (ImageView)headV.findViewById(R.id.iv_docRight));//专家头像
				}else{
					ImageUtil.display(cardInfo.ExpertFace, (ImageView)headV.findViewById(R.id.iv_docRight));//专家头像
				}
				((TextView)headV.findViewById(R.id.tv_docRight)).setText(cardInfo.ExpertName);//专家名
			}
			((TextView)headV.findViewById(R.id.tv_patientNameTeam)).setText(cardInfo.Name);//患者名
			((TextView)headV.findViewById( R.id.tv_docMid)).setText(cardInfo.DoctorName);//医生名
			initServiceView(vb.getServiceName());//服务项目初始化
			((TextView)headV.findViewById( R.id.tv_cureNeed)).setText(cardInfo.Need);//就诊需求
			initIllnessPicView(cardInfo.Images);//病历图片初始化
			if(cardInfo.CardType.equals(""+CardTypeEnum.VIP_CARD_TYPE_DOCTOR)){
				((TextView)headV.findViewById( R.id.tv_manager)).setText("医生慢病管理方案");//慢病管理方案
			}else{
				((TextView)headV.findViewById( R.id.tv_manager)).setText("专家慢病管理方案");//慢病管理方案
			}
			// The plan field is styled only the first time; later header rebuilds keep its text
			// and click handler, and do not redraw it from the new card.
			if(tvManager==null){
				//设置慢病方案初始化信息
				tvManager = (TextView) headV.findViewById( R.id.tv_illNeesManager);
				tvParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
				tvParams.topMargin = (int)AndroidUtil.dip2px(this, 4);
				tvParams.bottomMargin = (int)AndroidUtil.dip2px(this, 10);

				// Patients only read the plan: a waiting message chosen by card type when it is
				// empty, otherwise the plan text.
				if(isPatient){
					if(TextUtils.isEmpty(cardInfo.Program)){//无数据
						tvManager.setGravity(Gravity.CENTER);
						tvManager.setTextColor(getResources().getColor(R.color.text_light_gray));
						if(cardInfo.CardType.equals(""+CardTypeEnum.VIP_CARD_TYPE_DOCTOR)){
							tvManager.setText(doctorWait);
						}else{
							tvManager.setText(expertWait);
						}
					}else{
						tvManager.setGravity(Gravity.LEFT);
						tvManager.setTextColor(getResources().getColor(R.color.text_orange));
						tvManager.setText(cardInfo.Program);
					}
				}else{
					if(TextUtils.isEmpty(cardInfo.Program)){
						// An editor sees a tappable placeholder and the save button; a tap opens
						// the form with the current text unless a plan was already saved on this
						// screen.
						if(canEdit()){
							findViewById(R.id.tv_vipProgram).setVisibility(View.VISIBLE);
							tvManager.setText(vipForm);
							tvManager.setGravity(Gravity.CENTER);
							tvManager.setTextColor(getResources().getColor(R.color.text_white));
							tvManager.setBackgroundResource(R.drawable.round_small_corner_orange_bg);
							int topPadding=(int)AndroidUtil.dip2px(this, 10);
							tvManager.setPadding(0, topPadding, 0, topPadding);
							tvManager.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if(!hasFileManager){
										Intent intent3 = new Intent(VIPServiceActivity.this,VIPFormWriteActivity.class);
										intent3.putExtra("MANAGER", tvManager.getText().toString());
										intent3.putExtra(KEY_SERVICE_ID, serviceId);
										startActivityForResult(intent3, REQUEST_CODE);
									}
								}
							});
						}else{
							// Staff who cannot edit see the same waiting message as patients.
							tvManager.setGravity(Gravity.CENTER);
							tvManager.setTextColor(getResources().getColor(R.color.text_light_gray));
							if(cardInfo.CardType.equals(""+CardTypeEnum.VIP_CARD_TYPE_DOCTOR)){
								tvManager.setText(doctorWait);
							}else{
								tvManager.setText(expertWait);
							}
						}
					}else{
						tvManager.setGravity(Gravity.LEFT);
						tvManager.setBackgroundResource(0);
						tvManager.setTextColor(getResources().getColor(R.color.text_orange));
						tvManager.setText(cardInfo.Program);
					}
				}
				tvManager.setLayoutParams(tvParams);
			}

			//复诊建议初始化
			initRemindView(vb.getCardInfo());

			needInitHeadView = false;
		}
	}

	/**
	 * 判断是否有权限编辑
	 *
	 * @return boolean
	 */
	private boolean canEdit(){
		// Patients never edit, and nothing is editable before a card has loaded.
		if(isPatient){
			return false;
		}
		if(vb==null||vb.getCardInfo()==null){
			return false;
		}
		// Doctor type 3 may not edit doctor cards, and types 1 and 2 may edit only doctor cards;
		// any other type may edit every card.
		if(AppConstant.getDoctorType()==3&&vb.getCardInfo().CardType.equals(""+CardTypeEnum.VIP_CARD_TYPE_DOCTOR)){
			return false;
		}else if((AppConstant.getDoctorType()==1||AppConstant.getDoctorType()==2)&&!vb.getCardInfo().CardType.equals(""+CardTypeEnum.VIP_CARD_TYPE_DOCTOR)){
			return false;
		}
		return true;
	}


	/**
	 * 复诊建议初始化
	 *
	 * @param b
	 */

	private void initRemindView(VIPServiceCardInfoBean b){
		// Suggestions, times and views are paired by index, so slot i uses suggestion i, time i
		// and view i; sList2 always holds four entries here.
		final List<String> sList=new ArrayList<>();
		sList.add(b.ReconsSuggest1);
		sList.add(b.ReconsSuggest2);
		sList.add(b.ReconsSuggest3);
		sList.add(b.ReconsSuggest4);
		sList2.clear();
		sList2.add(b.ReconsTime1);
		sList2.add(b.ReconsTime2);
		sList2.add(b.ReconsTime3);
		sList2.add(b.ReconsTime4);
		List<TextView> tvList=new ArrayList<>();
		tvList.add(((TextView)headV.findViewById(R.id.tv_visitTime1)));
		tvList.add(((TextView)headV.findViewById(R.id.tv_visitTime2)));
		tvList.add(((TextView)headV.findViewById(R.id.tv_visitTime3)));
		tvList.add(((TextView)headV.findViewById(R.id.tv_visitTime4)));
		for(int i=0;i<sList2.size();i++){
			final String s=sList2.get(i);
			final String sug=sList.get(i);
			// Patients can only open slots that already have a time.
			if(isPatient){
				if(TextUtils.isEmpty(s)){
					tvList.get(i).setBackgroundResource(R.drawable.round_small_corner_light_gray_bg);
					tvList.get(i).setText("还未设置");
				}else{
					tvList.get(i).setBackgroundResource(R.drawable.round_small_corner_blue_bg);
					tvList.get(i).setText("复诊时间为"+s);
					// KEY_POS is 1-based, so the first slot sends 1.
					final int pos=i;
					tvList.get(i).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(VIPServiceActivity.this,VIPVisitSetActivity.class);
							// The card id, not the screen's serviceId, is sent under KEYSERVICEID.
							intent.putExtra("KEYSERVICEID", vb.getCardInfo().Id);
							intent.putExtra("KEY_POS", pos+1);
							intent.putExtra("KEY_VISIT_DATE", s);
							intent.putExtra("KEY_VISIT_SUG", sug);
							startActivity(intent);
						}
					});
				}
			}else{
				if(TextUtils.isEmpty(s)){
					// An editor may set an empty slot; only the first slot, i = 0, gets the
					// required mark.
					if(canEdit()){
						findViewById(R.id.tv_vipProgram).setVisibility(View.VISIBLE);
						tvList.get(i).setBackgroundResource(R.drawable.round_small_corner_blue_bg);
						if(i==0){
							tvList.get(i).setText("设置"+"第"+(i+1)+"次会诊时间(必填)");
						}else{
							tvList.get(i).setText("设置"+"第"+(i+1)+"次会诊时间");
						}
						final int pos=i;
						tvList.get(i).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// s is fixed when the listener is made, so this check keeps its
								// result until the header is rebuilt.
								if(TextUtils.isEmpty(s)){//未设置
									Intent intent = new Intent(VIPServiceActivity.this,VIPVisitSetActivity.class);
									intent.putExtra("KEYSERVICEID", vb.getCardInfo().Id);
									intent.putExtra("KEY_POS", pos+1);
									startActivity(intent);
								}
							}
						});
					}else{
						tvList.get(i).setBackgroundResource(R.drawable.round_small_corner_light_gray_bg);
						tvList.get(i).setText("还未设置");
					}
				}else{
					// For staff a set time is shown in gray, but it can still be opened to view
					// the date and suggestion.
					tvList.get(i).setBackgroundResource(R.drawable.round_small_corner_light_gray_bg);
					tvList.get(i).setText("复诊时间为"+s);
					final int pos=i;
					tvList.get(i).setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(VIPServiceActivity.this,VIPVisitSetActivity.class);
							intent.putExtra("KEYSERVICEID", vb.getCardInfo().Id);
							intent.putExtra("KEY_POS", pos+1);
							intent.putExtra("KEY_VISIT_DATE", s);
							intent.putExtra("KEY_VISIT_SUG", sug);
							startActivity(intent);
						}
					});
				}
			}
		}
	}

	/**
	 *病例图片初始化
	 *
	 * @param images
	 */

	private void initIllnessPicView(String images){
		// images is a comma-separated list; each entry becomes one tile and one gallery item at
		// the same index.
		String imgStr[]=images.split(",");
		if(imgStr!=null&&imgStr.length>0){
			ibList=new ArrayList<>();
			FlowLayout fl = (FlowLayout)headV.findViewById(R.id.flow_illnessPic);
			fl.removeAllViews();
			int screenWidth=CommonUtils.getScreenWidth(this);
			int padding=(int)AndroidUtil.dip2px(this, 52);
			// Three tiles per row: if dip2px gives 156 px for 52 dp, a 1080 px screen makes each
			// square tile (1080-156)/3 = 308 px.
			int picWidth=(screenWidth-padding)/3;
			android.view.ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(picWidth,picWidth);
			for(int i=0;i<imgStr.length;i++){
				ibList.add(new ImageBean(imgStr[i]));
				// The tile loads the URL returned by getSLZimgUrl, while the gallery item keeps
				// the raw entry.
				addImageView(fl, CommonUtils.getSLZimgUrl(imgStr[i]),params,i);
			}
		}
	}


	private void addImageView(FlowLayout fl,String url,android.view.ViewGroup.LayoutParams params,final int position){
		ImageView iv=new ImageView(this);
		iv.setLayoutParams(params);
		ImageUtil.display(url, iv);
		iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(VIPServiceActivity.this, PicGalleryActivity.class);
				// ibList is read at tap time, so the gallery gets the list from the latest layout,
				// opened at this tile's index.
				intent.putExtra("imgList", (Serializable)ibList);
				intent.putExtra("curPos", position);
				startActivity(intent);
			}
		});
		fl.addView(iv);
	}

	/**
	 * 服务项目
	 *
	 * @param slb
	 */

	private void initServiceView(List<ServiceNameBean> slb){
		// A null or empty list leaves the previous tiles in place.
		if(slb!=null&&slb.size()>0){
			FlowLayout fl = (FlowLayout)headV.findViewById(R.id.flow_service);
			fl.removeAllViews();
			LayoutInflater inflater = getLayoutInflater();
			for(int i=0;i<slb.size();i++){
				ServiceNameBean s=slb.get(i);
				View view=inflater.inflate(R.layout.service_item,null);
				((TextView)view.findViewById(R.id.tv_serviceNo)).setText(s.getId());//编号
				((TextView)view.findViewById(R.id.tv_serviceName)).setText(s.getName());//名称
				fl.addView(view);
			}
		}
	}

	@Override
	public void onLoadMore() {
		// The offset is the count already held, e.g. 20 entries loaded sends offset 20.
		page=sList.size();
		cpi.indexMemberService(256,page,serviceId);
	}

	@Override
	public void onRefresh() {
		// Reloads the entries and the card but leaves needInitHeadView as it is, so the header is
		// not redrawn.
		page=0;
		cpi.indexMemberService(256,0,serviceId);
	}

	@Override
	public void onBackPressed() {
		// With an unsaved plan the dialog asks first: save sends the request and stays on screen,
		// cancel leaves without saving.
		if(shouldSave){
			new MaterialDialog.Builder(this)
			.title("提示") 
			.content("慢病管理方案还未保存，是否保存？")
			.positiveText("保存")
			.negativeText("取消")
			.onPositive(new MaterialDialog.SingleButtonCallback() {
				@Override
				public void onClick(MaterialDialog dialog, DialogAction which) {
					saveProgram();
				}
			})
			.onNegative(new MaterialDialog.SingleButtonCallback() {
				@Override
				public void onClick(MaterialDialog dialog, DialogAction which) {
					VIPServiceActivity.super.onBackPressed();
				}
			})
			.show();
		}else{
			super.onBackPressed();
		}
	}

	@Override
	protected void onTitleBackPressed() {
		// Same prompt for the title-bar back button; its cancel leaves through the activity's
		// onBackPressed rather than onTitleBackPressed.
		if(shouldSave){
			new MaterialDialog.Builder(this)
			.title("提示") 
			.content("慢病管理方案还未保存，是否保存？")
			.positiveText("保存")
			.negativeText("取消")
			.onPositive(new MaterialDialog.SingleButtonCallback() {
				@Override
				public void onClick(MaterialDialog dialog, DialogAction which) {
					saveProgram();
				}
			})
			.onNegative(new MaterialDialog.SingleButtonCallback() {
				@Override
				public void onClick(MaterialDialog dialog, DialogAction which) {
					VIPServiceActivity.super.onBackPressed();
				}
			})
			.show();
		}else{
			super.onTitleBackPressed();
		}
	}

}
