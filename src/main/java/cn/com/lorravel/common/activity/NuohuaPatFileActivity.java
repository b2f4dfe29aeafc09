/*
 * Shows, edits and uploads one Nuohua patient file. onCreate reads the intent extras into a
 * NuoHuaPatFileBean and builds the block views around that one object. onResume asks the presenter
 * for the stored file; the answer comes back in loadFinish, and setData2View pushes it into the
 * views. The file status fStatus, and whether the app is the doctor or the patient package, decide
 * the title, what can be edited and what is uploaded. The title's right button checks the input
 * with filter() and saves through the presenter, and follow-up screens send their results back
 * through onActivityResult. A JSON draft of pat is written through SPUtils in onSaveInstanceState
 * and offered for restore on the next onCreate.
 */
package cn.com.lorravel.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.bean.ClinicalPatNumberBean;
import cn.com.lorravel.common.bean.EventInfo;
import cn.com.lorravel.common.bean.ImageBean;
import cn.com.lorravel.common.bean.NuoHuaPatFileBean;
import cn.com.lorravel.common.constant.PatFileStatus;
import cn.com.lorravel.common.net.protocol.CommonReq;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.LiverUtils;
import cn.com.lorravel.common.utils.SPUtils;
import cn.com.lorravel.common.view.BlockPicSelectView;
import cn.com.lorravel.common.view.pat.BlockBaseView;
import cn.com.lorravel.common.view.pat.BlockImageSelectContainer;
import cn.com.lorravel.common.view.pat.BlockNuohuaFeiyongView;
import cn.com.lorravel.common.view.pat.BlockNuohuaJibenxinxiView;
import cn.com.lorravel.common.view.pat.BlockNuohuaTingyaoView;
import cn.com.lorravel.common.view.suifang.BlockSuifangBaseView;
import cn.com.lorravel.common.widget.ExpandableTextView;
import cn.com.lo.utils.AndroidUtil;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NuohuaPatFileActivity extends BaseActivity {

    /**
     * Every block that filter() and setData2View walk over. It includes blockNuoHuaJibenView
     * itself, and adds the Tingyao and Feiyong blocks only when initViews' conditions hold.
     */
    private List<BlockBaseView> blockList;
    private BlockNuohuaJibenxinxiView blockNuoHuaJibenView;
    private BlockImageSelectContainer blockImage;

    /**
     * The single bean that every block receives in its constructor. Later data is copied into this
     * instance rather than replacing it, so the blocks keep pointing at the live object.
     */
    private NuoHuaPatFileBean pat;
    private PatFileStatus.FileStatusEnum fStatus;
    private CommonPresenterImpl cpi;
    /**
     * Static, so it survives across instances. onCreate sets it true, a 975 result sets it false,
     * and loadData only queries the server while it is true; coming back from a child screen
     * therefore does not reload the file over the user's edits.
     */
    public static boolean shouldRefresh = true;

    /**
     * 0创建或更新，1保存；
     */
    private int type = 0;

    /**
     * Period index of this record. 0 labels the baseline entry, values above 5 add the Tingyao
     * block, and values of 1 or less block the MR4.5 application.
     */
    private int sortInt;
    private String fileId;
    private String createTime;
    private String tips;
    private String classId;//项目id，研究组id
    private final String SP_SAVEINSTANCE_KEY_ZHEJIANGRUXIAN = "SP_SAVEINSTANCE_KEY_NUOHUA";

    private int suifangSelected = 0;//0常规，1结局
    /**
     * Becomes true once a follow-up screen has returned a new result. Until then, in UPDATE,
     * addSuifangJieguoView blanks the stored follow-up scores.
     */
    private boolean suifang_update = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nuohua_patfile);
        shouldRefresh = true;
        pat = new NuoHuaPatFileBean();

        // fileId and pat.PatNumber are both read from the same EXTRA_CLINICAL_FILE_ID extra. A
        // CREATE file later replaces PatNumber with the 256 result.
        fileId = getIntent().getStringExtra("EXTRA_CLINICAL_FILE_ID");
        createTime = getIntent().getStringExtra("EXTRA_CLINCIAL_TIME");
        sortInt = getIntent().getIntExtra("EXTRA_CLINCIAL_SORT_INT", 0);
        tips = getIntent().getStringExtra("EXTRA_TIPS");
        String phone = getIntent().getStringExtra("EXTRAL_CLINICAL_PHONE");
        if (!TextUtils.isEmpty(phone)) {
            pat.PatPhone = phone;
        }
        if (!TextUtils.isEmpty(tips)) {
            ((TextView) findViewById(R.id.tv_tips)).setText(tips);
        }

        // fStatus is dereferenced without a null check throughout, so callers must always pass
        // EXTRA_FILE_STATUS.
        fStatus = (PatFileStatus.FileStatusEnum) getIntent().getSerializableExtra("EXTRA_FILE_STATUS");
        classId = pat.ClassId = getIntent().getStringExtra("clinical_class_id");
        pat.PatNumber = getIntent().getStringExtra("EXTRA_CLINICAL_FILE_ID");

        cpi = new CommonPresenterImpl(this, this);
        // The views are built before the restore dialog is offered, because a restored draft is
        // shown through setData2View, and that needs the blocks to exist.
        initViews();
        initTitle();

        // A draft is offered back only in the doctor package, and only when isSameFromSP matches
        // it to this file.
        final String sPat = SPUtils.getInstance().getString(this, SP_SAVEINSTANCE_KEY_ZHEJIANGRUXIAN);
        if (!TextUtils.isEmpty(sPat) && LiverUtils.isDoctorPackage(this) && isSameFromSP()) {
            final Gson gson = new GsonBuilder().serializeNulls().create();
            new MaterialDialog.Builder(this)
                    .title("提示")
                    .content("有未正常保存信息，是否恢复？")
                    .positiveText("恢复")
                    .negativeText("取消")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // copyObj fills the existing pat instead of assigning a new bean, so
                            // the blocks built in initViews see the restored values.
                            CommonUtils.copyObj(gson.fromJson(sPat, NuoHuaPatFileBean.class), pat);
                            setData2View();
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // Declining the restore deletes the draft, so the prompt does not
                            // return on the next open.
                            SPUtils.getInstance().remove(NuohuaPatFileActivity.this, SP_SAVEINSTANCE_KEY_ZHEJIANGRUXIAN);
                        }
                    })
                    .show();
        }
    }


    public void initViews() {
        LinearLayout container = (LinearLayout) findViewById(R.id.ll_container);

        // The image container is handed pat and the shared container, but it is kept outside
        // blockList. filter() and setData2View handle it separately.
        blockImage = new BlockImageSelectContainer(this, pat, null, container);
        blockList = new ArrayList<>();

        blockNuoHuaJibenView = new BlockNuohuaJibenxinxiView(this, pat, container, true, fStatus);
        blockNuoHuaJibenView.setSortInt(sortInt);
        blockList.add(blockNuoHuaJibenView);
        if (sortInt > 5) {
            // The Tingyao block exists only for later periods. For example, sortInt 6 (the
            // 24-month record) gets it, while sortInt 5 does not.
            blockList.add(new BlockNuohuaTingyaoView(this, pat, container, true, fStatus));
        }
        if (LiverUtils.isPatientPackage(this)) {
            // The Feiyong block lives in its own container and is enabled at once. Only the
            // patient package builds it, which matches the patient-side upload of XGFYInfo alone.
            BlockNuohuaFeiyongView feiyongView = new BlockNuohuaFeiyongView(this, pat, (LinearLayout) findViewById(R.id.ll_container_feiyong), true, fStatus);
            feiyongView.enableViews(true);
            blockList.add(feiyongView);
        }

        // setData2View passes these same six titles again, verbatim, next to each image list, so
        // the two sets of strings stay in step.
        blockImage.setTitles(new String[]{
                "血液学检查单",
                "血生化检查单",
                "细胞遗传学检查单（Ph染色体阳性细胞比例）",
                "骨髓细胞形态学检查结果：（原始细胞比例）",
                "心电图检查单",
                "分子学检查单(BCR-ABL融合基因定量PCR)"
        });
    }

    /**
     * Stamps the record, class and doctor ids onto pat, then validates the basic-info block, every
     * block in blockList and the image container, in that order. It stops at the first block that
     * returns false. The basic-info block is also in blockList, so its filter() runs twice.
     */
    private boolean filter() {
        pat.RId = fileId;
        pat.ClassId = classId; //自己的项目或者研究组id。
        pat.DoctorId = Account.getUserId();
        boolean result;
        result = blockNuoHuaJibenView.filter();
        if (!result) {
            return result;
        }
        for (BlockBaseView block : blockList) {
            result = block.filter();
            if (!result) {
                return result;
            }
        }
        result = blockImage.filter();
        if (!result) {
            return result;
        }

        return true;
    }


    /**
     * common button click
     *
     * @param v
     */
    public void click(View v) {
        // The next-entry-time view opens the date picker. The apply view sends request 776 only
        // when nothing has been applied for yet (Shifoushenqing 0), CanClick is 1 and sortInt is
        // above 1; otherwise it shows a toast.
        if (v.getId() == R.id.tv_xiacilurushijian) {
            showDateSelecteDialog();
        } else if (v.getId() == R.id.tv_woyaoshenqing) {
            if (pat.Shifoushenqing == 0) {
                if (pat.CanClick == 1 && sortInt > 1) {
                    CommonReq.getInstance(this).insertUserOperLog(EventInfo.PAT_FILE_MR45_REQEST);
                    cpi.clickSignMR(776, classId, fileId, pat.PatNumber, Account.getUserId(), pat.PatPhone);
                } else {
                    showToastShort("未达申请条件");
                }
            }
        } else if (v.getId() == R.id.tv_huanzhesuifang) {
            MaterialDialog rootDialog = new MaterialDialog.Builder(this)
                    .title("患者随访")
                    .positiveText("确定")
                    .customView(R.layout.dialog_pat_suifang_choose, false)
                    .onPositive((dialog, which) -> {
                        // Clearing shouldFilter makes the onSaveInstanceState that follows this
                        // child launch skip writing a draft.
                        shouldFilter = false;
                        // The checked radio button picks the index into
                        // NuohuaSuifangActivity.TITLES: 0 for the first option, 1 otherwise. The
                        // result comes back under request 1010.
                        boolean checked = ((RadioButton) dialog.getCustomView().findViewById(R.id.rb_suifang_changgui)).isChecked();
                        if (checked) {
                            suifangSelected = 0;
                        } else {
                            suifangSelected = 1;
                        }
                        Intent intent1 = new Intent(NuohuaPatFileActivity.this, NuohuaSuifangActivity.class);
                        intent1.putExtra("EXTRA_TITLE", NuohuaSuifangActivity.TITLES[suifangSelected]);
                        intent1.putExtra("EXTRA_RID", pat.RId);
                        intent1.putExtra("EXTRA_EDITABLE", true);
                        startActivityForResult(intent1, 1010);
                    })
                    .show();
            // Runs after show(), when the dialog's custom view is available to wire up.
            initSuifangDialogView(rootDialog);

        }
    }

    private void initSuifangDialogView(MaterialDialog rootDialog) {
        // Each radio's listener sets the other one to the opposite state, so the two act as a
        // pair. The echo call sets the first button to the state it already has, so the listeners
        // do not loop.
        final View rootV = rootDialog.getCustomView();
        ((RadioButton) rootV.findViewById(R.id.rb_suifang_changgui)).setText(NuohuaSuifangActivity.TITLES[0]);
        ((RadioButton) rootV.findViewById(R.id.rb_suifang_changgui)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ((RadioButton) rootV.findViewById(R.id.rb_suifang_jieju)).setChecked(!isChecked);
            }
        });
        ((RadioButton) rootV.findViewById(R.id.rb_suifang_jieju)).setText(NuohuaSuifangActivity.TITLES[1]);
        ((RadioButton) rootV.findViewById(R.id.rb_suifang_jieju)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ((RadioButton) rootV.findViewById(R.id.rb_suifang_changgui)).setChecked(!isChecked);
            }
        });
        // Each help link opens PicGalleryActivity with a one-image list, starting at position 0.
        rootV.findViewById(R.id.tv_suifang_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<ImageBean> list = new ArrayList<>();
                list.add(new ImageBean("https://res.example/mobile/nuohua_suifang_changgui.png"));
                Intent intent1 = new Intent(NuohuaPatFileActivity.this, PicGalleryActivity.class);
                intent1.putExtra("imgList", (Serializable) list);
                intent1.putExtra("curPos", 0);
                startActivity(intent1);
            }
        });
        rootV.findViewById(R.id.tv_suifang_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<ImageBean> list = new ArrayList<>();
                list.add(new ImageBean("https://res.example/mobile/nuohua_suifang_jieju.png"));
                Intent intent1 = new Intent(NuohuaPatFileActivity.this, PicGalleryActivity.class);
                intent1.putExtra("imgList", (Serializable) list);
                intent1.putExtra("curPos", 0);
                startActivity(intent1);
            }
        });
    }


    private void showDateSelecteDialog() {
        // The dialog cannot be dismissed by touching outside it or with back, so it always ends
        // through one of the two buttons. Cancel clears pat.NextTime and restores the prompt text.
        final MaterialDialog md = new MaterialDialog.Builder(this)
                .customView(R.layout.dialog_datepicker, false)
                .positiveText("确定")
                .negativeText("取消")
                .canceledOnTouchOutside(false)
                .cancelable(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        DatePicker dp = (DatePicker) dialog.getCustomView().findViewById(R.id.datePicker);
                        // DatePicker months count from 0, hence the +1. No zero padding is added,
                        // so month index 2 and day 7 give a string ending in "-3-7".
                        String date = dp.getYear() + "-" + (dp.getMonth() + 1) + "-" + dp.getDayOfMonth();
                        pat.NextTime = date;
                        ((TextView) findViewById(R.id.tv_xiacilurushijian)).setText("下次录入时间:" + pat.NextTime);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        pat.NextTime = "";
                        ((TextView) findViewById(R.id.tv_xiacilurushijian)).setText("设置下次录入时间");
                    }
                })
                .build();
        // While type is 0 (its value until a save sets 1), the earliest selectable day is three
        // days ahead: 3*24*3600*1000L = 259,200,000 ms added to now. Type 1 instead caps the date
        // at today.
        DatePicker dp = (DatePicker) md.getCustomView().findViewById(R.id.datePicker);
        if (type == 1 || type == 2) {
            dp.setMaxDate(System.currentTimeMillis());
        } else if (type == 0) {
            //三天后
            dp.setMinDate(System.currentTimeMillis() + 3 * 24 * 3600 * 1000L);
        }
        md.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    private void loadData() {
        // A file still being created has nothing on the server to fetch, so only other statuses
        // query it, and only while shouldRefresh allows.
        if (fStatus.status != PatFileStatus.FileStatusEnum.CREATE.status && shouldRefresh) {
            cpi.queryPatFile(975, fileId, classId);
        }
    }

    private void initTitle() {
        // The patient package always shows its own title. The doctor package picks the title and
        // button text from fStatus, and in CREATE it requests a new patient number (256). Any
        // other status is treated as read-only and disables the follow-up button.
        if (LiverUtils.isPatientPackage(this)) {
            setTitle("我的档案");
            setTitleRightText("保存并上传");
        } else {
            if (fStatus.status == PatFileStatus.FileStatusEnum.CREATE.status) {
                setTitle("创建患者档案");
                setTitleRightText("保存并上传");
                cpi.queryPatNumber(256, classId);
            } else if (fStatus.status == PatFileStatus.FileStatusEnum.SAVE.status) {
                setTitle("患者档案");
                setTitleRightText("保存并上传");
            } else if (fStatus.status == PatFileStatus.FileStatusEnum.UPDATE.status) {
                setTitle("患者档案");
                setTitleRightText("更新并上传");
            } else {
                setTitle("患者档案");
                findViewById(R.id.tv_huanzhesuifang).setEnabled(false);
            }
        }
        // Runs for every status, so the period label and creation time always appear.
        setTimeAndSortView();
    }

    @Override
    public void loadFinish(int action, Object data) {
        super.loadFinish(action, data);
        // The 256 result supplies the number, the creation time and the tips text for a new file,
        // and then refreshes the views.
        if (action == 256) {
            ClinicalPatNumberBean pn = (ClinicalPatNumberBean) data;
            pat.PatNumber = pn.getPatNumber();
            pat.CreateTime = pn.getCreateTime();
            tips = pn.getTips();
            setData2View();
        } else if (action == 778) {
            // Presenter callbacks may arrive off the main thread, so the toast is posted to the UI
            // thread. The views are not touched on this path.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToastShort("操作成功");
                }
            });
            // After a save, the list screen matching the status is flagged to reload. The draft is
            // deleted only if it belongs to this file, and the screen then closes.
            if (fStatus.status == PatFileStatus.FileStatusEnum.CREATE.status) {
                ClinicalMyPatientFileActivity.shouldRefresh = true;
            }
            if (fStatus.status == PatFileStatus.FileStatusEnum.UPDATE.status) {
                ClinicalPatientFileActivity.SHOULD_REFRESH = true;
            }
            if (isSameFromSP()) {
                SPUtils.getInstance().remove(NuohuaPatFileActivity.this, SP_SAVEINSTANCE_KEY_ZHEJIANGRUXIAN);
            }
            finish();
        } else if (action == 975) {
            // After the first successful load, onResume stops re-querying, so edits made before
            // returning from child screens are kept.
            shouldRefresh = false;
            NuoHuaPatFileBean.NuoHuaPatFileServerBean nh = (NuoHuaPatFileBean.NuoHuaPatFileServerBean) data;
            CommonUtils.copyObj(nh.PatFile, pat);

            setData2View();

        } else if (action == 776) {
            showToastShort("操作成功");
            // A successful application hides the button and shows the pending-review message that
            // setData2View uses for Shifoushenqing 1.
            findViewById(R.id.tv_woyaoshenqing).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.tv_shenqingZhuangtai)).setText("您为患者申请了MR4.5免费检测，正在审核中；审核通过后，检测时间、地点等信息会发送到患者端APP");
        }
    }

    private void setData2View() {
        // In CREATE the clinical-data list and the percentage line are hidden. Other statuses hide
        // the shujuhua panel here, and the NewConditionData check further down decides its final
        // visibility.
        if (fStatus.status == PatFileStatus.FileStatusEnum.CREATE.status) {
            findViewById(R.id.ll_shujuhua).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_clinical_data_container).setVisibility(View.GONE);
            findViewById(R.id.ll_filepercent).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_shujuhua).setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(pat.FilePercent)) {
            findViewById(R.id.ll_filepercent).setVisibility(View.GONE);
        } else {
            // 超过3行再展示
            final ExpandableTextView tv = (ExpandableTextView) findViewById(R.id.tv_filepercent);
            // The wrap width is the screen width minus 40 dp, so the text collapses after three
            // lines with accent-colored open and close suffixes.
            tv.initWidth((int) (CommonUtils.getScreenWidth(this) - AndroidUtil.dip2px(this, 40)));
            tv.setMaxLines(3);
            tv.setHasAnimation(true);
            tv.setCloseInNewLine(false);
            tv.setOpenSuffixColor(getResources().getColor(R.color.colorAccent));
            tv.setCloseSuffixColor(getResources().getColor(R.color.colorAccent));
            tv.setOriginalText(pat.FilePercent);

            findViewById(R.id.ll_filepercent).setVisibility(View.VISIBLE);

        }

        //如果档案完结或者fstatus是view，那么就不能再编辑了。
        //如果是更新，那么可以编辑。
        if ((pat.FinishStatus == 1 || fStatus.status == PatFileStatus.FileStatusEnum.VIEW.status
                || LiverUtils.isPatientPackage(this))
                && fStatus.status != PatFileStatus.FileStatusEnum.UPDATE.status) {
            // For example, a finished file opened in SAVE is locked here, while the same file in
            // UPDATE stays editable, because UPDATE overrides every other condition.
            findViewById(R.id.tv_xiacilurushijian).setEnabled(false);
            findViewById(R.id.tv_xiacilurushijian).setBackgroundResource(R.drawable.round_small_corner_gray_bg);

            findViewById(R.id.tv_woyaoshenqing).setEnabled(false);
            findViewById(R.id.tv_woyaoshenqing).setBackgroundResource(R.drawable.round_small_corner_gray_bg);
            blockImage.setEditable(false);
        }

        blockNuoHuaJibenView.setData2View(pat);

        // UPDATE and a SAVE record past the baseline lock only part of the basic info. VIEW, or a
        // finished SAVE, locks all of it. CREATE, or an unfinished baseline SAVE (sortInt 0),
        // leaves it fully editable.
        if (fStatus.status == PatFileStatus.FileStatusEnum.UPDATE.status) {
            blockNuoHuaJibenView.enableViewsPart(false);
        } else if (fStatus.status == PatFileStatus.FileStatusEnum.VIEW.status) {
            blockNuoHuaJibenView.enableViews(false);
        } else if (fStatus.status == PatFileStatus.FileStatusEnum.SAVE.status) {
            if (pat.FinishStatus == 1) {
                blockNuoHuaJibenView.enableViews(false);
            } else {
                if (sortInt == 0) {
                    blockNuoHuaJibenView.enableViews(true);
                } else {
                    blockNuoHuaJibenView.enableViewsPart(false);

                }
            }
        } else if (fStatus.status == PatFileStatus.FileStatusEnum.CREATE.status) {
            blockNuoHuaJibenView.enableViews(true);
        }

        //医生端的申请状态view;
        if (LiverUtils.isDoctorPackage(this)) {
            // Shifoushenqing drives the doctor's application panel: 0 shows the apply button, blue
            // only when CanClick is not 0 and sortInt is above 1, matching the test in click().
            // Values 1, 2 and 3 hide the button and show pending, approved, or rejected with
            // MRjiancejieguo as the reason.
            findViewById(R.id.ll_zhuangtai).setVisibility(View.VISIBLE);
            if (pat.Shifoushenqing == 0) {
                findViewById(R.id.tv_woyaoshenqing).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tv_shenqingZhuangtai)).setText("如患者完成6个月以上随访，且已达到MMR，可申请MR4.5检测，且一年内只能申请一次");
                if (pat.CanClick == 0 || sortInt <= 1) {
                    findViewById(R.id.tv_woyaoshenqing).setBackgroundResource(R.drawable.round_small_corner_gray_bg);
                } else {
                    findViewById(R.id.tv_woyaoshenqing).setBackgroundResource(R.drawable.round_small_corner_blue_bg);
                }

            } else if (pat.Shifoushenqing == 1) {
                findViewById(R.id.tv_woyaoshenqing).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.tv_shenqingZhuangtai)).setText("您为患者申请了MR4.5免费检测，正在审核中；审核通过后，检测时间、地点等信息会发送到患者端APP");
            } else if (pat.Shifoushenqing == 2) {
                findViewById(R.id.tv_woyaoshenqing).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.tv_shenqingZhuangtai)).setText("您为患者申请的免费检测已通过");
            } else if (pat.Shifoushenqing == 3) {
                findViewById(R.id.tv_woyaoshenqing).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.tv_shenqingZhuangtai)).setText("您申请的免费检测没通过，原因：" + pat.MRjiancejieguo);
            }
        } else {
            // The patient package shows the panel only for an approved application (2) and hides
            // it in every other case.
            if (pat.Shifoushenqing == 2) {
                findViewById(R.id.ll_zhuangtai).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_woyaoshenqing).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.tv_shenqingZhuangtai)).setText("医生为您申请的免费检测已通过，检测时间、地点等信息会通过APP内信息另行告知您，请您关注。");
            } else {
                findViewById(R.id.ll_zhuangtai).setVisibility(View.GONE);
            }
        }


        // UPDATE starts a new record, so the previous record's blocks, images, data list and
        // next-entry time are not loaded into the views.
        if (fStatus.status != PatFileStatus.FileStatusEnum.UPDATE.status) {
            for (BlockBaseView v : blockList) {
                // The basic-info block was already filled above, so it is skipped here.
                if (v instanceof BlockNuohuaJibenxinxiView) {
                    continue;
                }
                v.setData2View(pat);
            }


            blockImage.setData2View(pat.XueyeImage, "血液学检查单");
            blockImage.setData2View(pat.XueshenghuaImage, "血生化检查单");
            blockImage.setData2View(pat.XibaoyichuanImage, "细胞遗传学检查单（Ph染色体阳性细胞比例）");
            blockImage.setData2View(pat.GusuiImage, "骨髓细胞形态学检查结果：（原始细胞比例）");
            blockImage.setData2View(pat.XindiantuImage, "心电图检查单");
            blockImage.setData2View(pat.FenzixueImage, "分子学检查单(BCR-ABL融合基因定量PCR)");

            if (!TextUtils.isEmpty(pat.NewConditionData)) {
                findViewById(R.id.ll_shujuhua).setVisibility(View.GONE);
                findViewById(R.id.ll_clinical_data_container).setVisibility(View.VISIBLE);

                // NewConditionData is a comma-separated list of images. For example, a value with
                // two comma-separated entries shows two images in a read-only picker limited to 6.
                BlockPicSelectView bptemp = new BlockPicSelectView(NuohuaPatFileActivity.this, "最新病情数据化(MR4.5结果也在此查看)", 6, false, findViewById(R.id.ll_clinical_data_container));
                bptemp.showImage(new ArrayList<>(Arrays.asList(pat.NewConditionData.split(","))));
            } else {
                findViewById(R.id.ll_shujuhua).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_clinical_data_container).setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(pat.NextTime)) {
                ((TextView) findViewById(R.id.tv_xiacilurushijian)).setText("设置下次录入时间");
            } else {
                ((TextView) findViewById(R.id.tv_xiacilurushijian)).setText("下次录入时间:" + pat.NextTime);
            }
        }
        setSuifangView();//放在fstatus update后面。

        ((TextView) findViewById(R.id.tv_tips)).setText(tips);
    }

    private void setSuifangView() {
        // Follow-up rows appear only in the doctor package and never for the baseline (sortInt 0).
        // With no stored follow-up the entry button shows; otherwise the result list shows under
        // the title TITLES[SuifangType].
        if (LiverUtils.isDoctorPackage(this) && sortInt > 0) {
            if (TextUtils.isEmpty(pat.Suifang)) {
                findViewById(R.id.ll_huanzhesuifang).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_huanzhesuifang_jieguo).setVisibility(View.GONE);
            } else {
                findViewById(R.id.ll_huanzhesuifang).setVisibility(View.GONE);
                findViewById(R.id.ll_huanzhesuifang_jieguo).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tv_suifang_name)).setText(NuohuaSuifangActivity.TITLES[pat.SuifangType]);

                addSuifangJieguoView();
            }
        } else {
            findViewById(R.id.ll_huanzhesuifang).setVisibility(View.GONE);
            findViewById(R.id.ll_huanzhesuifang_jieguo).setVisibility(View.GONE);
        }
    }

    private void addSuifangJieguoView() {
        LinearLayout suifangContainer = (LinearLayout) findViewById(R.id.ll_suifang_jieguo_container);
        // The old rows are cleared first, because this runs again each time a follow-up result
        // returns.
        suifangContainer.removeAllViews();
        LayoutInflater inflater = getLayoutInflater();
        // pat.Suifang holds a JSON list of score beans, one row per bean. A scoreString is
        // appended in brackets after scoreInt when it is present.
        final List<BlockSuifangBaseView.SuifangScoreBean> scoreBeans = new Gson().fromJson(pat.Suifang, new TypeToken<List<BlockSuifangBaseView.SuifangScoreBean>>() {
        }.getType());
        for (final BlockSuifangBaseView.SuifangScoreBean bean : scoreBeans) {
            View suifangView = inflater.inflate(R.layout.nuohua_suifang_tv_view, null);
            ((TextView) suifangView.findViewById(R.id.tv_title)).setText(bean.name);
            // In UPDATE, until the follow-up has been entered again, the stored scores are blanked
            // on screen and pat.Suifang is emptied below, so the previous record's scores are not
            // uploaded into the new record.
            if (fStatus.status == PatFileStatus.FileStatusEnum.UPDATE.status && !suifang_update) {
                ((TextView) suifangView.findViewById(R.id.tv_suifang_choose)).setText("请选择");
                bean.scoreString = "";
                bean.scoreInt = 0.0;
                bean.dataList = new ArrayList<>();
            } else {
                if (TextUtils.isEmpty(bean.scoreString)) {
                    ((TextView) suifangView.findViewById(R.id.tv_suifang_choose)).setText("" + bean.scoreInt);
                } else {
                    ((TextView) suifangView.findViewById(R.id.tv_suifang_choose)).setText(bean.scoreInt + "(" + bean.scoreString + ")");
                }
            }
            suifangContainer.addView(suifangView);
        }
        // Blanking pat.Suifang means that, unless the follow-up is re-entered, the record is saved
        // without follow-up data.
        if (fStatus.status == PatFileStatus.FileStatusEnum.UPDATE.status && !suifang_update) {
            pat.Suifang = "";
        }
        suifangContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shouldFilter = false;
                Intent intent = new Intent(NuohuaPatFileActivity.this, NuohuaSuifangActivity.class);
                intent.putExtra("EXTRA_TITLE", NuohuaSuifangActivity.TITLES[pat.SuifangType]);
                intent.putExtra("EXTRA_RID", pat.RId);
                // The old scores go to the follow-up screen only when they are still valid, that
                // is, outside UPDATE or after re-entry. Editing is allowed for doctors on
                // unfinished files, or in UPDATE.
                if (fStatus.status != PatFileStatus.FileStatusEnum.UPDATE.status || suifang_update) {
                    intent.putExtra("EXTRA_DATA", (Serializable) scoreBeans);
                }
                if (LiverUtils.isDoctorPackage(NuohuaPatFileActivity.this) && (pat.FinishStatus != 1 || fStatus.status == PatFileStatus.FileStatusEnum.UPDATE.status)) {
                    intent.putExtra("EXTRA_EDITABLE", true);
                }
                startActivityForResult(intent, 1010);
            }
        });
    }

    private void setTimeAndSortView() {
        if (!TextUtils.isEmpty(createTime)) {
            ((TextView) findViewById(R.id.tv_clinical_date)).setText("创建时间：" + createTime);
        }
        // The label counts months: sortInt 1 to 4 gives 3, 6, 9 and 12 months, then sortInt 5
        // gives (5-2)*6 = 18 and sortInt 6 gives 24, so the steps go from 3 to 6 months after the
        // first year.
        if (sortInt == 0) {
            ((TextView) findViewById(R.id.tv_clinical_sort)).setText("基线录入");
        } else if (sortInt <= 4) {
            ((TextView) findViewById(R.id.tv_clinical_sort)).setText(sortInt * 3 + "个月数据收集");
        } else {
            ((TextView) findViewById(R.id.tv_clinical_sort)).setText((sortInt - 2) * 6 + "个月数据收集");
        }
    }

    @Override
    public void onBackPressed() {
        exitQF();
    }

    @Override
    protected void onTitleBackPressed() {
        exitQF();
    }

    private void exitQF() {
        // The patient package and VIEW mode close without asking. Doctors editing must confirm,
        // and confirming also deletes this file's draft.
        if (!LiverUtils.isDoctorPackage(this) || fStatus.status == PatFileStatus.FileStatusEnum.VIEW.status) {
            finish();
            return;
        }
        new MaterialDialog.Builder(this)
                .title("退出此页面？")
                .content("当前信息还未保存，退出会丢失已填写信息。")
                .positiveText("退出")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        if (isSameFromSP()) {
                            SPUtils.getInstance().remove(NuohuaPatFileActivity.this, SP_SAVEINSTANCE_KEY_ZHEJIANGRUXIAN);
                        }
                        finish();
                    }
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no Intent is ignored. Code 1001 carries History for the basic-info block.
        // Code 1020 carries either tkiSubjectContext (request 1011) or a new follow-up list with
        // its type, which marks suifang_update so the list is shown rather than blanked.
        if (data != null) {
            if (resultCode == 1001) {
                String history = data.getStringExtra("EXTRA_JIWANG");
                pat.History = history;

                blockNuoHuaJibenView.onActivityResult(pat);
            } else if (resultCode == 1020) {
                if (requestCode == 1011) {
                    String suifang_jibenxinxi = data.getStringExtra("EXTRA_SUIFANG_RESULT");
                    pat.tkiSubjectContext = suifang_jibenxinxi;

                    blockNuoHuaJibenView.onActivityResult(pat);
                } else {
                    suifang_update = true;
                    String suifang = data.getStringExtra("EXTRA_SUIFANG_RESULT");
                    int suifangType = data.getIntExtra("EXTRA_SUIFANG_TYPE", 0);
                    pat.Suifang = suifang;
                    pat.SuifangType = suifangType;
                    setSuifangView();
                }
            }
        }
    }

    @Override
    protected void onTitleRightPressed() {
        super.onTitleRightPressed();
        // Nothing is uploaded unless every block passes filter().
        if (!filter()) return;
        if (LiverUtils.isDoctorPackage(this)) {
            type = 0;
            // CREATE and UPDATE save with type 0 and log their own events. Any other status logs
            // an update event and saves with type 1. Both paths report back through action 778.
            if (fStatus.status == PatFileStatus.FileStatusEnum.CREATE.status || fStatus.status == PatFileStatus.FileStatusEnum.UPDATE.status) {
                if (fStatus.status == PatFileStatus.FileStatusEnum.CREATE.status) {
                    CommonReq.getInstance(this).insertUserOperLog(EventInfo.PAT_FILE_UPLOAD);
                } else if (fStatus.status == PatFileStatus.FileStatusEnum.UPDATE.status) {
                    CommonReq.getInstance(this).insertUserOperLog(EventInfo.PAT_FILE_NEW_REC);
                }
                type = 0;
            } else {
                CommonReq.getInstance(this).insertUserOperLog(EventInfo.PAT_FILE_UPDATE);
                type = 1;
            }
            cpi.saveNuohuaPatFile(778, pat, type);
        } else {
            //非医生端只上传费用信息。
            cpi.uploadXGFY(778, pat.ClassId, pat.RId, pat.PatNumber, pat.XGFYInfo);
        }
    }

    private boolean shouldFilter = true;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // When a follow-up screen was just launched, or pat is null, the draft is not written, and
        // the flag is reset for the next time.
        if (pat == null || !shouldFilter) {
            shouldFilter = true;
            return;
        }
        // filter() is called to stamp the ids onto pat. Its result is ignored, so a draft is
        // written even when validation fails.
        filter();
        Gson gson = new Gson();
        String patStr = gson.toJson(pat);
        SPUtils.getInstance().commitString(this, SP_SAVEINSTANCE_KEY_ZHEJIANGRUXIAN, patStr);
        shouldFilter = true;
    }

    private boolean isSameFromSP() {
        final String sPat = SPUtils.getInstance().getString(this, SP_SAVEINSTANCE_KEY_ZHEJIANGRUXIAN);
        if (!TextUtils.isEmpty(sPat)) {
            // In CREATE any stored draft counts as this file's. Otherwise the draft's RId must
            // equal fileId, so a draft from another patient's file is neither offered nor deleted.
            if (fStatus.status == PatFileStatus.FileStatusEnum.CREATE.status) {
                return true;
            } else {
                final Gson gson = new GsonBuilder().serializeNulls().create();
                NuoHuaPatFileBean patTemp = gson.fromJson(sPat, NuoHuaPatFileBean.class);
                if (TextUtils.equals(patTemp.RId, fileId)) {
                    return true;
                }
            }
        }
        return false;
    }

}
