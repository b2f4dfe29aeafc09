/*
 * Shows a doctor's consultation cases in five tabs, pages them in from DoctorPresenter, and opens
 * the matching detail screen when a row is tapped. onCreate builds the row adapter, wires the list
 * and scroll listeners and creates the presenter. If the user is logged in, it loads tab 1 and
 * queries the doctor's own record. Results come back through loadFinish keyed by request code: 256
 * for the doctor, 266 for a first page and 276 for later pages. currentType is shared by row
 * binding, item clicks and paging. A drag that ends at the bottom of the ScrollView calls
 * onLoadMore.
 */
package cn.com.lorravel.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.activity.ClinicalTrialDataManagerActivity;
import cn.com.lorravel.common.activity.ServiceRequestActivity;
import cn.com.lorravel.common.activity.VIPDoctorExpertSelectActivity;
import cn.com.lorravel.common.activity.VIPMyTeamActivity;
import cn.com.lorravel.common.adapter.JavaBeanBaseAdapter;
import cn.com.lorravel.common.bean.CaseHistoryEntity;
import cn.com.lorravel.common.bean.DoctorAdvisoryEntity;
import cn.com.lorravel.common.constant.AppConstant;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.dao.bean.Doctor;
import cn.com.lorravel.common.event.annotation.ContentView;
import cn.com.lorravel.common.event.annotation.Event;
import cn.com.lorravel.common.event.annotation.ViewInject;
import cn.com.lorravel.common.presenter.DoctorPresenter;
import cn.com.lorravel.common.presenter.impl.DoctorPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.LiverUtils;
import cn.com.lorravel.common.widget.ImageTextButton;
import cn.com.lorravel.common.widget.NoneScrollListView;
import cn.com.lorravel.common.widget.polygonimageview.RoundImageView;
import cn.com.lo.utils.AndroidUtil;
import cn.com.lo.utils.PreferenceUtil;

import com.chengyi.liver.doctor.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

//咨询页面
@ContentView(R.layout.activity_advisory)
public class AdvisoryActivity extends BaseSwipeBackActivity implements AdapterView.OnItemClickListener, View.OnTouchListener {

    /**
     * Each tab button below maps to one currentType value in onClick: new 1, append 2, finish 3,
     * reminders 4, service application 5.
     */
    @ViewInject(R.id.view_new)
    ImageTextButton viewNew;//新咨询

    @ViewInject(R.id.view_append)
    ImageTextButton viewAppend;//追问

    @ViewInject(R.id.view_finish)
    ImageTextButton viewFinish;//已结束

    @ViewInject(R.id.view_reminders)
    ImageTextButton viewReminders;//咨询提醒

    @ViewInject(R.id.view_vipService)
    ImageTextButton viewVip;//服务申请

    /**
     * These unread dots are switched only by updateView from the flags in each page response; the
     * service tab has no dot of its own.
     */
    @ViewInject(R.id.view_tips_new)
    View viewTipsNew;//新咨询未读

    @ViewInject(R.id.view_tips_append)
    View viewTipsAppend;//追问未读

    @ViewInject(R.id.view_tips_finish)
    View viewTipsFinish;//已结束未读

    @ViewInject(R.id.view_tips_reminders)
    View viewTipsReminders;//咨询提醒未读

    /**
     * The list sits inside the ScrollView and does not scroll by itself, so reaching the end is
     * detected from touches on mScrollView rather than from the list.
     */
    @ViewInject(R.id.list)
    NoneScrollListView mListView;

    /**
     * onTouch measures this view's first child against its scroll offset to decide when to fetch
     * the next page.
     */
    @ViewInject(R.id.view_root)
    ScrollView mScrollView;

    /**
     * Exactly one of this button and viewClinicSet is visible, chosen once in onCreate from
     * Account.isApproved().
     */
    @ViewInject(R.id.btn_authenticate)
    ImageTextButton mAuthButton;

    @ViewInject(R.id.btn_clinic_set)
    ImageTextButton viewClinicSet;

