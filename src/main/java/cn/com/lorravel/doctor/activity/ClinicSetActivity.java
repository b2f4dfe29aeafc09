/*
 * Shows and edits a doctor's clinic profile. onCreate wires the list adapters, presenters and
 * listeners, then onRefresh requests the clinic data as request 266, and loadFinish passes the
 * returned ClinicEntity to updateView, which fills every section and rebuilds the per-item price
 * rows. Taps on profile rows open editor screens. The photo dialog's result arrives in loadFinish
 * as a file path, which goes either to cropping for the avatar or, through a delayed Handler
 * message, to the details-image upload. The uploadAvatar flag chooses between those two paths, and
 * pricePos together with priceViews link a tapped price row to the result returned for it in
 * onActivityResult.
 */
package cn.com.lorravel.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.activity.CropImageActivity;
import cn.com.lorravel.common.activity.DoctorInfoActivity;
import cn.com.lorravel.common.activity.EditDoctorActivity;
import cn.com.lorravel.common.activity.PicGalleryActivity;
import cn.com.lorravel.common.activity.VIPMyTeamActivity;
import cn.com.lorravel.common.adapter.ImageAdapter;
import cn.com.lorravel.common.adapter.JavaBeanBaseAdapter;
import cn.com.lorravel.common.bean.CallTimeEntity;
import cn.com.lorravel.common.bean.ClinicEntity;
import cn.com.lorravel.common.bean.DoctorEntity;
import cn.com.lorravel.common.bean.HoursEntity;
import cn.com.lorravel.common.bean.ImageBean;
import cn.com.lorravel.common.bean.SatisfactionEntity;
import cn.com.lorravel.common.bean.WeekEntity;
import cn.com.lorravel.common.constant.AppConstant;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.event.annotation.ContentView;
import cn.com.lorravel.common.event.annotation.Event;
import cn.com.lorravel.common.event.annotation.ViewInject;
import cn.com.lorravel.common.net.protocol.DoctorClinicResp;
import cn.com.lorravel.common.presenter.DoctorPresenter;
import cn.com.lorravel.common.presenter.PicturePresenter;
import cn.com.lorravel.common.presenter.UpLoadPresenter;
import cn.com.lorravel.common.presenter.impl.DoctorPresenterImpl;
import cn.com.lorravel.common.presenter.impl.PicturePresenterImpl;
import cn.com.lorravel.common.presenter.impl.UpLoadPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.common.widget.ClinicAdvisoryView;
import cn.com.lorravel.common.widget.NoneScrollGridView;
import cn.com.lorravel.common.widget.NoneScrollListView;
import cn.com.lorravel.common.widget.PopUpDialog;
import cn.com.lorravel.common.widget.TextArrowView;
import cn.com.lorravel.doctor.bean.DoctorBaseInfoEntity;
import cn.com.lorravel.doctor.presenter.DoctorInfoPresenter;
import cn.com.lorravel.doctor.presenter.impl.DoctorInfoPresenterImpl;
import cn.com.lo.utils.AndroidUtil;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chengyi.liver.doctor.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The layout and the ViewInject fields below are declared through annotations; onCreate reads
 * these fields right after super.onCreate, so they are expected to be bound by then.
 */
@ContentView(R.layout.activity_clinic_set)
public class ClinicSetActivity extends BaseSwipeBackActivity implements AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener, View.OnClickListener {
    @ViewInject(cn.com.lorravel.common.R.id.layout_name)
    TextArrowView layoutName;
    @ViewInject(cn.com.lorravel.common.R.id.layout_gender)
    TextArrowView layoutGender;
    @ViewInject(R.id.layout_job)
    TextArrowView layoutJob;
    @ViewInject(R.id.layout_teaching_title)
    TextArrowView layoutTeachingTitle;
    @ViewInject(R.id.layout_hospital)
    TextArrowView layoutHospital;
    @ViewInject(R.id.layout_education)
    TextArrowView layoutEducation;
    @ViewInject(R.id.layout_avatar)
    TextArrowView layoutAvatar;
    @ViewInject(R.id.list_details)
    NoneScrollGridView mGridViewDetails;
    @ViewInject(R.id.layout_time)
    TextArrowView layoutTime;
    @ViewInject(R.id.layout_specialty)
    TextArrowView layoutSpecialty;
    @ViewInject(R.id.layout_details)
    TextArrowView layoutDetails;
    @ViewInject(R.id.layout_consultation)
    ClinicAdvisoryView layoutConsultation;
    @ViewInject(R.id.layout_outpatient)
    ClinicAdvisoryView layoutOutpatient;
    @ViewInject(R.id.layout_outpatient_num)
    ClinicAdvisoryView layoutOutpatientNum;
    @ViewInject(R.id.layout_case)
    ClinicAdvisoryView layoutCase;
    @ViewInject(R.id.layout_call)
    ClinicAdvisoryView layoutCall;
    @ViewInject(R.id.tv_specialty_content)
    TextView tvSpecialtyContent;
    @ViewInject(R.id.tv_details)
    TextView tvDetails;
    @ViewInject(R.id.layout_sections)
    TextArrowView layoutSections;
    @ViewInject(R.id.lv_outpatient)
    NoneScrollListView mOutpatientListView;
    @ViewInject(R.id.lv_call)
    NoneScrollListView mCallListView;
    @ViewInject(R.id.lv_cooperation_doctors)
    NoneScrollGridView mCooperationDoctorsListView;
    @ViewInject(R.id.lv_cooperation_expert)
    NoneScrollGridView mCooperationExpertListView;
    @ViewInject(R.id.root_cooperation_doctors)
    View rootCooperationDoctors;
    @ViewInject(R.id.root_cooperation_expert)
    View rootCooperationExpert;
    @ViewInject(R.id.root_patient_satisfaction)
    View rootPatientSatisfaction;
    @ViewInject(R.id.root_view_cooperation_doctors)
    View rootViewCooperationDoctors;
    @ViewInject(R.id.root_view_cooperation_expert)
    View rootViewCooperationExpert;
    @ViewInject(R.id.layout_cooperation_expert)
    View layoutCooperationExpert;
    @ViewInject(R.id.tv_cooperation_expert_title)
    TextView mExpertTitle;
    @ViewInject(R.id.tv_cooperation_expert_content)
    TextView mExpertContent;
    @ViewInject(R.id.ll_priceContainer)
    LinearLayout llPriceContainer;


