/*
 * Binds a NuoHuaPatFileBean patient record to the basic-information form, using the BlockBaseView
 * helpers for view lookup, text setting and enabling. The constructor wires click listeners on the
 * picker rows and check listeners on the yes/no radio groups. setData2View pushes record fields
 * into the widgets, and filter copies widget text back into data, rejecting the form when a yes
 * answer lacks its detail text. Picker dialogs write their choice into data at once and keep the
 * chosen index in int fields so the next dialog opens preselected. Two screens are started with
 * request codes 1000 and 1011, and the host calls onActivityResult(bean) afterwards to refresh the
 * history radio and the adherence score label.
 */
package cn.com.lorravel.common.view.pat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.NuohuaJiwangBingshiActivity;
import cn.com.lorravel.common.activity.NuohuaSuifangActivity;
import cn.com.lorravel.common.bean.NuoHuaPatFileBean;
import cn.com.lorravel.common.constant.PatFileStatus;
import cn.com.lorravel.common.utils.LiverUtils;
import cn.com.lorravel.common.view.suifang.BlockSuifangBaseView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 基本信息模块controller
 */

public class BlockNuohuaJibenxinxiView extends BlockBaseView<NuoHuaPatFileBean> implements
    View.OnClickListener, RadioGroup.OnCheckedChangeListener {
  /**
   * Every yes/no branch compares the checked button's text to this string with equals, so it must
   * match the layout's yes label exactly or the detail fields never enable.
   */
  public static final String YES = "是";
  // 月份数组
  private String[] monthData = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11"};

  /**
   * Each int below holds the last chosen index in the items array next to it and is passed as the
   * preselected item of its single-choice dialog; setData2View recomputes them from the stored
   * text through getSelectePos.
   */
  private int jianceJiyin = 0;
  private String[] jianceJiyinItems = {"P190", "P210", "P230"};
  private int phRanse = 0;
  private String[] phRanseItems = {"经典型", "变异型", "隐属型"};
  /**
   * Shared by both drug dialogs and recomputed at the start of each showZhiliaoyaowuDialog call.
   * For the prior-TKI drug, tkiDrugName stores a 1-based index into zhiliaoYaowuItems, so "4"
   * means the last entry, whose free text lives in tkiDrugNameOther.
   */
  private int zhiliaoYaowu = 0;
  private String[] zhiliaoYaowuItems = {"伊马替尼", "尼洛替尼", "达沙替尼", "其它"};
  private int linchuangFenqi = 0;
  private String[] linchuangFenqiItems = {"慢性期", "加速进展期", "急变期"};
  private int nianShouru = 0;
  private String[] nianShouruItems = {"10万以下", "10-20万", "20-30万", "30-50万", "50万以上"};
  private int wenhuaChengdu = 0;
  private String[] wenhuaChengduItems = {"小学", "初中", "高中", "大专", "本科", "硕士", "博士"};
  /**
   * Written by both enableViews and enableViewsPart and forwarded as EXTRA_JIWANG_ENABLE whenever
   * the history screen is opened, so that screen gets the same editability as this form.
   */
  public boolean jiwangEnable;// 标记既往史是否可编辑

  /**
   * Registers this object as click listener for every picker row and as check listener for the
   * yes/no groups; onClick and onCheckedChanged then dispatch on the view or group id.
   */
  public BlockNuohuaJibenxinxiView(Context context, NuoHuaPatFileBean bean, View pView,
      final boolean isMedicalRecord, PatFileStatus.FileStatusEnum status) {
    super(context, bean, pView, isMedicalRecord, status);
    findViewById(R.id.tv_birthday).setOnClickListener(this);//出生日期
    findViewById(R.id.tv_wenhuachengdu).setOnClickListener(this);//文化程度
    findViewById(R.id.tv_jiatingnianshouru).setOnClickListener(this);//年收入
    findViewById(R.id.tv_quezhenShijian).setOnClickListener(this);//确诊时间
    findViewById(R.id.tv_linchuangfenqi).setOnClickListener(this);//临床分期
    findViewById(R.id.tv_zhiliaoyaowumingcheng).setOnClickListener(this);//药物名称
    findViewById(R.id.tv_TKI_mingcheng_jiwang).setOnClickListener(this);//既往史药物
    findViewById(R.id.tv_TKI_shijian_jiwang).setOnClickListener(this);//持续时间
    findViewById(R.id.tv_phransetileixing).setOnClickListener(this);//Ph染色体类型
    findViewById(R.id.tv_jiancejiyinleixing).setOnClickListener(this);//检测基因类型
    findViewById(R.id.tv_jiwangbingshi).setOnClickListener(this);//既往病史
    findViewById(R.id.tv_TKI_yicongxing_jiwang).setOnClickListener(this);//依从性

    // Copies the field text into the constructor's bean on every focus change. On focus loss it
    // tidies a stray decimal point: ".5" becomes "0.5" and "12." becomes "12". Only one of the two
    // fixes runs per pass, so ".5." becomes "0.5.".
    findViewById(R.id.et_pizangdaxiao).setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        // With no bean the listener does nothing, leaving the field text as typed.
        if (bean == null) {
          return;
        }
        bean.Pizangdaxiao = getETStringByResId(R.id.et_pizangdaxiao);
        if (!hasFocus) {
          if (bean.Pizangdaxiao.startsWith(".")) {
            bean.Pizangdaxiao = "0" + bean.Pizangdaxiao;
          } else if (bean.Pizangdaxiao.endsWith(".")) {
            bean.Pizangdaxiao =
                bean.Pizangdaxiao.substring(0, bean.Pizangdaxiao.length() - 1);
          }
          setText2ET(bean.Pizangdaxiao, R.id.et_pizangdaxiao);
        }
      }
    });
    //和并症-当前其他疾病-(是/否)
    ((RadioGroup) findViewById(R.id.rg_hebingqitajibing)).setOnCheckedChangeListener(this);
    //既往(是/否)
    ((RadioGroup) findViewById(R.id.rg_jiwang_shifou)).setOnCheckedChangeListener(this);
    //过敏药物-(是/否)
    ((RadioGroup) findViewById(R.id.rg_yaowuguomin)).setOnCheckedChangeListener(this);
    //药物-合并用药-(是/否)
    ((RadioGroup) findViewById(R.id.rg_hebingyongyao)).setOnCheckedChangeListener(this);
    //合并异常-染色体异常(是/否)
    ((RadioGroup) findViewById(R.id.rg_hebingqitaranseti)).setOnCheckedChangeListener(this);
    //TKI(一/二)
    ((RadioGroup) findViewById(R.id.rg_tki_yier)).setOnCheckedChangeListener(this);
  }

  /**
   * Shows the two TKI rows only for a positive value; zero or a negative value hides both.
   */
  public void setSortInt(int sortInt) {
    if (sortInt > 0) {
      findViewById(R.id.ll_tki_shifou).setVisibility(View.VISIBLE);
      findViewById(R.id.ll_tki_yuanyin).setVisibility(View.VISIBLE);
    } else {
      findViewById(R.id.ll_tki_shifou).setVisibility(View.GONE);
      findViewById(R.id.ll_tki_yuanyin).setVisibility(View.GONE);
    }
  }

  /**
   * 设置既往史可编辑与不可编辑
   *
   * @param enable 是否可编辑
   */
  public void enableViewsPart(boolean enable) {
    // Toggles a subset of what enableViews toggles: the identity, history, allergy, comorbidity,
    // spleen, score and TKI-type controls. Vitals, treatment drug, co-medication, chromosome, gene
    // and prior-TKI fields keep whatever enabled state they had.
    enableView(R.id.tv_clinical_date, enable);
    enableView(R.id.tv_patNumber, enable);
    enableView(R.id.et_zhuyuanhao, enable);
    enableView(R.id.et_patName, enable);
    enableView(R.id.tv_birthday, enable);
    enableView(R.id.et_shenfenzheng, enable);
    enableView(R.id.tv_lianxifangshi, enable);
    setRadioGroupSelectedAble(R.id.rg_gender, enable);
    enableView(R.id.tv_wenhuachengdu, enable);
    enableView(R.id.tv_jiatingnianshouru, enable);
    setRadioGroupSelectedAble(R.id.rg_yibao, enable);
    enableView(R.id.tv_quezhenShijian, enable);
    // Kept in step with the history radio so the history screen opened later matches this
    // editability.
    jiwangEnable = enable;
    setRadioGroupSelectedAble(R.id.rg_jiwang_shifou, enable);
    setRadioGroupSelectedAble(R.id.rg_yaowuguomin, enable);
    enableView(R.id.et_guominyaowuxinxi, enable);
    setRadioGroupSelectedAble(R.id.rg_hebingqitajibing, enable);
    enableView(R.id.tv_hebingqitajibing, enable);
    enableView(R.id.et_pizangdaxiao, enable);
    enableView(R.id.tv_sokal_pingfen, enable);
    enableView(R.id.tv_euro_pingfen, enable);
    enableView(R.id.tv_eutos_pingfen, enable);
    setRadioGroupSelectedAble(R.id.rg_tki_yier, enable);
  }

  /**
   * 设置是否可编辑
   *
   * @param enable 是否可编辑
   */
  @Override
  public void enableViews(boolean enable) {
    enableView(R.id.tv_clinical_date, enable);
    enableView(R.id.tv_patNumber, enable);
    enableView(R.id.et_zhuyuanhao, enable);
    enableView(R.id.et_patName, enable);
    enableView(R.id.tv_birthday, enable);
    enableView(R.id.et_shenfenzheng, enable);
    enableView(R.id.tv_lianxifangshi, enable);
    setRadioGroupSelectedAble(R.id.rg_gender, enable);
    enableView(R.id.tv_wenhuachengdu, enable);
    enableView(R.id.tv_jiatingnianshouru, enable);
    setRadioGroupSelectedAble(R.id.rg_yibao, enable);
    enableView(R.id.et_shenGao, enable);
    enableView(R.id.et_tiZhong, enable);
    enableView(R.id.et_patXinlv, enable);
    enableView(R.id.et_patXueya, enable);
    // The second blood-pressure field holds the part after the comma in BloodPressure, as
    // setData2View and filter show.
    findViewById(R.id.et_patXueya2).setEnabled(enable);
    enableView(R.id.tv_quezhenShijian, enable);
    jiwangEnable = enable;
    setRadioGroupSelectedAble(R.id.rg_jiwang_shifou, enable);
    setRadioGroupSelectedAble(R.id.rg_yaowuguomin, enable);
    enableView(R.id.et_guominyaowuxinxi, enable);
    setRadioGroupSelectedAble(R.id.rg_hebingqitajibing, enable);
    enableView(R.id.tv_hebingqitajibing, enable);
    enableView(R.id.et_pizangdaxiao, enable);
    enableView(R.id.tv_linchuangfenqi, enable);
    enableView(R.id.tv_sokal_pingfen, enable);
    enableView(R.id.tv_euro_pingfen, enable);
    enableView(R.id.tv_eutos_pingfen, enable);
    enableView(R.id.tv_zhiliaoyaowumingcheng, enable);
    enableView(R.id.et_zhiliaoyaowujiliang, enable);
    setRadioGroupSelectedAble(R.id.rg_hebingyongyao, enable);
    enableView(R.id.et_hebingyongyaoxinxi, enable);
    enableView(R.id.et_hebingyongyaojiliang, enable);
    setRadioGroupSelectedAble(R.id.rg_genghuanyongyao, enable);
    enableView(R.id.et_genghuanyongyaoyuanyin, enable);
    enableView(R.id.tv_phransetileixing, enable);
    setRadioGroupSelectedAble(R.id.rg_hebingqitaranseti, enable);
    enableView(R.id.et_qitaransetiyichangjieguo, enable);
    setRadioGroupSelectedAble(R.id.rg_bcr_abl1jiyinchongpai, enable);
    enableView(R.id.tv_jiancejiyinleixing, enable);
    enableView(R.id.et_jiyintubianleixing, enable);
    setRadioGroupSelectedAble(R.id.rg_tki_yier, enable);
    enableView(R.id.tv_TKI_mingcheng_jiwang, enable);
    enableView(R.id.et_TKI_jiliang_jiwang, enable);
    enableView(R.id.tv_TKI_shijian_jiwang, enable);
    enableView(R.id.et_TKI_fenzi_jiwang, enable);
    enableView(R.id.et_TKI_yuanyin_jiwang, enable);
    enableView(R.id.tv_TKI_yicongxing_jiwang, enable);
  }

  /**
   * @return 布局id
   */
  @Override
  public int getLayoutRes() {
    return R.layout.block_nuohua_jibenxinxi;
  }

  /**
   * 显示数据
   *
   * @param bean 病例数据
   */
  @Override
  public void setData2View(NuoHuaPatFileBean bean) {
    // Fills every widget from the record. Fields that setData2View only shows are read back from
    // the widgets in filter, while picker-driven fields are written to data directly by their
    // dialogs.
    setText2TV("创建日期：" + bean.CreateTime, R.id.tv_clinical_date);
    setText2TV(bean.PatNumber, R.id.tv_patNumber);
    setText2ET(bean.MedicalNumber, R.id.et_zhuyuanhao);
    setText2ET(bean.PatName, R.id.et_patName);
    setText2TVWithChoose(bean.Birthday, R.id.tv_birthday);
    setText2ET(bean.IdCard, R.id.et_shenfenzheng);
    setText2TV(bean.PatPhone, R.id.tv_lianxifangshi);
    setRBChecked(bean.Sex, R.id.rg_gender);
    setText2TVWithChoose(bean.Education, R.id.tv_wenhuachengdu);
    setText2TVWithChoose(bean.Income, R.id.tv_jiatingnianshouru);
    setRBChecked(bean.Medicare, R.id.rg_yibao);


    setText2ET(bean.Height, R.id.et_shenGao);
    setText2ET(bean.Weight, R.id.et_tiZhong);
    setText2ET(bean.HeartRate, R.id.et_patXinlv);
    // BloodPressure is stored as "first,second" and split only when it has a comma. "120,80" fills
    // both fields, "120," splits to just ["120"] so only the first is set, and "," splits to an
    // empty array, which the length check skips.
    if (bean.BloodPressure.contains(",")) {
      String[] str = bean.BloodPressure.split(",");
      if (str.length != 0) {
        ((EditText) findViewById(R.id.et_patXueya)).setText(str[0]);
        if (str.length > 1) {
          ((EditText) findViewById(R.id.et_patXueya2)).setText(str[1]);
        }
      }
    }
    setText2TVWithChoose(bean.DiagnosisTime, R.id.tv_quezhenShijian);
    setRBChecked(bean.ShifouYaowuguomin, R.id.rg_yaowuguomin);
    // ShifouYaowuguomin is dereferenced here without a null check, so it must be non-null. On a no
    // answer the detail field is disabled but its text is not cleared here.
    if (bean.ShifouYaowuguomin.equals(YES)) {
      enableView(R.id.et_guominyaowuxinxi, true);
      setText2ET(bean.Yaowuguominxinxi, R.id.et_guominyaowuxinxi);
    } else {
      enableView(R.id.et_guominyaowuxinxi, false);
    }
    setRBChecked(bean.HebingqitajibingShifou, R.id.rg_hebingqitajibing);
    // A null answer counts as no, so the comorbidity row stays hidden.
    if (bean.HebingqitajibingShifou != null && bean.HebingqitajibingShifou.equals(YES)) {
      findViewById(R.id.ll_qitajiabing_zhuangkuang).setVisibility(View.VISIBLE);
      setText2TV(bean.Hebingqitajibing, R.id.tv_hebingqitajibing);
    } else {
      findViewById(R.id.ll_qitajiabing_zhuangkuang).setVisibility(View.GONE);
    }
    setText2ET(bean.Pizangdaxiao, R.id.et_pizangdaxiao);
    setText2TVWithChoose(bean.Linchuangfenqi, R.id.tv_linchuangfenqi);
    // An empty score leaves the label with whatever text the layout gave it.
    if (!TextUtils.isEmpty(bean.Sokal)) {
      setText2TV(bean.Sokal, R.id.tv_sokal_pingfen);
    }
    if (!TextUtils.isEmpty(bean.Euro)) {
      setText2TV(bean.Euro, R.id.tv_euro_pingfen);
    }
    if (!TextUtils.isEmpty(bean.EUTOS)) {
      setText2TV(bean.EUTOS, R.id.tv_eutos_pingfen);
    }
    setText2TVWithChoose(bean.Zhiliaoyaowumingcheng, R.id.tv_zhiliaoyaowumingcheng);
    setText2ET(bean.Zhiliaoyaowujiliang, R.id.et_zhiliaoyaowujiliang);
    setRBChecked(bean.Shifouhebingyongyao, R.id.rg_hebingyongyao);
    if (bean.Shifouhebingyongyao.equals(YES)) {
      enableView(R.id.et_hebingyongyaoxinxi, true);
      enableView(R.id.et_hebingyongyaojiliang, true);
      setText2ET(bean.Hebingyongyaoxinxi, R.id.et_hebingyongyaoxinxi);
      setText2ET(bean.Hebingyongyaojiliang, R.id.et_hebingyongyaojiliang);
    } else {
      enableView(R.id.et_hebingyongyaoxinxi, false);
      enableView(R.id.et_hebingyongyaojiliang, false);
    }

    setRBChecked(bean.HistoryShifou, R.id.rg_jiwang_shifou);
    if (bean.HistoryShifou != null && bean.HistoryShifou.equals(YES)) {
      findViewById(R.id.tv_jiwangbingshi).setVisibility(View.VISIBLE);
    } else {
      findViewById(R.id.tv_jiwangbingshi).setVisibility(View.GONE);
    }

    setRBChecked(bean.Shifougenghuanyongyao, R.id.rg_genghuanyongyao);
    setText2ET(bean.Genghuanyongyaoyuanyin, R.id.et_genghuanyongyaoyuanyin);
    setText2TVWithChoose(bean.Phranseti, R.id.tv_phransetileixing);
    setRBChecked(bean.Shifouranseti, R.id.rg_hebingqitaranseti);
    if (bean.Shifouranseti.equals(YES)) {
      enableView(R.id.et_qitaransetiyichangjieguo, true);
      setText2ET(bean.Ransetiyichangjieguo, R.id.et_qitaransetiyichangjieguo);
    } else {
      enableView(R.id.et_qitaransetiyichangjieguo, false);
    }
    setRBChecked(bean.ShifouBCR, R.id.rg_bcr_abl1jiyinchongpai);
    setText2TVWithChoose(bean.Jiancejiyinleixing, R.id.tv_jiancejiyinleixing);
    setText2ET(bean.Jiyintupianleixing, R.id.et_jiyintubianleixing);

    // These indexes let each picker dialog open on the saved answer rather than on the first item.
    jianceJiyin = getSelectePos(bean.Jiancejiyinleixing, jianceJiyinItems);
    phRanse = getSelectePos(bean.Phranseti, phRanseItems);
    linchuangFenqi = getSelectePos(bean.Linchuangfenqi, linchuangFenqiItems);
    nianShouru = getSelectePos(bean.Income, nianShouruItems);
    wenhuaChengdu = getSelectePos(bean.Education, wenhuaChengduItems);

    //详情页面设置是否TKI一
    if (bean.patientType.equals("1")) {
      ((RadioButton) findViewById(R.id.rb_tki_yi)).setChecked(true);
      // Checking the radio button from code still fires onCheckedChanged, but no child is pressed,
      // so that handler returns early and the prior-TKI fields are not reset. Any patientType
      // other than "1" or "2" leaves both the radio and the section as they were.
      findViewById(R.id.ll_tki_jiwang).setVisibility(View.GONE);
    } else if (bean.patientType.equals("2")) {
      ((RadioButton) findViewById(R.id.rb_tki_er)).setChecked(true);
      findViewById(R.id.ll_tki_jiwang).setVisibility(View.VISIBLE);
    }

    //TKI药物名称
    if (TextUtils.isEmpty(bean.tkiDrugName)
        || bean.tkiDrugName.equals("0")) {
      // tkiDrugName maps back to a label: empty or "0" shows the placeholder, "4" shows
      // tkiDrugNameOther (or the placeholder when that is empty), and any other value is a 1-based
      // index.
      setText2TV("请选择", R.id.tv_TKI_mingcheng_jiwang);
    } else if (bean.tkiDrugName.equals("4")) {
      if (TextUtils.isEmpty(bean.tkiDrugNameOther)) {
        setText2TV("请选择", R.id.tv_TKI_mingcheng_jiwang);
      } else {
        setText2TV(bean.tkiDrugNameOther, R.id.tv_TKI_mingcheng_jiwang);
      }
    } else {
      // For example, "2" gives index 1, the second drug name. The parsed value must lie in 1..4
      // for the array access to succeed.
      setText2TV(zhiliaoYaowuItems[Integer.parseInt(bean.tkiDrugName) - 1], R.id.tv_TKI_mingcheng_jiwang);
    }
    //TKI药物剂量
    setText2ET(bean.tkiDrugDose, R.id.et_TKI_jiliang_jiwang);
    //TKI药物持续时间
    if (TextUtils.isEmpty(bean.tkiDrugDateYear) || bean.tkiDrugDateYear.equals("-1")) {
      // An empty year or "-1" shows the placeholder. Otherwise the label joins the stored year and
      // month, e.g. year "3" and month "5" give "3年5月".
      setText2TV("请选择", R.id.tv_TKI_shijian_jiwang);
    } else {
      setText2TV(bean.tkiDrugDateYear + "年" + bean.tkiDrugDateMonth + "月", R.id.tv_TKI_shijian_jiwang);
    }
    //TKI药物分子反应
    setText2ET(bean.molecularReaction, R.id.et_TKI_fenzi_jiwang);
    //TKI药物原因
    setText2ET(bean.tkiReason, R.id.et_TKI_yuanyin_jiwang);
    //TKI依从性评分
    setTKIYicongxingView();
  }

  /**
   * 获取界面数据存到data里,并且验证是否符合规则
   *
   * @return 是否符合规则
   */
  @Override
  public boolean filter() {
    // Copies widget values into data and returns false with a toast at the first yes answer whose
    // detail text is empty. The checks run in order: allergy, co-medication name, co-medication
    // dose, chromosome result. Fields read after a failing check keep their previous values in
    // data. Birthday, education, income, stage and other picker fields are not read here because
    // their dialogs already wrote them.
    data.PatNumber = getTVStringByResId(R.id.tv_patNumber);
    data.MedicalNumber = getETStringByResId(R.id.et_zhuyuanhao);
    data.PatName = getETStringByResId(R.id.et_patName);
    data.IdCard = getETStringByResId(R.id.et_shenfenzheng);
    data.PatPhone = getTVStringByResId(R.id.tv_lianxifangshi);
    data.Sex = getCheckedRadioBtnTextStr(R.id.rg_gender);

    data.Medicare = getCheckedRadioBtnTextStr(R.id.rg_yibao);

    data.Height = getETStringByResId(R.id.et_shenGao);
    data.Weight = getETStringByResId(R.id.et_tiZhong);
    data.HeartRate = getETStringByResId(R.id.et_patXinlv);
    // Joins the two fields with a comma, e.g. "120" and "80" become "120,80". Two empty fields
    // give ",", which setData2View later splits to an empty array.
    data.BloodPressure = ((EditText) findViewById(R.id.et_patXueya)).getText().toString() + "," +
        ((EditText) findViewById(R.id.et_patXueya2)).getText().toString();
    getCheckedRadioBtnTextStr(R.id.rg_tki_yier);
    data.tkiDrugDose = getETStringByResId(R.id.et_TKI_jiliang_jiwang);//既往TKI药物剂量
    data.molecularReaction = getETStringByResId(R.id.et_TKI_fenzi_jiwang);//既往TKI治疗药物分子反应
    data.tkiReason = getETStringByResId(R.id.et_TKI_yuanyin_jiwang);//既往TKI治疗药物原因

    data.ShifouYaowuguomin = getCheckedRadioBtnTextStr(R.id.rg_yaowuguomin);
    data.Yaowuguominxinxi = getETStringByResId(R.id.et_guominyaowuxinxi);
    // The detail text is required only when the answer equals YES; any other answer passes
    // whatever text is there.
    if (data.ShifouYaowuguomin.equals(YES) && TextUtils.isEmpty(data.Yaowuguominxinxi)) {
      showToast("请填写过敏药物信息");
      return false;
    }
    data.Hebingqitajibing = getTVStringByResId(R.id.tv_hebingqitajibing);
    data.HebingqitajibingShifou = getCheckedRadioBtnTextStr(R.id.rg_hebingqitajibing);
    data.Pizangdaxiao = getETStringByResId(R.id.et_pizangdaxiao);
    data.Zhiliaoyaowujiliang = getETStringByResId(R.id.et_zhiliaoyaowujiliang);
    data.Shifouhebingyongyao = getCheckedRadioBtnTextStr(R.id.rg_hebingyongyao);
    data.Hebingyongyaoxinxi = getETStringByResId(R.id.et_hebingyongyaoxinxi);
    if (data.Shifouhebingyongyao.equals(YES) && TextUtils
        .isEmpty(data.Hebingyongyaoxinxi)) {
      showToast("请填写长期合并用药名称");
      return false;
    }
    data.Hebingyongyaojiliang = getETStringByResId(R.id.et_hebingyongyaojiliang);
    if (data.Shifouhebingyongyao.equals(YES) && TextUtils
        .isEmpty(data.Hebingyongyaojiliang)) {
      showToast("请填写长期合并用药剂量");
      return false;
    }
    data.Shifougenghuanyongyao = getCheckedRadioBtnTextStr(R.id.rg_genghuanyongyao);
    data.Genghuanyongyaoyuanyin = getETStringByResId(R.id.et_genghuanyongyaoyuanyin);
    data.Shifouranseti = getCheckedRadioBtnTextStr(R.id.rg_hebingqitaranseti);
    data.Ransetiyichangjieguo =
        getETStringByResId(R.id.et_qitaransetiyichangjieguo);
    if (data.Shifouranseti.equals(YES) && TextUtils
        .isEmpty(data.Ransetiyichangjieguo)) {
      showToast("请填写其他染色体异常结果");
      return false;
    }
    data.ShifouBCR = getCheckedRadioBtnTextStr(R.id.rg_bcr_abl1jiyinchongpai);
    // Only the yes/no text is read here; History itself is set by the history screen or cleared in
    // onCheckedChanged.
    data.HistoryShifou = getCheckedRadioBtnTextStr(R.id.rg_jiwang_shifou);
    data.Jiyintupianleixing = getETStringByResId(R.id.et_jiyintubianleixing);
    return true;
  }

  @Override
  public void onClick(View v) {
    // Routes each clickable row to its picker. The two date rows and the two drug rows share one
    // dialog method each and pass a type number to tell them apart.
    if (v.getId() == R.id.tv_birthday) {
      // Type 0 writes Birthday and type 1 writes DiagnosisTime.
      showDateSelecteDialog(0);
    } else if (v.getId() == R.id.tv_wenhuachengdu) {
      showWenhuachengduDialog();
    } else if (v.getId() == R.id.tv_jiatingnianshouru) {
      showJiatingNianshouruDialog();
    } else if (v.getId() == R.id.tv_quezhenShijian) {
      showDateSelecteDialog(1);
    } else if (v.getId() == R.id.tv_linchuangfenqi) {
      showLinchuangFenqiDialog();
    } else if (v.getId() == R.id.tv_zhiliaoyaowumingcheng) {
      // Type 0 edits the first treatment drug; type 1 edits the prior TKI drug.
      showZhiliaoyaowuDialog(0);
    } else if (v.getId() == R.id.tv_TKI_mingcheng_jiwang) {
      showZhiliaoyaowuDialog(1);
    } else if (v.getId() == R.id.tv_phransetileixing) {
      showPhRanseDialog();
    } else if (v.getId() == R.id.tv_jiancejiyinleixing) {
      showJianceJiyinDialog();
    } else if (v.getId() == R.id.tv_jiwangbingshi) {
      // Request code 1000 returns through the host to onActivityResult, which sets the history
      // radio from History.
      Intent intent = new Intent(context, NuohuaJiwangBingshiActivity.class);
      intent.putExtra("EXTRA_JIWANG_ENABLE", jiwangEnable);
      intent.putExtra("EXTRA_JIWANG", data.History);
      ((Activity) context).startActivityForResult(intent, 1000);
    } else if (v.getId() == R.id.tv_TKI_shijian_jiwang) { //既往TKI药物治疗持续时间
      showTKIChixuShijianShijianDialog();
    } else if (v.getId() == R.id.tv_TKI_yicongxing_jiwang) {
      Intent suifangIntent = new Intent(context, NuohuaSuifangActivity.class);
      suifangIntent.putExtra("EXTRA_TITLE", NuohuaSuifangActivity.TITLES[2]);
      // The adherence screen is editable only in the doctor package and when the file status is
      // not VIEW.
      if (LiverUtils.isDoctorPackage(context) && fStatus.status !=
          PatFileStatus.FileStatusEnum.VIEW.status) {
        suifangIntent.putExtra("EXTRA_EDITABLE", true);
      }
      // Existing scores are passed in every status except UPDATE.
      if (fStatus.status != PatFileStatus.FileStatusEnum.UPDATE.status) {
        suifangIntent
            .putExtra("EXTRA_DATA", (Serializable) getScoreBeans());
      }
      ((Activity) context).startActivityForResult(suifangIntent, 1011);
    }
  }

  /**
   * Parses the JSON list kept in tkiSubjectContext into score beans with a Gson TypeToken so the
   * generic element type survives. The result may be null, a case setTKIYicongxingView also checks
   * for.
   */
  private List<BlockSuifangBaseView.SuifangScoreBean> getScoreBeans() {
    Gson gson = new Gson();
    List<BlockSuifangBaseView.SuifangScoreBean> scoreBeans = gson.fromJson(
        data.tkiSubjectContext,
        new TypeToken<List<BlockSuifangBaseView.SuifangScoreBean>>() {
        }.getType());
    return scoreBeans;
  }

  /**
   * Year choices are "1".."10" at picker indexes 0..9, so the stored year is the index plus one
   * and reading it back subtracts one.
   */
  private void showTKIChixuShijianShijianDialog() {
    List<String> yearData = new ArrayList<>();
    for (int i = 1; i < 11; i++) {
      yearData.add("" + i);
    }
    MaterialDialog materialDialog = new MaterialDialog.Builder(context)
        .customView(R.layout.dialog_year_month_picker, true)
        .title("既往TKI药物治疗持续时间")
        .positiveText("确定")
        .negativeText("取消")
        .canceledOnTouchOutside(false).cancelable(false)
        .onPositive(new MaterialDialog.SingleButtonCallback() {
          @Override
          public void onClick(MaterialDialog dialog, DialogAction which) {
            NumberPicker yearPicker = (NumberPicker) dialog.getCustomView().findViewById(R.id.yearPicker);
            NumberPicker monthPicker = (NumberPicker) dialog.getCustomView().findViewById(R.id.monthPicker);
            int yearPos = yearPicker.getValue();
            int monthPos = monthPicker.getValue();
            // E.g. picker values 2 and 5 store year "3" and month "5" and show "3年5月".
            data.tkiDrugDateYear = "" + (yearPos + 1);
            data.tkiDrugDateMonth = "" + monthPos;
            setText2TV(data.tkiDrugDateYear + "年" + monthPos + "月", R.id.tv_TKI_shijian_jiwang);
          }
        })
        .onNegative(new MaterialDialog.SingleButtonCallback() {
          @Override
          public void onClick(MaterialDialog dialog, DialogAction which) {
            // Cancel clears both year and month and shows 请选择.
            setText2TV("请选择", R.id.tv_TKI_shijian_jiwang);
            // Clearing both parts to "" makes setData2View and the next open of this dialog treat
            // the duration as unset.
            data.tkiDrugDateYear = "";
            data.tkiDrugDateMonth = "";
          }
        })
        .build();
    NumberPicker yearPicker = (NumberPicker) materialDialog.getCustomView().findViewById(R.id.yearPicker);
    yearPicker.setDisplayedValues(yearData.toArray(new String[yearData.size()]));
    yearPicker.setMinValue(0);
    yearPicker.setMaxValue(yearData.size() - 1);
    // Rebuilds the index from the stored year: "3" gives 2, and an empty year or "-1" starts at
    // index 0.
    if (TextUtils.isEmpty(data.tkiDrugDateYear) ||
        data.tkiDrugDateYear.equals("-1")) {
      yearPicker.setValue(0);
    } else {
      yearPicker.setValue(Integer.parseInt(data.tkiDrugDateYear) - 1);
    }
    NumberPicker monthPicker = (NumberPicker) materialDialog.getCustomView().findViewById(R.id.monthPicker);
    monthPicker.setDisplayedValues(monthData);
    monthPicker.setMinValue(0);
    monthPicker.setMaxValue(monthData.length - 1);
    if (TextUtils.isEmpty(data.tkiDrugDateMonth) ||
        data.tkiDrugDateMonth.equals("-1")) {
      monthPicker.setValue(0);
    } else {
      // Month needs no offset because monthData starts at "0".
      monthPicker.setValue(Integer.parseInt(data.tkiDrugDateMonth));
    }
    materialDialog.show();
  }

  /**
   * Stores the chosen text in Jiancejiyinleixing and its index in jianceJiyin, then updates the
   * row label; returning true lets the dialog accept the choice.
   */
  private void showJianceJiyinDialog() {
    MaterialDialog materialDialog = new MaterialDialog.Builder(context)
        .title("检测基因类型")
        .items(jianceJiyinItems)
        .positiveText("确定")
        .itemsCallbackSingleChoice(jianceJiyin, new MaterialDialog.ListCallbackSingleChoice() {
          @Override
          public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
            jianceJiyin = which;
            data.Jiancejiyinleixing = text.toString();
            setText2TV(data.Jiancejiyinleixing, R.id.tv_jiancejiyinleixing);
            return true;
          }
        })
        .build();
    materialDialog.show();
  }

  /**
   * Same pattern as the gene dialog, writing Phranseti and phRanse.
   */
  private void showPhRanseDialog() {
    MaterialDialog materialDialog = new MaterialDialog.Builder(context)
        .title("Ph染色体类型")
        .items(phRanseItems)
        .positiveText("确定")
        .itemsCallbackSingleChoice(phRanse, new MaterialDialog.ListCallbackSingleChoice() {
          @Override
          public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
            phRanse = which;
            data.Phranseti = text.toString();
            setText2TV(data.Phranseti, R.id.tv_phransetileixing);
            return true;
          }
        })
        .build();
    materialDialog.show();
  }

  //-------------- 第一次治疗药物名称
  //-------------- TKI药物名称--既往
  private void showZhiliaoyaowuDialog(final int type) {
    if (type == 0) {
      zhiliaoYaowu = getSelectePos(data.Zhiliaoyaowumingcheng, zhiliaoYaowuItems);
    } else {
      if (TextUtils.isEmpty(data.tkiDrugName) ||
          data.tkiDrugName.equals("-1")) {
        zhiliaoYaowu = 0;
      } else {
        zhiliaoYaowu = Integer.parseInt(data.tkiDrugName) - 1;
      }
    }

    MaterialDialog materialDialog = new MaterialDialog.Builder(context)
        .title(getTKIDialogTitle(type))
        .items(zhiliaoYaowuItems)
        .positiveText("确定")
        .itemsCallbackSingleChoice(zhiliaoYaowu, new MaterialDialog.ListCallbackSingleChoice() {
          @Override
          public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
            zhiliaoYaowu = which;
            if (type == 0) {
              data.Zhiliaoyaowumingcheng = text.toString();
            } else if (type == 1) {
              // Stores the 1-based number, e.g. index 1 becomes "2".
              data.tkiDrugName = "" + (which + 1);
            }
            // Choosing the last item opens a text input that does not accept empty text. For type
            // 0 the typed text replaces Zhiliaoyaowumingcheng; for type 1 it goes to
            // tkiDrugNameOther, while tkiDrugName stays "4".
            if ("其它".equals(text.toString())) {
              MaterialDialog materialDialog = new MaterialDialog.Builder(context)
                  .title(getTKIDialogTitle(type))
                  .input("", "", false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                      if (type == 0) {
                        data.Zhiliaoyaowumingcheng = input.toString();
                        setText2TV(data.Zhiliaoyaowumingcheng, R.id.tv_zhiliaoyaowumingcheng);
                      } else if (type == 1) {
                        data.tkiDrugNameOther = input.toString();
                        setText2TV(data.tkiDrugNameOther, R.id.tv_TKI_mingcheng_jiwang);
                      }
                    }
                  }).build();
              materialDialog.show();
            } else {
              if (type == 0) {
                setText2TV(data.Zhiliaoyaowumingcheng, R.id.tv_zhiliaoyaowumingcheng);
              } else if (type == 1) {
                // Indexes outside 0..3 show the placeholder instead of reading past the four-item
                // array.
                if (which < 0 || which >= 4) {
                  setText2TV("请选择", R.id.tv_TKI_mingcheng_jiwang);
                } else {
                  setText2TV(zhiliaoYaowuItems[which], R.id.tv_TKI_mingcheng_jiwang);
                }
              }
            }
            return true;
          }
        })
        .build();
    materialDialog.show();
  }

  private void showLinchuangFenqiDialog() {
    MaterialDialog materialDialog = new MaterialDialog.Builder(context)
        .title("临床分期")
        .items(linchuangFenqiItems)
        .positiveText("确定")
        .itemsCallbackSingleChoice(linchuangFenqi, new MaterialDialog.ListCallbackSingleChoice() {
          @Override
          public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
            linchuangFenqi = which;
            data.Linchuangfenqi = text.toString();
            setText2TV(data.Linchuangfenqi, R.id.tv_linchuangfenqi);
            // Any stage other than the first item shows an advisory dialog, but the choice has
            // already been saved and shown.
            if (!data.Linchuangfenqi.equals("慢性期")) {
              MaterialDialog materialDialog = new MaterialDialog.Builder(context)
                  .title("提示").content("建议退出项目")
                  .positiveText("确定").build();
              materialDialog.show();
            }
            return true;
          }
        })
        .build();
    materialDialog.show();
  }

  private void showJiatingNianshouruDialog() {
    MaterialDialog materialDialog = new MaterialDialog.Builder(context)
        .title("家庭年收入")
        .items(nianShouruItems)
        .positiveText("确定")
        .itemsCallbackSingleChoice(nianShouru, new MaterialDialog.ListCallbackSingleChoice() {
          @Override
          public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
            nianShouru = which;
            data.Income = text.toString();
            setText2TV(data.Income, R.id.tv_jiatingnianshouru);
            return true;
          }
        })
        .build();
    materialDialog.show();
  }

  private void showWenhuachengduDialog() {
    MaterialDialog materialDialog = new MaterialDialog.Builder(context)
        .title("文化程度")
        .items(wenhuaChengduItems)
        .positiveText("确定")
        .itemsCallbackSingleChoice(wenhuaChengdu, new MaterialDialog.ListCallbackSingleChoice() {
          @Override
          public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
            wenhuaChengdu = which;
            data.Education = text.toString();
            setText2TV(data.Education, R.id.tv_wenhuachengdu);
            return true;
          }
        })
        .build();
    materialDialog.show();
  }

  /**
   * 选择日期dialog
   *
   * @param type 类型
   */
  private void showDateSelecteDialog(final int type) {

    // Builds one date dialog for both date rows. The picker starts at its own default date, not at
    // the stored value.
    MaterialDialog materialDialog = new MaterialDialog.Builder(context)
        .customView(R.layout.dialog_datepicker, false)
        .positiveText("确定")
        .negativeText("取消")
        .canceledOnTouchOutside(false).cancelable(false)
        .onPositive(new MaterialDialog.SingleButtonCallback() {
          @Override
          public void onClick(MaterialDialog dialog, DialogAction which) {
            DatePicker datePicker = (DatePicker) dialog.getCustomView().findViewById(R.id.datePicker);
            // DatePicker months are 0-based, so month 2 and day 7 give a string ending "-3-7".
            // Parts are not zero-padded.
            String date = datePicker.getYear() + "-" + (datePicker.getMonth() + 1) + "-" + datePicker
                .getDayOfMonth();
            if (type == 0) {
              data.Birthday = date;
              setText2TV(data.Birthday, R.id.tv_birthday);
            } else if (type == 1) {
              data.DiagnosisTime = date;
              setText2TV(data.DiagnosisTime, R.id.tv_quezhenShijian);
            }
          }
        })
        .onNegative(new MaterialDialog.SingleButtonCallback() {
          @Override
          public void onClick(MaterialDialog dialog, DialogAction which) {
            // Cancel clears the stored date and shows the placeholder instead of keeping the old
            // value.
            if (type == 0) {
              data.Birthday = "";
              setText2TV("请选择", R.id.tv_birthday);
            } else if (type == 1) {
              data.DiagnosisTime = "";
              setText2TV("请选择", R.id.tv_quezhenShijian);
            }
          }
        })
        .build();
    DatePicker datePicker = (DatePicker) materialDialog.getCustomView().findViewById(R.id.datePicker);
    // Capping the picker at the current time stops future dates from being picked.
    datePicker.setMaxDate(System.currentTimeMillis());
    materialDialog.show();
  }

  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {
    // Continues only if some child of the group is pressed, so only user taps pass. Checks made
    // from code in setData2View and onActivityResult therefore open no dialogs and clear no data.
    boolean isPress = false;
    for (int i = 0; i < group.getChildCount(); i++) {
      View view = group.getChildAt(i);
      if (view.isPressed()) {
        isPress = true;
        break;
      }
    }
    if (!isPress) {
      return;
    }
    RadioButton button = (RadioButton) group.findViewById(checkedId);
    String checked = button.getText().toString();
    if (group.getId() == R.id.rg_hebingqitajibing) {//合并症当前其他疾病
      if (checked.equals(YES)) {
        // The input callback runs on every change, so data.Hebingqitajibing follows the typed text
        // live. The dialog cannot be cancelled, so it closes only through the positive button,
        // which reveals the row with that text.
        MaterialDialog materialDialog = new MaterialDialog.Builder(context)
            .title("其它疾病状况")
            .positiveText("确定")
            .canceledOnTouchOutside(false).cancelable(false)
            .alwaysCallInputCallback()
            .input("", "", false, new MaterialDialog.InputCallback() {
              @Override
              public void onInput(MaterialDialog dialog, CharSequence input) {
                data.Hebingqitajibing = input.toString();
              }
            })
            .onPositive(new MaterialDialog.SingleButtonCallback() {
              @Override
              public void onClick(MaterialDialog dialog, DialogAction which) {
                findViewById(R.id.ll_qitajiabing_zhuangkuang).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tv_hebingqitajibing)).setText(data.Hebingqitajibing);
              }
            }).build();
        materialDialog.show();
      } else {
        // A no answer clears the stored text, hides the row and blanks the label.
        data.Hebingqitajibing = "";
        findViewById(R.id.ll_qitajiabing_zhuangkuang).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_hebingqitajibing)).setText(data.Hebingqitajibing);
      }
    } else if (group.getId() == R.id.rg_jiwang_shifou) {//既往史
      if (checked.equals(YES)) {
        // Request code 1000 returns through onActivityResult, which re-checks yes or no from
        // whether History is empty.
        Intent intent = new Intent(context, NuohuaJiwangBingshiActivity.class);
        intent.putExtra("EXTRA_JIWANG_ENABLE", jiwangEnable);
        intent.putExtra("EXTRA_JIWANG", data.History);
        ((Activity) context).startActivityForResult(intent, 1000);
      } else {
        // A no answer drops the history text and hides its row.
        data.History = "";
        findViewById(R.id.tv_jiwangbingshi).setVisibility(View.GONE);
      }
    } else if (group.getId() == R.id.rg_yaowuguomin) {//药物过敏
      if (checked.equals(YES)) {
        enableView(R.id.et_guominyaowuxinxi, true);
      } else {
        // A no answer clears and disables the detail field, so filter's yes check is not triggered
        // by stale text.
        setText2ET("", R.id.et_guominyaowuxinxi);
        enableView(R.id.et_guominyaowuxinxi, false);
      }
    } else if (group.getId() == R.id.rg_hebingyongyao) {//合并用药
      if (checked.equals(YES)) {
        enableView(R.id.et_hebingyongyaoxinxi, true);
        enableView(R.id.et_hebingyongyaojiliang, true);
      } else {
        setText2ET("", R.id.et_hebingyongyaoxinxi);
        setText2ET("", R.id.et_hebingyongyaojiliang);
        enableView(R.id.et_hebingyongyaoxinxi, false);
        enableView(R.id.et_hebingyongyaojiliang, false);
      }
    } else if (group.getId() == R.id.rg_hebingqitaranseti) {//合并其他染色体异常
      if (checked.equals(YES)) {
        enableView(R.id.et_qitaransetiyichangjieguo, true);
      } else {
        setText2ET("", R.id.et_qitaransetiyichangjieguo);
        enableView(R.id.et_qitaransetiyichangjieguo, false);
      }
    } else if (group.getId() == R.id.rg_tki_yier) {
      // Branches on the button id rather than its text, storing patientType "2" or "1" to match
      // the values setData2View reads.
      if (checkedId == R.id.rb_tki_er) {
        data.patientType = "2";
        findViewById(R.id.ll_tki_jiwang).setVisibility(View.VISIBLE);
      } else if (checkedId == R.id.rb_tki_yi) {
        data.patientType = "1";
        findViewById(R.id.ll_tki_jiwang).setVisibility(View.GONE);

        // Choosing TKI one resets every prior-TKI value. tkiDrugName "0" and the empty year are
        // the values setData2View and the dialogs treat as unset.
        data.tkiDrugName = "0"; //TKI药物名称
        data.tkiDrugDose = ""; //TKI药物剂量
        data.tkiDrugDateYear = "";
        data.tkiDrugDateMonth = "";
        data.molecularReaction = ""; //分子反应
        data.tkiReason = ""; //TKI治疗药物原因
        data.tkiSubjectContext = "";

        // Labels are reset to match the cleared data, so the screen shows no stale prior-TKI
        // values.
        setText2TV("请选择", R.id.tv_TKI_mingcheng_jiwang);
        setText2ET(data.tkiDrugDose, R.id.et_TKI_jiliang_jiwang);
        setText2TV("请选择", R.id.tv_TKI_shijian_jiwang);
        setText2ET(data.molecularReaction, R.id.et_TKI_fenzi_jiwang);
        setText2ET(data.tkiReason, R.id.et_TKI_yuanyin_jiwang);
        setText2TV("请选择", R.id.tv_TKI_yicongxing_jiwang);
      }
    }

  }

  /**
   * Shows the first score bean as "score(text)". An empty tkiSubjectContext, a null parse result
   * or an empty list shows the placeholder.
   */
  private void setTKIYicongxingView() {
    if (TextUtils.isEmpty(data.tkiSubjectContext)) {
      setText2TV("请选择", R.id.tv_TKI_yicongxing_jiwang);
    } else {
      Gson gson = new Gson();
      List<BlockSuifangBaseView.SuifangScoreBean> scoreBeans = gson.fromJson(
          data.tkiSubjectContext,
          new TypeToken<List<BlockSuifangBaseView.SuifangScoreBean>>() {
          }.getType());
      if (scoreBeans == null || scoreBeans.size() <= 0) {
        setText2TV("请选择", R.id.tv_TKI_yicongxing_jiwang);
      } else {
        setText2TV(scoreBeans.get(0).scoreInt + "(" + scoreBeans.get(0).scoreString + ")",
            R.id.tv_TKI_yicongxing_jiwang);
      }
    }
  }

  /**
   * The parameter named data hides the field of the same name: the radio state comes from the
   * parameter's History, while setTKIYicongxingView reads the field. The radio is checked from
   * code, so onCheckedChanged ignores it and does not reopen the history screen.
   */
  public void onActivityResult(NuoHuaPatFileBean data) {
    if (TextUtils.isEmpty(data.History)) {
      ((RadioButton) findViewById(R.id.rb_jiwang_no)).setChecked(true);
      findViewById(R.id.tv_jiwangbingshi).setVisibility(View.GONE);
    } else {
      ((RadioButton) findViewById(R.id.rb_jiwang_yes)).setChecked(true);
      findViewById(R.id.tv_jiwangbingshi).setVisibility(View.VISIBLE);
    }
    setTKIYicongxingView();
  }

  /**
   * Type 1 adds the prior-history prefix to the title; any other type gives the plain title.
   */
  private String getTKIDialogTitle(int type) {
    return (type == 1 ? "既往" : "") + "TKI药物名称";
  }

}