    /**
     * Filled by loadFinish: a 266 response replaces its contents and a 276 response appends to
     * them; onRefresh empties it before each first-page request.
     */
    private JavaBeanBaseAdapter<CaseHistoryEntity> mAdvisoryAdapter;

    /**
     * Tab selected by the last onRefresh call, 1 to 5; it also chooses the row layout branch and
     * the target screen on tap.
     */
    private int currentType;//当前类型

    private DoctorPresenter presenter;

    /**
     * Set from the 256 response only when that doctor and its type are non-null; otherwise it
     * keeps its default 0.
     */
    private int doctorType;

    /**
     * Page size sent with every loadAdvisory call.
     */
    private int num = 20;

    /**
     * Zero-based page index: onRefresh resets it to 0 and each onLoadMore raises it by one, so the
     * requests go 0, 1, 2 for as long as the user keeps dragging to the bottom.
     */
    private int pageNum = 0;

    /**
     * Counts ACTION_MOVE events since the last ACTION_UP, so a plain tap with no movement never
     * triggers a page load.
     */
    private int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.text_advisory);

        if (LiverUtils.isDoctorPackage(this) && AppConstant.getDoctorType() != 3) {
            Account.isLogin();
        }

        // Records a Umeng analytics event under the tab's own label each time the screen is
        // created.
        MobclickAgent.onEvent(this, "咨询");

        // Row binding depends on currentType; onRefresh empties the list when the tab changes, so
        // rows of the old tab are never drawn or tapped as the new tab's.
        mAdvisoryAdapter = new JavaBeanBaseAdapter<CaseHistoryEntity>(this, R.layout.advisory_list_item) {

            @Override
            protected void bindView(int position, ViewHolder mHolder, CaseHistoryEntity bean) {

                RoundImageView ivHead = mHolder.getView(R.id.iv_head);
                TextView tvDoctorName = mHolder.getView(R.id.tv_doctor_name);
                TextView tvCase = mHolder.getView(R.id.tv_case);
                TextView tvName = mHolder.getView(R.id.tv_name);
                TextView tvGender = mHolder.getView(R.id.tv_gender);
                TextView tvAge = mHolder.getView(R.id.tv_age);
                TextView tvAppointment = mHolder.getView(R.id.tv_appointment);
                TextView tvTime = mHolder.getView(R.id.tv_time);
                TextView tvPrice = mHolder.getView(R.id.tv_price);
                TextView tvNum = mHolder.getView(R.id.tv_num);
                TextView tvDate = mHolder.getView(R.id.tv_date);

                TextView tvThirdDoctor = mHolder.getView(R.id.tv_third_doctor_name);
                TextView tvThirdExpert = mHolder.getView(R.id.tv_third_expert_name);

                View ivTips = mHolder.getView(R.id.iv_tips);

                // Tab 5 rows are service applications: they show the patient's picture, the
                // doctor's name and optionally the expert's name, and never show an unread dot.
                if (currentType == 5) {
                    // An empty picture URL falls back to the default icon, so a reused row does
                    // not keep the previous patient's picture.
                    if (!TextUtils.isEmpty(bean.getPatientHead())) {
                        ImageLoader.getInstance().displayImage(bean.getPatientHead(), ivHead);
                    } else {
                        ivHead.setImageResource(R.drawable.default_user_icon);
                    }

                    tvCase.setText("服务申请");
                    tvTime.setVisibility(View.GONE);
                    tvPrice.setVisibility(View.GONE);
                    tvAppointment.setVisibility(View.GONE);

                    // The doctor line is always shown in this tab, even if getDocName is empty;
                    // the expert line appears only when an expert name exists.
                    tvThirdDoctor.setVisibility(View.VISIBLE);
                    tvThirdDoctor.setText("医生姓名：" + bean.getDocName());

                    if (TextUtils.isEmpty(bean.getExpName())) {
                        tvThirdExpert.setVisibility(View.GONE);
                    } else {
                        tvThirdExpert.setVisibility(View.VISIBLE);
                        tvThirdExpert.setText("专家姓名：" + bean.getExpName());
                    }

                    tvDate.setText(bean.getDate());
                    tvDoctorName.setText(bean.getpName());
                    tvName.setText(getString(R.string.text_advisory_name, bean.getpName()));
                    tvGender.setText(getString(R.string.text_advisory_gender, bean.getGender()));
                    tvAge.setText(getString(R.string.text_advisory_age, String.valueOf(bean.getAge())));
                    tvNum.setText(getString(R.string.text_advisory_num, bean.getNum()));
                    // Tab 5 rows always hide the dot, whatever their read status.
                    ivTips.setVisibility(View.GONE);
                } else {
                    // The price view is hidden here and is never made visible later, so the price
                    // strings set below stay off screen.
                    tvTime.setVisibility(View.VISIBLE);
                    tvPrice.setVisibility(View.GONE);
                    tvAppointment.setVisibility(View.VISIBLE);

                    // The consultation tabs read the picture from getpHead, whereas tab 5 reads
                    // getPatientHead.
                    if (!TextUtils.isEmpty(bean.getpHead())) {
                        ImageLoader.getInstance().displayImage(bean.getpHead(), ivHead);
                    } else {
                        ivHead.setImageResource(R.drawable.default_user_icon);
                    }
                    // The case type picks the wording. Types 1 and 4 share the accepted-hours and
                    // recovery-cycle strings, type 2 uses the call consultation strings, and types
                    // 3 and 5 use the outpatient strings. Only types 4 and 5 fill the expert name.
                    // For any other type no branch runs.
                    if (1 == bean.getCaseType()) {
                        tvAppointment.setText(getString(R.string.advisory_accepted_hours, bean.getAppointment()));
                        tvTime.setText(getString(R.string.advisory_recovery_cycle, bean.getTime()));
                        tvPrice.setText(getString(R.string.text_advisory_price, bean.getPrice()));
                        tvThirdDoctor.setText(bean.getThirdDName());
                    } else if (2 == bean.getCaseType()) {
                        tvAppointment.setText(getString(R.string.advisory_appointment
                                , getString(R.string.text_call_advisory), bean.getAppointment()));
                        tvTime.setText(getString(R.string.advisory_time, bean.getTime()));
                        tvPrice.setText(getString(R.string.text_advisory_price, bean.getPrice()));
                        tvThirdDoctor.setText(bean.getThirdDName());
                    } else if (3 == bean.getCaseType()) {
                        tvAppointment.setText(getString(R.string.advisory_appointment_outpatient, bean.getAppointment()));
                        tvTime.setText(getString(R.string.advisory_outpatient_hospital, bean.getTime()));
                        tvPrice.setText(getString(R.string.text_advisory_price, bean.getPrice()));
                        tvThirdDoctor.setText(bean.getThirdDName());
                    } else if (4 == bean.getCaseType()) {
                        tvAppointment.setText(getString(R.string.advisory_accepted_hours, bean.getAppointment()));
                        tvTime.setText(getString(R.string.advisory_recovery_cycle, bean.getTime()));
                        tvPrice.setText(getString(R.string.text_advisory_price, bean.getPrice()));
                        tvThirdDoctor.setText(bean.getThirdDName());
                        tvThirdExpert.setText(bean.getThirdEName());
                    } else if (5 == bean.getCaseType()) {
                        tvAppointment.setText(getString(R.string.advisory_clinic_outpatient, bean.getAppointment()));
                        tvTime.setText(getString(R.string.advisory_outpatient_hospital, bean.getTime()));
                        tvPrice.setText(getString(R.string.text_advisory_price, bean.getPrice()));
                        tvThirdDoctor.setText(bean.getThirdDName());
                        tvThirdExpert.setText(bean.getThirdEName());
                    }
                    tvDoctorName.setText(bean.getpName());
                    // The class name is preferred, and the case name is shown only when no class
                    // name is present.
                    if (TextUtils.isEmpty(bean.getClassName())) {
                        tvCase.setText(bean.getCaseName());
                    } else {
                        tvCase.setText(bean.getClassName());
                    }
                    // Visibility follows the raw names rather than the case type. For example, a
                    // type 1 row with a non-empty getThirdEName shows the expert line with
                    // whatever text that view last held.
                    tvThirdDoctor.setVisibility(TextUtils.isEmpty(bean.getThirdDName()) ? View.GONE : View.VISIBLE);
                    tvThirdExpert.setVisibility(TextUtils.isEmpty(bean.getThirdEName()) ? View.GONE : View.VISIBLE);
                    tvName.setText(getString(R.string.text_advisory_name, bean.getpName()));
                    tvGender.setText(getString(R.string.text_advisory_gender, bean.getGender()));
                    tvAge.setText(getString(R.string.text_advisory_age, String.valueOf(bean.getAge())));
                    tvNum.setText(getString(R.string.text_advisory_num, bean.getNum()));
                    tvDate.setText(bean.getDate());
                    // A read status of 1 means the row has been read; any other value shows the
                    // unread dot, and onItemClick sets it to 1 locally.
                    if (bean.getReadStatus() == 1) {
                        ivTips.setVisibility(View.GONE);
                    } else {
                        ivTips.setVisibility(View.VISIBLE);
                    }
                }
            }
        };

        // All five tab buttons are left-aligned with a 25dp left inset, converted to pixels for
        // the current screen density.
        viewNew.setGravity(Gravity.LEFT);
        viewNew.setPadding((int) AndroidUtil.dip2px(this, 25), 0, 0, 0);
        viewAppend.setGravity(Gravity.LEFT);
        viewAppend.setPadding((int) AndroidUtil.dip2px(this, 25), 0, 0, 0);
        viewFinish.setGravity(Gravity.LEFT);
        viewFinish.setPadding((int) AndroidUtil.dip2px(this, 25), 0, 0, 0);
        viewReminders.setGravity(Gravity.LEFT);
        viewReminders.setPadding((int) AndroidUtil.dip2px(this, 25), 0, 0, 0);
        viewVip.setGravity(Gravity.LEFT);
        viewVip.setPadding((int) AndroidUtil.dip2px(this, 25), 0, 0, 0);

        // Counts start at 0 and are replaced by updateView once the first page response arrives.
        viewNew.setTextViewText(getString(R.string.text_advisory_new, 0));
        viewAppend.setTextViewText(getString(R.string.text_advisory_append, 0));
        viewFinish.setTextViewText(getString(R.string.text_advisory_finish, 0));
        viewReminders.setTextViewText(getString(R.string.text_advisory_reminders, 0));

        // Approval swaps the authenticate button for the clinic settings button; this is decided
        // once here and is not re-checked on resume.
        if (Account.isApproved()) {
            mAuthButton.setVisibility(View.GONE);
            viewClinicSet.setVisibility(View.VISIBLE);
        } else {
            mAuthButton.setVisibility(View.VISIBLE);
            viewClinicSet.setVisibility(View.GONE);
        }

        // Row taps go to onItemClick, and touches on the outer ScrollView go to onTouch for
        // paging.
        mListView.setAdapter(mAdvisoryAdapter);
        mListView.setOnItemClickListener(this);
        mScrollView.setOnTouchListener(this);

        // The activity is passed as both arguments, and responses arrive back in this class's
        // loadFinish override.
        presenter = new DoctorPresenterImpl(this, this);

        // When logged out, nothing is requested, so the list stays empty and the counters stay at
        // 0.
        if (Account.isLogin()) {
            onRefresh(1);
            // Request code 256 routes the doctor record to the first case of loadFinish.
            presenter.doctorQuerySelf(256, Account.getUserId(), false);
        }

        // Clears the consultation notification flag in preferences whenever this screen is
        // created.
        PreferenceUtil.putBool(UserConstant.EXTRA_ADVISORY_NOTIFY, false);
    }

    /**
     * Switches to a tab and reloads from page 0. The list is emptied before the request so rows of
     * the old tab are not shown under the new tab's binding while the reply is pending.
     */
    private void onRefresh(int currentType) {
        this.currentType = currentType;
        pageNum = 0;
        mAdvisoryAdapter.clear();
        // Request code 266 marks a first page, which loadFinish uses to replace the list instead
        // of appending.
        presenter.loadAdvisory(266, num, 0, currentType);
        // Restyles the tab buttons right away, without waiting for the response.
        refreshButton(currentType);
    }

    /**
     * Fetches the next page of the current tab; request code 276 makes loadFinish append the rows.
     * Nothing here stops a new request while one is still pending.
     */
    private void onLoadMore() {
        pageNum++;
        presenter.loadAdvisory(276, num, pageNum, currentType);
    }

    /**
     * The title's right button opens expert selection with DOC_CLINIC set to true.
     */
    @Override
    protected void onTitleRightPressed() {
        super.onTitleRightPressed();
        Intent intent = new Intent(this, VIPDoctorExpertSelectActivity.class);
        intent.putExtra("DOC_CLINIC", true);
        startActivity(intent);
    }

    /**
     * One handler serves the five tab buttons and the five feature buttons. Tabs reload the list,
     * and the feature buttons first check login and then approval or authentication state.
     */
    @Event({R.id.view_new
            , R.id.view_append
            , R.id.view_finish
            , R.id.view_reminders
            , R.id.view_vipService
            , R.id.btn_clinics
            , R.id.btn_patient_manage
            , R.id.btn_team
            , R.id.btn_authenticate
            , R.id.btn_clinic_set})
    private void onClick(View view) {
        // A repeated tap on the current tab still runs onRefresh, which empties and reloads page
        // 0.
        switch (view.getId()) {
            case R.id.view_new:
                onRefresh(1);
                break;
            case R.id.view_append:
                onRefresh(2);
                break;
            case R.id.view_finish:
                onRefresh(3);
                break;
            case R.id.view_reminders:
                onRefresh(4);
                break;
            case R.id.view_vipService:
                onRefresh(5);
                break;
            // Logged-in users go to authentication unless a request is already in progress, in
            // which case they get a toast telling them to wait. Logged-out users are sent on by
            // CommonUtils.JumpToActivity with code 8.
            case R.id.btn_authenticate:
                if (Account.isLogin()) {
                    if (!Account.isAuthenticating()) {
                        startActivity(new Intent(this, DoctorAuthenticateActivity.class));
                    } else {
                        showToastShort("正在认证中，请耐心等待");
                    }
                } else {
                    CommonUtils.JumpToActivity(null, 8);
                }
                break;
            // Clinic settings, service requests, patient management and team all require login and
            // then approval; an unapproved doctor gets a toast asking for qualification
            // certification first.
            case R.id.btn_clinic_set:
                if (Account.isLogin()) {
                    if (Account.isApproved()) {
                        startActivity(new Intent(this, ClinicSetActivity.class));
                    } else {
                        showToastShort("请先进行资质认证");
                    }
                } else {
                    CommonUtils.JumpToActivity(null, 8);
                }
                break;
            case R.id.btn_clinics:
                if (Account.isLogin()) {
                    if (Account.isApproved) {
                        startActivity(new Intent(this, ServiceRequestActivity.class));
                    } else {
                        showToastShort("请先进行资质认证");
                    }
                } else {
                    CommonUtils.JumpToActivity(null, 8);
                }
                break;
            case R.id.btn_patient_manage:
                if (Account.isLogin()) {
                    if (Account.isApproved) {
                        startActivity(new Intent(this, ClinicalTrialDataManagerActivity.class));
                    } else {
                        showToastShort("请先进行资质认证");
                    }
                } else {
                    CommonUtils.JumpToActivity(null, 8);
                }
                break;
            case R.id.btn_team:
                if (Account.isLogin()) {
                    if (Account.isApproved()) {
                        startActivity(new Intent(this, VIPMyTeamActivity.class));
                    } else {
                        showToastShort("请先进行资质认证");
                    }
                } else {
                    CommonUtils.JumpToActivity(null, 8);
                }
                break;
        }
    }

    /**
     * Highlights the chosen tab with white text, a green background and the pressed icon, and
     * resets every other tab to gray. The service tab borrows the new-consultation icons. A value
     * outside 1 to 5 changes nothing.
     */
    private void refreshButton(int currentType) {
        switch (currentType) {
            case 1:
                viewNew.setTextColor(getResources().getColor(R.color.white));
                viewAppend.setTextColor(getResources().getColor(R.color.text_somber_black_color));
                viewFinish.setTextColor(getResources().getColor(R.color.text_somber_black_color));
                viewReminders.setTextColor(getResources().getColor(R.color.text_somber_black_color));
                viewNew.setBackgroundResource(R.drawable.advisory_button_green_back);
                viewAppend.setBackgroundResource(R.drawable.advisory_button_gray_back);
                viewFinish.setBackgroundResource(R.drawable.advisory_button_gray_back);
                viewReminders.setBackgroundResource(R.drawable.advisory_button_gray_back);
                viewNew.setImageResource(R.drawable.advisory_new_pressed);
                viewAppend.setImageResource(R.drawable.advisory_append_normal);
                viewFinish.setImageResource(R.drawable.advisory_finish_normal);
                viewReminders.setImageResource(R.drawable.advisory_reminders_normal);
                viewVip.setTextColor(getResources().getColor(R.color.text_somber_black_color));
                viewVip.setBackgroundResource(R.drawable.advisory_button_gray_back);
                viewVip.setImageResource(R.drawable.advisory_new_normal);
                break;
            case 2:
                viewNew.setTextColor(getResources().getColor(R.color.text_somber_black_color));
                viewAppend.setTextColor(getResources().getColor(R.color.white));
                viewFinish.setTextColor(getResources().getColor(R.color.text_somber_black_color));
                viewReminders.setTextColor(getResources().getColor(R.color.text_somber_black_color));
                viewNew.setBackgroundResource(R.drawable.advisory_button_gray_back);
                viewAppend.setBackgroundResource(R.drawable.advisory_button_green_back);
                viewFinish.setBackgroundResource(R.drawable.advisory_button_gray_back);
                viewReminders.setBackgroundResource(R.drawable.advisory_button_gray_back);
                viewNew.setImageResource(R.drawable.advisory_new_normal);
                viewAppend.setImageResource(R.drawable.advisory_append_pressed);
                viewFinish.setImageResource(R.drawable.advisory_finish_normal);
                viewReminders.setImageResource(R.drawable.advisory_reminders_normal);
                viewVip.setTextColor(getResources().getColor(R.color.text_somber_black_color));
                viewVip.setBackgroundResource(R.drawable.advisory_button_gray_back);
                viewVip.setImageResource(R.drawable.advisory_new_normal);
                break;
            case 3:
                viewNew.setTextColor(getResources().getColor(R.color.text_somber_black_color));
                viewAppend.setTextColor(getResources().getColor(R.color.text_somber_black_color));
                viewFinish.setTextColor(getResources().getColor(R.color.white));
                viewReminders.setTextColor(getResources().getColor(R.color.text_somber_black_color));
                viewNew.setBackgroundResource(R.drawable.advisory_button_gray_back);
                viewAppend.setBackgroundResource(R.drawable.advisory_button_gray_back);
                viewFinish.setBackgroundResource(R.drawable.advisory_button_green_back);
                viewReminders.setBackgroundResource(R.drawable.advisory_button_gray_back);
                viewNew.setImageResource(R.drawable.advisory_new_normal);
                viewAppend.setImageResource(R.drawable.advisory_append_normal);
                viewFinish.setImageResource(R.drawable.advisory_finish_pressed);
                viewReminders.setImageResource(R.drawable.advisory_reminders_normal);
                viewVip.setTextColor(getResources().getColor(R.color.text_somber_black_color));
                viewVip.setBackgroundResource(R.drawable.advisory_button_gray_back);
                viewVip.setImageResource(R.drawable.advisory_new_normal);
                break;
            case 4:
                viewNew.setTextColor(getResources().getColor(R.color.text_somber_black_color));
                viewAppend.setTextColor(getResources().getColor(R.color.text_somber_black_color));
                viewFinish.setTextColor(getResources().getColor(R.color.text_somber_black_color));
                viewReminders.setTextColor(getResources().getColor(R.color.white));
                viewNew.setBackgroundResource(R.drawable.advisory_button_gray_back);
                viewAppend.setBackgroundResource(R.drawable.advisory_button_gray_back);
                viewFinish.setBackgroundResource(R.drawable.advisory_button_gray_back);
                viewReminders.setBackgroundResource(R.drawable.advisory_button_green_back);
                viewNew.setImageResource(R.drawable.advisory_new_normal);
                viewAppend.setImageResource(R.drawable.advisory_append_normal);
                viewFinish.setImageResource(R.drawable.advisory_finish_normal);
                viewReminders.setImageResource(R.drawable.advisory_reminders_pressed);
                viewVip.setTextColor(getResources().getColor(R.color.text_somber_black_color));
                viewVip.setBackgroundResource(R.drawable.advisory_button_gray_back);
                viewVip.setImageResource(R.drawable.advisory_new_normal);
                break;
            case 5:
                viewNew.setTextColor(getResources().getColor(R.color.text_somber_black_color));
                viewAppend.setTextColor(getResources().getColor(R.color.text_somber_black_color));
                viewFinish.setTextColor(getResources().getColor(R.color.text_somber_black_color));
                viewReminders.setTextColor(getResources().getColor(R.color.text_somber_black_color));
                viewNew.setBackgroundResource(R.drawable.advisory_button_gray_back);
                viewAppend.setBackgroundResource(R.drawable.advisory_button_gray_back);
                viewFinish.setBackgroundResource(R.drawable.advisory_button_gray_back);
                viewReminders.setBackgroundResource(R.drawable.advisory_button_gray_back);
                viewNew.setImageResource(R.drawable.advisory_new_normal);
                viewAppend.setImageResource(R.drawable.advisory_append_normal);
                viewFinish.setImageResource(R.drawable.advisory_finish_normal);
                viewReminders.setImageResource(R.drawable.advisory_reminders_normal);
                viewVip.setTextColor(getResources().getColor(R.color.text_white));
                viewVip.setBackgroundResource(R.drawable.advisory_button_green_back);
                viewVip.setImageResource(R.drawable.advisory_new_pressed);
                break;
        }
    }

    /**
     * Dispatches presenter results by request code; the cast in each case assumes the presenter
     * returns that code's type.
     */
    @Override
    public void loadFinish(int requestCode, Object result) {
        super.loadFinish(requestCode, result);
        switch (requestCode) {
            // The doctor's type is copied only when both the record and its type are present.
            case 256:
                Doctor doctor = (Doctor) result;
                if (doctor != null) {
                    if (doctor.getDoctorType() != null) {
                        doctorType = doctor.getDoctorType();
                    }
                }
                break;
            // A first-page response refreshes the tab counters and replaces the whole list, so the
            // list holds whichever first page arrived last.
            case 266:
                DoctorAdvisoryEntity entity = (DoctorAdvisoryEntity) result;
                updateView(entity);
                mAdvisoryAdapter.clear();
                mAdvisoryAdapter.addAll(entity.getCases());
                break;
            // A later-page response refreshes the counters too, then appends its cases after the
            // rows already shown.
            case 276:
                DoctorAdvisoryEntity submitEntity = (DoctorAdvisoryEntity) result;
                updateView((submitEntity));
                mAdvisoryAdapter.addAll(submitEntity.getCases());
                break;
        }
    }

    /**
     * Writes each tab's count into its label and shows each unread dot from the response flags.
     * Every page response refreshes these, not just the first.
     */
    private void updateView(DoctorAdvisoryEntity entity) {
        viewNew.setTextViewText(getString(R.string.text_advisory_new, String.valueOf(entity.getNewCount())));
        viewAppend.setTextViewText(getString(R.string.text_advisory_append, String.valueOf(entity.getAppendCount())));
        viewFinish.setTextViewText(getString(R.string.text_advisory_finish, String.valueOf(entity.getFinishCount())));
        viewReminders.setTextViewText(getString(R.string.text_advisory_reminders, String.valueOf(entity.getRemindersCount())));
        // The service tab label is built inline as the fixed text followed by the count in
        // parentheses, rather than from a string resource.
        viewVip.setTextViewText("服务申请(" + entity.getServiceCount() + ")");
        viewTipsNew.setVisibility(entity.isNewTips() ? View.VISIBLE : View.GONE);
        viewTipsAppend.setVisibility(entity.isAppendTips() ? View.VISIBLE : View.GONE);
        viewTipsFinish.setVisibility(entity.isFinishTips() ? View.VISIBLE : View.GONE);
        viewTipsReminders.setVisibility(entity.isRemindersTips() ? View.VISIBLE : View.GONE);
    }

    /**
     * The target screen depends on the active tab and then on the case type of the tapped row.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // In tab 5 the tap opens the service request screen for that row's service id, and the
        // read state is not touched.
        if (currentType == 5) {
            CaseHistoryEntity entity = (CaseHistoryEntity) adapterView.getAdapter().getItem(i);
            Intent intent = new Intent(this, ServiceRequestActivity.class);
            intent.putExtra("EXTRA_SERVICE_ID", entity.getServiceId());
            startActivity(intent);
        } else {
            CaseHistoryEntity entity = (CaseHistoryEntity) adapterView.getAdapter().getItem(i);
            // A missing item ends the handler before any screen opens or any read flag is changed.
            if (entity == null) {
                return;
            } else if (entity.getCaseType() > 3) {
                startActivity(new Intent(this, ClinicCaseHistoryInfoActivity.class)
                        .putExtra(UserConstant.EXTRA_EDIT, false)
                        .putExtra(UserConstant.EXTRA_TYPE, entity.getdType())
                        .putExtra(UserConstant.EXTRA_RECORD_ID, String.valueOf(entity.getCaseId())));
            } else {
                startActivity(new Intent(this, CaseHistoryInfoActivity.class)
                        .putExtra(UserConstant.EXTRA_EDIT, false)
                        .putExtra("patientID", entity.getpUserId())
                        .putExtra(UserConstant.EXTRA_RECORD_ID, String.valueOf(entity.getCaseId())));
            }
            // Marks the row read locally and redraws, so its dot disappears at once; nothing here
            // reports the change to the presenter.
            entity.setReadStatus(1);
            mAdvisoryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Detects a finished drag at the bottom of the page and asks for the next page.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            index++;
        }
        // The check runs only when the finger lifts after at least one move, and index is reset so
        // the next gesture counts from zero.
        if (event.getAction() == MotionEvent.ACTION_UP) {

            if (index > 0) {
                index = 0;

                View view = ((ScrollView) v).getChildAt(0);
                // The bottom is reached when the content height is at most the scroll offset plus
                // the viewport height. For example, content 2000, offset 1200 and viewport 800
                // gives 2000 <= 2000, so a page is loaded; at offset 1100 it is not.
                if (view.getMeasuredHeight() <= v.getScrollY() + v.getHeight()) {
                    //加载更多功能的代码
                    onLoadMore();
                }
            }
        }
        // Returning false leaves the event unconsumed, so the ScrollView still scrolls normally.
        return false;
    }
}
