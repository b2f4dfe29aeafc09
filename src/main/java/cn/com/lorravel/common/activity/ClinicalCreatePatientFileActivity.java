/*
 * Lets a doctor create, save, update or view a clinical patient file, and lets a patient view
 * their own file read-only. onCreate reads the intent extras, builds the form in initView and
 * shows or hides sections by fStatus and isFirstEdit. initView starts the first request: a new
 * patient number for CREATE, the stored file otherwise. Replies come back through loadFinish,
 * keyed by request code. Picker dialogs in click write their choices into string fields such as
 * gender, isHuaiyun and confirm; filter checks these with the text fields and copies everything
 * into cr. onTitleRightPressed sends cr through savePatFile, and canUpdate blocks a second save
 * while one is pending.
 */
package cn.com.lorravel.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.bean.ClinicalFileInfoBean;
import cn.com.lorravel.common.bean.ClinicalFileInfoRequestBean;
import cn.com.lorravel.common.bean.ClinicalPatNumberBean;
import cn.com.lorravel.common.bean.ClinicalPatientFileConfirmBean;
import cn.com.lorravel.common.bean.ClinicalPhoneValidateBean;
import cn.com.lorravel.common.bean.Result;
import cn.com.lorravel.common.constant.PatFileStatus;
import cn.com.lorravel.common.net.ApiCallback;
import cn.com.lorravel.common.net.NothingBean;
import cn.com.lorravel.common.net.protocol.CommonReq;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.LiverUtils;
import cn.com.lorravel.common.utils.TimeUtils;
import cn.com.lorravel.common.view.BlockPicSelectView;
import cn.com.lorravel.common.view.CalendarViewCus;

import com.afollestad.materialdialogs.MaterialDialog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.ThreadMode;
import de.greenrobot.event.annotation.EventHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 创建患者病历
 */
public class ClinicalCreatePatientFileActivity extends BaseSwipeBackActivity {
    /**
     * Gender radio icons; every branch that sets one also sets the other, so only one shows
     * checked.
     */
    private ImageView ivMale, ivFemal;
    /**
     * Picture blocks that initView appends to llContainer. filter requires an image in the consent
     * block on CREATE or first edit, and at least one image across the other three.
     */
    private BlockPicSelectView bpTongyishu, bpXueye, bpChufang, bpHuayan;
    private LinearLayout llContainer;

