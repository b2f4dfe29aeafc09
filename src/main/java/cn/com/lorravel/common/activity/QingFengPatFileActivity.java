/*
 * Shows and edits one patient follow-up record, held in a single QFPatFileBean that the form's
 * dialogs write into. onCreate reads the intent extras. init then builds the photo blocks and,
 * depending on whether the patient or doctor app is running and on the file status, asks the
 * presenter for a new patient number or for the stored record. loadFinish routes each reply by
 * request code, and setData2View copies a loaded record onto the views and rebuilds the indices
 * the dialogs preselect. Taps open chains of MaterialDialogs that write the chosen text back into
 * the bean, comma-joined where a field has several values. The title-bar button runs filter to
 * collect and check the input, then saves.
 */
package cn.com.lorravel.common.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.bean.ClinicalFileInfoRequestBean;
import cn.com.lorravel.common.bean.ClinicalPatNumberBean;
import cn.com.lorravel.common.bean.QFPatFileBean;
import cn.com.lorravel.common.constant.PatFileStatus;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.LiverUtils;
import cn.com.lorravel.common.view.BlockNaiyaoWeidianXinxiView;
import cn.com.lorravel.common.view.BlockPicSelectView;
import cn.com.lorravel.common.view.BlockYongyaoXinxiView;
import cn.com.lorravel.common.view.NaiyaoWeidianXinxiBean.WeiDianEnum;
import cn.com.lorravel.common.view.YongyaoxinxiBean;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Screen state lives in instance fields. Single int indices and Integer index arrays mirror pat's
 * text values so that each dialog reopens with the current choice checked. Swipe-back is turned
 * off at the bottom of the class, so leaving the screen goes through exitQF.
 */
public class QingFengPatFileActivity extends BaseSwipeBackActivity{
	public static final String POSITIVE_BTN="确定";  //正向按钮显示的文字
	public static final String NEGATIVE_BTN="取消"; //负向按钮
	
	/**
	 * Joins multi-value fields such as drug names, month counts and photo URLs. It is one
	 * character long, and several trims below rely on that when they cut SPLIT.length() characters
	 * off a string that ends in a newline.
	 */
	public static final String SPLIT=",";  //多个选项中间分割符
	
	private String tips; //提示信息
	
	private PatFileStatus.FileStatusEnum fStatus; //档案状态
	
	/**
	 * Thirty-one labels, "0" to "30", used as the displayed values of the year picker in
	 * showshiyongYaowuZhiliaoshijianDialog. Because the picker's minimum is 0, its value equals
	 * the number shown.
	 */
	private String []yearData={"0","1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16","17","18","19","20","21"
			,"22","23","24","25","26","27","28","29","30"};  //年显示的数据
	
	/**
	 * Twelve labels, "0" to "11", shared by the month pickers of the year-and-month dialogs, so a
	 * picker's value equals the month count shown.
	 */
	private String []monthData={"0","1","2","3","4","5","6","7","8","9","10","11"}; //月显示数据
	/**
	 * The record bean that dialog callbacks and filter write into. loadFinish replaces it
	 * wholesale when the stored record arrives, and onTitleRightPressed sends it as it stands.
	 */
	private QFPatFileBean pat;
	
	/**
	 * Passed to saveQFPatFile. onTitleRightPressed sets 0 for CREATE and UPDATE and 1 for any
	 * other status.
	 */
	private int type=0;   //保存还是更新
	
	private CommonPresenterImpl cpi; //网络请求
	
	/**
	 * Record id from the intent. It is the key for queryQFPatFile, is sent back as pat.RId, and is
	 * also the first value of pat.PatNumber.
	 */
	private String fileId;
	
	private String createTime;
	private String sort;
	
	private String classId;
	/**
	 * Follow-up sequence number, 1 when the extra is missing. The week offset that is shown and
	 * saved is (sortInt-1)*24, and in SAVE status a value above 1 locks the baseline fields in
	 * setViewEditable.
	 */
	private int sortInt;
	
