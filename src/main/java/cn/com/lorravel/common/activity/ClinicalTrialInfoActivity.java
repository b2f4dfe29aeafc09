/*
 * Shows a clinical-trial project's introduction page and handles the user's actions on it, with
 * different controls for the doctor package and the patient package. onCreate reads the title and
 * classId extras, builds the views, and asks CommonPresenterImpl for the project info under
 * request code 256. Each presenter call carries a code, and loadFinish later switches on that
 * code. The 256 result fills the image list, the approval state LinApproved and, for patients,
 * myType and patNumber, and those fields then decide what click and onTitleRightPressed do. A
 * sign-up (778) moves the state to under review, an admin password (277) opens the admin list, and
 * a patient phone check (967) leads on to the consent screen.
 */
package cn.com.lorravel.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.bean.ClinicalTrialDataInfoBean;
import cn.com.lorravel.common.bean.EventInfo;
import cn.com.lorravel.common.bean.ImageBean;
import cn.com.lorravel.common.constant.ProjectInfo;
import cn.com.lorravel.common.net.protocol.CommonReq;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.common.utils.LiverUtils;
import cn.com.lo.utils.AndroidUtil;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ClinicalTrialInfoActivity extends BaseSwipeBackActivity {
    /**
     * Filled from the patient-phone dialog just before the 967 check and passed on to the consent
     * screen, so it holds the last number entered.
     */
    private String phone;//患者手机号
    /**
     * Set from the query result only in the patient package; click treats null, empty or "0" as no
     * file yet.
     */
    private String patNumber;//档案号
    private String title; //标题
    /**
     * Project id from the launching intent; it is sent with every presenter call and forwarded to
     * each screen this page opens.
     */
    private String classId;
    /**
     * This key is used both to read this page's classId and to pass it to the screens started from
     * here, so those screens read the same key.
     */
    public static final String EXTRAL_CLINCIAL_CLASSID = "clinical_class_id";
    public static final String EXTRAL_CLINICAL_TITLE = "clinical_title";
    public static final String EXTRAL_CLINICAL_PHONE = "EXTRAL_CLINICAL_PHONE";
    //参加状态：0（未参加）1（已参加，可查看患者档案）2（审核中）
    private int LinApproved;
    /**
     * Patient-package state from the query result: 0 makes the title-bar action open the sign-up
     * dialog, 1 opens the patient file, and any other value shows the under-review notice. It is
     * set to 2 after a successful sign-up.
     */
    private int myType = 0;
    private CommonPresenterImpl cpi;
    private ImageView ivTitle;
    /**
     * Patient-package body that holds the generated text and image views; setView empties and
     * rebuilds it on each result.
     */
    private LinearLayout llContainer;
    /**
     * Shared layout params for every generated description TextView, with a 6dp top gap set in
     * init.
     */
    private FrameLayout.LayoutParams tvParams;
    /**
     * Images parsed from the info image url, rebuilt on each 256 result; the "more" button shows
     * them in the gallery starting at position 0.
     */
    private List<ImageBean> list = new ArrayList<>();  //图片列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clinical_trial_info);
        title = getIntent().getStringExtra(EXTRAL_CLINICAL_TITLE);
        classId = getIntent().getStringExtra(EXTRAL_CLINCIAL_CLASSID);
        // init must run before the query because setView, reached from loadFinish, uses ivTitle,
        // llContainer and tvParams, which init assigns.
        init();
        cpi = new CommonPresenterImpl(this, this);

        // Until this result arrives, LinApproved and myType stay 0, so a tap before loading is
        // handled as not joined.
        cpi.queryLinChuangInfo(256, classId);
        if (LiverUtils.isDoctorPackage(this)) { //医生端
            llContainer.setVisibility(View.GONE);
            findViewById(R.id.ll_des_doc).setVisibility(View.VISIBLE);
        } else { //患者端
            llContainer.setVisibility(View.VISIBLE);
            findViewById(R.id.ll_des_doc).setVisibility(View.GONE);
        }
    }

    /**
     * 点击事件
     */
    public void click(View v) {
        if (v.getId() == R.id.tv_clinical_create_patient_file) {
            if (LinApproved == 1) { //审核成功
                startPatFileActivity();
            } else if (LinApproved == 2) {
                new MaterialDialog.Builder(this)
                        .title("提示")
                        .content("您的需求已提交成功，请保持电话通畅，稍后客服会与您联系，您也可拨打电话010-00000000联系客服")
                        .positiveText("确定").show();
            } else {
                new MaterialDialog.Builder(this)
                        .title("提示")
                        .content("请先参加" + title + "团队")
                        .positiveText("确定").show();
            }
        } else if (v.getId() == R.id.tv_clinical_my_patient_file) {
            if (LinApproved == 1) {
                Intent intent = new Intent(this, ClinicalMyPatientFileActivity.class);
                intent.putExtra(EXTRAL_CLINCIAL_CLASSID, classId);
                startActivity(intent);
            } else if (LinApproved == 2) {
                new MaterialDialog.Builder(this)
                        .title("提示")
                        .content("您的需求已提交成功，请保持电话通畅，稍后客服会与您联系，您也可拨打电话010-00000000联系客服")
                        .positiveText("确定").show();
            } else {
                new MaterialDialog.Builder(this)
                        .title("提示")
                        .content("请先参加" + title + "团队")
                        .positiveText("确定").show();
            }
        } else if (v.getId() == R.id.tv_clinical_i_want_in) {
            // In the doctor package this button signs the doctor up. Only state 0 opens the phone
            // dialog, and a value other than 0, 1 or 2 does nothing.
            if (LiverUtils.isDoctorPackage(this)) { //医生端
                if (LinApproved == 0) {
                    new MaterialDialog.Builder(this)
                            .title("请填写确认您的手机号是否正确，稍后客服将与您联系，将您纳入" + title + "团队")
                            .positiveText("确定")
                            .negativeText("取消")
                            .input("", "", new MaterialDialog.InputCallback() {
                                // The input callback is left empty; the text is read from the
                                // dialog's edit field when the positive button is pressed.
                                @Override
                                public void onInput(MaterialDialog dialog, CharSequence input) {

                                }
                            }).onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // Only emptiness is checked here before the text is sent as the phone
                            // number under code 778.
                            String name = dialog.getInputEditText().getText().toString();
                            if (TextUtils.isEmpty(name)) {
                                showToastShort("请输入手机号");
                            } else {
                                cpi.signLinChuang(778, name, classId);
                            }
                        }
                    }).show();
                } else if (LinApproved == 2) {
                    new MaterialDialog.Builder(this)
                            .title("提示")
                            .content("您的需求已提交成功，请保持电话通畅，稍后客服会与您联系，您也可拨打电话010-00000000联系客服")
                            .positiveText("确定").show();
                } else if (LinApproved == 1) {
                    new MaterialDialog.Builder(this)
                            .title("提示")
                            .content("您已加入" + title)
                            .positiveText("确定").show();
                }
            } else {  //患者端
                // A patient without a file number, including the value "0", stops here with a
                // toast instead of opening a file screen.
                if (patNumber == null || patNumber.length() == 0 || patNumber.equals("0")) {
                    showToastShort("暂无医生为您创建档案");
                    return;
                }
                Intent intent = new Intent(this, ClinicalPatientFileActivity.class);
                intent.putExtra("EXTRA_CLINCIAL_FILE_NUMBER", patNumber);
                intent.putExtra(EXTRAL_CLINCIAL_CLASSID, classId);
                startActivity(intent);
            }
        } else if (v.getId() == R.id.tv_clinical_question) {
            // Doctors get a help web page titled with the button's own text. Logged-in patients go
            // to consultation doctor selection for this classId; otherwise
            // CommonUtils.JumpToActivity handles the not-logged-in case.
            if (LiverUtils.isDoctorPackage(this)) {
                Intent intent = new Intent(this, XWebViewActivity.class);
                intent.putExtra("title", ((TextView) findViewById(R.id.tv_clinical_question)).getText().toString());
                intent.putExtra("url", "https://help.example/mobile/changjianwentijieda.html");
                startActivity(intent);
            } else {
                if (Account.isLogin()) {  //去会诊列表
                    Intent intent = new Intent(this, ConsultationDoctorSelectActivity.class);
                    intent.putExtra("consType", 1);
                    intent.putExtra("classId", classId);
                    intent.putExtra("DOCTYPE", 1);
                    startActivity(intent);
                } else {
                    CommonUtils.JumpToActivity(null, 8);
                }
            }
        } else if (v.getId() == R.id.tv_clinical_info_des_more) {
            // The list is passed as Serializable, so the gallery gets the ArrayList filled in
            // loadFinish.
            Intent intent = new Intent(this, PicGalleryActivity.class);
            intent.putExtra("imgList", (Serializable) list);
            intent.putExtra("curPos", 0);
            startActivity(intent);
        }
    }

    /**
     * Only a project whose classId equals ProjectInfo.NUOHUA.classId gets a flow here; for any
     * other project, a tap with LinApproved 1 does nothing. The dialog takes exactly 11 characters
     * of phone-type input, and the false flag refuses empty input. Both steps are logged, and the
     * number is stored in phone before the check is requested under code 967.
     */
    private void startPatFileActivity() {
        if (ProjectInfo.NUOHUA.classId.equals(classId)) { //诺华
            CommonReq.getInstance(this).insertUserOperLog(EventInfo.PAT_FILE_CREATE);
            new MaterialDialog.Builder(this)
                    .title("请输入患者手机号")
                    .inputRange(11, 11)
                    .inputType(InputType.TYPE_CLASS_PHONE)
                    .input("", "", false, new MaterialDialog.InputCallback() {
                        @Override
                        public void onInput(MaterialDialog dialog, CharSequence input) {
                            CommonReq.getInstance(ClinicalTrialInfoActivity.this).insertUserOperLog(EventInfo.PAT_FILE_VALIDATE_PHONENO);
                            phone = input.toString();
                            cpi.checkPatPhone(967, classId, phone);
                        }
                    }).show();
        }
    }

    /**
     * Title-bar action set up in init. In the doctor package it asks for the admin password and
     * sends it under code 277; in the patient package it branches on myType.
     */
    @Override
    protected void onTitleRightPressed() {  //标题栏右侧按钮
        super.onTitleRightPressed();
        if (LiverUtils.isDoctorPackage(this)) {
            new MaterialDialog.Builder(this)
                    .title("请输入管理员密码")
                    .positiveText("确定")
                    .negativeText("取消")
                    .inputType(InputType.TYPE_CLASS_PHONE)
                    .input("", "", new MaterialDialog.InputCallback() {
                        @Override
                        public void onInput(MaterialDialog dialog, CharSequence input) {

                        }
                    }).onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    // Only an empty entry is refused here; the password is checked by the 277
                    // request, and loadFinish opens the admin list on that code.
                    String name = dialog.getInputEditText().getText().toString();
                    if (TextUtils.isEmpty(name)) {
                        showToastShort("请输入管理员密码");
                    } else {
                        cpi.linChuangPassWord(277, name, classId);
                    }
                }
            }).show();
        } else {
            // This sign-up dialog matches the doctor-package one in click and also posts under
            // code 778.
            if (myType == 0) {
                new MaterialDialog.Builder(this)
                        .title("请填写确认您的手机号是否正确，稍后客服将与您联系，将您纳入" + title + "团队")
                        .positiveText("确定")
                        .negativeText("取消")
                        .input("", "", new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input) {

                            }
                        }).onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        String name = dialog.getInputEditText().getText().toString();
                        if (TextUtils.isEmpty(name)) {
                            showToastShort("请输入手机号");
                        } else {
                            cpi.signLinChuang(778, name, classId);
                        }
                    }
                }).show();
            } else if (myType == 1) { // 已审核
                Intent intent = new Intent(this, ClinicalPatientFileActivity.class);
                intent.putExtra("EXTRA_CLINCIAL_FILE_NUMBER", patNumber);
                intent.putExtra(EXTRAL_CLINCIAL_CLASSID, classId);
                startActivity(intent);
            } else {
                new MaterialDialog.Builder(this)
                        .title("提示")
                        .content("您的需求已提交成功，请保持电话通畅，稍后客服会与您联系，您也可拨打电话010-00000000联系客服")
                        .positiveText("确定").show();
            }
        }
    }

    /**
     * Receives presenter results keyed by the request code given when each call was made. After
     * super.loadFinish, codes other than these four are ignored.
     */
    @Override
    public void loadFinish(int what, Object result) {
        super.loadFinish(what, result);
        if (what == 256) { //临床试验基本信息
            ClinicalTrialDataInfoBean bean = (ClinicalTrialDataInfoBean) result;
            // Cleared first so that a repeated query does not duplicate images.
            list.clear();
            String url = bean.getInfo().getInfoImgUrl();
            if (url != null) {
                // A comma-separated url yields one image per non-empty piece. For example,
                // "a.jpg,,b.jpg" gives two images, and a url without a comma becomes a single
                // image.
                if (url.contains(",")) {
                    String[] picArr = url.split(",");
                    for (String s : picArr) {
                        if (!TextUtils.isEmpty(s)) {
                            list.add(new ImageBean(s));
                        }
                    }
                } else {
                    list.add(new ImageBean(url));
                }
            }
            setView(bean.getInfo());
        } else if (what == 277) { //管理员密码验证通过
            Intent intent = new Intent(this, ClinicalAdminViewDocListActivity.class);
            intent.putExtra(EXTRAL_CLINCIAL_CLASSID, classId);
            startActivity(intent);
        } else if (what == 778) { //签署临床试验
            // The sign-up was accepted, so both state fields move to 2, and later taps show the
            // under-review notice instead of the sign-up dialog.
            LinApproved = 2;
            myType = 2;
            showToastShort("操作成功");
        } else if (what == 967) { //患者手机号校验通过
            // The dialog's positive button and its tv_pat_confirm view both open
            // NuohuaConfirmActivity with classId and the checked phone. The view path also logs a
            // consent-view event.
            final MaterialDialog md = new MaterialDialog.Builder(this)
                    .title("提示")
                    .customView(R.layout.dialog_pat_confirm, false)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                            startActivity(new Intent(ClinicalTrialInfoActivity.this, NuohuaConfirmActivity.class)
                                    .putExtra(EXTRAL_CLINCIAL_CLASSID, classId)
                                    .putExtra(EXTRAL_CLINICAL_PHONE, phone));
                        }
                    }).show();
            // The custom view is reached through the dialog returned by show, so the listener is
            // attached to md. md is final so this listener can dismiss it.
            md.getCustomView().findViewById(R.id.tv_pat_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    md.dismiss();
                    CommonReq.getInstance(ClinicalTrialInfoActivity.this).insertUserOperLog(EventInfo.PAT_FILE_VIEW_TONGYISHU);
                    Intent intent = new Intent(ClinicalTrialInfoActivity.this, NuohuaConfirmActivity.class);
                    intent.putExtra(EXTRAL_CLINCIAL_CLASSID, classId);
                    intent.putExtra(EXTRAL_CLINICAL_PHONE, phone);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Hides the root container until setView reveals it with data. Sizes the banner to the screen
     * width at a 2:1 ratio, so a screen 1080px wide gives a banner 540px high.
     */
    private void init() {
        setTitle("项目介绍");
        findViewById(R.id.ll_rootContainer).setVisibility(View.GONE);
        ivTitle = (ImageView) findViewById(R.id.iv_clinical_info_bg);
        int width = CommonUtils.getScreenWidth(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, width / 2);
        ivTitle.setLayoutParams(params);

        llContainer = (LinearLayout) findViewById(R.id.ll_clinical_info_container);
        tvParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // dip2px turns 6dp into pixels for the current screen density.
        tvParams.topMargin = (int) AndroidUtil.dip2px(this, 6);


        // The doctor package gets the admin title-bar action and both button rows; the patient
        // package hides the first row and the question button.
        if (LiverUtils.isDoctorPackage(this)) { //医生端
            setTitleRightText("管理员查看");
            findViewById(R.id.ll_info_btn).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_info_btn2).setVisibility(View.VISIBLE);
            findViewById(R.id.v_line).setVisibility(View.VISIBLE);
        } else { //患者端
            findViewById(R.id.ll_info_btn).setVisibility(View.GONE);
            if (myType == 1) {
                ((TextView) findViewById(R.id.tv_clinical_i_want_in)).setText("查看我的档案");
            } else {
                ((TextView) findViewById(R.id.tv_clinical_i_want_in)).setText("我要参加");
            }
            findViewById(R.id.tv_clinical_question).setVisibility(View.GONE);
        }
    }

    /**
     * Copies state from the result before drawing. LinApproved is set for both packages, while
     * myType and patNumber are set only in the patient package.
     */
    private void setView(ClinicalTrialDataInfoBean.ClinicTrialDataInfoSubBean bean) {
        findViewById(R.id.ll_rootContainer).setVisibility(View.VISIBLE);
        LinApproved = bean.getLinApproved(); //查看是不是可以进入档案系统
        //患者端
        if (LiverUtils.isPatientPackage(this)) {
            myType = bean.getMyType();
            patNumber = bean.getPatNumber();
            ((TextView) findViewById(R.id.tv_clinical_i_want_in)).setText("查看我的档案");
        }
        ImageUtil.display(bean.getBanner(), ivTitle);//横幅图片
        ((TextView) findViewById(R.id.tv_clinical_info_num))
                .setText("参与医生数：" + bean.getDocCount()
                        + "\n参与患者数：" + bean.getPatCount());
        ((TextView) findViewById(R.id.tv_clinical_info_des_title)).setText(bean.getClassName() + "简介:");
        ((TextView) findViewById(R.id.tv_clinical_info_des))
                .setText(bean.getWord1() + bean.getWord2() + bean.getWord3());
        // The rebuild order is text 1, images 1, text 2, images 2, text 3, images 3.
        // removeAllViews keeps a second result from adding a second copy.
        llContainer.removeAllViews();
        showTv(bean.getWord1());
        showImageView(bean.getWordAtts1());
        showTv(bean.getWord2());
        showImageView(bean.getWordAtts2());
        showTv(bean.getWord3());
        showImageView(bean.getWordAtts3());
    }

    /**
     * Null or empty text adds no view, so a missing section leaves no gap.
     */
    private void showTv(String title) {
        if (!TextUtils.isEmpty(title)) {
            TextView tv = new TextView(this);
            tv.setTextColor(getResources().getColor(R.color.text_gray));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setText(title);
            tv.setLayoutParams(tvParams);
            llContainer.addView(tv);
        }
    }

    private void showImageView(List<ImageBean> ibList) {
        if (ibList != null && ibList.size() > 0) {
            // Each image is as wide as the screen minus 40dp and keeps the ratio of the bean's
            // width and height. For example, with a width of 1040px and an 800x600 image, the
            // height is 1040*600/800 = 780px, using integer division.
            int imgWidth = (int) (CommonUtils.getScreenWidth(this) - AndroidUtil.dip2px(this, 40));
            for (int i = 0; i < ibList.size(); i++) {
                ImageView ivImg = new ImageView(this);
                // pos is copied into a final local so each listener opens the gallery at its own
                // image. The gallery receives this section's list, not the list field.
                final int pos = i;
                ImageBean ib = ibList.get(i);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imgWidth,
                        imgWidth * ib.getHeight() / ib.getWidth());
                params.topMargin = (int) AndroidUtil.dip2px(this, 6);
                ivImg.setLayoutParams(params);
                ImageUtil.display(ib.getUrl(), ivImg);
                ivImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ClinicalTrialInfoActivity.this, PicGalleryActivity.class);
                        intent.putExtra("imgList", (Serializable) ibList);
                        intent.putExtra("curPos", pos);
                        startActivity(intent);
                    }
                });
                llContainer.addView(ivImg);
            }
        }
    }
}