    private TextView tvId, tvSort, tvDate, tvNextDate;
    private EditText etName, etPhone, etUid, etAge, etWeight, etHeight, etNewDes, etTreatNow, etContionAdd;
    private EditText etInjectTime, etInjectDesSupplement, etIllSupplement, etTingyao;
    private TextView tvHistPro, tvHistTime, tvHisWay, tvHisHis, tvHisAdd;
    /**
     * From EXTRA_IS_FIRST_EDIT. In SAVE status it keeps the form editable, keeps the consent
     * picker visible and makes a consent image required.
     */
    private boolean isFirstEdit = false;
    /**
     * fileId starts as the EXTRA_CLINICAL_FILE_ID extra and is replaced by the 256 reply. classID
     * is sent with every query and saved as ClassId.
     */
    private String fileId, classID, createTime, sort;
    /**
     * Intent extra keys read in onCreate. The class id and the file status are read with the
     * literal keys "clinical_class_id" and "EXTRA_FILE_STATUS".
     */
    public static final String EXTRA_CLINCIAL_SORT = "EXTRA_CLINCIAL_SORT";
    public static final String EXTRA_CLINCIAL_TIME = "EXTRA_CLINCIAL_TIME";
    public final static String EXTRA_CLINICAL_FILE_ID = "EXTRA_CLINICAL_FILE_ID";// 病历档案的id
    public static final String EXTRA_TIPS = "EXTRA_TIPS";
    public static final String EXTRA_IS_FIRST_EDIT = "EXTRA_IS_FIRST_EDIT";
    public static final String EXTRA_CLINCIAL_SORT_INT = "EXTRA_CLINCIAL_SORT_INT";
    private CommonPresenterImpl cpi;
    /**
     * Values of gender. They are compared with the server's sex field and sent as cr.Sex.
     */
    private final String GENDER_MALE = "男", GENDER_FEMAL = "女";// 性别
    /**
     * Defaults to male, matching initView, which shows the male icon checked.
     */
    private String gender = GENDER_MALE;
    /**
     * Dialog choices. An empty string means nothing has been chosen yet, and filter rejects that
     * for the required ones. When the request is built, filter sends "" in place of null for
     * Pregnant, InfectWay, Confirm, Infection and tingyaoOrNot.
     */
    private String isHuaiyun = "", injectWay = "", confirm = "", Infection = "", tingyaoOrNot = "", tingyaoReason = "";
    /**
     * Choices for the initial-condition dialog, filled from the 967 reply. While the list is
     * empty, tapping the row sends a query instead of opening the dialog.
     */
    private List<String> confirms = new ArrayList<>();
    /**
     * Save request. filter creates it once and refills every field on each passing check, so
     * repeated save attempts reuse the same object.
     */
    private ClinicalFileInfoRequestBean cr;
    private CalendarViewCus calendar;
    /**
     * Next entry date string. It is set from the loaded file's NextTime or from a calendar pick,
     * and filter requires it.
     */
    private String nextDate;
    /**
     * Read from EXTRA_FILE_STATUS. fStatus.status is read in onCreate without a null check, so
     * callers must supply this extra.
     */
    private PatFileStatus.FileStatusEnum fStatus;
    private String tips = "";
    /**
     * Last history record shown. It is set by setJiwangshiView and passed to
     * ClinicalHistoryActivity.
     */
    private ClinicalFileInfoBean.JiWangShi j;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clinical_create_patient_file);
        // The layout's tip text is replaced only when the extra is non-empty. A 256 reply later
        // overwrites it with the server's tips.
        tips = getIntent().getStringExtra(EXTRA_TIPS);
        isFirstEdit = getIntent().getBooleanExtra(EXTRA_IS_FIRST_EDIT, false);
        if (!TextUtils.isEmpty(tips)) {
            ((TextView) findViewById(R.id.tv_tips)).setText(tips);
        }
        classID = getIntent().getStringExtra("clinical_class_id");
        fStatus = (PatFileStatus.FileStatusEnum) getIntent().getSerializableExtra("EXTRA_FILE_STATUS");
        fileId = getIntent().getStringExtra(EXTRA_CLINICAL_FILE_ID);
        createTime = getIntent().getStringExtra(EXTRA_CLINCIAL_TIME);
        sort = getIntent().getStringExtra(EXTRA_CLINCIAL_SORT);
        cpi = new CommonPresenterImpl(this, this);
        // Must run after the extras are read and after cpi exists, because initView branches on
        // fStatus, fileId, createTime and sort, and may call cpi.queryPatNumber.
        initView();
        // The current-treatment and diagnosis-addendum rows are hidden for a new file or a first
        // edit. They are shown otherwise, and in VIEW they are shown but cannot be typed into.
        if (isFirstEdit || fStatus.status == PatFileStatus.FileStatusEnum.CREATE.status) {
            findViewById(R.id.ll_treatNow).setVisibility(View.GONE);
            findViewById(R.id.ll_conditionAdd).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_treatNow).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_conditionAdd).setVisibility(View.VISIBLE);
            if (fStatus.status == PatFileStatus.FileStatusEnum.VIEW.status) {
                etContionAdd.setFocusable(false);
                etTreatNow.setFocusable(false);
            }
        }
        // Lets JiWangShi events reach onMainThread; paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);

    }

    @Override
    public void loadFinish(int what, Object obj) {
        super.loadFinish(what, obj);
        if (what == 256) {
            ClinicalPatNumberBean bean = (ClinicalPatNumberBean) obj;
            // From now on fileId holds the new patient number, sent as RId of the new file.
            fileId = bean.getPatNumber();
            tvDate.setText(("创建日期：" + bean.getCreateTime()));
            tvSort.setText("第一次创建");
            ((TextView) findViewById(R.id.tv_tips)).setText(bean.getTips());
            tvId.setText(bean.getPatNumber());
        } else if (what == 277) {
            // A nonzero type means the number already has a file, and only a dialog is shown. The
            // number is left in the field.
            if (((ClinicalPhoneValidateBean) obj).getType() != 0) {
                new MaterialDialog.Builder(this).title("提示")
                        .content("该手机号已创建过患者档案，请填写其他手机号")
                        .positiveText("确定").show();
            }
        } else if (what == 975) {
            setData2View(((ClinicalFileInfoBean) obj).getPatFile());
        } else if (what == 778) {
            // Performs the same steps as a successful save: it sets the list screens' static
            // refresh flags by status and closes the screen, all on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToastShort("操作成功");
                    if (fStatus.status == PatFileStatus.FileStatusEnum.CREATE.status) {
                        ClinicalMyPatientFileActivity.shouldRefresh = true;
                    }
                    if (fStatus.status == PatFileStatus.FileStatusEnum.UPDATE.status) {
                        ClinicalPatientFileActivity.SHOULD_REFRESH = true;
                    }
                    finish();
                    canUpdate = true;
                }
            });

        } else if (what == 967) {
            // Options arrive as one comma-separated string; for example "A,B,C" gives three
            // choices. Once the list is filled, click is called on the row again so the dialog
            // opens at once.
            String s = ((ClinicalPatientFileConfirmBean) obj).getConfirm();
            if (s != null && s.length() > 0) {
                String[] strings = s.split(",");
                // Cleared first so that a repeated reply does not add the same choices twice.
                confirms.clear();
                confirms.addAll(Arrays.asList(strings));
                click(findViewById(R.id.ll_initConfirm));
            } else {
                showToastShort("暂无数据");
            }

        }
    }

    /**
     * Copies a loaded file into the views and into the picker fields that filter reads. A null
     * bean leaves the form as it was.
     */
    private void setData2View(ClinicalFileInfoBean.PatFileBean fileBean) {
        if (fileBean == null) {
            return;
        }
        // setJiwangshiView reads the record's fields directly, so the file is expected to carry a
        // non-null history record.
        setJiwangshiView(fileBean.getJiWangShi());
        etName.setText(fileBean.getPatName());
        tvId.setText(fileBean.getPatNumber());
        etPhone.setText(fileBean.getMobilePhone());
        etUid.setText(fileBean.getIdCard());
        etAge.setText(fileBean.getAge());
        // Any sex value other than "男", including null, is shown as female.
        if (GENDER_MALE.equals(fileBean.getSex())) {
            ivMale.setImageResource(R.drawable.radio_checked);
            ivFemal.setImageResource(R.drawable.radio_unchecked);
            gender = GENDER_MALE;
        } else {
            ivMale.setImageResource(R.drawable.radio_unchecked);
            ivFemal.setImageResource(R.drawable.radio_checked);
            gender = GENDER_FEMAL;
        }
        etHeight.setText(fileBean.getHigh());
        etWeight.setText(fileBean.getBodyWeight());
        // Treatment and addendum text is loaded only in VIEW, or in SAVE when it is not a first
        // edit. In UPDATE those rows are shown empty for the doctor to fill, and filter requires
        // both.
        if (fStatus.status == PatFileStatus.FileStatusEnum.VIEW.status
                || (!isFirstEdit && fStatus.status == PatFileStatus.FileStatusEnum.SAVE.status)) {
            etTreatNow.setText(fileBean.getTreatmentPro());
            etContionAdd.setText(fileBean.getNewDiagnosisSup());
        }
        ((TextView) findViewById(R.id.tv_isHuaiyun)).setText(fileBean.getPregnant());//是否怀孕
        ((TextView) findViewById(R.id.tv_injectWay)).setText(fileBean.getInfectWay());//感染方式
        ((TextView) findViewById(R.id.et_injectTime)).setText(fileBean.getInfectTime());//感染时间
        // Seeding the picker fields from the file lets filter accept earlier choices without the
        // dialogs being reopened.
        isHuaiyun = fileBean.getPregnant();
        injectWay = fileBean.getInfectWay();
        confirm = fileBean.getConfirm();
        Infection = fileBean.getInfection();
        tingyaoOrNot = fileBean.getTingyaoOrNot();
        tingyaoReason = fileBean.getTingyaoReason();

        // tv_initConfirm shows the chosen text and tv_initConfirm1 takes its place when nothing is
        // chosen. The multi-choice callback in click toggles them the same way.
        if (fileBean.getConfirm() != null && fileBean.getConfirm().length() > 0) {
            findViewById(R.id.tv_initConfirm).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_initConfirm1).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.tv_initConfirm)).setText(fileBean.getConfirm());//初始病情确认
        } else {
            findViewById(R.id.tv_initConfirm).setVisibility(View.GONE);
            findViewById(R.id.tv_initConfirm1).setVisibility(View.VISIBLE);
        }
        ((TextView) findViewById(R.id.tv_isInjectNow)).setText(fileBean.getInfection());//现在有无感染
        ((TextView) findViewById(R.id.tv_shifouTingyao)).setText(fileBean.getTingyaoOrNot());//是否停药
        ((EditText) findViewById(R.id.et_tingyaoYuanyin)).setText(fileBean.getTingyaoReason());//停药原因


        ((TextView) findViewById(R.id.et_injectDesSupplement)).setText(fileBean.getNewConditionDes());
        ((TextView) findViewById(R.id.et_illSupplement)).setText(fileBean.getConditionAdd());

        // The patient app, SAVE and VIEW load all four image blocks, and the consent picker is
        // hidden unless this is a first edit. Otherwise only consent images are loaded, and that
        // picker is hidden in UPDATE.
        if (LiverUtils.isPatientPackage(this) || fStatus.status == PatFileStatus.FileStatusEnum.SAVE.status || fStatus.status == PatFileStatus.FileStatusEnum.VIEW.status) {
            if (!isFirstEdit) {
                bpTongyishu.getBlockPicSelectView().setVisibility(View.GONE);
            }
            etNewDes.setText(fileBean.getNewConditionDes());
            bpTongyishu.showImageList(fileBean.getPatInformedConsent());
            bpXueye.showImageList(fileBean.getBloodItems());
            bpChufang.showImageList(fileBean.getPatPrescriptionRecord());
            bpHuayan.showImageList(fileBean.getLaboratoryReport());
        } else {
            if (fStatus.status == PatFileStatus.FileStatusEnum.UPDATE.status) {
                bpTongyishu.getBlockPicSelectView().setVisibility(View.GONE);
            }
            bpTongyishu.showImageList(fileBean.getPatInformedConsent());
        }
        // When the file has latest-condition images, the placeholder row is hidden and a further
        // picture block is built inside ll_clinical_data_container to show them.
        if (fileBean.getNewConditionData() != null && fileBean.getNewConditionData().size() > 0) {
            findViewById(R.id.ll_clinical_data).setVisibility(View.GONE);
            findViewById(R.id.ll_clinical_data_container).setVisibility(View.VISIBLE);
            BlockPicSelectView bpSelectView = new BlockPicSelectView(this, "最新病情数据化", 6, false, findViewById(R.id.ll_clinical_data_container));
            bpSelectView.showImageList(fileBean.getNewConditionData());
        } else {
            findViewById(R.id.ll_clinical_data).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_clinical_data_container).setVisibility(View.GONE);
        }
        // nextDate is taken from the file even when the label shows the placeholder. filter
        // compares the label text, so the doctor must still pick a date in CREATE or UPDATE.
        nextDate = fileBean.getNextTime();
        if (LiverUtils.isDoctorPackage(this) && (fStatus.status == PatFileStatus.FileStatusEnum.UPDATE.status || fStatus.status == PatFileStatus.FileStatusEnum.CREATE.status)) {//医生端
            tvNextDate.setText("设置下次录入时间");
        } else {
            tvNextDate.setText("下次录入时间是：" + fileBean.getNextTime());
        }
    }

    /**
     * Stores the record for the history screen and fills five labels, each starting with its
     * heading and a newline.
     */
    private void setJiwangshiView(ClinicalFileInfoBean.JiWangShi ji) {
        this.j = ji;
        findViewById(R.id.ll_clinical_info_history).setVisibility(View.VISIBLE);
        tvHistTime.setText("感染时间：\n" + ji.infectTime);
        tvHisWay.setText("感染方式：\n" + ji.infectWay);
        tvHistPro.setText("治疗方案：\n" + ji.treatmentPro);
        tvHisHis.setText("治疗史：\n" + ji.treatmentHistor);
        tvHisAdd.setText("病情补充：\n" + ji.conditionAdd);
    }

    /**
     * EventBus delivers on the main thread, so the views can be updated directly.
     */
    @EventHandler(ThreadMode.MainThread)
    public void onMainThread(ClinicalFileInfoBean.JiWangShi ji) {
        setJiwangshiView(ji);
    }

    /**
     * Only ever called with false in this class, to lock the main text fields in view-like states.
     */
    private void setViewEditable(boolean edit) {
        etName.setFocusable(edit);
        etPhone.setFocusable(edit);
        etUid.setFocusable(edit);
        etAge.setFocusable(edit);
        etHeight.setFocusable(edit);
        etWeight.setFocusable(edit);
        etNewDes.setFocusable(edit);
        etInjectDesSupplement.setFocusable(edit);
        etIllSupplement.setFocusable(edit);
        etInjectTime.setFocusable(edit);
    }


    /**
     * Shared click handler for the form rows; it is also called from loadFinish after 967. The
     * patient app returns at once. Then two separate checks run: any non-VIEW status handles the
     * next-date and stop-medication rows, and CREATE or first-edit SAVE handles gender, history,
     * pregnancy, infection route, initial condition and co-infection.
     */
    public void click(View v) {
        if(LiverUtils.isPatientPackage(this)){//患者端不可操作
            return;
        }
            if (fStatus.status != PatFileStatus.FileStatusEnum.VIEW.status) {//非查看界面，医生可进行以下操作
                if (v.getId() == R.id.tv_clinical_next_time) {
                    calendar.getDialog().show();
                } else if (v.getId() == R.id.ll_shifouTingyao) {//停药
                    new MaterialDialog.Builder(this)
                            .title("是否停药？")
                            .items("是", "否")
                            .positiveText("确定")
                            .itemsCallbackSingleChoice(1, new MaterialDialog.ListCallbackSingleChoice() {
                                @Override
                                public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                    // "是" makes the reason field focusable and focuses it, and "否"
                                    // locks it. filter requires a reason only for "是".
                                    tingyaoOrNot = text.toString();
                                    (((TextView) findViewById(R.id.tv_shifouTingyao))).setText(text.toString());
                                    etTingyao.setHint("停药原因");
                                    if (!TextUtils.isEmpty(tingyaoOrNot) && !"否".equals(tingyaoOrNot)) {
                                        etTingyao.setFocusable(true);
                                        etTingyao.setFocusableInTouchMode(true);
                                        etTingyao.requestFocus();
                                        etTingyao.findFocus();
                                    } else {
                                        etTingyao.setFocusable(false);
                                    }
                                    return false;
                                }

                            })
                            .show();
                }
            }

            if (fStatus.status == PatFileStatus.FileStatusEnum.CREATE.status || (fStatus.status == PatFileStatus.FileStatusEnum.SAVE.status && isFirstEdit)) {//新建等界面可操作
                if (v.getId() == R.id.ll_male) {
                    ivMale.setImageResource(R.drawable.radio_checked);
                    ivFemal.setImageResource(R.drawable.radio_unchecked);
                    gender = GENDER_MALE;
                    ((TextView) findViewById(R.id.tv_isHuaiyun)).setText("否");
                    isHuaiyun="否";
                } else if (v.getId() == R.id.ll_femal) {
                    ivMale.setImageResource(R.drawable.radio_unchecked);
                    ivFemal.setImageResource(R.drawable.radio_checked);
                    // Choosing female keeps the current pregnancy value until the dialog changes
                    // it.
                    gender = GENDER_FEMAL;
                } else if (v.getId() == R.id.ll_clinical_history) {
                    // j is null until a history record has been shown.
                    Intent i = new Intent(this, ClinicalHistoryActivity.class);
                    i.putExtra("EXTRA_CLINICAL_HISTORY_JIWANGSHI", j);
                    startActivity(i);
                } else if (v.getId() == R.id.ll_isHuaiyun) {
                    // gender only ever holds one of the two constants, so the reference comparison
                    // matches the chosen one.
                    if (gender == GENDER_FEMAL) {//女性才能操作
                        TextView tvHuaiyun = (TextView) findViewById(R.id.tv_isHuaiyun);
                        new MaterialDialog.Builder(this)
                                .title("是否有孕？")
                                .items("是", "否")
                                .positiveText("确定")
                                .itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
                                    @Override
                                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                        tvHuaiyun.setText(text.toString());
                                        isHuaiyun = text.toString();
                                        return false;
                                    }

                                })
                                .show();
                    } else {
                        showToastShort("当前性别为男性");
                    }
                } else if (v.getId() == R.id.ll_injectWay) {//感染方式
                    new MaterialDialog.Builder(this)
                            .title("感染方式")
                            .items("母婴传播", "父婴传播", "血液传播", "性传播", "医源性传播", "密切生活接触传播", "不详")
                            .positiveText("确定")
                            .itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
                                @Override
                                public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                    ((TextView) findViewById(R.id.tv_injectWay)).setText(text.toString());
                                    injectWay = text.toString();
                                    return false;
                                }

                            })
                            .show();
                } else if (v.getId() == R.id.ll_initConfirm) {//初始病情确认
                    if (confirms.size() > 0) {
                        final TextView tv = (TextView) findViewById(R.id.tv_initConfirm);
                        new MaterialDialog.Builder(this)
                                .title("患者初始病情确认(多选)")
                                .items(confirms)
                                .positiveText("确定")
                                .itemsCallbackMultiChoice(chushiBingqingQueren, new MaterialDialog.ListCallbackMultiChoice() {
                                    @Override
                                    public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                                        chushiBingqingQueren = which;
                                        // Joins the chosen texts and drops the trailing comma:
                                        // ["A","B"] becomes "A,B," and then "A,B". An empty
                                        // selection leaves "", which filter rejects in CREATE.
                                        confirm = "";
                                        for (CharSequence s : text) {
                                            confirm += (s.toString() + ",");
                                        }
                                        if (confirm.length() > 0) {
                                            confirm = confirm.substring(0, confirm.length() - 1);
                                        }
                                        if (text.length > 0) {
                                            tv.setVisibility(View.VISIBLE);
                                            findViewById(R.id.tv_initConfirm1).setVisibility(View.GONE);
                                            tv.setText(confirm);
                                        } else {
                                            findViewById(R.id.tv_initConfirm1).setVisibility(View.VISIBLE);
                                            tv.setVisibility(View.GONE);
                                        }
                                        return false;
                                    }
                                })
                                .show();
                    } else {
                        // Choices not loaded yet: the 967 reply fills confirms and calls click
                        // again.
                        cpi.queryConfirm(967,classID);//查询患者初始病情确认
                    }
                } else if (v.getId() == R.id.ll_isInjdectNow) {//是否合并感染
                    new MaterialDialog.Builder(this)
                            .title("是否有合并感染？")
                            .items("是", "否")
                            .positiveText("确定")
                            .itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
                                @Override
                                public boolean onSelection(MaterialDialog dialog,
                                                           View view, int which, CharSequence text) {
                                    Infection = text.toString();
                                    (((TextView) findViewById(R.id.tv_isInjectNow))).setText(text.toString());
                                    // Same pattern as stop-medication: "是" unlocks and focuses the
                                    // description field, and filter then requires it.
                                    etInjectDesSupplement.setHint("示例：HCV、HIV、合并感染等");
                                    if (!TextUtils.isEmpty(Infection) && !"否".equals(Infection)) {//是
                                        etInjectDesSupplement.setFocusable(true);
                                        etInjectDesSupplement.setFocusableInTouchMode(true);
                                        etInjectDesSupplement.requestFocus();
                                        etInjectDesSupplement.findFocus();
                                    } else {
                                        etInjectDesSupplement.setFocusable(false);
                                    }
                                    return false;
                                }

                            })
                            .show();
                }
            }
    }

    /**
     * False while a save is pending, so a second press of the title button does nothing. It is
     * reset on success, on failure and on back press.
     */
    private boolean canUpdate = true;

    @Override
    public void onBackPressed() {
        canUpdate = true;
        super.onBackPressed();
    }

    @Override
    protected void onTitleRightPressed() {
        super.onTitleRightPressed();
        // filter both validates the form and fills cr, so the save starts only with a complete
        // request.
        if (canUpdate && filter()) {
            // 跟新病历档案
            boolean isTomain = true;
            // The second savePatFile argument is 0 for CREATE and UPDATE and 1 for SAVE or VIEW.
            if (fStatus.status == PatFileStatus.FileStatusEnum.CREATE.status || fStatus.status == PatFileStatus.FileStatusEnum.UPDATE.status) {// 创建档案和更新档案
                isTomain = false;
            }
            canUpdate = false;
            showLoading();
            CommonReq.getInstance(this).savePatFile(cr, isTomain ? 1 : 0, new ApiCallback<NothingBean>() {
                @Override
                public void onSuccess(NothingBean data) {
                    // UI work is posted with runOnUiThread so it runs on the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            showToastShort("操作成功");
                            // CREATE sets the flag on ClinicalMyPatientFileActivity and UPDATE
                            // sets the one on ClinicalPatientFileActivity. SAVE sets neither.
                            if (fStatus.status == PatFileStatus.FileStatusEnum.CREATE.status) {
                                ClinicalMyPatientFileActivity.shouldRefresh = true;
                            }
                            if (fStatus.status == PatFileStatus.FileStatusEnum.UPDATE.status) {
                                ClinicalPatientFileActivity.SHOULD_REFRESH = true;
                            }
                            finish();
                            canUpdate = true;
                        }
                    });
                }

                @Override
                public void onFailure(final Result<NothingBean> result) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            // Re-enables saving so the user can retry after reading result.text.
                            canUpdate = true;
                            showToastShort(result.text);
                        }
                    });
                }
            });
        }
    }

    /**
     * Checks run in order and the first failure shows its toast and returns false, so only one
     * problem is reported per press. Only when all pass does it build cr and return true. It also
     * writes "" into tingyaoOrNot when that is null.
     */
    private boolean filter() {
        if (TextUtils.isEmpty(etName.getText().toString().trim())) {
            showToastShort("请填写患者姓名");
            return false;
        }
        if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
            showToastShort("请填写患者手机号");
            return false;
        }

        if (TextUtils.isEmpty(etAge.getText().toString().trim())) {
            showToastShort("请填写患者年龄");
            return false;
        }
        // Pregnancy is required only for female patients.
        if (GENDER_FEMAL.equals(gender) && TextUtils.isEmpty(isHuaiyun)) {
            showToastShort("请选择患者是否怀孕");
            return false;
        }
        if (TextUtils.isEmpty(etHeight.getText().toString().trim())) {
            showToastShort("请填写患者身高");
            return false;
        }
        if (TextUtils.isEmpty(etWeight.getText().toString().trim())) {
            showToastShort("请填写患者体重");
            return false;
        }
        if (TextUtils.isEmpty(injectWay)) {
            showToastShort("请选择感染方式");
            return false;
        }
        if (TextUtils.isEmpty(etInjectTime.getText().toString())) {
            showToastShort("请填写感染时间");
            return false;
        }
        // Status-specific rules: CREATE needs the initial condition, the co-infection answer and
        // the illness supplement; UPDATE needs the current treatment and the diagnosis addendum.
        if ((fStatus.status == PatFileStatus.FileStatusEnum.CREATE.status) && TextUtils.isEmpty(confirm)) {
            showToastShort("请选择患者初始病情");
            return false;
        }
        if ((fStatus.status == PatFileStatus.FileStatusEnum.CREATE.status) && TextUtils.isEmpty(Infection)) {
            showToastShort("请选择现在有无感染");
            return false;
        }
        // Each "是" answer needs its description field filled.
        if ("是".equals(Infection) && TextUtils.isEmpty(etInjectDesSupplement.getText().toString())) {
            showToastShort("请填写感染情况描述补充");
            return false;
        }
        if ("是".equals(tingyaoOrNot) && TextUtils.isEmpty(etTingyao.getText().toString())) {
            showToastShort("请填写停药原因");
            return false;
        }

        if ((fStatus.status == PatFileStatus.FileStatusEnum.CREATE.status) && TextUtils.isEmpty(etIllSupplement.getText().toString().trim())) {
            showToastShort("请填写病情补充");
            return false;
        }
        if ((fStatus.status == PatFileStatus.FileStatusEnum.UPDATE.status) && TextUtils.isEmpty(etTreatNow.getText().toString().trim())) {
            showToastShort("请填写目前治疗方案");
            return false;
        }
        if ((fStatus.status == PatFileStatus.FileStatusEnum.UPDATE.status) && TextUtils.isEmpty(etContionAdd.getText().toString().trim())) {
            showToastShort("请填写最新病情诊断补充");
            return false;
        }
        // Consent image required on CREATE or on any first edit.
        if ((bpTongyishu.getImgList().size() == 0) && ((fStatus.status == PatFileStatus.FileStatusEnum.CREATE.status) || isFirstEdit)) {
            showToastShort("请上传纸质患者同意书");
            return false;
        }

        // At least one result image is needed across the three blocks.
        if (bpXueye.getImgList().size() == 0 && bpChufang.getImgList().size() == 0 && bpHuayan.getImgList().size() == 0) {
            showToastShort("请上传相关检查结果单");
            return false;
        }

        // Checked last. The label comparison catches a doctor in CREATE or UPDATE who has not
        // picked a date even though nextDate holds the file's old value; a calendar pick replaces
        // the placeholder text.
        if (!TextUtils.isEmpty(nextDate) && !tvNextDate.getText().toString().equals("设置下次录入时间")) {
            if (cr == null) {
                cr = new ClinicalFileInfoRequestBean();
            }
            // In CREATE, fileId and tvId both hold the patient number from the 256 reply, so RId
            // and PatNumber carry the same value.
            cr.RId = fileId;
            cr.PatName = etName.getText().toString();
            cr.PatNumber = tvId.getText().toString();
            cr.MobilePhone = etPhone.getText().toString();
            cr.IdCard = etUid.getText().toString();
            cr.Age = etAge.getText().toString();
            cr.Sex = gender;
            cr.High = etHeight.getText().toString();
            cr.BodyWeight = etWeight.getText().toString();
            cr.InfectTime = etInjectTime.getText().toString();
            cr.Pregnant = isHuaiyun == null ? "" : isHuaiyun;
            cr.InfectWay = injectWay == null ? "" : injectWay;
            cr.Confirm = confirm == null ? "" : confirm;
            cr.Infection = Infection == null ? "" : Infection;//是否有合并感染

            cr.TreatmentPro = etTreatNow.getText().toString();
            cr.NewDiagnosisSup = etContionAdd.getText().toString();

            // Sent with its label heading; "治疗史：\nX" goes as is.
            cr.TreatmentHistory = tvHisHis.getText().toString();
            cr.ConditionAdd = etIllSupplement.getText().toString();
            cr.NewConditionDes = etInjectDesSupplement.getText().toString();
            // The chained assignment also stores the normalised value back into the field.
            cr.tingyaoOrNot = tingyaoOrNot = tingyaoOrNot == null ? "" : tingyaoOrNot;//是否停药
            cr.tingyaoReason = etTingyao.getText().toString();//停药原因

            // Each block gets its own ImageList with its images and isOriginal flag, so the four
            // request fields do not share one object.
            ClinicalFileInfoRequestBean.ImageList list = new ClinicalFileInfoRequestBean.ImageList();
            list.imgList = bpTongyishu.getImgList();
            list.isOriginal = bpTongyishu.isOriginal();
            cr.imgListTongyishu = list;

            list = new ClinicalFileInfoRequestBean.ImageList();
            list.imgList = bpXueye.getImgList();
            list.isOriginal = bpXueye.isOriginal();
            cr.imgListXueye = list;

            list = new ClinicalFileInfoRequestBean.ImageList();
            list.imgList = bpChufang.getImgList();
            list.isOriginal = bpChufang.isOriginal();
            cr.imgListChufang = list;

            list = new ClinicalFileInfoRequestBean.ImageList();
            list.imgList = bpHuayan.getImgList();
            list.isOriginal = bpHuayan.isOriginal();
            cr.imgListHuayan = list;

            cr.NextTime = nextDate;
            cr.ClassId = classID;
            // Doctor id comes from the signed-in account.
            cr.DoctorId = Account.getUserId();
        } else {
            showToastShort("请设置下次录入时间");
            return false;
        }

        return true;
    }

    /**
     * Loads the file (request 975). queryPatFile answers this form's ClinicalFileInfoBean, which
     * the presenter's queryPatFile (typed for the Nuohua form) can't parse.
     */
    private void queryPatFile() {
        showLoading();
        CommonReq.getInstance(this).queryClinicalPatFile(fileId, classID, new ApiCallback<ClinicalFileInfoBean>() {
            @Override
            public void onSuccess(ClinicalFileInfoBean data) {
                hideLoading();
                // Passing the reply through loadFinish lets file display share the 975 branch.
                loadFinish(975, data);
            }

            @Override
            public void onFailure(Result<ClinicalFileInfoBean> result) {
                hideLoading();
                showError(result.text);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Finds the views, builds the picture blocks and the calendar, then sets the title, the right
     * button, editability and the first query by app and status.
     */
    private void initView() {
        llContainer = ((LinearLayout) findViewById(R.id.ll_file_container));
        // The blocks are appended to llContainer in this order.
        bpTongyishu = new BlockPicSelectView(this, "纸质患者知情同意书", 1, false, llContainer);
        bpXueye = new BlockPicSelectView(this, "相关检查结果单1", 6, false, llContainer);
        bpChufang = new BlockPicSelectView(this, "相关检查结果单2", 6, false, llContainer);
        bpHuayan = new BlockPicSelectView(this, "相关检查结果单3", 6, false, llContainer);

        tvSort = ((TextView) findViewById(R.id.tv_clinical_sort));
        tvDate = ((TextView) findViewById(R.id.tv_clinical_date));
        tvId = ((TextView) findViewById(R.id.tv_clinical_id));
        tvNextDate = ((TextView) findViewById(R.id.tv_clinical_next_time));
        tvHisAdd = ((TextView) findViewById(R.id.tv_clinical_info_his_add));
        tvHisHis = ((TextView) findViewById(R.id.tv_clinical_info_his_his));
        tvHistPro = ((TextView) findViewById(R.id.tv_clinical_info_his_pro));
        tvHistTime = ((TextView) findViewById(R.id.tv_clinical_info_his_time));
        tvHisWay = ((TextView) findViewById(R.id.tv_clinical_info_his_way));

        etName = ((EditText) findViewById(R.id.et_clinical_name));
        etPhone = ((EditText) findViewById(R.id.et_clinical_phone));
        etUid = ((EditText) findViewById(R.id.et_clinical_uid));
        etAge = ((EditText) findViewById(R.id.et_clinical_age));
        etHeight = ((EditText) findViewById(R.id.et_clinical_height));
        etWeight = ((EditText) findViewById(R.id.et_clinical_weight));
        etNewDes = ((EditText) findViewById(R.id.et_clinical_newDes));
        etTreatNow = (EditText) findViewById(R.id.et_treatNow);
        etContionAdd = (EditText) findViewById(R.id.et_conditionAdd);
        etInjectTime = (EditText) findViewById(R.id.et_injectTime);// 感染时间
        etInjectDesSupplement = (EditText) findViewById(R.id.et_injectDesSupplement);//感染情况描述补充
        etIllSupplement = (EditText) findViewById(R.id.et_illSupplement);//病情补充
        etTingyao = (EditText) findViewById(R.id.et_tingyaoYuanyin);//停药原因

        ivFemal = (ImageView) findViewById(R.id.iv_femal);
        ivMale = (ImageView) findViewById(R.id.iv_male);
        ivMale.setImageResource(R.drawable.radio_checked);
        ivFemal.setImageResource(R.drawable.radio_unchecked);

        // The picked time is turned into a date string with TimeUtils.strToStrDate. Both nextDate
        // and the label are updated, so filter's date check passes.
        calendar = CalendarViewCus.getCalendarViewCus(this, new CalendarViewCus.onDateChangeListener() {
            @Override
            public void onDateChanged(long time) {
                nextDate = TimeUtils.strToStrDate(String.valueOf(time));
                tvNextDate.setText("下次录入时间是：" + TimeUtils.strToStrDate(String.valueOf(time)));
            }
        }, 1);

        // Patient app: read-only fields, no right button text, and the file is loaded only when a
        // file id was given.
        if (LiverUtils.isPatientPackage(this)) {
            setTitle("我的档案");
            setViewEditable(false);
            if (!TextUtils.isEmpty(createTime)) {
                tvDate.setText("创建时间：" + createTime);
            }
            if (!TextUtils.isEmpty(sort)) {
                tvSort.setText(sort);
            }

            if (!TextUtils.isEmpty(fileId)) {
                queryPatFile();
            }

        } else {
            // Picture blocks are editable in every doctor status except VIEW.
            if (fStatus.status != PatFileStatus.FileStatusEnum.VIEW.status) {// 非查看状态，处于编辑状态
                bpTongyishu.setCanEdit(true);
                bpXueye.setCanEdit(true);
                bpChufang.setCanEdit(true);
                bpHuayan.setCanEdit(true);
            }
            if (fStatus.status == PatFileStatus.FileStatusEnum.CREATE.status) {
                setTitle("创建患者档案");
                setTitleRightText("上传");
                tvSort.setText("第一次录入");
                // A new file has nothing to load. Instead a patient number is requested, and its
                // reply is code 256.
                cpi.queryPatNumber(256, classID);

            } else if (fStatus.status == PatFileStatus.FileStatusEnum.SAVE.status) {// 保存
                setTitle("患者档案");
                setTitleRightText("保存");
                if (!TextUtils.isEmpty(createTime)) {
                    tvDate.setText("创建时间：" + createTime);
                }
                if (!TextUtils.isEmpty(sort)) {
                    tvSort.setText(sort);
                }
                // SAVE locks the fields unless this is a first edit. The phone field is locked in
                // SAVE and UPDATE; the duplicate-phone check runs only in CREATE.
                if (!isFirstEdit) {
                    setViewEditable(false);
                }
                etPhone.setFocusable(false);
                queryPatFile();
            } else if (fStatus.status == PatFileStatus.FileStatusEnum.UPDATE.status) {// 更新
                setTitle("患者档案");
                setTitleRightText("更新");
                setViewEditable(false);
                etPhone.setFocusable(false);
                if (!TextUtils.isEmpty(createTime)) {
                    tvDate.setText("创建时间：" + createTime);
                }
                if (!TextUtils.isEmpty(sort)) {
                    tvSort.setText(sort);
                }
                queryPatFile();

            } else {// 查看
                setTitle("患者档案");
                setViewEditable(false);

                if (!TextUtils.isEmpty(fileId)) {
                    queryPatFile();
                }
                if (!TextUtils.isEmpty(createTime)) {
                    tvDate.setText("创建时间：" + createTime);
                }
                if (!TextUtils.isEmpty(sort)) {
                    tvSort.setText(sort);
                }
            }
        }

        // On press, the parent is told not to intercept, so the field scrolls its own text instead
        // of the page. This is released on up or cancel. Returning false leaves normal editing
        // intact.
        etNewDes.setOnTouchListener(new View.OnTouchListener() {//滚动内容避免滚动页面
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {//当手指按下的时候
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {//当手指离开的时候
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
        // Same scroll handling for the current-treatment field.
        etTreatNow.setOnTouchListener(new View.OnTouchListener() {//滚动内容避免滚动页面
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {//当手指按下的时候
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {//当手指离开的时候
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
        // Same scroll handling for the diagnosis-addendum field.
        etContionAdd.setOnTouchListener(new View.OnTouchListener() {//滚动内容避免滚动页面
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {//当手指按下的时候
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {//当手指离开的时候
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
        // Same scroll handling for the co-infection description.
        etInjectDesSupplement.setOnTouchListener(new View.OnTouchListener() {//滚动内容避免滚动页面
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {//当手指按下的时候
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {//当手指离开的时候
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
        // Same scroll handling for the illness supplement.
        etIllSupplement.setOnTouchListener(new View.OnTouchListener() {//滚动内容避免滚动页面
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {//当手指按下的时候
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {//当手指离开的时候
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
        // Only onTextChanged does anything; the duplicate query reply arrives as code 277.
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The check fires whenever the whole field reaches 11 characters, whether typed or
                // pasted.
                if (s.length() == 11 && LiverUtils.isDoctorPackage(ClinicalCreatePatientFileActivity.this)) {//医生页面才进行手机号的查重
                    // Only a new file is checked, so an existing file's own number is never
                    // reported as a duplicate.
                    if (fStatus.status == PatFileStatus.FileStatusEnum.CREATE.status) {//新建档案时
                        cpi.queryMobilePhone(277, s + "", classID);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Indices of the last initial-condition selection, fed back into the dialog; null until the
     * first choice is made.
     */
    Integer[] chushiBingqingQueren;
}