	/**
	 * Inflated once in init and reused by every Child-Pugh dialog. The radio choices therefore
	 * survive between openings, and setData2View can pre-check them before the dialog is ever
	 * shown.
	 */
	private View childPughView; //childpugh 选项
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qing_feng);
		// A fresh bean must exist before init writes the default sex and before any dialog runs;
		// loadFinish may later replace it.
		pat=new QFPatFileBean();
		cpi=new CommonPresenterImpl(QingFengPatFileActivity.this, this);
		tips=getIntent().getStringExtra("EXTRA_TIPS");
		if(!TextUtils.isEmpty(tips)){
			((TextView)findViewById(R.id.tv_tips)).setText(tips);
		}
		// Must be non-null on the doctor path, because init, exitQF and setViewEditable read
		// fStatus.status without a null check.
		fStatus=(PatFileStatus.FileStatusEnum) getIntent().getSerializableExtra("EXTRA_FILE_STATUS");
		fileId=getIntent().getStringExtra("EXTRA_CLINICAL_FILE_ID");
		createTime=getIntent().getStringExtra("EXTRA_CLINCIAL_TIME");
		sort=getIntent().getStringExtra("EXTRA_CLINCIAL_SORT");
		// Defaults to 1, which yields week 0 in the headings and in RecordTimes.
		sortInt=getIntent().getIntExtra("EXTRA_CLINCIAL_SORT_INT",1);
		cpi=new CommonPresenterImpl(QingFengPatFileActivity.this,this);
		
		classId=getIntent().getStringExtra("clinical_class_id");
		// ClassId and PatNumber are set on the new bean only. If a stored record arrives, pat is
		// swapped for the server bean and these values come from that bean instead.
		pat.ClassId=classId;
		pat.PatNumber=getIntent().getStringExtra("EXTRA_CLINICAL_FILE_ID");
		
		fStatus=(PatFileStatus.FileStatusEnum) getIntent().getSerializableExtra("EXTRA_FILE_STATUS");
		// init must run before setViewEditable, because it creates the five photo blocks that
		// setViewEditable disables in read-only modes.
		init();
		setViewEditable();
	}
	
	private void setRadioGroupSelectedAble(RadioGroup rg,boolean selected){
		// Enables or disables each child button rather than the group, because setEnabled on a
		// ViewGroup does not pass down to its children.
		for(int i=0;i<rg.getChildCount();i++){
			rg.getChildAt(i).setEnabled(selected);
		}
	}
	
	private void setTimeAndSortView(){  //设置建档时间和次序
		// Fills the date and sequence labels only when the intent supplied them; otherwise the
		// layout text stays.
		if(!TextUtils.isEmpty(createTime)){
			((TextView)findViewById(R.id.tv_clinical_date)).setText("创建时间："+createTime);
		}
		if(!TextUtils.isEmpty(sort)){
			((TextView)findViewById(R.id.tv_clinical_sort)).setText(sort);
		}
	}
	

	/**
	 * Five photo blocks appended to ll_file_container in construction order. filter copies each
	 * block's image list into pat, and setData2View fills the blocks from stored URL lists.
	 */
	private BlockPicSelectView bpTongyishu; //知情同意书
	private BlockPicSelectView bpChufang; //处方图片
	private BlockPicSelectView bpJianchadan1; //检查单
	private BlockPicSelectView bpJianchadan2;
	private BlockPicSelectView bpJianchadan3;
	private void init(){
		// Keeps the soft keyboard closed when the screen opens, even though the form starts with
		// EditTexts.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// Default for a new record. A loaded record overwrites it through setData2View, and the
		// gender listener overwrites it once attached.
		pat.Sex="男";
		childPughView=getLayoutInflater().inflate(R.layout.dialog_child_pugh_item, null);
		// The watchers are attached before any data load, so the height and weight setText calls
		// in setData2View also recompute BMI.
		initEtWatcher();
		LinearLayout viewContainer=(LinearLayout)findViewById(R.id.ll_file_container);
		bpTongyishu=new BlockPicSelectView(this,"纸质患者知情同意书（采血患者必须提供）",1,true,viewContainer);
		bpChufang=new BlockPicSelectView(this,"本次处方照片",6,true,viewContainer);
		bpJianchadan1=new BlockPicSelectView(this,"相关检查结果单1",6,true,viewContainer);
		bpJianchadan2=new BlockPicSelectView(this,"相关检查结果单2",6,true,viewContainer);
		bpJianchadan3=new BlockPicSelectView(this,"相关检查结果单3",6,true,viewContainer);
	
		((TextView)findViewById(R.id.tv_patWhichTime)).setText((sortInt-1)*24+"周随访使用恩替卡韦情况");
		// Patient app: the screen is read-only, loads only when a file id exists, and
		// setViewEditable later disables every input.
		if(LiverUtils.isPatientPackage(this)){
			setTitle("我的档案");
			setTimeAndSortView();
			if(!TextUtils.isEmpty(fileId))
			cpi.queryQFPatFile(975, fileId);
		}else{
			// Outside VIEW status, only the consent and prescription blocks are switched to
			// editable here; the three check-result blocks keep whatever state their constructor
			// set.
			if(fStatus.status!=PatFileStatus.FileStatusEnum.VIEW.status){
				bpTongyishu.setCanEdit(true);
				bpChufang.setCanEdit(true);
			}
			// CREATE asks for a fresh patient number (request 256) and attaches the radio
			// listeners at once, because no stored data has to be shown first.
			if(fStatus.status==PatFileStatus.FileStatusEnum.CREATE.status){
				setTitle("创建患者档案");
				setTitleRightText("保存并上传");
				((TextView)findViewById(R.id.tv_clinical_sort)).setText("第1次录入");
				cpi.queryPatNumber(256, classId);
				initRadioGroup();
			}else if(fStatus.status==PatFileStatus.FileStatusEnum.SAVE.status){
				setTitle("患者档案");
				setTitleRightText("保存并上传");
				setTimeAndSortView();
				cpi.queryQFPatFile(975, fileId);
			}else if(fStatus.status==PatFileStatus.FileStatusEnum.UPDATE.status){
				setTitle("患者档案");
				setTitleRightText("更新并上传");
				setTimeAndSortView();
				cpi.queryQFPatFile(975, fileId);
			}else{
				setTitle("患者档案");
				if(!TextUtils.isEmpty(fileId))
				cpi.queryQFPatFile(975, fileId);
				setTimeAndSortView();
			}
		}
	}
	
	@Override
	public void loadFinish(int requestCode, Object object) {
		super.loadFinish(requestCode, object);
		if(requestCode==256){
			// Only the number goes into pat; the create time and tips from the reply are shown but
			// not stored.
			ClinicalPatNumberBean bean=(ClinicalPatNumberBean) object;
			pat.PatNumber=bean.getPatNumber();
			((TextView)findViewById(R.id.tv_clinical_date)).setText("创建日期："+bean.getCreateTime());
			((TextView)findViewById(R.id.tv_clinical_sort)).setText("第一次创建");
			((TextView)findViewById(R.id.tv_tips)).setText(bean.getTips());
			((TextView)findViewById(R.id.tv_patNumber)).setText(bean.getPatNumber());
		}else if(requestCode==778){
			// The toast is posted through runOnUiThread, while the flag writes and finish below
			// run on the calling thread.
			runOnUiThread(new Runnable() {
				public void run() {
					showToastShort("操作成功");
				}
			});
			// Static flags on two other screens are set so those screens can reload. CREATE sets
			// one and UPDATE the other; SAVE and VIEW set neither.
			if(fStatus.status==PatFileStatus.FileStatusEnum.CREATE.status) ClinicalMyPatientFileActivity.shouldRefresh=true;
			if(fStatus.status==PatFileStatus.FileStatusEnum.UPDATE.status) ClinicalPatientFileActivity.SHOULD_REFRESH=true;
			finish();
		}else if(requestCode==975){
			// Replaces the whole bean, so the ClassId, PatNumber and default Sex written in
			// onCreate and init are kept only if the server bean carries them.
			pat = ((QFPatFileBean.QFPatFileServerBean)object).PatFile;
			setData2View(pat);
		}
		return ;
	}
	
	private void setChildPughSelectedView(int rgId,String str){
		// Searches childPughView, not the activity layout. Every button whose label equals str is
		// checked; with no match the group stays as it was.
		RadioGroup rg=(RadioGroup)childPughView.findViewById(rgId);
		for(int i=0;i<rg.getChildCount();i++){
			RadioButton rb=(RadioButton)rg.getChildAt(i);
			if(rb.getText().toString().equals(str)){
				rb.setChecked(true);
			}
		}
		return;
	}
	
	/**
	 * Copies a loaded record onto the views and, for each choice field, derives the index or index
	 * array that the matching dialog will preselect. It calls equals on Sex, DrinkOrNot,
	 * DrugAllergy, OTherDisease, AntiviralOrNot, HepatoprotectiveDrugOrNot, FollowDrugOrNot and
	 * PatBloodOrNot, so these must be non-null. The same holds for PregnantOrNot on a female
	 * record and StopDrinking when DrinkOrNot is "是".
	 */
	private void setData2View(QFPatFileBean pat){
		((TextView)findViewById(R.id.tv_patNumber)).setText(pat.PatNumber);
		((EditText)findViewById(R.id.et_patName)).setText(pat.PatName);
		
		((EditText)findViewById(R.id.et_patBinglihao)).setText(pat.MedicalNumber);
		((EditText)findViewById(R.id.et_patPhone)).setText(pat.PatPhone);
		((EditText)findViewById(R.id.et_patIDCard)).setText(pat.IdCard);
		((EditText)findViewById(R.id.et_patBirthday)).setText(pat.Birthday);
		((EditText)findViewById(R.id.et_patXueya)).setText(pat.BloodPressure);
		
		((EditText)findViewById(R.id.et_shenGao)).setText(pat.Height);
		((EditText)findViewById(R.id.et_tiZhong)).setText(pat.Weight);
		((TextView)findViewById(R.id.tv_tizhongZhishu)).setText(pat.BMI);
		
		if(pat.Sex.equals("男")){
			((RadioButton)findViewById(R.id.rb_male)).setChecked(true);
		}else{
			((RadioButton)findViewById(R.id.rb_femal)).setChecked(true);
			// Both "是" and "有孕" count as pregnant; the gender listener stores "有孕".
			if(pat.PregnantOrNot.equals("是")||pat.PregnantOrNot.equals("有孕")){
				findViewById(R.id.tv_shifouYouyun).setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.tv_shifouYouyun)).setText("(有孕)");
			}
		}
		
		if(TextUtils.isEmpty(pat.Diagnosis)){
			((TextView)findViewById(R.id.tv_zhenduan)).setText("请选择");
		}else{
			((TextView)findViewById(R.id.tv_zhenduan)).setText(pat.Diagnosis);
			// Maps the diagnosis text back to its item index in showZhenduanDialog. Any text other
			// than the first two labels selects index 2, "其他".
			if(pat.Diagnosis.equals("慢性乙型肝炎")){
				zhenduanSelected=0;
			}else if(pat.Diagnosis.equals("乙型肝炎肝硬化")){
				zhenduanSelected=1;
			}else{
				zhenduanSelected=2;
			}
		}
		// Stored as comma-joined labels. It is shown one per line, and then each label found in
		// queZhenfangshiItem adds its index; for example, "B超,CT" gives {2,3}, and unknown labels
		// are skipped.
		if(!TextUtils.isEmpty(pat.DiagnosisMethod)){
			// 确诊方式
			findViewById(R.id.ll_quezhenfangshi).setVisibility(View.VISIBLE);
		    ((TextView)findViewById(R.id.tv_quezhenfangshi)).setText(pat.DiagnosisMethod.replaceAll(",", "\n"));
		    String []quczhenfangs=pat.DiagnosisMethod.split(",");
		    for(int i=0;i<quczhenfangs.length;i++){
		    	String quezhen=quczhenfangs[i];
		    	for(int j=0;j<queZhenfangshiItem.length;j++){
		    		if(quezhen.equals(queZhenfangshiItem[j])){
		    			// addElementToArray ignores an index already present, so loading the same
		    			// value again does not repeat entries.
		    			quezhenfangshi=addElementToArray(quezhenfangshi, j);
		    		}
		    	}
		    }
		}
		
		if(!TextUtils.isEmpty(pat.DiagnosisHistory)){
			// 既往诊断史
			findViewById(R.id.ll_jiwangzhenduanshi).setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.tv_jiwangzhenduanshi)).setText(pat.DiagnosisHistory.replaceAll(",", "\n"));
			// Only an exact match of the first two labels maps to 0 or 1; anything else preselects
			// "其他".
			if(pat.DiagnosisHistory.equals("乙肝病毒携带者")){
				jiwangZhenduanshiSelected=0;
			}else if(pat.DiagnosisHistory.equals("非活动表面抗原携带者")){
				jiwangZhenduanshiSelected=1;
			}else{
				jiwangZhenduanshiSelected=2;
			}
		}
		
		if(TextUtils.isEmpty(pat.ClinicalStages)){
			((TextView)findViewById(R.id.tv_linchuangfenqi)).setText("请选择");
		}else{
			((TextView)findViewById(R.id.tv_linchuangfenqi)).setText(pat.ClinicalStages);
			// Each of the five stage texts contains a key phrase that the others lack, so these
			// substring tests map a stored stage to index 0 to 4. Text that matches none leaves
			// the previous index.
			if(pat.ClinicalStages.contains("无静脉曲张")){
				linchuangFenqiSelected=0;
			}else if(pat.ClinicalStages.contains("有静脉曲张")){
				linchuangFenqiSelected=1;
			}else if(pat.ClinicalStages.contains("有腹水")){
				linchuangFenqiSelected=2;
			}else if(pat.ClinicalStages.contains("有出血")){
				linchuangFenqiSelected=3;
			}else if(pat.ClinicalStages.contains("脓毒血症")){
				linchuangFenqiSelected=4;
			}
		}
			
			
		((TextView)findViewById(R.id.tv_childPughFen)).setText(TextUtils.isEmpty(pat.ChildPughPoint)?"请选择":pat.ChildPughPoint);
		// The content must hold five labels in the order rg_childPugh_ganxingbing, _fushui,
		// _xueqing, _baidanbai, _ningxuemei, which is the order getCheckedChildPugh writes. Any
		// other shape is ignored, and the groups keep their current checks.
		if(!TextUtils.isEmpty(pat.ChildPughContent)){
			if(pat.ChildPughContent.contains(",")){
				String []items=pat.ChildPughContent.split(",");
				if(items.length==5){
					setChildPughSelectedView(R.id.rg_childPugh_ganxingbing, items[0]);
					setChildPughSelectedView(R.id.rg_childPugh_fushui, items[1]);
					setChildPughSelectedView(R.id.rg_childPugh_xueqing, items[2]);
					setChildPughSelectedView(R.id.rg_childPugh_baidanbai, items[3]);
					setChildPughSelectedView(R.id.rg_childPugh_ningxuemei, items[4]);
				}
			}
		}
		
		((TextView)findViewById(R.id.tv_quezhenShijian)).setText(TextUtils.isEmpty(pat.DiagnosisTime)?"请选择":pat.DiagnosisTime);
		
		if(TextUtils.isEmpty(pat.Hepatitis_BInfection)){
			((TextView)findViewById(R.id.tv_yiganGanranFangshi)).setText("请选择");
		}else{
			((TextView)findViewById(R.id.tv_yiganGanranFangshi)).setText(pat.Hepatitis_BInfection.replaceAll(",", "\n"));
			// Rebuilds yiganGanranFangshiSelected from the stored labels, so the multi-choice
			// dialog reopens with them ticked.
			String [] result_items=pat.Hepatitis_BInfection.split(",");
			for(int i=0;i<result_items.length;i++){
				String selStr=result_items[i];
				for(int item=0;item<yiganGanranFangshiItems.length;item++){
					if(selStr.equals(yiganGanranFangshiItems[item])){
						yiganGanranFangshiSelected=addElementToArray(yiganGanranFangshiSelected, item);	
					}
				}
			}
		}
		
	    if(!TextUtils.isEmpty(pat.Co_infectionContent)){
	    	((TextView)findViewById(R.id.tv_hebingganranJiGanbing)).setText(pat.Co_infectionContent);
	    }
	    
	    // Shows the co-infection labels one per line and rebuilds hebingGanbing from their
	    // positions in hebingGanranItem. An empty value resets the label to "请选择".
	    if(!TextUtils.isEmpty(pat.Co_infectionContent)){
	    	((TextView)findViewById(R.id.tv_hebingganranJiGanbing)).setText(pat.Co_infectionContent.replaceAll(",", "\n"));
	    	String []hebingganran=pat.Co_infectionContent.split(",");
	    	for(int i=0;i<hebingganran.length;i++){
	    		String ganbingForsel=hebingganran[i];
	    		for(int j=0;j<hebingGanranItem.length;j++){
	    			if(ganbingForsel.equals(hebingGanranItem[j])){
	    				hebingGanbing=addElementToArray(hebingGanbing, j);
	    			}
	    		}
	    	}
	    }else{
	    	((TextView)findViewById(R.id.tv_hebingganranJiGanbing)).setText("请选择");
	    }
		
		// Drinking "是" shows the daily units and the stop-drinking row; anything else hides both
		// and checks the N button.
		if(pat.DrinkOrNot.equals("是")){
			((RadioButton)findViewById(R.id.rb_shifouyinjiuY)).setChecked(true);
			findViewById(R.id.tv_shifouyinjiu).setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.tv_shifouyinjiu)).setText(pat.DrinkingUnit+"单位/天");
			findViewById(R.id.ll_shifouJiejiu).setVisibility(View.VISIBLE);
			// StopDrinkingTime is shown as stored, for example "5年" as written by the
			// stop-drinking year picker.
			if(pat.StopDrinking.equals("是")){
				((TextView)findViewById(R.id.tv_jiejiuShijian)).setText("是,已戒酒:"+pat.StopDrinkingTime);
			}else{
				((TextView)findViewById(R.id.tv_jiejiuShijian)).setText("否");
			}
		}else{
			findViewById(R.id.tv_shifouyinjiu).setVisibility(View.GONE);
			findViewById(R.id.ll_shifouJiejiu).setVisibility(View.GONE);
			((RadioButton)findViewById(R.id.rb_shifouyinjiuN)).setChecked(true);
		}
		// The allergy drug name is shown in brackets next to the Y button only when DrugAllergy is
		// "是".
		if(pat.DrugAllergy.equals("是")){
			((RadioButton)findViewById(R.id.rb_shifouyouyaowuguominY)).setChecked(true);
			((TextView)findViewById(R.id.tv_guominyaowuMingcheng)).setText("("+pat.DrugAllergyName+")");
		}else{
			((RadioButton)findViewById(R.id.rb_shifouyouyaowuguominN)).setChecked(true);
		}
		
		if(TextUtils.isEmpty(pat.OTherDiseaseName)){
			((TextView)findViewById(R.id.tv_jiwangJibingshi)).setText("请选择");
		}else{
			((TextView)findViewById(R.id.tv_jiwangJibingshi)).setText(pat.OTherDiseaseName);
			// Index 3 is the dialog's "其它" item. Custom names saved as "其他-…" match none of these
			// labels and fall through to it.
			if(pat.OTherDiseaseName.equals("高血压")){
				hebingQitaJibingSelected=0;
			}else if(pat.OTherDiseaseName.equals("高血脂")){
				hebingQitaJibingSelected=1;
			}else if(pat.OTherDiseaseName.equals("糖尿病")){
				hebingQitaJibingSelected=2;
			}else if(pat.OTherDiseaseName.equals("无")){
				hebingQitaJibingSelected=4;
			}else{
				hebingQitaJibingSelected=3;
			}
		}
		
		// "否" hides the drug-name row. Otherwise the row shows only when a drug name was stored.
		if(pat.OTherDisease.equals("否")){
			findViewById(R.id.ll_jiwangJibingshiYongyaoMingcheng).setVisibility(View.GONE);
		}else{
			if(!TextUtils.isEmpty(pat.OTherDiseaseDrugName)){
				findViewById(R.id.ll_jiwangJibingshiYongyaoMingcheng).setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.tv_jiwangJibingshiYongyaoMingcheng)).setText(pat.OTherDiseaseDrugName);
			}else{
				findViewById(R.id.ll_jiwangJibingshiYongyaoMingcheng).setVisibility(View.GONE);
			}
		}
		
		((TextView)findViewById(R.id.tv_jiwangShifouShiyongKangbingduYaowuZhiliao)).setText(TextUtils.isEmpty(pat.AntiviralOrNot)?"请选择":pat.AntiviralOrNot);
		// The antiviral drug list is rebuilt only when "是" comes with both a time list and a name
		// list. Otherwise the row keeps its layout state, except that a non-"是" value hides it.
		if(pat.AntiviralOrNot.equals("是")){
			if(!TextUtils.isEmpty(pat.AntiviralTime)){
				if(!TextUtils.isEmpty(pat.AntiviralDrugName)){
					findViewById(R.id.ll_shiyongyaowuzhiliaoshijian).setVisibility(View.VISIBLE);
					// Names and month counts are parallel lists paired by position, so the time
					// list needs at least as many entries as the name list.
					String []yongyao_mingcheng_array=pat.AntiviralDrugName.split(SPLIT);
					String []yongyao_shijian_array=pat.AntiviralTime.split(SPLIT);
					
					List<YongyaoxinxiBean> ylist=new ArrayList<YongyaoxinxiBean>();
					// Builds the shared antiviral block if needed, so that it and
					// showJiwangShifouShiyongKangbingduYaowuZhiliaoDialog see the same checks.
					initKanbingduyaowuBlock();
					String xianshi="";
					// Example: names "拉米夫定,恩替卡韦" with times "6,12" give the label
					// "拉米夫定:6月\n恩替卡韦:12月" and two checked beans of 6 and 12 months.
					for(int i=0;i<yongyao_mingcheng_array.length;i++){
						if(yongyao_mingcheng_array[i].contains("其他")){
							// A stored name containing "其他" replaces the block's "其他" checkbox
							// text, so the custom name reappears.
							blockKangbingduYaowu.updateCheckBoxText("其他",yongyao_mingcheng_array[i]);
						}
						xianshi+=yongyao_mingcheng_array[i]+":"+yongyao_shijian_array[i]+"月"+"\n";
						// Times must parse as integers, because Integer.parseInt throws on
						// anything else. Each bean is marked checked so the block opens with these
						// drugs ticked.
						ylist.add(new YongyaoxinxiBean(yongyao_mingcheng_array[i],Integer.parseInt(yongyao_shijian_array[i]),true));
					}
					blockKangbingduYaowu.setShowInputDialogOnOther(false);  //慎用这个方法： 初始化时，有可能不想显示此对话框
					blockKangbingduYaowu.showViewWithCheckedData(ylist);
					blockKangbingduYaowu.setShowInputDialogOnOther(true);
					if(xianshi.length()>0){
						// SPLIT and the newline are each one character, so this removes exactly
						// the final newline.
						xianshi=xianshi.substring(0,xianshi.length()-SPLIT.length());
					}
					((TextView)findViewById(R.id.tv_jiwangShifouShiyongKangbingduYaowuZhiliao_yongyaoXinxi)).setText(xianshi);
				}
			}
		}else{
			findViewById(R.id.ll_shiyongyaowuzhiliaoshijian).setVisibility(View.GONE);
		}
		
		if(TextUtils.isEmpty(pat.ResistantOrNot)){
			((TextView)findViewById(R.id.tv_shifouNaiyao)).setText("请选择");
		}else{
			((TextView)findViewById(R.id.tv_shifouNaiyao)).setText(pat.ResistantOrNot);
			if(pat.ResistantOrNot.equals("是")){
				if(!TextUtils.isEmpty(pat.ResistantName)){
					// 耐药名称不为空，控制耐药视图显示
					findViewById(R.id.ll_naiyaoMingcheng).setVisibility(View.VISIBLE);
					// Shows one name per line and drops the newline that a trailing comma leaves
					// behind.
					String mingcheng=pat.ResistantName.replaceAll(",", "\n");
					if(mingcheng.endsWith("\n")){
						mingcheng=mingcheng.substring(0,mingcheng.length()-1);
					}
					((TextView)findViewById(R.id.tv_naiyaoMingcheng)).setText(mingcheng);
					
					String index_result_string=pat.ResistantName;
					// Rebuilds naiyaoMingcheng from each name's position in naiyaoItems, so the
					// multi-choice dialog reopens with them ticked.
					String [] naiyaoMingItems=index_result_string.split(SPLIT);
					for(int i=0;i<naiyaoMingItems.length;i++){
						String selStr=naiyaoMingItems[i];
						for(int j=0;j<naiyaoItems.length;j++){
							if(selStr.equals(naiyaoItems[j])){
								naiyaoMingcheng=addElementToArray(naiyaoMingcheng,j);
							}
						}
					}
				}
			}else{
				findViewById(R.id.ll_naiyaoMingcheng).setVisibility(View.GONE);
			}
		}
		
		if(TextUtils.isEmpty(pat.NaiyaoweidianOrNot)){
			// A null value becomes an empty string, so later reads of the field see a non-null
			// value.
			pat.NaiyaoweidianOrNot="";
			((TextView)findViewById(R.id.tv_shifouJianceNaiyaoWeidian)).setText("请选择");
		}else{
			((TextView)findViewById(R.id.tv_shifouJianceNaiyaoWeidian)).setText(pat.NaiyaoweidianOrNot);
			if("是".equals(pat.NaiyaoweidianOrNot)){
				// The site block is built from ResistantName, so its contents follow the resistant
				// drugs. The five stored site values are then applied in fixed enum order, One
				// through Five.
				if(blockWeiDian==null){
					blockWeiDian=new BlockNaiyaoWeidianXinxiView(QingFengPatFileActivity.this,pat.ResistantName);
				}
				
				blockWeiDian.setSelectedWeidianInfo(WeiDianEnum.LAMIFUDING,pat.NaiyaoweidianOne);
				blockWeiDian.setSelectedWeidianInfo(WeiDianEnum.ADEFUWEI,pat.NaiyaoweidianTwo);
				blockWeiDian.setSelectedWeidianInfo(WeiDianEnum.ENTIKAWEI,pat.NaiyaoweidianThree);
				blockWeiDian.setSelectedWeidianInfo(WeiDianEnum.TIBIFUDING,pat.NaiyaoweidianFour);
				blockWeiDian.setSelectedWeidianInfo(WeiDianEnum.TINUOFUWEI,pat.NaiyaoweidianFive);
				((TextView)findViewById(R.id.tv_shifouJianceNaiyaoWeidian_Xinxi)).setText(blockWeiDian.getSelectedWeidianString());
				findViewById(R.id.ll_shifouJianceNaiyaoWeidian_Xinxi).setVisibility(View.VISIBLE);
			}else{
				findViewById(R.id.ll_shifouJianceNaiyaoWeidian_Xinxi).setVisibility(View.GONE);
			}
		}
		
		((TextView)findViewById(R.id.tv_jiwangshifouShiyongBaogan)).setText(TextUtils.isEmpty(pat.HepatoprotectiveDrugOrNot)?"请选择":pat.HepatoprotectiveDrugOrNot);
		if(pat.HepatoprotectiveDrugOrNot.equals("是")){
			// The list is rebuilt only when both the drug names and the month counts are present.
			// It pairs them by position exactly as the antiviral section does.
			if(!TextUtils.isEmpty(pat.HepatoprotectiveDrug)&&!TextUtils.isEmpty(pat.HepatoprotectiveDrugTime)){
				findViewById(R.id.ll_jiwangshifouShiyongbaogan).setVisibility(View.VISIBLE);
				String []yongyao_mingcheng_array=pat.HepatoprotectiveDrug.split(SPLIT);
				String []yongyao_shijian_array=pat.HepatoprotectiveDrugTime.split(SPLIT);
				
				List<YongyaoxinxiBean> ylist=new ArrayList<YongyaoxinxiBean>();
				initBaoganyaowuBlock();
				String xianshi="";
				for(int i=0;i<yongyao_mingcheng_array.length;i++){
					if(yongyao_mingcheng_array[i].contains("其他")){
						blockBaoganYaowu.updateCheckBoxText("其他",yongyao_mingcheng_array[i]);
					}
					xianshi+=yongyao_mingcheng_array[i]+":"+yongyao_shijian_array[i]+"月"+"\n";
					ylist.add(new YongyaoxinxiBean(yongyao_mingcheng_array[i],Integer.parseInt(yongyao_shijian_array[i]),true));
				}
				// Turns off the "other" input prompt while pre-checking the stored drugs, then
				// turns it back on for later taps.
				blockBaoganYaowu.setShowInputDialogOnOther(false);
				blockBaoganYaowu.showViewWithCheckedData(ylist);
				blockBaoganYaowu.setShowInputDialogOnOther(true);
				if(xianshi.length()>0){
					xianshi=xianshi.substring(0,xianshi.length()-SPLIT.length());
				}
				((TextView)findViewById(R.id.tv_jiwangshifouShiyongBaogan_Xinxi)).setText(xianshi);
			}
		}else{
			findViewById(R.id.ll_jiwangshifouShiyongbaogan).setVisibility(View.GONE);
		}
		
	    if(TextUtils.isEmpty(pat.EntecavirFollow)){  //本次随访恩替卡韦
	    	((TextView)findViewById(R.id.tv_benCisuifangEntikawei)).setText("请选择");
	    }else{
	    	((TextView)findViewById(R.id.tv_benCisuifangEntikawei)).setText(pat.EntecavirFollow);
	    	// Rebuilds benciSuifangQingkuang from the stored comma-joined forms, for example
	    	// "分散片,胶囊" giving {0,1}.
	    	String []items=pat.EntecavirFollow.split(",");
	    	for(int i=0;i<items.length;i++){
	    		String entikawei=items[i];
	    		for(int j=0;j<benciSuifangItems.length;j++){
	    			if(entikawei.equals(benciSuifangItems[j])){
	    				benciSuifangQingkuang=addElementToArray(benciSuifangQingkuang, j);
	    			}
	    		}
	    	}
	    }
	    
	    if(TextUtils.isEmpty(pat.EntecavirMeasurement)){ //本次随访恩替卡韦剂量
	    	((TextView)findViewById(R.id.tv_benCisuifangEntikaweiJiliang)).setText("请选择");
	    }else{ 
	    	((TextView)findViewById(R.id.tv_benCisuifangEntikaweiJiliang)).setText(pat.EntecavirMeasurement);
	    	// Maps the dose back to its dialog index; any other text selects 2, "其他".
	    	if(pat.EntecavirMeasurement.equals("0.5mg/日")){
	    		benciSuifangJiliang=0;
	    	}else if(pat.EntecavirMeasurement.equals("1mg/日")){
	    		benciSuifangJiliang=1;
	    	}else{
	    		benciSuifangJiliang=2;
	    	}
	    }
	    
	    ((TextView)findViewById(R.id.tv_benCisuifangEntikaweiShijian)).setText(TextUtils.isEmpty(pat.EntecavirTime)?"请选择":pat.EntecavirTime); //本次随访恩替卡韦服药时间
	    
	    ((TextView)findViewById(R.id.tv_benCisuifangShifouHebingyongyao)).setText(TextUtils.isEmpty(pat.FollowDrugOrNot)?"请选择":pat.FollowDrugOrNot); //本次随访是否合并用药
	    
	    // Copies the detail into the cache fields so that reopening the detail dialog refills its
	    // three inputs.
	    if(pat.FollowDrugOrNot.equals("是")){ //本次随访合并其他服药详情
	    	findViewById(R.id.ll_benCisuifangShifouHebingyongyaoXinxi).setVisibility(View.VISIBLE);
	    	((TextView)findViewById(R.id.tv_benCisuifangShifouHebingyongyaoXinxi)).setText(pat.FollowDrugName+"\n"+pat.FollowDrugMeasurement+"\n"+pat.FollowDrugTime);
	    	benciSuifangHebingYongyaoXiangqingName=pat.FollowDrugName;
	    	benciSuifangHebingYongyaoXiangqingJiliang=pat.FollowDrugMeasurement;
	    	benciSuifangHebingYongyaoXiangqingShijian=pat.FollowDrugTime;
	    } 
	    
	    // Any value other than "是" checks the N button.
	    if(pat.PatBloodOrNot.equals("是")){
			((RadioButton) findViewById(R.id.rb_liuquXueyang_Y)).setChecked(true);
		}else{
			((RadioButton) findViewById(R.id.rb_liuquXueyang_N)).setChecked(true);
		}
	    
	    // In UPDATE status the five photo blocks start empty instead of showing stored images, so
	    // filter sends only what is picked on this screen.
	    if(fStatus.status!=PatFileStatus.FileStatusEnum.UPDATE.status){
		    if(!TextUtils.isEmpty(pat.InformPhoto)){
		    	// Stored photos are comma-separated URLs; each becomes one image in its block.
		    	ArrayList<String> urls=new ArrayList<String>(Arrays.asList(pat.InformPhoto.split(SPLIT)));
	    		bpTongyishu.showImage(urls);
		    }
	    	
	    	if(!TextUtils.isEmpty(pat.PrescriptionPhoto)){
	    		ArrayList<String> urls=new ArrayList<String>(Arrays.asList(pat.PrescriptionPhoto.split(SPLIT)));
	    		bpChufang.showImage(urls);
	    	}
	    	
	    	if(!TextUtils.isEmpty(pat.CheckResultPhotoFirst)){
	    		ArrayList<String> urls=new ArrayList<String>(Arrays.asList(pat.CheckResultPhotoFirst.split(SPLIT)));
	    		bpJianchadan1.showImage(urls);
	    	}
	    	
	    	if(!TextUtils.isEmpty(pat.CheckResultPhotoSecond)){
	    		ArrayList<String> urls=new ArrayList<String>(Arrays.asList(pat.CheckResultPhotoSecond.split(SPLIT)));
	    		bpJianchadan2.showImage(urls);
	    	}
	    	
	    	if(!TextUtils.isEmpty(pat.CheckResultPhotoThird)){
	    		ArrayList<String> urls=new ArrayList<String>(Arrays.asList(pat.CheckResultPhotoThird.split(SPLIT)));
	    		bpJianchadan3.showImage(urls);
	    	}
		}
	    
	    
	    // Once this data exists, the entry row is hidden and a read-only picture block is appended
	    // to ll_clinical_data_container with the stored images.
	    if(!TextUtils.isEmpty(pat.NewConditionData)){  //最新病情数据化
	    	findViewById(R.id.ll_shujuhua).setVisibility(View.GONE);
	    	findViewById(R.id.ll_clinical_data_container).setVisibility(View.VISIBLE);
	    	BlockPicSelectView blockView=new BlockPicSelectView(QingFengPatFileActivity.this, "最新病情数据化", 6, false, findViewById(R.id.ll_clinical_data_container));
	    	ArrayList<String> slist=new ArrayList<String>(Arrays.asList(pat.NewConditionData.split(SPLIT)));
	    	blockView.showImage(slist);
	    }else{
	    	findViewById(R.id.ll_shujuhua).setVisibility(View.VISIBLE);  //控制数据化显示
	    	findViewById(R.id.ll_clinical_data_container).setVisibility(View.GONE);
	    }
		
		// An empty value shows the prompt text; otherwise the stored date is shown after the
		// label.
		if(TextUtils.isEmpty(pat.NextTime)){
			((TextView)findViewById(R.id.tv_xiacilurushijian)).setText("设置下次录入时间");
		}else{
			((TextView)findViewById(R.id.tv_xiacilurushijian)).setText("下次录入时间:"+pat.NextTime);
		}
		
		// Listeners are attached only after the radio buttons have been set from the record.
		// Because setChecked runs while no listener is registered, loading does not pop up the
		// pregnancy, allergy or drinking dialogs.
		if(LiverUtils.isDoctorPackage(this)&&fStatus.status!=PatFileStatus.FileStatusEnum.VIEW.status){
			// 初始化RadioGroup的监听
			initRadioGroup();
		}
		
		
	}
	
	@Override
	public void onBackPressed() {
		// Hardware back and the title back arrow both go through exitQF.
		exitQF();
	}

	@Override
	protected void onTitleBackPressed() {
		exitQF();
	}
	
	private void exitQF(){
		// In the doctor app, outside VIEW status, leaving asks for confirmation; otherwise the
		// screen closes at once. The dialog has no negative button, so dismissing it keeps the
		// screen open.
		if(LiverUtils.isDoctorPackage(this)&&fStatus.status!=PatFileStatus.FileStatusEnum.VIEW.status){
			new MaterialDialog.Builder(this)
			.title("提示")
			.content("确定退出此页面？")
			.positiveText(POSITIVE_BTN)
		  .onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
            	finish();
            }
		 }).show();
		}else{
			finish();
		}
	}
	
	@Override
	protected void onTitleRightPressed() {
		super.onTitleRightPressed();
		
		// filter fills pat and checks required fields. Only on success is the save request (778)
		// sent, with type 0 for CREATE and UPDATE and 1 for every other status.
		if(filter()){
			type=0;
			if(fStatus.status==PatFileStatus.FileStatusEnum.CREATE.status||fStatus.status==PatFileStatus.FileStatusEnum.UPDATE.status){
				type=0;
			}else{
				type=1;
			}
			cpi.saveQFPatFile(778,pat,type);
		}
	}
	
	private BlockNaiyaoWeidianXinxiView blockWeiDian;
	
	/**
	 * Copies every text input, the blood-sample choice, the resistance-site values and the five
	 * photo blocks into pat, then checks required items. pat keeps these values even when the
	 * check fails. At the first missing item it shows a toast and returns false, testing name,
	 * record number, phone, and then the consent photo when a blood sample is "是".
	 */
	private boolean filter(){
		// Week offset of this follow-up; for example, sortInt 2 gives 24.
		pat.RecordTimes=(sortInt-1)*24;
		pat.RId=fileId;
		// The current doctor's id is sent with every save, not just on create.
		pat.DoctorId=Account.getUserId(); //当前医生的ID
	    pat.PatName=((EditText)findViewById(R.id.et_patName)).getText().toString();
	    pat.MedicalNumber=((EditText)findViewById(R.id.et_patBinglihao)).getText().toString();
	    pat.PatPhone=((EditText)findViewById(R.id.et_patPhone)).getText().toString();
	    pat.IdCard=((EditText)findViewById(R.id.et_patIDCard)).getText().toString();
	    pat.Birthday=((EditText)findViewById(R.id.et_patBirthday)).getText().toString();
	    pat.Weight=((EditText)findViewById(R.id.et_tiZhong)).getText().toString();
	    pat.Height=((EditText)findViewById(R.id.et_shenGao)).getText().toString();
	    pat.BloodPressure=((EditText)findViewById(R.id.et_patXueya)).getText().toString();
	    // A button in rg_liuquXueyang must be checked, because its label text becomes the value
	    // compared with "是" below.
	    pat.PatBloodOrNot=((RadioButton)findViewById(((RadioGroup)findViewById(R.id.rg_liuquXueyang)).getCheckedRadioButtonId())).getText().toString();
	    // Copied only when the site block was created in this session, by the site dialog or by
	    // loading a record with "是"; otherwise the site fields keep what pat already held.
	    if(blockWeiDian!=null){
	    	pat.NaiyaoweidianOne=blockWeiDian.getSelectedWeidianInfoByWeiDian(WeiDianEnum.LAMIFUDING);
	    	pat.NaiyaoweidianTwo=blockWeiDian.getSelectedWeidianInfoByWeiDian(WeiDianEnum.ADEFUWEI);
	    	pat.NaiyaoweidianThree=blockWeiDian.getSelectedWeidianInfoByWeiDian(WeiDianEnum.ENTIKAWEI);
	    	pat.NaiyaoweidianFour=blockWeiDian.getSelectedWeidianInfoByWeiDian(WeiDianEnum.TIBIFUDING);
	    	pat.NaiyaoweidianFive=blockWeiDian.getSelectedWeidianInfoByWeiDian(WeiDianEnum.TINUOFUWEI);
	    }
	    
		// Each photo block becomes an ImageList of its picked images plus its isOriginal flag,
		// attached to pat under its own field.
		ClinicalFileInfoRequestBean.ImageList chufang=new ClinicalFileInfoRequestBean.ImageList();
		chufang.imgList=bpChufang.getImgList();
		chufang.isOriginal=bpChufang.isOriginal();
		pat.imgListChufang=chufang;
		
		ClinicalFileInfoRequestBean.ImageList tongyishu=new ClinicalFileInfoRequestBean.ImageList();
		tongyishu.imgList=bpTongyishu.getImgList();
		tongyishu.isOriginal=bpTongyishu.isOriginal();
		pat.imgListTongyishu=tongyishu;
		
		ClinicalFileInfoRequestBean.ImageList jianchadan1=new ClinicalFileInfoRequestBean.ImageList();
		jianchadan1.imgList=bpJianchadan1.getImgList();
		jianchadan1.isOriginal=bpJianchadan1.isOriginal();
		pat.imgListJianchadan1=jianchadan1;
		
		ClinicalFileInfoRequestBean.ImageList jianchadan2=new ClinicalFileInfoRequestBean.ImageList();
		jianchadan2.imgList=bpJianchadan2.getImgList();
		jianchadan2.isOriginal=bpJianchadan2.isOriginal();
		pat.imgListJianchadan2=jianchadan2;
		
		ClinicalFileInfoRequestBean.ImageList jianchadan3=new ClinicalFileInfoRequestBean.ImageList();
		jianchadan3.imgList=bpJianchadan3.getImgList();
		jianchadan3.isOriginal=bpJianchadan3.isOriginal();
		pat.imgListJianchadan3=jianchadan3;
	    
	    if(TextUtils.isEmpty(pat.PatName)){
	    	showToastShort("请填写患者姓名");
	    	return false;
	    }
	    if(TextUtils.isEmpty(pat.MedicalNumber)){
	    	showToastShort("请填写病历号");
	    	return false;
	    }
	    if(TextUtils.isEmpty(pat.PatPhone)){
	    	showToastShort("请填写患者手机号");
	    	return false;
	    }
	    
	    // The consent photo is required only when a blood sample is taken; the size check reads
	    // the block's current list.
	    if(pat.PatBloodOrNot.equals("是")){
	    	if(bpTongyishu.getImgList().size()==0){
	    		showToastShort("请上传纸质患者同意书");
	    		return false;
	    	}
	    }
		return true;
	}
	
	/**
	 * Routes a tapped view to its dialog by id. Views disabled by setViewEditable do not deliver
	 * clicks, so the read-only modes open no dialogs.
	 */
	public void click(View v){
		if(v.getId()==R.id.ll_zhenduan){
			showZhenduanDialog();
		}else if(v.getId()==R.id.ll_linchuangfenqi){
			showLinchuangFenqiDialog();
		}else if(v.getId()==R.id.ll_quezhenShijian){
			showQuezhenShijianDialog();		
		}else if(v.getId()==R.id.ll_yiganGanranFangshi){
			showYiganGanranFangshiDialog();
		}else if(v.getId()==R.id.tv_xiacilurushijian){
			showXiaciLuruShijianDialog();
		}else if(v.getId()==R.id.tv_childPughFen){
			showChildPughItemDialog();
		}else if(v.getId()==R.id.tv_jiwangJibingshi){
			showJiwangJibingshiDialog();
		}else if(v.getId()==R.id.tv_jiwangShifouShiyongKangbingduYaowuZhiliao){
			showJiwangShifouShiyongKangbingduYaowuZhiliaoDialog();
		}else if(v.getId()==R.id.tv_shifouNaiyao){
			showShifouNaiyaoDialog();
		}else if(v.getId()==R.id.tv_benCisuifangEntikawei){
			showBenciSuifangEntiKaweiDialog();
		}else if(v.getId()==R.id.tv_benCisuifangEntikaweiJiliang){
			showBenciSuifangJiliangDialog();
		}else if(v.getId()==R.id.tv_benCisuifangEntikaweiShijian){
			showBenciSuifangShijianDialog();
		}else if(v.getId()==R.id.tv_benCisuifangShifouHebingyongyao){
			showBenciSuifangShifouHebignYongyaoDialog();
		}else if(v.getId()==R.id.tv_hebingganranJiGanbing){
			showHebingGanranDialog();
		}else if(v.getId()==R.id.tv_jiwangshifouShiyongBaogan){
			showShifouShiyongBaoganDialog();
		}else if(v.getId()==R.id.tv_shifouJianceNaiyaoWeidian){
			showShifouJianceNaiyaoWeiDianDialog();
		}else if(v.getId()==R.id.tv_quezhenfangshi){
			showQuezhenfangshiDialog();
		}else if(v.getId()==R.id.tv_jiwangzhenduanshi){
			showJiwangZhenduanshiDialog();
		}else if(v.getId()==R.id.tv_shifouJianceNaiyaoWeidian_Xinxi){
			showNaiyaoWeidianDialog();
		}else if(v.getId()==R.id.tv_naiyaoMingcheng){
			showNaiyaoMingchengDialog();
		}
	}

	/**
	 * Choosing "是" chains into the site detail dialog; "否" hides the detail row. Site values
	 * already in the block are left as they are.
	 */
	private void showShifouJianceNaiyaoWeiDianDialog() {
		  new MaterialDialog.Builder(this)
	        .title("是否检测过耐药位点")
	        .items("是", "否")
	        .positiveText(POSITIVE_BTN)
	        .negativeText(NEGATIVE_BTN)
	        .cancelable(false)
	        .canceledOnTouchOutside(false)
	        .itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
	            @Override
	            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
	            	pat.NaiyaoweidianOrNot=text.toString();
	            	((TextView)findViewById(R.id.tv_shifouJianceNaiyaoWeidian)).setText(pat.NaiyaoweidianOrNot);
	            	if("是".equals(pat.NaiyaoweidianOrNot)){
	            		showNaiyaoWeidianDialog();
	            	}else{
	            		findViewById(R.id.ll_shifouJianceNaiyaoWeidian_Xinxi).setVisibility(View.GONE);
	            	}
	                return false;
	            }
	        })
	        .show();
	}
	
	/**
	 * Reuses one block. On reopen it is refreshed from the current ResistantName, so the list of
	 * sites follows the latest resistant-drug choice. Only the positive button updates and shows
	 * the summary row.
	 */
	private void showNaiyaoWeidianDialog() {
		if(blockWeiDian==null){
			blockWeiDian=new BlockNaiyaoWeidianXinxiView(QingFengPatFileActivity.this,pat.ResistantName);
		}else{
			blockWeiDian.updateViewByNaiyaoName(pat.ResistantName);
		}
		new MaterialDialog.Builder(this)
		.title("耐药位点信息")
		.customView(blockWeiDian.getBlockView(), false)
		.positiveText(POSITIVE_BTN)
		.negativeText(NEGATIVE_BTN)
		.cancelable(false)
		.canceledOnTouchOutside(false)
		.onPositive(new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(MaterialDialog dialog, DialogAction which) {
				findViewById(R.id.ll_shifouJianceNaiyaoWeidian_Xinxi).setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.tv_shifouJianceNaiyaoWeidian_Xinxi)).setText(blockWeiDian.getSelectedWeidianString());
			}
		}) 
		.show();
	}
	
	private BlockYongyaoXinxiView blockBaoganYaowu;
	/**
	 * Built lazily with seven drug options and shared by setData2View and the dialog, so checks
	 * made in either place carry over.
	 */
	private void initBaoganyaowuBlock(){
		if(blockBaoganYaowu==null){
			blockBaoganYaowu=new BlockYongyaoXinxiView(QingFengPatFileActivity.this,new YongyaoxinxiBean("安络化纤"),new YongyaoxinxiBean("护肝片"),new YongyaoxinxiBean("益肝灵"),
					new YongyaoxinxiBean("含有水飞素的药物"),new YongyaoxinxiBean("扶正化瘀胶囊"),new YongyaoxinxiBean("鳖甲软肝片"),new YongyaoxinxiBean("其他"));
		}
	}
	
	/**
	 * First asks yes or no. "是" opens the drug block in a second dialog, and "否" clears both
	 * stored lists and hides the summary row.
	 */
	private void showShifouShiyongBaoganDialog() {
		initBaoganyaowuBlock();
		new MaterialDialog.Builder(this)
        .title("既往是否使用保肝、软肝类或抗纤维化治疗药物")
        .items("是","否")
        .positiveText(POSITIVE_BTN)
        .canceledOnTouchOutside(false)
        .cancelable(false)
        .itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
            	pat.HepatoprotectiveDrugOrNot=text.toString();
            	((TextView)findViewById(R.id.tv_jiwangshifouShiyongBaogan)).setText(pat.HepatoprotectiveDrugOrNot);
            	if(pat.HepatoprotectiveDrugOrNot.equals("是")){
            		new MaterialDialog.Builder(QingFengPatFileActivity.this)
            		.title("药物名称")
            		.positiveText(POSITIVE_BTN)
            		.customView(blockBaoganYaowu.getBlockView(), false)
            		.canceledOnTouchOutside(false)
            		.cancelable(false)
            		.autoDismiss(false)
            		.onPositive(new MaterialDialog.SingleButtonCallback() {
            			@Override
            			public void onClick(MaterialDialog dialog, DialogAction which) {
            				// autoDismiss is off, so the dialog stays open until at least one drug
            				// is ticked.
            				if(blockBaoganYaowu.getCheckedYongyaoList().size()==0){
            					showToastShort("请至少选择一项");
            				}else{
            					findViewById(R.id.ll_jiwangshifouShiyongbaogan).setVisibility(View.VISIBLE);
            					// Both lists are rebuilt from scratch. For example, ticking 护肝片 at
            					// 3 months and 益肝灵 at 6 gives drugs "护肝片,益肝灵", times "3,6" and the
            					// label "护肝片:3月\n益肝灵:6月".
            					pat.HepatoprotectiveDrug="";
            					pat.HepatoprotectiveDrugTime="";
            					String showContent="";
            					for(int i=0;i<blockBaoganYaowu.getCheckedYongyaoList().size();i++){
            						showContent+=blockBaoganYaowu.getCheckedYongyaoList().get(i).name+":"+blockBaoganYaowu.getCheckedYongyaoList().get(i).curMonth+"月"+"\n";
            						pat.HepatoprotectiveDrug+=blockBaoganYaowu.getCheckedYongyaoList().get(i).name+SPLIT;
            						pat.HepatoprotectiveDrugTime+=blockBaoganYaowu.getCheckedYongyaoList().get(i).curMonth+SPLIT;
            					}
            					// The list is non-empty here, so each string ends with one
            					// separator to cut: the newline from showContent, and SPLIT from
            					// the two stored lists.
            					showContent=showContent.substring(0, showContent.length()-1);
            					pat.HepatoprotectiveDrug=pat.HepatoprotectiveDrug.substring(0, pat.HepatoprotectiveDrug.length()-SPLIT.length());
            					pat.HepatoprotectiveDrugTime=pat.HepatoprotectiveDrugTime.substring(0, pat.HepatoprotectiveDrugTime.length()-SPLIT.length());
            					((TextView)findViewById(R.id.tv_jiwangshifouShiyongBaogan_Xinxi)).setText(showContent);
                				dialog.dismiss();
                			}
                		}}) 
                	.show() ;
            	}else{
            		// "否" empties both lists, so a later save sends no drugs.
            		pat.HepatoprotectiveDrug="";
            		pat.HepatoprotectiveDrugTime="";
            		findViewById(R.id.ll_jiwangshifouShiyongbaogan).setVisibility(View.GONE);
            	}
                return false;
            }
        })
        .show();
	}

	/**
	 * Cache of the three follow-drug inputs. setData2View and the detail dialog's positive button
	 * fill it, and reopening the detail dialog reads it back into the inputs.
	 */
	private String benciSuifangHebingYongyaoXiangqingName; //本次随访合并用药详情
	private String benciSuifangHebingYongyaoXiangqingJiliang;
	private String benciSuifangHebingYongyaoXiangqingShijian;
	// 本次随访是否合并用药弹出框
	private void showBenciSuifangShifouHebignYongyaoDialog() {
		new MaterialDialog.Builder(this)
		.title("是否合并用药")
		.items("是","否")
		.canceledOnTouchOutside(false)
		.cancelable(false)
		.positiveText(POSITIVE_BTN)
		.itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
			@Override
			public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
				pat.FollowDrugOrNot=text.toString();
				((TextView)findViewById(R.id.tv_benCisuifangShifouHebingyongyao)).setText(pat.FollowDrugOrNot);
				if("是".equals(pat.FollowDrugOrNot)){
					// The detail dialog is built with autoDismiss off, so the positive button
					// closes it only after all three inputs are filled.
					MaterialDialog yongyaoDialog=new MaterialDialog.Builder(QingFengPatFileActivity.this).title("用药详情")
							.customView(R.layout.dialog_bencisufiang_hebingyongyao_xinxi, false)
							.positiveText(POSITIVE_BTN)
							.negativeText(NEGATIVE_BTN)
							.canceledOnTouchOutside(false)
							.cancelable(false)
							.autoDismiss(false)
							.onPositive(new MaterialDialog.SingleButtonCallback() {
								@Override
								public void onClick(MaterialDialog dialog, DialogAction which) {
									EditText et_yongyaoMingcheng=(EditText)dialog.getCustomView().findViewById(R.id.et_benciSuifangYongyaomingcheng);
									EditText et_yongyaoJiliang=(EditText)dialog.getCustomView().findViewById(R.id.et_benciSuifangYongyaoJiliang);
									EditText et_yongyaoShijian=(EditText)dialog.getCustomView().findViewById(R.id.et_benciSuifangYongyaomingNiyongyaoshijian);
									pat.FollowDrugName=et_yongyaoMingcheng.getText().toString();
									pat.FollowDrugMeasurement=et_yongyaoJiliang.getText().toString();
									pat.FollowDrugTime=et_yongyaoShijian.getText().toString();
									
									// The cache is written before the check, so partly typed input
									// reappears the next time the dialog opens.
									benciSuifangHebingYongyaoXiangqingName=pat.FollowDrugName;
									benciSuifangHebingYongyaoXiangqingJiliang=pat.FollowDrugMeasurement;
									benciSuifangHebingYongyaoXiangqingShijian=pat.FollowDrugTime;
									
									// All three inputs are required; otherwise a toast shows and
									// the dialog stays open.
									if(TextUtils.isEmpty(pat.FollowDrugName)||TextUtils.isEmpty(pat.FollowDrugMeasurement)||TextUtils.isEmpty(pat.FollowDrugTime)){
										showToastShort("请补充用药详情");
									}else{
										findViewById(R.id.ll_benCisuifangShifouHebingyongyaoXinxi).setVisibility(View.VISIBLE);
										((TextView)findViewById(R.id.tv_benCisuifangShifouHebingyongyaoXinxi)).setText(pat.FollowDrugName+"\n"+pat.FollowDrugMeasurement+"\n"+pat.FollowDrugTime);
										dialog.dismiss();
									}
									
								}
							})
							.onNegative(new MaterialDialog.SingleButtonCallback() {
								@Override
								public void onClick(MaterialDialog dialog, DialogAction which) {
									((TextView)findViewById(R.id.tv_benCisuifangShifouHebingyongyao)).setText("请选择");
									dialog.dismiss();
									pat.FollowDrugOrNot="否";
									findViewById(R.id.ll_benCisuifangShifouHebingyongyaoXinxi).setVisibility(View.GONE);
									pat.FollowDrugName="";
									pat.FollowDrugMeasurement="";
									pat.FollowDrugTime="";
								}
							})
							.show();
					
					// Refilled after show(), from the cache, for each non-empty value; this reads
					// the inputs through the built dialog's custom view.
					if(!TextUtils.isEmpty(benciSuifangHebingYongyaoXiangqingName)){
						((EditText)yongyaoDialog.getCustomView().findViewById(R.id.et_benciSuifangYongyaomingcheng)).setText(benciSuifangHebingYongyaoXiangqingName);
					}
					
					if(!TextUtils.isEmpty(benciSuifangHebingYongyaoXiangqingJiliang)){
						((EditText)yongyaoDialog.getCustomView().findViewById(R.id.et_benciSuifangYongyaoJiliang)).setText(benciSuifangHebingYongyaoXiangqingJiliang);
					}
					
					if(!TextUtils.isEmpty(benciSuifangHebingYongyaoXiangqingShijian)){
						((EditText)yongyaoDialog.getCustomView().findViewById(R.id.et_benciSuifangYongyaomingNiyongyaoshijian)).setText(benciSuifangHebingYongyaoXiangqingShijian);
					}
					
				}else{
					// "否" hides the detail row and empties the three detail fields in pat; the
					// cache keeps its values.
					findViewById(R.id.ll_benCisuifangShifouHebingyongyaoXinxi).setVisibility(View.GONE);
					pat.FollowDrugName="";
					pat.FollowDrugMeasurement="";
					pat.FollowDrugTime="";
				}
				return false;
			}
		})
		.show();
	}
	
	// 本次随访恩替卡韦服药时间
	private void showBenciSuifangShijianDialog(){
		// Sixty-one labels, "0" to "60". Because the picker's minimum is 0, its value equals the
		// months shown; for example, value 12 stores EntecavirTime "12月" and EntecavirTime_Month
		// 12.
		ArrayList<String> dataList=new ArrayList<String>();
		for(int i=0;i<61;i++){
			dataList.add(""+i);
		}
		  MaterialDialog dialog=new MaterialDialog.Builder(this)
		  .customView(R.layout.dialog_month_picker, true)
		  .title("用药时间")
		  .canceledOnTouchOutside(false)
		  .cancelable(false)
		  .positiveText(POSITIVE_BTN)
		  .onPositive(new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(MaterialDialog dialog, DialogAction which) {
				NumberPicker yearPicker=(NumberPicker)dialog.getCustomView().findViewById(R.id.monthPicker);
				int month=yearPicker.getValue();
				((TextView)findViewById(R.id.tv_benCisuifangEntikaweiShijian)).setText(month+"月");
				pat.EntecavirTime_Month=month;
				pat.EntecavirTime=month+"月";
			}
		})
		.onNegative(new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(MaterialDialog dialog, DialogAction which) {
				((TextView)findViewById(R.id.tv_benCisuifangEntikaweiShijian)).setText("请选择");
				// The negative handler resets both the text and the number, so the picker later
				// reopens at 0.
				pat.EntecavirTime_Month=0;
				pat.EntecavirTime="";
			}
		})
		.build();
		  
		    // The custom view exists once build() has run, so the picker is configured before
		    // show(). The value is set last, after the range, from EntecavirTime_Month.
		    NumberPicker monthPicker=(NumberPicker)dialog.getCustomView().findViewById(R.id.monthPicker);
			monthPicker.setDisplayedValues(dataList.toArray(new String[dataList.size()]));
			monthPicker.setMinValue(0);
			monthPicker.setMaxValue(dataList.size()-1);
			monthPicker.setValue(pat.EntecavirTime_Month);
			dialog.show();
	}
	
	/**
	 * Index of the current dose item, used as the preselected choice; setData2View and the
	 * selection callback keep it in step with EntecavirMeasurement.
	 */
	private int benciSuifangJiliang=0;
	// 本次随访恩替卡韦剂量
	private void showBenciSuifangJiliangDialog() {
		new MaterialDialog.Builder(this)
        .title("剂量")
        .items("0.5mg/日","1mg/日","其他")
        .canceledOnTouchOutside(false)
        .cancelable(false)
        .positiveText(POSITIVE_BTN)
        .itemsCallbackSingleChoice(benciSuifangJiliang, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
            	// Stores both the index, for the next opening, and the label text that is saved.
            	benciSuifangJiliang=which;
            	pat.EntecavirMeasurement=text.toString();
            	((TextView)findViewById(R.id.tv_benCisuifangEntikaweiJiliang)).setText(pat.EntecavirMeasurement);
                return true; // allow selection
            }
        })
        .show();
	}
	
	/******************************
	 * 本次随访恩替卡韦
	 ******************************/
	private String [] benciSuifangItems={"分散片","胶囊"};
	/**
	 * Indices of the ticked entecavir forms, starting empty; both the dialog and setData2View
	 * write it.
	 */
	private Integer[] benciSuifangQingkuang=new Integer[]{};
	private void showBenciSuifangEntiKaweiDialog() {
		// alwaysCallMultiChoiceCallback makes the callback run on every tick change, and
		// autoDismiss off lets the positive button keep the dialog open when nothing is ticked.
		new MaterialDialog.Builder(this)
        .title((sortInt-1)*24+"周随访情况")
        .items(benciSuifangItems)
        .canceledOnTouchOutside(false)
        .cancelable(false)
        .autoDismiss(false)
        .positiveText(POSITIVE_BTN)
        .alwaysCallMultiChoiceCallback()
        .itemsCallbackMultiChoice(benciSuifangQingkuang, new MaterialDialog.ListCallbackMultiChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
            	benciSuifangQingkuang=which;
            	String selected="";
            	for(CharSequence sl:text){
            		// Leaves a trailing comma; the positive handler trims it.
            		selected+=sl.toString()+",";
            	}
            	pat.EntecavirFollow=selected;
                return true; // allow selection
            }
        })
        .onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
            	// Nothing ticked keeps the dialog open with a toast.
            	if(benciSuifangQingkuang.length==0){
            		showToastShort("请至少选择一项");
            	}else{
            		if(TextUtils.isEmpty(pat.EntecavirFollow)){
                		// If indices exist but the text is empty, for example indices restored
                		// without any tick change in this session, the first list item is stored.
                		pat.EntecavirFollow=dialog.getItems().get(0).toString();
                	}
                	if(pat.EntecavirFollow.length()>0){
                		// Text built by the callback ends with a comma, and text loaded from the
                		// server may not, so the trim is conditional.
                		if(pat.EntecavirFollow.endsWith(SPLIT)){
                			pat.EntecavirFollow=pat.EntecavirFollow.substring(0,pat.EntecavirFollow.length()-SPLIT.length());
                		}
                		((TextView)findViewById(R.id.tv_benCisuifangEntikawei)).setText(pat.EntecavirFollow);
                	}else{
                		((TextView)findViewById(R.id.tv_benCisuifangEntikawei)).setText("请选择");
                	}
                	dialog.dismiss();
            	}
            }
        })
        .show();
	}
	
	
	/**********************
	 * 是否需要耐药弹出框 
	 **********************/
	private void showShifouNaiyaoDialog() {
		new MaterialDialog.Builder(this)
        .title("是否耐药")
        .items("是","否")
        .canceledOnTouchOutside(false)
        .cancelable(false)
        .positiveText(POSITIVE_BTN)
        .itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
            	// "是" chains into the drug-name dialog; "否" hides the name row and clears
            	// ResistantName.
            	pat.ResistantOrNot=text.toString();
            	((TextView)findViewById(R.id.tv_shifouNaiyao)).setText(pat.ResistantOrNot);
            	if("是".equals(pat.ResistantOrNot)){
            		showNaiyaoMingchengDialog();
            	}else{
            		findViewById(R.id.ll_naiyaoMingcheng).setVisibility(View.GONE);
            		pat.ResistantName="";
            	}
                return false;
            }
        })
        .show();
	}
	
	/**********************
	 * 耐药名称弹出框 
	 **********************/
	private Integer[] naiyaoMingcheng=new Integer[]{};
	/**
	 * The same eight names as the antiviral drug block, so a resistant drug can be matched against
	 * the drugs used.
	 */
	private String [] naiyaoItems={"拉米夫定","阿德福韦酯","恩替卡韦","替比夫定","替诺福韦","艾拉酚胺","干扰素类","其他"};
	private void showNaiyaoMingchengDialog(){
		 new MaterialDialog.Builder(this)
		 .title("药物名称")
		 .items(naiyaoItems)
		 .positiveText(POSITIVE_BTN)
		 .canceledOnTouchOutside(false)
		 .cancelable(false)
		 .autoDismiss(false)
		 .alwaysCallMultiChoiceCallback()
		 .itemsCallbackMultiChoice(naiyaoMingcheng, new MaterialDialog.ListCallbackMultiChoice() {
			@Override
			public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
				// Rebuilds the name list with a trailing separator on every tick change; the
				// positive handler trims it.
				naiyaoMingcheng=which;
				String selected="";
				for(CharSequence sq:text){
					selected+=sq.toString()+SPLIT;
				}
				pat.ResistantName=selected;
				return true;
			}
		})
		.onPositive(new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(MaterialDialog dialog, DialogAction which) {
				// Nothing ticked keeps the dialog open with a toast.
				if(naiyaoMingcheng.length==0){
					showToastShort("请至少选择一项");
				}else{
					if(TextUtils.isEmpty(pat.ResistantName)){
						// Falls back to the first item when indices exist but no text was built in
						// this session.
						pat.ResistantName=dialog.getItems().get(0).toString();
					}
					if(pat.ResistantName.length()>0){
						if(pat.ResistantName.endsWith(SPLIT)){
							pat.ResistantName=pat.ResistantName.substring(0,pat.ResistantName.length()-SPLIT.length());
						}
						((TextView)findViewById(R.id.tv_naiyaoMingcheng)).setText(pat.ResistantName.replaceAll(SPLIT, "\n"));
						findViewById(R.id.ll_naiyaoMingcheng).setVisibility(View.VISIBLE);
						findViewById(R.id.tv_naiyaoMingcheng).setVisibility(View.VISIBLE);
					}else{
						findViewById(R.id.ll_naiyaoMingcheng).setVisibility(View.GONE);
					}
					dialog.dismiss();
				}
			}
		})
		.show();
	}
	
	/*****************
	 * Child-Pugh 计分
	 *****************/
	private void showChildPughItemDialog() {
		// Reuses childPughView, so earlier choices stay checked. Only the positive button
		// recomputes the score.
		MaterialDialog dialog=new MaterialDialog.Builder(this)
        .title("Child-Pugh计分")
        .customView(childPughView, true).positiveText(POSITIVE_BTN)
        .canceledOnTouchOutside(false)
        .cancelable(false)
        .onPositive(new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(MaterialDialog dialog, DialogAction which) {
				// The score and content are reset before getCheckedChildPugh adds to them, so
				// reopening never adds twice.
				pat.ChildPughPoint_Int=0;
				pat.ChildPughContent="";
				getCheckedChildPugh(dialog.getCustomView());
				// A sum of 5 or 6 grades A, 7 to 9 grades B, and 10 to 15 grades C. For example,
				// four groups at 1 and one at 3 sum to 7, giving "B". A sum outside 5 to 15 leaves
				// the previous grade.
				if(pat.ChildPughPoint_Int==5||pat.ChildPughPoint_Int==6){
        			pat.ChildPughPoint="A";
        		}else if(7<=pat.ChildPughPoint_Int&&pat.ChildPughPoint_Int<=9){
        			pat.ChildPughPoint="B";
        		}else if(pat.ChildPughPoint_Int>=10&&pat.ChildPughPoint_Int<=15){
        			pat.ChildPughPoint="C";
        		}
        		
        		((TextView)findViewById(R.id.tv_childPughFen)).setText(pat.ChildPughPoint);
			}
		}).build();
	  dialog.show();
	}
	
	/**
	 * Adds 1, 2 or 3 per group for the first, second or third option, so five answered groups give
	 * 5 to 15. A group with no checked button adds nothing. The content string then needs every
	 * group checked, because it reads each checked button's label.
	 */
	private void getCheckedChildPugh(View view){
    	// This group tests the "wu" button by id and the other two options by their position in
    	// the group, where index 1 scores 2 and index 2 scores 3.
    	if(((RadioGroup)view.findViewById(R.id.rg_childPugh_ganxingbing)).getCheckedRadioButtonId()==R.id.rb_childPugh_ganxingjibing_wu){
    		   pat.ChildPughPoint_Int++;
    	}else if(((RadioGroup)view.findViewById(R.id.rg_childPugh_ganxingbing)).indexOfChild(view.findViewById(((RadioGroup)view.findViewById(R.id.rg_childPugh_ganxingbing)).getCheckedRadioButtonId()))==1){
    		pat.ChildPughPoint_Int+=2;
    	}else if(((RadioGroup)view.findViewById(R.id.rg_childPugh_ganxingbing)).indexOfChild(view.findViewById(((RadioGroup)view.findViewById(R.id.rg_childPugh_ganxingbing)).getCheckedRadioButtonId()))==2){
    		pat.ChildPughPoint_Int+=3;
    	}
    	
    	if(((RadioGroup)view.findViewById(R.id.rg_childPugh_fushui)).getCheckedRadioButtonId()==R.id.rb_childPugh_fushui_wu){
    		   pat.ChildPughPoint_Int++;
    	}else if(((RadioGroup)view.findViewById(R.id.rg_childPugh_fushui)).getCheckedRadioButtonId()==R.id.rb_childPugh_fushui_qing){
    		pat.ChildPughPoint_Int+=2;
    	}else if(((RadioGroup)view.findViewById(R.id.rg_childPugh_fushui)).getCheckedRadioButtonId()==R.id.rb_childPugh_fushui_zhongdujiyishang){
    		pat.ChildPughPoint_Int+=3;
    	}
    	
    	if(((RadioGroup)view.findViewById(R.id.rg_childPugh_baidanbai)).getCheckedRadioButtonId()==R.id.rb_childPugh_baidanbai_dayu35){
    		   pat.ChildPughPoint_Int++;
    	}else if(((RadioGroup)view.findViewById(R.id.rg_childPugh_baidanbai)).getCheckedRadioButtonId()==R.id.rb_childPugh_baidanbai_28_34){
    		pat.ChildPughPoint_Int+=2;
    	}else if(((RadioGroup)view.findViewById(R.id.rg_childPugh_baidanbai)).getCheckedRadioButtonId()==R.id.rb_childPugh_baidanbai_xiaoyu28){
    		pat.ChildPughPoint_Int+=3;
    	}
    	
    	if(((RadioGroup)view.findViewById(R.id.rg_childPugh_ningxuemei)).getCheckedRadioButtonId()==R.id.rb_childPugh_ningxuemei_xiaoyu14){
    		   pat.ChildPughPoint_Int++;
    	}else if(((RadioGroup)view.findViewById(R.id.rg_childPugh_ningxuemei)).getCheckedRadioButtonId()==R.id.rb_childPugh_ningxuemei_15_17){
    		pat.ChildPughPoint_Int+=2;
    	}else if(((RadioGroup)view.findViewById(R.id.rg_childPugh_ningxuemei)).getCheckedRadioButtonId()==R.id.rb_childPugh_ningxuemei_dayu18){
    		pat.ChildPughPoint_Int+=3;
    	}
    	
    	if(((RadioGroup)view.findViewById(R.id.rg_childPugh_xueqing)).getCheckedRadioButtonId()==R.id.rb_childPugh_xueqing_xiaoyu34){
    		   pat.ChildPughPoint_Int++;
    	}else if(((RadioGroup)view.findViewById(R.id.rg_childPugh_xueqing)).getCheckedRadioButtonId()==R.id.rb_childPugh_xueqing_34_51){
    		pat.ChildPughPoint_Int+=2;
    	}else if(((RadioGroup)view.findViewById(R.id.rg_childPugh_xueqing)).getCheckedRadioButtonId()==R.id.rb_childPugh_xueqing_dayu51){
    		pat.ChildPughPoint_Int+=3;
    	}
    	
    	// Labels are joined in the order ganxingbing, fushui, xueqing, baidanbai, ningxuemei,
    	// matching how setData2View splits them back into the groups.
    	pat.ChildPughContent=((RadioButton)view.findViewById(((RadioGroup)view.findViewById(R.id.rg_childPugh_ganxingbing)).getCheckedRadioButtonId())).getText().toString()+","+
    	((RadioButton)view.findViewById(((RadioGroup)view.findViewById(R.id.rg_childPugh_fushui)).getCheckedRadioButtonId())).getText().toString()+","+
    	((RadioButton)view.findViewById(((RadioGroup)view.findViewById(R.id.rg_childPugh_xueqing)).getCheckedRadioButtonId())).getText().toString()+","+
        ((RadioButton)view.findViewById(((RadioGroup)view.findViewById(R.id.rg_childPugh_baidanbai)).getCheckedRadioButtonId())).getText().toString()+","+
    	((RadioButton)view.findViewById(((RadioGroup)view.findViewById(R.id.rg_childPugh_ningxuemei)).getCheckedRadioButtonId())).getText().toString();
	}
	
	/*****************************
	 * 下次录入时间
	 *****************************/
	private void showXiaciLuruShijianDialog() {
		  // The picked date is stored only on the positive button; the negative button clears it
		  // and restores the prompt.
		  MaterialDialog dialog=new MaterialDialog.Builder(this)
		  .customView(R.layout.dialog_datepicker,false)
		  .positiveText(POSITIVE_BTN)
		  .negativeText(NEGATIVE_BTN)
		  .canceledOnTouchOutside(false)
		  .cancelable(false)
		  .onPositive(new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(MaterialDialog dialog, DialogAction which) {
				DatePicker datePicker=(DatePicker)dialog.getCustomView().findViewById(R.id.datePicker);
			  // DatePicker months count from 0, hence +1. The result has no zero padding, in
			  // year-month-day order.
			  String date=datePicker.getYear()+"-"+(datePicker.getMonth()+1)+"-"+(datePicker.getDayOfMonth());
			  ((TextView)findViewById(R.id.tv_xiacilurushijian)).setText("下次录入时间:"+date);
			  pat.NextTime=date;
			}
		}).onNegative(new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(MaterialDialog dialog, DialogAction which) {
				((TextView)findViewById(R.id.tv_xiacilurushijian)).setText("设置下次录入时间");
				pat.NextTime="";
			}
		}).build();
		  
			DatePicker datePicker=(DatePicker)dialog.getCustomView().findViewById(R.id.datePicker);
			  // 3*24*3600*1000 is 259,200,000 ms, three days, which fits in an int before being
			  // widened for the addition; earlier days cannot be picked.
			  long min=System.currentTimeMillis()+3*24*3600*1000;  //三天后
			  datePicker.setMinDate(min);
			  
		  dialog.show();
	}
	
	/************************
	 * 使用药物治疗时间
	 *************************/
	private void showshiyongYaowuZhiliaoshijianDialog(){
		  // Year-and-month dialog for antiviral treatment time. The positive button stores both
		  // numbers and the text "N年M月" and shows the treatment row.
		  MaterialDialog dialog=new MaterialDialog.Builder(this)
		  .customView(R.layout.dialog_year_month_picker, true)
		  .title("使用药物治疗时间")
		  .positiveText(POSITIVE_BTN)
		  .negativeText(NEGATIVE_BTN)
		  .canceledOnTouchOutside(false)
		  .cancelable(false)
		  .onPositive(new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(MaterialDialog dialog, DialogAction which) {
				NumberPicker yearPicker=(NumberPicker)dialog.getCustomView().findViewById(R.id.yearPicker);
				int year=yearPicker.getValue();
				NumberPicker monthPicker=(NumberPicker)dialog.getCustomView().findViewById(R.id.monthPicker);
				int month=monthPicker.getValue();
				((TextView)findViewById(R.id.tv_jiwangShifouShiyongKangbingduYaowuZhiliao_yongyaoXinxi)).setText(year+"年"+month+"月");
				pat.AntiviralTime_Year=year;
				pat.AntiviralTime_Month=month;
				pat.AntiviralTime=year+"年"+month+"月";
				findViewById(R.id.ll_shiyongyaowuzhiliaoshijian).setVisibility(View.VISIBLE);
			}
		}).build();
		  
		    NumberPicker yearPicker=(NumberPicker)dialog.getCustomView().findViewById(R.id.yearPicker);
		    yearPicker.setDisplayedValues(yearData);
		    yearPicker.setMinValue(0);
		    yearPicker.setMaxValue(yearData.length-1);
		    // The year is restored from AntiviralTime_Year; the month picker keeps its own
		    // starting value.
		    yearPicker.setValue(pat.AntiviralTime_Year);
			
		    NumberPicker monthPicker=(NumberPicker)dialog.getCustomView().findViewById(R.id.monthPicker);
		    monthPicker.setDisplayedValues(monthData);
		    monthPicker.setMinValue(0);
		    monthPicker.setMaxValue(monthData.length-1);
		    
		  dialog.show();
	}
	
	/******************
	 * 乙肝感染方式
	 ******************/
	private String []yiganGanranFangshiItems={"母婴传播","血液传播","性传播","医源性传播","密切生活接触","不详"};
	/**
	 * Indices of the ticked infection routes; setData2View rebuilds it from stored text.
	 */
	private Integer[] yiganGanranFangshiSelected=new Integer[]{};
	private void showYiganGanranFangshiDialog(){
		// No alwaysCallMultiChoiceCallback is set here, so the callback runs once when the
		// positive button is pressed, with the final ticks.
		new MaterialDialog.Builder(this)
        .title("乙肝感染方式(可多选)")
        .items(yiganGanranFangshiItems)
        .canceledOnTouchOutside(false)
        .cancelable(false)
        .itemsCallbackMultiChoice(yiganGanranFangshiSelected, new MaterialDialog.ListCallbackMultiChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
            	yiganGanranFangshiSelected=which;
            	String selected="";
            	for(CharSequence sl:text){
            		selected+=sl.toString()+",";
            	}
            	
            	// Drops the trailing comma; with nothing ticked, the prompt is shown and an empty
            	// string is stored.
            	if(selected.length()>0){
            		selected=selected.substring(0, selected.length()-1);
            		((TextView)findViewById(R.id.tv_yiganGanranFangshi)).setText(selected.replaceAll(SPLIT, "\n"));
            	}else{
            		((TextView)findViewById(R.id.tv_yiganGanranFangshi)).setText("请选择");
            	}
            	
            	pat.Hepatitis_BInfection=selected;
                return true; // allow selection
            }
        })
        .positiveText(POSITIVE_BTN)
          .show();
		
	}
	
	/********************
	 * 确诊时间
	 ********************/
	private void showQuezhenShijianDialog(){
		// Sixty years is too wide for this picker: sixteen labels, "0" to "15", so a year value
		// equals the years shown.
		ArrayList<String> yearList=new ArrayList<String>();
		for(int i=0;i<16;i++){
			yearList.add(""+i);
		}
		  MaterialDialog dialog=new MaterialDialog.Builder(this)
		  .customView(R.layout.dialog_year_month_picker, true)
		  .title("确诊时间")
		  .positiveText(POSITIVE_BTN)
		  .negativeText(NEGATIVE_BTN)
		  .canceledOnTouchOutside(false)
		  .cancelable(false)
		  .onPositive(new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(MaterialDialog dialog, DialogAction which) {
				NumberPicker yearPicker=(NumberPicker)dialog.getCustomView().findViewById(R.id.yearPicker);
				int year=yearPicker.getValue();
				NumberPicker monthPicker=(NumberPicker)dialog.getCustomView().findViewById(R.id.monthPicker);
				int month=monthPicker.getValue();
				((TextView)findViewById(R.id.tv_quezhenShijian)).setText(year+"年"+month+"月");
				// Stores both numbers, to restore the pickers later, and the text "N年M月" that is
				// shown and saved.
				pat.DiagnosisTime_Year=year;
				pat.DiagnosisTime_Month=month;
				pat.DiagnosisTime=year+"年"+month+"月";
			}
		})
		.onNegative(new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(MaterialDialog dialog, DialogAction which) {
				((TextView)findViewById(R.id.tv_quezhenShijian)).setText("请选择");
				// The negative handler clears all three fields, so the pickers reopen at 0 years 0
				// months.
				pat.DiagnosisTime_Year=0;
				pat.DiagnosisTime_Month=0;
				pat.DiagnosisTime="";
			}
		})
		.build();
		  
		    NumberPicker yearPicker=(NumberPicker)dialog.getCustomView().findViewById(R.id.yearPicker);
			yearPicker.setDisplayedValues(yearList.toArray(new String[yearList.size()]));
			yearPicker.setMinValue(0);
			yearPicker.setMaxValue(yearList.size()-1);
			yearPicker.setValue(pat.DiagnosisTime_Year);
			
			NumberPicker monthPicker=(NumberPicker)dialog.getCustomView().findViewById(R.id.monthPicker);
			monthPicker.setDisplayedValues(monthData);
			monthPicker.setMinValue(0);
			monthPicker.setMaxValue(monthData.length-1);
			monthPicker.setValue(pat.DiagnosisTime_Month);
			
			dialog.show();
	}
	
	/********************
	 * 临床分期
	 ********************/
	private int linchuangFenqiSelected=0;
	/**
	 * Single choice of five stages. linchuangFenqiSelected keeps the last index as the
	 * preselection.
	 */
	private void showLinchuangFenqiDialog(){
		new MaterialDialog.Builder(this)
        .title("临床分期")
        .items("无静脉曲张，无腹水","有静脉曲张，无出血、无腹水","有腹水，无出血，伴或不伴静脉曲张","有出血，伴或不伴腹水","脓毒血症")
        .canceledOnTouchOutside(false)
        .cancelable(false)
        .itemsCallbackSingleChoice(linchuangFenqiSelected, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
            	linchuangFenqiSelected=which;
            	((TextView)findViewById(R.id.tv_linchuangfenqi)).setText(text);
            	pat.ClinicalStages=text.toString();
                return true; // allow selection
            }
        })
        .positiveText(POSITIVE_BTN)
        .show();
	}
	
	/*********************
	 * 诊断
	 *********************/
	private int zhenduanSelected=0;
	/**
	 * Only "乙型肝炎肝硬化" chains into the confirmation-method and diagnosis-history dialogs. Any other
	 * choice hides both rows and clears their stored text.
	 */
	private void showZhenduanDialog(){
		new MaterialDialog.Builder(this)
        .title("诊断")
        .items("慢性乙型肝炎","乙型肝炎肝硬化","其他")
        .canceledOnTouchOutside(false)
        .cancelable(false)
        .itemsCallbackSingleChoice(zhenduanSelected, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
            	zhenduanSelected=which;
            	pat.Diagnosis=text.toString();
            	((TextView)findViewById(R.id.tv_zhenduan)).setText(pat.Diagnosis);
            	if(text.equals("乙型肝炎肝硬化")){
            		showQuezhenfangshiDialog();
            	}else{
            		findViewById(R.id.ll_jiwangzhenduanshi).setVisibility(View.GONE);
            		findViewById(R.id.ll_quezhenfangshi).setVisibility(View.GONE);
            		pat.DiagnosisMethod="";
            		pat.DiagnosisHistory="";
            	}
                return true; // allow selection
            }
        })
        .positiveText(POSITIVE_BTN)
        .show();
	}
	
	/*******************
	 * 确诊方式
	 *******************/
	private Integer[] quezhenfangshi=new Integer[]{};
	/**
	 * Six method labels; their positions are the indices held in quezhenfangshi.
	 */
	private String [] queZhenfangshiItem={"肝穿刺活组织检查病理","血清学检查","B超","CT","磁共振成像(MRI)","FibroScan或FibroTouch"};
	private void showQuezhenfangshiDialog() {
		 new MaterialDialog.Builder(this)
		 .title("确诊方式")
		 .items(queZhenfangshiItem)
		 .positiveText(POSITIVE_BTN)
		 .canceledOnTouchOutside(false)
		 .autoDismiss(false)
		 .cancelable(false)
		 .alwaysCallMultiChoiceCallback()
		 .itemsCallbackMultiChoice(quezhenfangshi, new MaterialDialog.ListCallbackMultiChoice() {
			@Override
			public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
				// Rebuilds the method list with a trailing separator on every tick change; the
				// positive handler trims it.
				quezhenfangshi=which;
				String selected="";
				for(CharSequence sq:text){
					selected+=sq.toString()+SPLIT;
				}
				pat.DiagnosisMethod=selected;
				return true;
			}
		})
		.onPositive(new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(MaterialDialog dialog, DialogAction which) {
				// Nothing ticked keeps the dialog open with a toast.
				if(quezhenfangshi.length==0){
					showToastShort("请至少选择一项");
				}else{
					if(TextUtils.isEmpty(pat.DiagnosisMethod)){
						// Falls back to the first item when indices exist but no text was built in
						// this session.
						pat.DiagnosisMethod=dialog.getItems().get(0).toString();
					}
					if(pat.DiagnosisMethod.length()>0){
						if(pat.DiagnosisMethod.endsWith(SPLIT)){
							pat.DiagnosisMethod=pat.DiagnosisMethod.substring(0,pat.DiagnosisMethod.length()-SPLIT.length());
						}
						((TextView)findViewById(R.id.tv_quezhenfangshi)).setText(pat.DiagnosisMethod.replaceAll(SPLIT, "\n"));
						findViewById(R.id.ll_quezhenfangshi).setVisibility(View.VISIBLE);
					}else{
						findViewById(R.id.ll_quezhenfangshi).setVisibility(View.GONE);
					}
					dialog.dismiss();
					// After a valid choice the chain continues into the diagnosis-history dialog.
					showJiwangZhenduanshiDialog();
				}
			}
		})
		.show();
	}
	
	/*******************
	 * 既往诊断史
	 *******************/
	private void showJiwangZhenduanshiDialog() {
		// Single choice of three history labels. Choosing one stores its text and index and shows
		// the history row.
		new MaterialDialog.Builder(this)
        .title("既往诊断史")
        .items("乙肝病毒携带者","非活动表面抗原携带者","其他")
        .positiveText(POSITIVE_BTN)
        .canceledOnTouchOutside(false)
        .cancelable(false)
        .itemsCallbackSingleChoice(jiwangZhenduanshiSelected, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
            	jiwangZhenduanshiSelected=which;
            	pat.DiagnosisHistory=text.toString();
            	findViewById(R.id.ll_jiwangzhenduanshi).setVisibility(View.VISIBLE);
            	((TextView)findViewById(R.id.tv_jiwangzhenduanshi)).setText(pat.DiagnosisHistory);
                return false;
            }
        })
        .show();
	}
	
    /**
     * Height and weight inputs, kept as fields so each watcher can read both values.
     */
    private EditText etShengao,etTizhong;
    /**
     * Returns the body-mass index, weight in kg over height in m squared, with at most two
     * decimals, and also stores it in pat.BMI. For example, 170 cm and 65 kg give 65/2.89 ≈ 22.49.
     */
    private String getTizhongbi(String shengaoStr,String tizhongStr){  //体质指数根据升高和体重计算而来,公式为：体重/(升高*升高)
    	if(TextUtils.isEmpty(shengaoStr)||TextUtils.isEmpty(tizhongStr))
    		return "";
    	// Height is entered in centimetres and converted to metres.
    	float shengao=Float.parseFloat(shengaoStr)/100;
    	float tizhong=Float.parseFloat(tizhongStr);
    	// An empty or zero input returns "" and avoids dividing by zero; in that case pat.BMI
    	// keeps its previous value.
    	if(shengao==0||tizhong==0)
    		return "";
    	// Locale-based format with up to two fraction digits and no grouping separators.
    	NumberFormat format=NumberFormat.getNumberInstance();
    	format.setMaximumFractionDigits(2);
    	format.setGroupingUsed(false);  //不分组（显示大于五位的数产生分割）
		pat.BMI=format.format(tizhong/(shengao*shengao));
		return pat.BMI;
    }
    
    /**
     * Recomputes BMI on each change of either field, reading both current texts. Because the
     * watchers write through the pat field, they update whichever bean is current at the time.
     */
    private void initEtWatcher(){
    	etShengao=(EditText)findViewById(R.id.et_shenGao);
    	etTizhong=(EditText)findViewById(R.id.et_tiZhong);
    	etShengao.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				TextView tvTizhongbiZhishu=(TextView)findViewById(R.id.tv_tizhongZhishu);
				tvTizhongbiZhishu.setText(getTizhongbi(etShengao.getText().toString(), etTizhong.getText().toString()));
			}
			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override public void afterTextChanged(Editable s) {}
		});
    	etTizhong.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				TextView tvTizhongbiZhishu=(TextView)findViewById(R.id.tv_tizhongZhishu);
				tvTizhongbiZhishu.setText(getTizhongbi(etShengao.getText().toString(), etTizhong.getText().toString()));
			}
			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override public void afterTextChanged(Editable s) {}
		});
    }
   
    /**
     * Eight co-infection labels; their positions are the indices held in hebingGanbing.
     */
    private String [] hebingGanranItem={"HCV感染","HIV感染","脂肪性肝病","酒精性肝病","药物或毒物性肝病","新陈代谢异常性肝病","其他","无"};
    /**
     * Starts with index 0, so the first label is pre-ticked on a new record.
     */
    private Integer[] hebingGanbing=new Integer[]{0};
    
    // 既往其它疾病史
    private int hebingQitaJibingSelected=0;
	/**
	 * Chooses whether another disease is present. "无" stores OTherDisease "否" and hides the drug
	 * row; any other choice stores "是" and then asks for a drug name.
	 */
	private void showJiwangJibingshiDialog() {
		new MaterialDialog.Builder(this)
        .title("是否合并其它疾病")
        .items("高血压","高血脂","糖尿病","其它","无")
        .positiveText(POSITIVE_BTN)
        .canceledOnTouchOutside(false)
        .cancelable(false)
        .itemsCallbackSingleChoice(hebingQitaJibingSelected, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
            	hebingQitaJibingSelected=which;
            	pat.OTherDiseaseName=text.toString();
            	if(pat.OTherDiseaseName.equals("无")){
            		pat.OTherDisease="否";
            	}else{
            		pat.OTherDisease="是";
            	}
            	((TextView)findViewById(R.id.tv_jiwangJibingshi)).setText(pat.OTherDiseaseName);
            	if("无".equals(pat.OTherDiseaseName)){
            		findViewById(R.id.ll_jiwangJibingshiYongyaoMingcheng).setVisibility(View.GONE);
            	}else if("其它".equals(text.toString())){
            		 new MaterialDialog.Builder(QingFengPatFileActivity.this)
            		    .title("请输入疾病史")
            	        .inputRange(1, 100)
            	        .negativeText(NEGATIVE_BTN)
            	        .canceledOnTouchOutside(false)
            	        .cancelable(false)
            	        .input("", "", false, new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input) {
                            	// Commas are stripped because SPLIT is the multi-value separator
                            	// used across the record.
                            	pat.OTherDiseaseName="其他-"+input.toString().replaceAll(SPLIT, "");
                            	((TextView)findViewById(R.id.tv_jiwangJibingshi)).setText(pat.OTherDiseaseName);
                        	 new MaterialDialog.Builder(QingFengPatFileActivity.this)
                     		    .title("请输入用药名称")
                     	        .inputRange(1, 100)
                     	        .negativeText(NEGATIVE_BTN)
                     	        .canceledOnTouchOutside(false)
                     	        .cancelable(false)
                     	        .input("", "", false, new MaterialDialog.InputCallback() {
                                     @Override
                                     public void onInput(MaterialDialog dialog, CharSequence input) {
                                     	pat.OTherDiseaseDrugName=input.toString().replaceAll(SPLIT, "");
                                 		findViewById(R.id.ll_jiwangJibingshiYongyaoMingcheng).setVisibility(View.VISIBLE);
                                 		((TextView)findViewById(R.id.tv_jiwangJibingshiYongyaoMingcheng)).setText(pat.OTherDiseaseDrugName);
                                     }
                                 })
                     	        .show();
                            }
                        })
            	        .show();
            	}else{
            		 // Known diseases skip the name prompt and ask only for the drug. Cancelling
            		 // clears the drug name and hides its row.
            		 new MaterialDialog.Builder(QingFengPatFileActivity.this)
                	 .title("请输入用药名称")
              	     .inputRange(1, 100)
              	     .negativeText(NEGATIVE_BTN)
              	     .canceledOnTouchOutside(false)
              	     .cancelable(false)
              	     .input("", "", false, new MaterialDialog.InputCallback() {
            	            @Override
            	            public void onInput(MaterialDialog dialog, CharSequence input) {
            	            	pat.OTherDiseaseDrugName=input.toString().replaceAll(SPLIT, "");
            	        		findViewById(R.id.ll_jiwangJibingshiYongyaoMingcheng).setVisibility(View.VISIBLE);
            	        		((TextView)findViewById(R.id.tv_jiwangJibingshiYongyaoMingcheng)).setText(pat.OTherDiseaseDrugName);
            	            }
            	        })
            	        .onNegative(new MaterialDialog.SingleButtonCallback() {
                         @Override
                         public void onClick(MaterialDialog dialog, DialogAction which) {
                         	  pat.OTherDiseaseDrugName="";
                         	  findViewById(R.id.ll_jiwangJibingshiYongyaoMingcheng).setVisibility(View.GONE);
                         	  ((TextView)findViewById(R.id.tv_jiwangJibingshiYongyaoMingcheng)).setText(pat.OTherDiseaseDrugName);
                         }
                     }).show();
            	}
                return false;
            }
        })
        .show();
	}
	
	/***********************
	 * 是否使用抗病毒药物治疗
	 ***********************/
	private BlockYongyaoXinxiView blockKangbingduYaowu;
	/**
	 * Built lazily with eight drug options and shared by setData2View and the dialog, so checks
	 * made in either place carry over.
	 */
	private void initKanbingduyaowuBlock(){
		if(blockKangbingduYaowu==null){
			blockKangbingduYaowu=new BlockYongyaoXinxiView(QingFengPatFileActivity.this,new YongyaoxinxiBean("拉米夫定"),new YongyaoxinxiBean("阿德福韦酯"),new YongyaoxinxiBean("恩替卡韦"),
					new YongyaoxinxiBean("替比夫定"),new YongyaoxinxiBean("替诺福韦"),new YongyaoxinxiBean("艾拉酚胺"),new YongyaoxinxiBean("干扰素类"),new YongyaoxinxiBean("其他"));
		}
	}
	/**
	 * First asks yes or no. "是" opens the drug block in a second dialog that stays open until at
	 * least one drug is ticked, and "否" clears both lists and hides the row.
	 */
	private void showJiwangShifouShiyongKangbingduYaowuZhiliaoDialog() {
		initKanbingduyaowuBlock();
		new MaterialDialog.Builder(this)
        .title("是否使用抗病毒药物")
        .items("是","否")
        .positiveText(POSITIVE_BTN)
        .canceledOnTouchOutside(false)
        .cancelable(false)
        .itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
            	pat.AntiviralOrNot=text.toString();
            	((TextView)findViewById(R.id.tv_jiwangShifouShiyongKangbingduYaowuZhiliao)).setText(pat.AntiviralOrNot);
            	if(pat.AntiviralOrNot.equals("是")){
            		new MaterialDialog.Builder(QingFengPatFileActivity.this)
            		.title("药物名称")
            		.positiveText(POSITIVE_BTN)
            		.customView(blockKangbingduYaowu.getBlockView(), false)
            		.canceledOnTouchOutside(false)
            		.cancelable(false)
            		.autoDismiss(false)
            		.onPositive(new MaterialDialog.SingleButtonCallback() {
            			@Override
            			public void onClick(MaterialDialog dialog, DialogAction which) {
            				if(blockKangbingduYaowu.getCheckedYongyaoList().size()==0){
            					showToastShort("请至少选择一项");
            				}else{
            					findViewById(R.id.ll_shiyongyaowuzhiliaoshijian).setVisibility(View.VISIBLE);
                				// Both lists are rebuilt from the ticked beans. For example, 恩替卡韦
                				// at 12 months gives drug "恩替卡韦", time "12" and the label
                				// "恩替卡韦:12月".
                				pat.AntiviralDrugName="";
                				pat.AntiviralTime="";
                				String showContent="";
                				for(int i=0;i<blockKangbingduYaowu.getCheckedYongyaoList().size();i++){
                					pat.AntiviralDrugName+=blockKangbingduYaowu.getCheckedYongyaoList().get(i).name+SPLIT;
                					pat.AntiviralTime+=blockKangbingduYaowu.getCheckedYongyaoList().get(i).curMonth+SPLIT;
                					showContent+=blockKangbingduYaowu.getCheckedYongyaoList().get(i).name+":"+blockKangbingduYaowu.getCheckedYongyaoList().get(i).curMonth+"月"+"\n";
                				}
                				// The list is non-empty here, so one trailing newline and one
                				// trailing separator are cut.
                				showContent=showContent.substring(0, showContent.length()-1);
                				pat.AntiviralDrugName=pat.AntiviralDrugName.substring(0, pat.AntiviralDrugName.length()-SPLIT.length());
                				pat.AntiviralTime=pat.AntiviralTime.substring(0, pat.AntiviralTime.length()-SPLIT.length());
                				((TextView)findViewById(R.id.tv_jiwangShifouShiyongKangbingduYaowuZhiliao_yongyaoXinxi)).setText(showContent);
                				dialog.dismiss();
            				}
                		}}) 
                	.show() ;
            	}else{
            		findViewById(R.id.ll_shiyongyaowuzhiliaoshijian).setVisibility(View.GONE);
            		pat.AntiviralTime="";
            		pat.AntiviralDrugName="";
            	}
                return false;
            }
        })
        .show();
	}
	
	/*******************
	 * 合并感染及肝病
	 *******************/
	private void showHebingGanranDialog() {
		// No alwaysCallMultiChoiceCallback is set, so the callback runs when the positive button
		// is pressed. It stores the ticks and the comma-joined labels, or an empty string when
		// nothing is ticked.
		new MaterialDialog.Builder(this)
        .title("合并感染及肝病")
        .items(hebingGanranItem)
        .canceledOnTouchOutside(false)
        .cancelable(false)
        .itemsCallbackMultiChoice(hebingGanbing, new MaterialDialog.ListCallbackMultiChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
            	hebingGanbing=which;
            	String selected="";
            	for(CharSequence sl:text){
            		selected+=sl.toString()+",";
            	}
            	
            	if(selected.length()>0){
            		selected=selected.substring(0, selected.length()-1);
            		((TextView)findViewById(R.id.tv_hebingganranJiGanbing)).setText(selected.replaceAll(SPLIT, "\n"));
            	}else{
            		((TextView)findViewById(R.id.tv_hebingganranJiGanbing)).setText("请选择");
            	}
            	
            	pat.Co_infectionContent=selected;
                return false;
            }
        })
        .positiveText(POSITIVE_BTN)
          .show();
	}

	/**
	 * Index of the current diagnosis-history item, used as the preselection; setData2View and the
	 * dialog keep it in step with DiagnosisHistory.
	 */
	private int jiwangZhenduanshiSelected=0;
	
	/**
	 * Attaches the gender, allergy and drinking listeners, each of which stores the checked
	 * button's label in pat and may open follow-up dialogs. It is called for CREATE, and after
	 * data loading for the doctor app outside VIEW status.
	 */
	private void initRadioGroup(){
		RadioGroup rg_gender=((RadioGroup)findViewById(R.id.rg_gender));
		rg_gender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The button label itself becomes the stored value, so the layout labels must
				// match the "男", "女" and "是" comparisons used elsewhere.
				pat.Sex=((RadioButton)group.findViewById(checkedId)).getText().toString();
				if(pat.Sex.equals("女")){
					new MaterialDialog.Builder(QingFengPatFileActivity.this)
					.title("是否有孕")
					.items("是","否")
					.canceledOnTouchOutside(false)
					.cancelable(false)
					.itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
						@Override
						public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
							if(TextUtils.isEmpty(text))return true;
							// "是" stores "有孕" and shows the marker. "否" only hides the marker and
							// leaves PregnantOrNot as it was.
							if(text.equals("是")){
								findViewById(R.id.tv_shifouYouyun).setVisibility(View.VISIBLE);
								((TextView)findViewById(R.id.tv_shifouYouyun)).setText("(有孕)");
								pat.PregnantOrNot="有孕";
							}else{
								findViewById(R.id.tv_shifouYouyun).setVisibility(View.GONE);
							}
							return true;
						}
					})
					.positiveText(POSITIVE_BTN)
					.show();
				}else{
					findViewById(R.id.tv_shifouYouyun).setVisibility(View.GONE);
					// Switching to male clears the pregnancy value and hides the marker.
					pat.PregnantOrNot="";
				}
			}
		});
		
		RadioGroup rg_youyaowuguomin=((RadioGroup)findViewById(R.id.rg_shifouyouyaowuguomin));
		rg_youyaowuguomin.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// "是" asks for the drug name, with commas removed before storing; anything else
				// clears the name and hides it.
				pat.DrugAllergy=((RadioButton)group.findViewById(checkedId)).getText().toString();
				 if(pat.DrugAllergy.equals("是")){
            		new MaterialDialog.Builder(QingFengPatFileActivity.this)
            	    .title("请输入过敏药物名称")
            	    .inputRange(1, 100)
            	    .negativeText(NEGATIVE_BTN)
            	    .canceledOnTouchOutside(false)
            	    .cancelable(false)
            	    .input("", "", false, new MaterialDialog.InputCallback() {
                        @Override
                        public void onInput(MaterialDialog dialog, CharSequence input) {
                        	pat.DrugAllergyName=input.toString().replaceAll(",", "");
                        	findViewById(R.id.tv_guominyaowuMingcheng).setVisibility(View.VISIBLE);
                        	((TextView)findViewById(R.id.tv_guominyaowuMingcheng)).setText("("+pat.DrugAllergyName+")");
                        }
                    })
            	    .show();
            	}else{
            		pat.DrugAllergyName="";
            		findViewById(R.id.tv_guominyaowuMingcheng).setVisibility(View.GONE);
            	}
			}
		});
		
		RadioGroup rg_yinjiu=((RadioGroup)findViewById(R.id.rg_shifouyinjiu));
		rg_yinjiu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// "是" shows the stop-drinking row and asks for daily units. A non-empty amount
				// then leads to the stop-drinking question and, on "是", to a year picker.
				pat.DrinkOrNot=((RadioButton)group.findViewById(checkedId)).getText().toString();
				if(pat.DrinkOrNot.equals("是")){
					findViewById(R.id.ll_shifouJiejiu).setVisibility(View.VISIBLE);
					MaterialDialog dialog=new MaterialDialog.Builder(QingFengPatFileActivity.this)
					.title("饮酒量")
					.positiveText(POSITIVE_BTN)
					.negativeText(NEGATIVE_BTN)
					.customView(R.layout.dialog_yinjiu_liang, true)
					.canceledOnTouchOutside(false)
					.cancelable(false)
					.onPositive(new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(MaterialDialog dialog, DialogAction which) {
							String yinjiuliang=((EditText)dialog.getCustomView().findViewById(R.id.et_yinjiuLiang)).getText().toString();
							// An empty amount shows a toast, and nothing is stored or shown.
							if(TextUtils.isEmpty(yinjiuliang)){
								showToastShort("请输入饮酒量");
							}else{
								((TextView)findViewById(R.id.tv_shifouyinjiu)).setText(((EditText)dialog.getCustomView().findViewById(R.id.et_yinjiuLiang)).getText().toString()+"单位/天");
								findViewById(R.id.tv_shifouyinjiu).setVisibility(View.VISIBLE);
								pat.DrinkingUnit=((EditText)dialog.getCustomView().findViewById(R.id.et_yinjiuLiang)).getText().toString();
								new MaterialDialog.Builder(QingFengPatFileActivity.this)
							   .title("是否戒酒")
							   .items("是","否")
							   .positiveText(POSITIVE_BTN)
							   .canceledOnTouchOutside(false)
							   .cancelable(false)
							   .itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
								@Override
								public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
									pat.StopDrinking=text.toString();
									if("是".equals(pat.StopDrinking)){
										  ArrayList<String> yearList=new ArrayList<String>();
										  // Sixty-one labels, "0" to "60". Because the picker's
										  // minimum is 0, its value equals the years shown, and it
										  // is restored from StopDrinkingTime_Year.
										  for(int i=0;i<61;i++){
											yearList.add(""+i);
										  }
										  MaterialDialog yearDialog=new MaterialDialog.Builder(QingFengPatFileActivity.this)
										  .customView(R.layout.dialog_year_picker, true)
										  .title("戒酒时间")
										  .positiveText(POSITIVE_BTN)
										  .canceledOnTouchOutside(false)
										  .cancelable(false)
										  .onPositive(new MaterialDialog.SingleButtonCallback() {
											@Override
											public void onClick(MaterialDialog dialog, DialogAction which) {
												NumberPicker yearPicker=(NumberPicker)dialog.getCustomView().findViewById(R.id.yearPicker);
												int year=yearPicker.getValue();
												((TextView)findViewById(R.id.tv_jiejiuShijian)).setText("是，已戒酒："+year+"年");
												pat.StopDrinkingTime_Year=year;
												pat.StopDrinkingTime=year+"年";
											}
										  })
										  .build();
										  
										    NumberPicker yearPicker=(NumberPicker)yearDialog.getCustomView().findViewById(R.id.yearPicker);
											yearPicker.setDisplayedValues(yearList.toArray(new String[yearList.size()]));
											yearPicker.setMinValue(0);
											yearPicker.setMaxValue(yearList.size()-1);
											yearPicker.setValue(pat.StopDrinkingTime_Year);
											yearDialog.show();
									}else{
										((TextView)findViewById(R.id.tv_jiejiuShijian)).setText("否");
									}
									return false;
								}
							})
							.show();
							}
						}
					})
					.show();
					// Runs right after show(), so the keyboard opens on the amount field.
					showKeyBoard((EditText)dialog.getCustomView().findViewById(R.id.et_yinjiuLiang));
				}else{
					// Choosing no drinking resets every drinking field, storing the time as "0年",
					// and hides both rows.
					pat.StopDrinking="";
					pat.DrinkingUnit="";
					pat.StopDrinkingTime_Year=0;
					pat.StopDrinkingTime="0年";
					findViewById(R.id.tv_shifouyinjiu).setVisibility(View.GONE);
					findViewById(R.id.ll_shifouJiejiu).setVisibility(View.GONE);
				}
			}
		});
	}
	
	private void showKeyBoard(EditText etText){
		// The field is made focusable and given focus before the input method manager is asked to
		// show the keyboard.
		etText.setFocusable(true);
		etText.setFocusableInTouchMode(true);
		etText.requestFocus();
		InputMethodManager imm=(InputMethodManager)etText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(etText,0);
	}
	
	/**
	 * Returns arr itself when tmp is already present, otherwise a new array one longer with tmp
	 * appended. For example, {0,2} with 2 gives {0,2}, and {0,2} with 1 gives {0,2,1}.
	 */
	private Integer[] addElementToArray(Integer[] arr,Integer tmp){
		for(Integer add:arr){
			if(add==tmp){
				return arr;
			}
		}
		int index=0;
		Integer [] ntmp=new Integer[arr.length+1];
		for(;index<arr.length;index++){
			ntmp[index]=arr[index];
		}
		ntmp[index]=tmp;
		return ntmp;
	}
	
	private void setViewEditable(){  //设置页面可编辑性
		// Patient app, or VIEW status: every input, radio group, choice label and photo block is
		// disabled, so no dialog can open.
		if(LiverUtils.isPatientPackage(this)||fStatus.status==PatFileStatus.FileStatusEnum.VIEW.status){
			findViewById(R.id.et_patName).setEnabled(false);
			findViewById(R.id.et_patBinglihao).setEnabled(false);
			findViewById(R.id.et_patPhone).setEnabled(false);
			findViewById(R.id.et_patIDCard).setEnabled(false);
			findViewById(R.id.et_patBirthday).setEnabled(false);
			findViewById(R.id.et_patXueya).setEnabled(false);
			findViewById(R.id.et_shenGao).setEnabled(false);
			findViewById(R.id.et_tiZhong).setEnabled(false);
			setRadioGroupSelectedAble((RadioGroup)findViewById(R.id.rg_gender), false);
			findViewById(R.id.ll_zhenduan).setEnabled(false);
			findViewById(R.id.tv_zhenduan).setEnabled(false);
			findViewById(R.id.ll_linchuangfenqi).setEnabled(false);
			findViewById(R.id.tv_linchuangfenqi).setEnabled(false);
			findViewById(R.id.tv_childPughFen).setEnabled(false);
			findViewById(R.id.ll_quezhenShijian).setEnabled(false);
			findViewById(R.id.tv_quezhenShijian).setEnabled(false);
			findViewById(R.id.ll_yiganGanranFangshi).setEnabled(false);
			findViewById(R.id.tv_yiganGanranFangshi).setEnabled(false);
			setRadioGroupSelectedAble((RadioGroup)findViewById(R.id.rg_shifouyinjiu), false);
			setRadioGroupSelectedAble((RadioGroup)findViewById(R.id.rg_shifouyouyaowuguomin), false);
			findViewById(R.id.tv_jiwangJibingshi).setEnabled(false);
			findViewById(R.id.tv_hebingganranJiGanbing).setEnabled(false);
			findViewById(R.id.tv_jiwangshifouShiyongBaogan).setEnabled(false);
			findViewById(R.id.tv_jiwangShifouShiyongKangbingduYaowuZhiliao).setEnabled(false);
			findViewById(R.id.tv_shifouNaiyao).setEnabled(false);
			findViewById(R.id.tv_shifouJianceNaiyaoWeidian).setEnabled(false);
			findViewById(R.id.tv_shifouJianceNaiyaoWeidian_Xinxi).setEnabled(false);
			findViewById(R.id.tv_benCisuifangEntikawei).setEnabled(false);
			findViewById(R.id.tv_benCisuifangEntikaweiJiliang).setEnabled(false);
			findViewById(R.id.tv_benCisuifangEntikaweiShijian).setEnabled(false);
			findViewById(R.id.tv_benCisuifangShifouHebingyongyao).setEnabled(false);
			findViewById(R.id.tv_tizhongZhishu).setEnabled(false);
			findViewById(R.id.tv_quezhenfangshi).setEnabled(false);
			findViewById(R.id.tv_jiwangzhenduanshi).setEnabled(false);
			findViewById(R.id.tv_jiejiuShijian).setEnabled(false);
			findViewById(R.id.tv_jiwangJibingshiYongyaoMingcheng).setEnabled(false);
			findViewById(R.id.tv_jiwangShifouShiyongKangbingduYaowuZhiliao_yongyaoXinxi).setEnabled(false);
			findViewById(R.id.tv_naiyaoMingcheng).setEnabled(false);
			findViewById(R.id.tv_jiwangshifouShiyongBaogan_Xinxi).setEnabled(false);
			findViewById(R.id.tv_benCisuifangShifouHebingyongyaoXinxi).setEnabled(false);
			setRadioGroupSelectedAble((RadioGroup)findViewById(R.id.rg_liuquXueyang), false);
			findViewById(R.id.tv_xiacilurushijian).setEnabled(false);
			bpTongyishu.setCanEdit(false);
			bpChufang.setCanEdit(false);
			bpJianchadan1.setCanEdit(false);
			bpJianchadan2.setCanEdit(false);
			bpJianchadan3.setCanEdit(false);
		}else if(LiverUtils.isDoctorPackage(this)&&(fStatus.status==PatFileStatus.FileStatusEnum.UPDATE.status
				||(fStatus.status==PatFileStatus.FileStatusEnum.SAVE.status&&sortInt>1))){
			// Doctor app in UPDATE status, or SAVE status of a later follow-up: baseline fields
			// lock. The record number, this follow-up's entecavir fields, the blood-sample choice,
			// the next-entry date and the photo blocks stay editable.
			findViewById(R.id.et_patName).setEnabled(false);
			findViewById(R.id.et_patPhone).setEnabled(false);
			findViewById(R.id.et_patIDCard).setEnabled(false);
			findViewById(R.id.et_patBirthday).setEnabled(false);
			findViewById(R.id.et_patXueya).setEnabled(false);
			findViewById(R.id.et_shenGao).setEnabled(false);
			findViewById(R.id.et_tiZhong).setEnabled(false);
			setRadioGroupSelectedAble((RadioGroup)findViewById(R.id.rg_gender), false);
			findViewById(R.id.ll_zhenduan).setEnabled(false);
			findViewById(R.id.tv_zhenduan).setEnabled(false);
			findViewById(R.id.ll_linchuangfenqi).setEnabled(false);
			findViewById(R.id.tv_linchuangfenqi).setEnabled(false);
			findViewById(R.id.tv_childPughFen).setEnabled(false);
			findViewById(R.id.ll_quezhenShijian).setEnabled(false);
			findViewById(R.id.tv_quezhenShijian).setEnabled(false);
			findViewById(R.id.ll_yiganGanranFangshi).setEnabled(false);
			findViewById(R.id.tv_yiganGanranFangshi).setEnabled(false);
			setRadioGroupSelectedAble((RadioGroup)findViewById(R.id.rg_shifouyinjiu), false);
			setRadioGroupSelectedAble((RadioGroup)findViewById(R.id.rg_shifouyouyaowuguomin), false);
			findViewById(R.id.tv_jiwangJibingshi).setEnabled(false);
			findViewById(R.id.tv_hebingganranJiGanbing).setEnabled(false);
			findViewById(R.id.tv_jiwangshifouShiyongBaogan).setEnabled(false);
			findViewById(R.id.tv_jiwangShifouShiyongKangbingduYaowuZhiliao).setEnabled(false);
			findViewById(R.id.tv_jiwangShifouShiyongKangbingduYaowuZhiliao_yongyaoXinxi).setEnabled(false);
			findViewById(R.id.tv_shifouNaiyao).setEnabled(false);
			findViewById(R.id.tv_naiyaoMingcheng).setEnabled(false);
			findViewById(R.id.tv_shifouJianceNaiyaoWeidian).setEnabled(false);
			findViewById(R.id.tv_shifouJianceNaiyaoWeidian_Xinxi).setEnabled(false);
			findViewById(R.id.tv_tizhongZhishu).setEnabled(false);
			findViewById(R.id.tv_quezhenfangshi).setEnabled(false);
			findViewById(R.id.tv_jiwangzhenduanshi).setEnabled(false);
			findViewById(R.id.tv_jiejiuShijian).setEnabled(false);
			findViewById(R.id.tv_jiwangJibingshiYongyaoMingcheng).setEnabled(false);
			findViewById(R.id.tv_jiwangShifouShiyongKangbingduYaowuZhiliao_yongyaoXinxi).setEnabled(false);
			findViewById(R.id.tv_jiwangshifouShiyongBaogan_Xinxi).setEnabled(false);
		}else if(LiverUtils.isDoctorPackage(this)&&fStatus.status!=PatFileStatus.FileStatusEnum.SAVE.status){
			
		}
	}
	
	@Override
	public boolean isSupportSwipeBack() {
		// Swipe-back is off, so leaving the screen goes through onBackPressed or the title back
		// arrow and therefore through exitQF.
		return false;
	}
}