    @ViewInject(R.id.tv_cooperation_doctor_title)
    TextView mDoctorTitle;

    @ViewInject(cn.com.lorravel.community.R.id.tv_satisfyVery)
    TextView mSatisfyVery;

    @ViewInject(cn.com.lorravel.community.R.id.tv_satisfy)
    TextView mSatisfy;


    @ViewInject(cn.com.lorravel.community.R.id.tv_satisfyGeneral)
    TextView mSatisfyGeneral;


    @ViewInject(cn.com.lorravel.community.R.id.tv_satisfyBad)
    TextView mSatisfyBad;
    @ViewInject(R.id.tv_patient_num)
    TextView mPatientNum;
    @ViewInject(R.id.tv_advisory_num)
    TextView mAdvisoryNum;
    /**
     * Request id for removing a cooperation partner; loadFinish matches it and reloads the whole
     * clinic page through onRefresh.
     */
    private final int EVENT_REMOVE_COOPERATION = 1256;
    private JavaBeanBaseAdapter<HoursEntity> mOutpatientAdapter;
    private JavaBeanBaseAdapter<CallTimeEntity> mCallAdapter;
    /**
     * Shared by both cooperation adapters: a doctor whose head or face URI is empty is drawn with
     * the default user icon.
     */
    private DisplayImageOptions options;
    private JavaBeanBaseAdapter<DoctorEntity> mCooperationDoctorsAdapter;
    private JavaBeanBaseAdapter<DoctorEntity> mCooperationExpertAdapter;
    private PopUpDialog mPopUpDialog;
    private PicturePresenter mPicturePresenter;
    /**
     * Ids handed to the picture presenter for camera and gallery; loadFinish switches on the same
     * ids to receive the chosen file path as a String.
     */
    private final int EVENT_PHOTOGRAPH = 1266;
    private final int EVENT_PICTURE = 1276;
    /**
     * Request code for the crop screen; onActivityResult reads the cropped file from the image_url
     * extra under this code.
     */
    private final int REQUEST_CODE_CUT_PHOTO_RESULT = 213;
    private DoctorPresenter mDoctorPresenter;
    private ImageAdapter mDetailsAdapter;
    private DoctorInfoPresenter mInfoPresenter;
    /**
     * Limit on details images: the ImageAdapter is built with it, and onItemClick only treats a
     * tap as "add" while the adapter holds fewer images than this.
     */
    private final int SELECT_IMAGE_MAX = 6;
    /**
     * Copied from the loaded entity in updateView and read by the doctor-edit button, where value
     * 2 adds a title extra. It is separate from AppConstant.getDoctorType, which decides whether
     * the consultation and price rows are shown.
     */
    private int doctorType;
    /**
     * Index of the price row last tapped. The row's click listener sets it before starting
     * LinPriceSetActivity, and onActivityResult request 1001 uses it to find both the data item
     * and the view.
     */
    private int pricePos;
    /**
     * Rebuilt in updateView in the same order as entity.getLinPrice(), so index i refers to the
     * same price item in both lists.
     */
    private List<ClinicAdvisoryView> priceViews = new ArrayList<>();
    /**
     * Last loaded clinic data. It is kept so that a 1001 result can patch its price list in place
     * without a reload.
     */
    private ClinicEntity entity;
    private UpLoadPresenter mUpLoadPresenter;
    /**
     * Decides where a picked photo goes: true after the avatar row is tapped (crop, then avatar
     * upload), false after the add tile in the details grid is tapped (delayed details upload).
     */
    private boolean uploadAvatar = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.text_clinic_set);
        setTitleRightText("门诊预览");
        MobclickAgent.onEvent(this, "我的诊所");
        // The main content layout stays hidden until the first load returns and updateView makes
        // it visible.
        findViewById(cn.com.lorravel.common.R.id.layout).setVisibility(View.GONE);
        // The consultation row and its divider line appear only for doctor type 3 from
        // AppConstant; updateView applies the same test to the price container.
        if (AppConstant.getDoctorType() == 3) {
            layoutConsultation.setVisibility(View.VISIBLE);
            findViewById(cn.com.lorravel.community.R.id.v_line).setVisibility(View.VISIBLE);
        } else {
            layoutConsultation.setVisibility(View.GONE);
        }
        layoutConsultation.setTitle(getString(R.string.text_case_consultation));
        layoutOutpatient.setTitle(getString(cn.com.lorravel.community.R.string.text_outpatient));
        layoutOutpatientNum.setTitle(getString(cn.com.lorravel.common.R.string.text_outpatient_num));
        layoutCase.setTitle("咨询");
        layoutCase.setArrowVisible(false);
        layoutCall.setTitle(getString(cn.com.lorravel.community.R.string.text_call_advisory));
        layoutOutpatientNum.setArrowVisible(false);
        layoutOutpatientNum.setFirstUnit(getString(R.string.text_unit_num));
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(cn.com.lorravel.community.R.drawable.default_user_icon)
                .build();
        // Each outpatient row shows one HoursEntity. The morning and afternoon texts are non-empty
        // only when that entity's am or pm type is set.
        mOutpatientAdapter = new JavaBeanBaseAdapter<HoursEntity>(this, R.layout.clinic_set_case_item) {
            @Override
            protected void bindView(int position, ViewHolder holder, HoursEntity item) {
                TextView tvTitle = (TextView) holder.getView(cn.smssdk.gui.R.id.tv_title);
                TextView tvFirst = (TextView) holder.getView(R.id.tv_first);
                TextView tvSecond = (TextView) holder.getView(R.id.tv_second);
                // Only the first row shows the title. INVISIBLE rather than GONE keeps the title's
                // width, so later rows line up under the first.
                if (position == 0) {
                    tvTitle.setVisibility(View.VISIBLE);
                } else {
                    tvTitle.setVisibility(View.INVISIBLE);
                }
                String amTypeStr = getAmTypeString(item);//上午
                String pmTypeStr = getPmTypeString(item);//下午
                // Without a morning text, the week name moves onto the afternoon line, so each row
                // shows it once. For example, only pm set gives a hidden first line and the week
                // name followed by the afternoon label.
                if (TextUtils.isEmpty(amTypeStr)) {
                    tvFirst.setVisibility(View.GONE);
                    tvSecond.setText(item.getWeek() + pmTypeStr);
                } else {
                    tvFirst.setVisibility(View.VISIBLE);
                    tvFirst.setText(item.getWeek() + amTypeStr);
                    tvSecond.setText(pmTypeStr);
                }
            }
        };
        // Each call row shows one CallTimeEntity, with its morning slots on the first line and its
        // afternoon slots on the second.
        mCallAdapter = new JavaBeanBaseAdapter<CallTimeEntity>(this, R.layout.clinic_set_call_item) {
            @Override
            protected void bindView(int position, ViewHolder holder, CallTimeEntity item) {
                TextView tvTitle = (TextView) holder.getView(cn.smssdk.gui.R.id.tv_title);
                TextView tvFirst = (TextView) holder.getView(R.id.tv_first);
                TextView tvSecond = (TextView) holder.getView(R.id.tv_second);
                // Both lines are made visible first, because the branches below may hide the
                // second line and would otherwise leave it hidden for a later item.
                tvFirst.setVisibility(View.VISIBLE);
                tvSecond.setVisibility(View.VISIBLE);
                if (position == 0) {
                    tvTitle.setText("开放时间:");
                    tvTitle.setVisibility(View.VISIBLE);
                } else {
                    tvTitle.setVisibility(View.INVISIBLE);
                }
                List<HoursEntity> am = item.getAm();
                List<HoursEntity> pm = item.getPm();
                // Each slot becomes "begin-end" plus two spaces, with both ends cut by getTime.
                // For example, one morning slot 08:00 to 11:30 gives "08点-11点  ", because the
                // minutes are dropped.
                StringBuilder amBuilder = new StringBuilder();
                if (am != null) {
                    for (HoursEntity hoursEntity : am) {
                        amBuilder.append(getTime(hoursEntity.getBeginTime()))
                                .append("-")
                                .append(getTime(hoursEntity.getEndTime()))
                                .append("  ");

                    }
                }
                // The first line is set here only when there is morning text; the afternoon
                // branches below may still overwrite it.
                if (!TextUtils.isEmpty(amBuilder.toString())) {
                    tvFirst.setText(item.getWeek() + "上午  " + amBuilder.toString());
                }

                StringBuilder pmBuilder = new StringBuilder();
                if (pm != null) {
                    for (HoursEntity hoursEntity : pm) {
                        pmBuilder.append(getTime(hoursEntity.getBeginTime()))
                                .append("-")
                                .append(getTime(hoursEntity.getEndTime()))
                                .append("  ");

                    }
                }
                // Three cases: afternoon only puts the afternoon text on the first line and hides
                // the second; morning and afternoon fill both lines; no afternoon hides the second
                // line.
                if (TextUtils.isEmpty(amBuilder.toString()) && !TextUtils.isEmpty(pmBuilder.toString())) {
                    tvFirst.setText(item.getWeek() + "下午  " + pmBuilder.toString());
                    tvSecond.setVisibility(View.GONE);
                } else if (!TextUtils.isEmpty(pmBuilder.toString())) {
                    tvSecond.setText(item.getWeek() + "下午  " + pmBuilder.toString());
                } else {
                    tvSecond.setVisibility(View.GONE);
                }

            }
        };
        // The doctor grid loads each picture from getHead, while the expert adapter below uses
        // getFace; otherwise the two bind the same layout identically.
        mCooperationDoctorsAdapter = new JavaBeanBaseAdapter<DoctorEntity>(ClinicSetActivity.this, R.layout.cooperation_list_item) {
            @Override
            protected void bindView(int position, ViewHolder holder, DoctorEntity item) {
                ImageView ivHead = (ImageView) holder.getView(cn.com.lorravel.community.R.id.iv_head);
                TextView tvHospital = (TextView) holder.getView(cn.com.lorravel.community.R.id.tv_hospital);
                TextView tvName = (TextView) holder.getView(cn.smssdk.gui.R.id.tv_name);
                ImageLoader.getInstance().displayImage(item.getHead(), ivHead, options);
                tvHospital.setText(item.getHospital());
                tvName.setText(item.getName());
            }
        };
        mCooperationExpertAdapter = new JavaBeanBaseAdapter<DoctorEntity>(ClinicSetActivity.this, R.layout.cooperation_list_item) {
            @Override
            protected void bindView(int position, ViewHolder holder, DoctorEntity item) {
                ImageView ivHead = (ImageView) holder.getView(cn.com.lorravel.community.R.id.iv_head);
                TextView tvHospital = (TextView) holder.getView(cn.com.lorravel.community.R.id.tv_hospital);
                TextView tvName = (TextView) holder.getView(cn.smssdk.gui.R.id.tv_name);
                ImageLoader.getInstance().displayImage(item.getFace(), ivHead, options);
                tvHospital.setText(item.getHospital());
                tvName.setText(item.getName());
            }
        };
        // Details images grid in edit mode, limited to SELECT_IMAGE_MAX items; onItemClick tells
        // its add tile apart from existing images.
        mDetailsAdapter = new ImageAdapter(this, SELECT_IMAGE_MAX);
        mDetailsAdapter.setType(ImageAdapter.Type.EDIT);
        mOutpatientListView.setAdapter(mOutpatientAdapter);
        // All five lists report to this activity's single onItemClick, which tells them apart by
        // comparing the parent's adapter with each field.
        mOutpatientListView.setOnItemClickListener(this);
        mCallListView.setAdapter(mCallAdapter);
        mCallListView.setOnItemClickListener(this);
        mGridViewDetails.setAdapter(mDetailsAdapter);
        mCooperationDoctorsListView.setAdapter(mCooperationDoctorsAdapter);
        mCooperationExpertListView.setAdapter(mCooperationExpertAdapter);
        mCooperationDoctorsListView.setOnItemClickListener(this);
        mCooperationExpertListView.setOnItemClickListener(this);
        // Long press is registered only on the two cooperation grids, so onItemLongClick only ever
        // deals with doctors or experts.
        mCooperationDoctorsListView.setOnItemLongClickListener(this);
        mCooperationExpertListView.setOnItemLongClickListener(this);
        mGridViewDetails.setOnItemClickListener(this);
        // The dialog takes this activity as its click listener, so its camera, gallery and cancel
        // buttons arrive in onClick.
        mPopUpDialog = new PopUpDialog(this,this);
        mDoctorPresenter = new DoctorPresenterImpl(this,this);
        mPicturePresenter = new PicturePresenterImpl(this,this);
        mInfoPresenter = new DoctorInfoPresenterImpl(this,this);
        mUpLoadPresenter = new UpLoadPresenterImpl(this,this);
        // First load. Until it returns, the content layout hidden above stays hidden.
        onRefresh();
    }

    /**
     * Keeps the text before the first colon and appends 点. For example, "14:30" gives "14点", and a
     * string without a colon is kept whole.
     */
    private String getTime(String beginTime) {
        String[] times = beginTime.split(":");
        return times[0] + "点";
    }

    /**
     * Requests the clinic data for the current user under id 266; loadFinish stores the result in
     * entity and passes it to updateView.
     */
    public void onRefresh() {
        mDoctorPresenter.loadClinicSet(266, Account.getUserId(), true);
    }

    @Event({cn.com.lorravel.common.R.id.layout_name, R.id.layout_job, R.id.layout_sections, R.id.layout_hospital,
            cn.com.lorravel.common.R.id.layout_gender, R.id.btn_doctor_edit, R.id.layout_cooperation_expert, R.id.layout_teaching_title,
            R.id.layout_education, R.id.layout_time, R.id.layout_specialty, R.id.btn_expert_edit,
            R.id.layout_avatar, R.id.layout_details, R.id.layout_consultation, R.id.layout_outpatient,
            R.id.layout_case, R.id.layout_call, R.id.layout_cooperation_doctors, R.id.layout_satisfaction})
    private void onLayoutClick(View view) {
        // For approved accounts, taps on name, job, sections and hospital do nothing. updateView
        // hides the arrows of the same four rows, so the rows do not look editable.
        if (Account.isApproved() && (cn.com.lorravel.common.R.id.layout_name == view.getId() ||
                R.id.layout_job == view.getId() ||
                R.id.layout_sections == view.getId() ||
                R.id.layout_hospital == view.getId())) {
            return;
        }
        Intent intent;
        switch (view.getId()) {
            case cn.com.lorravel.common.R.id.layout_name:
                jumToEdit(cn.com.lorravel.common.R.string.str_name, layoutName.getContent());
                break;
            case cn.com.lorravel.common.R.id.layout_gender:
                jumToEdit(cn.com.lorravel.common.R.string.str_sex, layoutGender.getContent());
                break;
            case R.id.layout_job:
                jumToEdit(cn.com.lorravel.common.R.string.str_title, layoutJob.getContent());
                break;
            case R.id.layout_teaching_title:
                jumToEdit(cn.com.lorravel.common.R.string.text_teaching_title, layoutTeachingTitle.getContent());
                break;
            case R.id.layout_hospital:
                // Hospital and department are chosen in their own screens; unlike the text rows,
                // the current value is not passed along.
                startActivity(new Intent(this, ProvinceChoiceActivity.class));
                break;
            case R.id.layout_education:
                jumToEdit(cn.com.lorravel.common.R.string.text_education, layoutEducation.getContent());
                break;
            case R.id.layout_sections:
                intent = new Intent(this, SelectDepartmentActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_time:
                // The working-age text is cut at the first 年 so that only the number goes to the
                // editor. For example, "12年" gives "12".
                String wAge = layoutTime.getContent();
                String[] arr = wAge.split("年");
                jumToEdit(cn.com.lorravel.common.R.string.text_working_age, arr[0]);
                break;
            case R.id.layout_specialty:
                // Specialty and details pass their separate TextView's text, which updateView
                // fills with the value, or with "" when it is empty.
                jumToEdit(cn.com.lorravel.common.R.string.text_specialty, tvSpecialtyContent.getText().toString());
                break;
            case R.id.layout_details:
                MobclickAgent.onEvent(this, "我的诊所_消息介绍");
                jumToEdit(R.string.text_details, tvDetails.getText().toString());
                break;
            case R.id.layout_avatar:
                // The flag is set before the dialog opens so that the later photo result in
                // loadFinish is routed to cropping.
                uploadAvatar = true;
                mPopUpDialog.show();
                break;
            case R.id.btn_doctor_edit:
                intent = new Intent(this, EditDoctorActivity.class);
                // Only doctor type 2, as stored from the last load, passes a title to the team
                // editor; other types open it without one.
                if (2 == doctorType) {
                    intent.putExtra(UserConstant.EXTRA_TITLE, getString(R.string.text_cooperation_basic_doctors));
                }
                startActivity(intent);
                break;
            case R.id.btn_expert_edit:
                startActivity(new Intent(this, EditExpertActivity.class));
                break;
            case R.id.layout_consultation:
                MobclickAgent.onEvent(this, "我的诊所_会诊咨询设置");
                startActivity(new Intent(this, ConsultationSetActivity.class));
                break;
            case R.id.layout_call:
                MobclickAgent.onEvent(this, "我的诊所_电话咨询设置");
                startActivity(new Intent(this, SetCallConsultActivity.class));
                break;
            // The case row only records an analytics event and opens no screen.
            case R.id.layout_case:
                MobclickAgent.onEvent(this,"我的诊所_病例咨询设置");
                break;
            case R.id.layout_cooperation_doctors:
                startActivity(new Intent(this,VIPMyTeamActivity.class));
                break;
            case R.id.layout_cooperation_expert:
                MobclickAgent.onEvent(this,"我的诊所_申请加入专家团队");
                startActivity(new Intent(this,VIPMyTeamActivity.class));
                break;
            case R.id.layout_outpatient:
                MobclickAgent.onEvent(this, "我的诊所_门诊预约设置");
                startActivity(new Intent(this, SetAddNumberActivity.class));
                break;
            case R.id.layout_satisfaction:
                MobclickAgent.onEvent(this, "我的诊所_患者满意度设置");
                //点击事件进入满意度设置界面
                startActivity(new Intent(this, SatisfactionSetActivity.class));
                break;
        }
    }

    /**
     * Handles the photo dialog's buttons. Camera and gallery requests carry the event ids that
     * loadFinish later matches, and every choice closes the dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_take_photo:
                mPicturePresenter.photograph(EVENT_PHOTOGRAPH);
                mPopUpDialog.dismiss();
                break;

            case R.id.btn_pick_photo:
                mPicturePresenter.picture(EVENT_PICTURE);
                mPopUpDialog.dismiss();
                break;

            case R.id.btn_cancel:
                mPopUpDialog.dismiss();
                break;
        }
    }

    /**
     * Opens EditInfoActivity with the title resource, the current value and flag 204. It is
     * started without waiting for a result.
     */
    private void jumToEdit(int titleRes, String content) {
        Intent intent = new Intent(this, EditInfoActivity.class);
        intent.putExtra(UserConstant.EXTRA_TITLE, titleRes);
        intent.putExtra(UserConstant.EXTRA_CONTENT, content);
        intent.putExtra(UserConstant.EXTRA_FLAG, 204);
        startActivity(intent);
    }

    /**
     * Single callback for presenter results, chosen by request id. For the two photo ids the
     * result is cast to a String file path.
     */
    @Override
    public void loadFinish(int requestId, Object result) {
        super.loadFinish(requestId, result);
        switch (requestId) {
            case 266:
                entity = (ClinicEntity) result;
                updateView(entity);
                break;
            case EVENT_REMOVE_COOPERATION:
                onRefresh();
                break;
            // Camera and gallery results follow the same rule: avatar picks go to the crop screen,
            // detail picks are uploaded 400 ms later through mHandler.
            case EVENT_PHOTOGRAPH://拍照
                if (uploadAvatar) {
                    jumpToCropActivity((String) result);
                }else {
                    delayUploadImage((String) result,400);
                }
                break;
            case EVENT_PICTURE://相册
                if (uploadAvatar) {
                    jumpToCropActivity((String) result);
                }else {
                    delayUploadImage((String) result,400);
                }
                break;
        }

    }

    /**
     * Packs the path into a message with what 100 under EXTRA_CONTENT and posts it delay
     * milliseconds later. mHandler's handleMessage then calls uploadImage. The Handler is created
     * with the activity, so it runs on the main thread.
     */
    private void delayUploadImage(String str,long delay){
        android.os.Message message = new android.os.Message();
        message.what = 100;
        Bundle bundle = new Bundle();
        bundle.putString(UserConstant.EXTRA_CONTENT,str);
        message.setData(bundle);
        mHandler.sendMessageDelayed(message, delay);
    }

    /**
     * Hands the picked file to CropImageActivity under the "PATH" extra. The result comes back in
     * onActivityResult under REQUEST_CODE_CUT_PHOTO_RESULT.
     */
    private void jumpToCropActivity(String path){
        Intent intent = new Intent(this, CropImageActivity.class);
        intent.putExtra("PATH", path);
        startActivityForResult(intent, REQUEST_CODE_CUT_PHOTO_RESULT);
    }


    /**
     * Sends the current details images, converted to one string by ImageUtil, together with the
     * new file path under request id 277.
     */
    private void uploadImage(String path) {
        mDoctorPresenter.uploadDetailsImage(277
                , Account.getUserId(), ImageUtil.listConverterString(mDetailsAdapter.getAll()), path);


    }

    /**
     * Uploads the cropped avatar file for the current user under request id 5_268, with "1" passed
     * as the third argument.
     */
    private void uploadAvatar(String iconPath) {
        mUpLoadPresenter.upLoadAvatar(5_268,Account.getUserId(),"1",iconPath);
    }

    /**
     * 更新诊所界面
     */
    private void updateView(ClinicEntity entity) {
        // This is the first point at which the content shows; it stays hidden from onCreate until
        // the first result arrives.
        findViewById(cn.com.lorravel.common.R.id.layout).setVisibility(View.VISIBLE);
        // Arrows are hidden for approved accounts to match the early return in onLayoutClick for
        // the same four rows.
        layoutName.setArrowVisible(!Account.isApproved());
        layoutJob.setArrowVisible(!Account.isApproved());
        layoutHospital.setArrowVisible(!Account.isApproved());
        layoutSections.setArrowVisible(!Account.isApproved());
        layoutName.setContent(entity.getName());
        layoutGender.setContent(entity.getGender());
        layoutJob.setContent(entity.getJob());
        layoutTeachingTitle.setContent(entity.getTeachingTitle());
        doctorType = entity.getDoctorType();
        if (!TextUtils.isEmpty(entity.getAvatar())) {
            ImageLoader.getInstance().displayImage(entity.getAvatar(), layoutAvatar.getImageView());
        }
        // Three layouts by the entity's doctor type: 3 shows the cooperating-doctors section, 2
        // shows the expert section, and any other value reuses the expert section as an invitation
        // to apply.
        if (3 == entity.getDoctorType()) {//是专家
            rootViewCooperationExpert.setVisibility(View.GONE);
            rootViewCooperationDoctors.setVisibility(View.VISIBLE);
        } else if (2 == entity.getDoctorType()) {//是基础
            rootViewCooperationExpert.setVisibility(View.VISIBLE);
            rootViewCooperationDoctors.setVisibility(View.GONE);
            mDoctorTitle.setText(R.string.text_cooperation_basic_doctors);
        } else {//不是VIP
            // The invitation layout gets a full-width box with 10 dp margins on every side and
            // replaces the expert texts with the apply texts.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int dip = (int) AndroidUtil.dip2px(this, 10);
            layoutParams.setMargins(dip,dip,dip,dip);
            mExpertTitle.setText(R.string.text_cooperation_doctors);
            mExpertContent.setText(R.string.text_apply_doctor_team);
            rootViewCooperationExpert.setLayoutParams(layoutParams);
            rootViewCooperationExpert.setVisibility(View.VISIBLE);
            rootViewCooperationDoctors.setVisibility(View.GONE);
        }
        // Sections are trimmed before display. An empty value leaves the row's previous content in
        // place.
        if (!TextUtils.isEmpty(entity.getSections())) {
            layoutSections.setContent(entity.getSections().trim());
        }
        layoutHospital.setContent(entity.getHospital());
        layoutEducation.setContent(entity.getEducation());
        layoutTime.setContent(entity.getTime());
        // Non-empty details go into the separate multi-line TextView and the row's own content is
        // hidden; empty details clear and hide that TextView. Specialty below follows the same
        // pattern.
        if (!TextUtils.isEmpty(entity.getDetails())) {
            layoutDetails.setContentVisible(false);
            tvDetails.setText(entity.getDetails());
            tvDetails.setVisibility(View.VISIBLE);
        } else {
            layoutDetails.setContent(entity.getDetails());
            tvDetails.setText("");
            tvDetails.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(entity.getSpecialty())) {
            layoutSpecialty.setContentVisible(false);
            tvSpecialtyContent.setText(entity.getSpecialty());
            tvSpecialtyContent.setVisibility(View.VISIBLE);
        } else {
            layoutSpecialty.setContent(entity.getSpecialty());
            tvSpecialtyContent.setText("");
            tvSpecialtyContent.setVisibility(View.GONE);
        }

        // An open consultation shows its price only when charge is 1, otherwise "0". A null or
        // closed consultation marks the row unfilled. Case, call and each price row use the same
        // rule.
        if (entity.getConsultation() != null && entity.getConsultation().getOpen() == 1) {
            layoutConsultation.setFirstPriceName(getString(R.string.text_price));
            layoutConsultation.setFirstPrice(entity.getConsultation().getCharge() == 1 ? String.valueOf(entity.getConsultation().getPrice()) : String.valueOf(0));
            layoutConsultation.setSecondPriceName("回复时间24小时");
        } else {
            layoutConsultation.setUnfilled(true);
        }

        // Price rows exist only for doctor type 3 from AppConstant, the same test onCreate uses
        // for the consultation row.
        if (AppConstant.getDoctorType() == 3) {
            findViewById(cn.com.lorravel.community.R.id.v_line).setVisibility(View.VISIBLE);
            llPriceContainer.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
            layoutParams.topMargin = (int) AndroidUtil.dip2px(this, 5);
            layoutParams.bottomMargin = (int) AndroidUtil.dip2px(this, 5);
            // Clearing both the container and priceViews before rebuilding keeps repeated loads
            // from duplicating rows and keeps the indices aligned with getLinPrice().
            llPriceContainer.removeAllViews();
            priceViews.clear();
            // Each price item adds a 1 px divider with 5 dp top and bottom margins, then its row;
            // only the rows go into priceViews.
            for (int i = 0; i < entity.getLinPrice().size(); i++) {
                DoctorClinicResp.LinPriceBean linPrice = entity.getLinPrice().get(i);
                ClinicAdvisoryView clinicAdvisoryView = new ClinicAdvisoryView(this);
                clinicAdvisoryView.setTitle(linPrice.getClassName());
                if (linPrice.getGroupLinConsOpen() == 1) {
                    clinicAdvisoryView.setFirstPriceName(getString(R.string.text_price));
                    clinicAdvisoryView.setFirstPrice(linPrice.getGroupLinConsCharge() == 1 ? String.valueOf(linPrice.getPrice()) : String.valueOf(0));
                    clinicAdvisoryView.setSecondPriceName("回复时间24小时");
                } else {
                    clinicAdvisoryView.setUnfilled(true);
                }
                View view = new View(this);
                view.setLayoutParams(layoutParams);
                view.setBackgroundColor(getResources().getColor(cn.com.lorravel.community.R.color.line_color));
                // The loop changes i, so a copy is captured for the listener. Tapping row 2, for
                // example, sets pricePos to 2 before the editor opens.
                int pos =i;
                clinicAdvisoryView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pricePos = pos;
                        Intent intent = new Intent(ClinicSetActivity.this, LinPriceSetActivity.class);
                        intent.putExtra("EXTRA_PRICE", linPrice);
                        // The editor receives the item itself and returns the edited copy under
                        // request 1001, which onActivityResult writes back at pricePos.
                        startActivityForResult(intent, 1001);
                    }
                });
                priceViews.add(clinicAdvisoryView);
                llPriceContainer.addView(view);
                llPriceContainer.addView(clinicAdvisoryView);
            }
        } else {
            findViewById(cn.com.lorravel.community.R.id.v_line).setVisibility(View.GONE);
            llPriceContainer.setVisibility(View.GONE);
        }
        // An open outpatient service shows its ordinary price and weekly number, and refills the
        // hours list; a null or closed one marks the row unfilled and hides the list.
        if (entity.getOutpatient() != null && entity.getOutpatient().getOpen() == 1) {
            layoutOutpatient.setFirstPriceName(getString(R.string.text_price));
            layoutOutpatientNum.setFirstPriceName(getString(R.string.text_weekly));
            layoutOutpatient.setFirstPrice(String.valueOf(entity.getOutpatient().getOrdinaryPrice()));
            layoutOutpatientNum.setFirstPrice(String.valueOf(entity.getOutpatient().getNum()));
            mOutpatientAdapter.clear();
            List<WeekEntity> weekEntities = entity.getOutpatient().getOpenTimes();
            // Only week entries of type 1 add their hours to the list; entries of other types are
            // skipped.
            for (WeekEntity weekEntity : weekEntities) {
                if (weekEntity.getType() == 1) {
                    List<HoursEntity> arr = weekEntity.getHours();
                    mOutpatientAdapter.addAll(arr);
                }
            }
            mOutpatientListView.setVisibility(View.VISIBLE);
        } else {
            layoutOutpatient.setUnfilled(true);
            mOutpatientListView.setVisibility(View.GONE);
        }

        // Case advisory follows the same price rule as the consultation row.
        if (entity.getCaseAdvisory() != null && entity.getCaseAdvisory().getOpen() == 1) {
            layoutCase.setFirstPriceName(getString(R.string.text_price));
            layoutCase.setFirstPrice(entity.getCaseAdvisory().getCharge() == 1 ? String.valueOf(entity.getCaseAdvisory().getPrice()) : String.valueOf(0));
            layoutCase.setSecondPriceName("回复时间24小时");
        } else {
            layoutCase.setUnfilled(true);
        }
        if (entity.getCallAdvisory() != null && entity.getCallAdvisory().getOpen() == 1) {
            layoutCall.setFirstPriceName(getString(R.string.text_price));
            layoutCall.setFirstPrice(entity.getCallAdvisory().getCharge() == 1 ? String.valueOf(entity.getCallAdvisory().getPrice()) : String.valueOf(0));
            // Only call entries of week type 1 that have at least one morning or afternoon slot
            // are listed. The list is shown only if at least one entry was added.
            if (entity.getCallAdvisory().getTimeEntity() != null) {
                mCallAdapter.clear();
                for (CallTimeEntity callTimeEntity : entity.getCallAdvisory().getTimeEntity()) {
                    if (callTimeEntity.getWeekType() == 1) {
                        if (callTimeEntity.getAm().size() > 0 || callTimeEntity.getPm().size()>0)
                        mCallAdapter.addAll(callTimeEntity);
                    }
                }
            }
            if (mCallAdapter.getCount() > 0) {
                mCallListView.setVisibility(View.VISIBLE);
            } else {
                mCallListView.setVisibility(View.GONE);
            }

        } else {
            layoutCall.setUnfilled(true);
            mCallListView.setVisibility(View.GONE);
        }

        // At most nine cooperating doctors are listed. For example, twelve returned doctors show
        // only those at indices 0 to 8.
        if (entity.getCooperationDoctors() != null) {//合作基础医生
            rootCooperationDoctors.setVisibility(View.VISIBLE);
            mCooperationDoctorsAdapter.clear();
            if (entity.getCooperationDoctors().size() <= 9) {
                mCooperationDoctorsAdapter.addAll(entity.getCooperationDoctors());
            } else {
                for (int i = 0; i < 9; i++) { //仅显示前9个
                    mCooperationDoctorsAdapter.add(entity.getCooperationDoctors().get(i));
                }
            }
        } else {
            rootCooperationDoctors.setVisibility(View.GONE);
        }

        // Unlike the doctors, all cooperating experts are listed with no cap.
        if (entity.getCooperationExpert() != null) {//合作专家
            rootCooperationExpert.setVisibility(View.VISIBLE);
            mCooperationExpertAdapter.clear();
            mCooperationExpertAdapter.addAll(entity.getCooperationExpert());
        } else {
            rootCooperationExpert.setVisibility(View.GONE);
        }
        // The details grid is always emptied first, so a null image list leaves only the add tile.
        if (entity.getDetailsImage() != null) {
            mDetailsAdapter.clear();
            mDetailsAdapter.addAll(entity.getDetailsImage());
        } else {
            mDetailsAdapter.clear();
        }
        // The satisfaction section is visible in both branches. A null entity shows 0 for every
        // count through the same format strings.
        SatisfactionEntity satisfactionEntity=entity.getSatisfaction();
        if (satisfactionEntity != null) {
            rootPatientSatisfaction.setVisibility(View.VISIBLE);
            //非常满意
            mSatisfyVery.setText(getString(R.string.text_clinic_very_satisfy,satisfactionEntity.getVerySatisfy()));
           //满意
            mSatisfy.setText(getString(R.string.text_clinic_satisfy,satisfactionEntity.getSatisfy()));
            //一般
            mSatisfyGeneral.setText(getString(R.string.text_clinic_general_satisfy,satisfactionEntity.getGeneral()));
           //不满意
            mSatisfyBad.setText(getString(R.string.text_clinic_bad_satisfy,satisfactionEntity.getDisSatisfy()));
            //患者
            mPatientNum.setText(getString(R.string.text_clinic_patient_num,satisfactionEntity.getPatientNum()));
           //咨询
            mAdvisoryNum.setText(getString(R.string.text_clinic_advisory_num,satisfactionEntity.getAdvisoryNum()));
        } else {
            rootPatientSatisfaction.setVisibility(View.VISIBLE);
            //非常满意
            mSatisfyVery.setText(getString(R.string.text_clinic_very_satisfy,0));
            //满意
            mSatisfy.setText(getString(R.string.text_clinic_satisfy,0));
            //一般
            mSatisfyGeneral.setText(getString(R.string.text_clinic_general_satisfy,0));
            //不满意
            mSatisfyBad.setText(getString(R.string.text_clinic_bad_satisfy,0));
            //患者
            mPatientNum.setText(getString(R.string.text_clinic_patient_num,0));
            //咨询
            mAdvisoryNum.setText(getString(R.string.text_clinic_advisory_num,0));

        }

    }

    /**
     * Receives the delayed message from delayUploadImage. What 100 carries the file path under
     * EXTRA_CONTENT and starts the upload; other codes are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    String path = msg.getData().getString(UserConstant.EXTRA_CONTENT);
                    uploadImage(path);
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * The picture presenter sees every result first, including cancelled ones. The switch below
     * handles only results that came back OK with data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        mPicturePresenter.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                // The crop screen returns the cropped file under image_url, and that file is
                // uploaded as the avatar.
                case REQUEST_CODE_CUT_PHOTO_RESULT://裁切头像返回
                    String iconPath = data.getStringExtra("image_url");
                    uploadAvatar(iconPath);
                    break;
                // Only a shorter list counts as a deletion. The remaining URLs are joined, each
                // followed by a comma (for example "a,b,"), and saved for the current user with
                // delImages set under request 277. A list of equal or greater length changes
                // nothing.
                case 1000:
                    List<ImageBean> list = (List<ImageBean>) data.getSerializableExtra("imgList");
                    if (list != null && list.size() < mDetailsAdapter.getAll().size()) {//删除的情况
                        StringBuilder imagesBuilder = new StringBuilder();
                        for (ImageBean imageBean : list) {
                            imagesBuilder.append(imageBean.getUrl());
                            imagesBuilder.append(",");
                        }
                        DoctorBaseInfoEntity entity = new DoctorBaseInfoEntity();
                        // The user id string is parsed as an integer for fansNo, so this step
                        // needs a numeric id.
                        entity.setFansNo(Integer.valueOf(Account.getUserId()));
                        entity.setImages(imagesBuilder.toString());
                        entity.setDelImages(true);
                        mInfoPresenter.upDataBaseInfo(277, entity);
                    }
                    break;
                // Copies the price and the open and charge flags into the cached entity at
                // pricePos, then redraws the matching row with the same rule updateView uses,
                // without reloading.
                case 1001:
                    DoctorClinicResp.LinPriceBean serializableExtra = (DoctorClinicResp.LinPriceBean) data.getSerializableExtra("EXTRA_PRICE");
                    if (this.entity != null && this.entity.getLinPrice() != null) {
                        this.entity.getLinPrice().get(pricePos).setPrice(serializableExtra.getPrice());
                        this.entity.getLinPrice().get(pricePos).setGroupLinConsOpen(serializableExtra.getGroupLinConsOpen());
                        this.entity.getLinPrice().get(pricePos).setGroupLinConsCharge(serializableExtra.getGroupLinConsCharge());

                    }
                    ClinicAdvisoryView clinicAdvisoryView = priceViews.get(pricePos);
                    if (serializableExtra.getGroupLinConsOpen() == 1) {
                        clinicAdvisoryView.setFirstPriceName(getString(R.string.text_price));
                        clinicAdvisoryView.setFirstPrice(serializableExtra.getGroupLinConsCharge() == 1 ? String.valueOf(serializableExtra.getPrice()) : String.valueOf(0));
                        clinicAdvisoryView.setSecondPriceName("回复时间24小时");
                    } else {
                        clinicAdvisoryView.setUnfilled(true);
                    }

                    break;
            }
        }
    }

    /**
     * Asks for confirmation, then has the presenter remove the partner: the last number is 1 for
     * the doctors grid and 2 for the experts grid. The reply under EVENT_REMOVE_COOPERATION
     * reloads the page. Returning true consumes the long press, so no item click follows.
     */
    @Override
    public boolean onItemLongClick(final AdapterView<?> parent, View view, final int position, long id) {// 长按删除合作医生
        new MaterialDialog.Builder(this)
                .title("提示")
                .content("确定删除此合作医生?")
                .positiveText("确定")
                .negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        if (parent.getAdapter().equals(mCooperationDoctorsAdapter)) {
                            mDoctorPresenter.operateConsociationDoctor(EVENT_REMOVE_COOPERATION, Account.getUserId(),
                                    String.valueOf(2), mCooperationDoctorsAdapter.getItem(position).getFansNo(), 1, "");
                        } else if (parent.getAdapter().equals(mCooperationExpertAdapter)) {
                            mDoctorPresenter.operateConsociationDoctor(EVENT_REMOVE_COOPERATION, Account.getUserId(),
                                    String.valueOf(2), mCooperationExpertAdapter.getItem(position).getFansNo(), 2, "");
                        }
                    }
                }).show();

        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The two cooperation grids open the tapped person's page through CommonUtils.jumpEvent
        // with their fansNo and 2. The outpatient and call lists open the same setting screens as
        // their header rows.
        if (parent.getAdapter().equals(mCooperationDoctorsAdapter)) {
            CommonUtils.jumpEvent(mCooperationDoctorsAdapter.getItem(position).getFansNo(), 2);
        } else if (parent.getAdapter().equals(mCooperationExpertAdapter)) {
            CommonUtils.jumpEvent(mCooperationExpertAdapter.getItem(position).getFansNo(), 2);
        } else if (parent.getAdapter().equals(mOutpatientAdapter)) {
            startActivity(new Intent(this,SetAddNumberActivity.class));
        } else if (parent.getAdapter().equals(mCallAdapter)) {
            startActivity(new Intent(this, SetCallConsultActivity.class));
        } else if (parent.getAdapter().equals(mDetailsAdapter)) {
            // The tile just past the last image is the add tile while fewer than six images are
            // held. For example, with 3 images, position 3 opens the photo dialog and position 1
            // opens the gallery; with 6 images every tap opens the gallery.
            if ((mDetailsAdapter.getSuperCount() < SELECT_IMAGE_MAX && position == mDetailsAdapter.getSuperCount())) { //添加
                uploadAvatar = false;
                mPopUpDialog.show();
            } else {
                deleteImage(position);
            }
        }

    }

    /**
     * Opens PicGalleryActivity at the tapped position with deletion allowed, passing every current
     * image wrapped in an ImageBean. An empty adapter opens nothing. The edited list returns under
     * request 1000.
     */
    private void deleteImage(int position) {
        if (mDetailsAdapter == null || mDetailsAdapter.getAll().size() <= 0) {
            return;
        }
        List<ImageBean> list = new ArrayList<>();
        for (int i = 0; i < mDetailsAdapter.getAll().size(); i++) {
            list.add(new ImageBean(mDetailsAdapter.getItem(i)));
        }
        Intent intent = new Intent(this, PicGalleryActivity.class);
        intent.putExtra("canDel", true);
        intent.putExtra("imgList", (Serializable) list);
        intent.putExtra("curPos", position);
        startActivityForResult(intent, 1000);
    }

    /**
     * Returns the fixed morning bookable label when amType is non-empty, otherwise an empty
     * string, which the outpatient bindView treats as no morning slot.
     */
    private String getAmTypeString(HoursEntity entity) {
        String str = "";
        if (!TextUtils.isEmpty(entity.getAmType())) {
            str = "上午 可预约";
        }
        return str;
    }

    /**
     * Same as the morning helper but for pmType. Its result always fills the second line of the
     * outpatient row.
     */
    private String getPmTypeString(HoursEntity entity) {
        String str = "";
        if (!TextUtils.isEmpty(entity.getPmType())) {
            str = "下午 可预约";
        }
        return str;
    }

    /**
     * The title's right button opens the public doctor page for the current user with isPreview
     * set, so the doctor sees the clinic as others would.
     */
    @Override
    protected void onTitleRightPressed() {
        super.onTitleRightPressed();
        Intent intent = new Intent(this, DoctorInfoActivity.class);
        intent.putExtra("isPreview",true);
        intent.putExtra(UserConstant.EXTRA_USER_ID,Account.getUserId());
        startActivity(intent);
    }
}
