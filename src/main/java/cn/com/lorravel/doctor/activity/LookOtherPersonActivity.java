/*
 * Shows a patient's community profile and consultation details to a doctor, and offers adding them
 * as a friend or starting a chat. onCreate hides the content, reads the user id from the intent
 * and requests the profile with code 759. loadFinish passes a 759 reply to upDataOtherPersonInfo,
 * which fills the views, stores the bean and sets the title's right button from the friend flag.
 * The right button then adds the friend (code 277, whose reply text loadFinish shows) or opens a
 * chat, and logged-out users get the login jump instead. The patient field is only set by the 759
 * reply, so the button handlers depend on that reply having arrived.
 */
package cn.com.lorravel.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.BaseAppCompatActivity;
import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.activity.ConversationActivity;
import cn.com.lorravel.common.activity.SendInvitationListActivity;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.event.annotation.ContentView;
import cn.com.lorravel.common.event.annotation.ViewInject;
import cn.com.lorravel.common.net.protocol.bean.PatientQuerySelfBean;
import cn.com.lorravel.common.presenter.ContactPresenter;
import cn.com.lorravel.common.presenter.PatientPresenter;
import cn.com.lorravel.common.presenter.impl.ContactPresenterImpl;
import cn.com.lorravel.common.presenter.impl.PatientPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.widget.polygonimageview.RoundImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

/**
 * 查看其他人员信息
 */
@ContentView(R.layout.activity_other_person)
public class LookOtherPersonActivity extends BaseSwipeBackActivity implements View.OnClickListener {


    private static final String TAG = LookOtherPersonActivity.class.getSimpleName();
    // 信息内容，加载完成后显示
    @ViewInject(R.id.layout)
    private View layout;

    // 头像
    @ViewInject(cn.com.lorravel.community.R.id.iv_head)
    private RoundImageView ivAvatar;

    // 等级
    @ViewInject(R.id.tv_level)
    private TextView tvLevel;

    // 昵称
    @ViewInject(R.id.tv_nick_name)
    private TextView tvNickName;

    // 称号
    @ViewInject(R.id.tv_nick_title)
    private TextView tvTitle;

    // 地区
    @ViewInject(cn.com.lorravel.community.R.id.tv_location)
    private TextView tvLocation;

    // 性别
    @ViewInject(cn.com.lorravel.community.R.id.tv_gender)
    private TextView tvGender;


    // 添加的天数
    @ViewInject(R.id.tv_add_days)
    private TextView tvAddDays;

    // 参与活动次数
    @ViewInject(R.id.tv_add_activity)
    private TextView tvAddActivity;

    // 参与互动次数
    @ViewInject(R.id.tv_add_interact)
    private TextView tvAddInteract;

    @ViewInject(R.id.tv_ranking)
    private TextView tvRanking;

    @ViewInject(R.id.tv_integral)
    private TextView tvIntegral;



    private PatientPresenter presenter;

    /**
     * User id read from EXTRA_USER_ID; if it is empty no profile request is made and the content
     * stays hidden.
     */
    private String fansNo;
    private ContactPresenter contactPresenter;
    /**
     * Set only in upDataOtherPersonInfo, so it stays null until a non-null 759 reply arrives.
     */
    private PatientQuerySelfBean patient;
    /**
     * 0 means the title button adds a friend; any other value opens a chat. The value is only set
     * by setRightButton, from the loaded profile.
     */
    private int isFriens;
    private TextView tvInvitation;

    /**
     * Consultation block, made visible in initView and filled from the patient part of the reply.
     */
    @ViewInject(R.id.patient_consult_info)
    private View viewConsultInfo;
    @ViewInject(R.id.iv_consult_head)
    private RoundImageView ivConsultHead;

    @ViewInject(R.id.tv_consult_name)
    private TextView tvConsultName;

    @ViewInject(R.id.tv_consult_age)
    private TextView tvConsultAge;

    @ViewInject(R.id.tv_consult_gender)
    private TextView tvConsultGender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("详细信息");
        // Hidden until the profile arrives; only upDataOtherPersonInfo makes it visible again.
        layout.setVisibility(View.GONE);
        MobclickAgent.onEvent(LookOtherPersonActivity.this, "查看患者信息");
        fansNo = getIntent().getStringExtra(UserConstant.EXTRA_USER_ID);
        initView();
        presenter = new PatientPresenterImpl(this, LookOtherPersonActivity.this);
        if(!TextUtils.isEmpty(fansNo)){
            // Code 759 is the request code that loadFinish sends to upDataOtherPersonInfo.
            presenter.doctorQueryPatientInfo(759,fansNo, Account.getUserId());
        }

        // Used only from onTitleRightPressed, to add a friend with code 277.
        contactPresenter = new ContactPresenterImpl(this, LookOtherPersonActivity.this);


    }

    /**
     * Hides the invitation row and its divider and shows the consultation block.
     */
    private void initView() {

        findViewById(R.id.layout_invitation).setVisibility(View.GONE);
        findViewById(R.id.layout_invitation_line).setVisibility(View.GONE);
        viewConsultInfo.setVisibility(View.VISIBLE);

    }

    private void upDataOtherPersonInfo(PatientQuerySelfBean patient) {
        // A null reply leaves the content hidden and the stored patient unchanged.
        if (patient == null) {
            return;
        }
        layout.setVisibility(View.VISIBLE);

        // Kept for onClick and onTitleRightPressed, which read the fans number and nickname from
        // it.
        this.patient = patient;
        // get user picture
        if (TextUtils.isEmpty(patient.getFans().getFansFace())) {
            ivAvatar.setImageResource(cn.com.lorravel.community.R.drawable.default_user_icon);
        } else {
            ImageLoader.getInstance().displayImage(patient.getFans().getFansFace(), ivAvatar);
        }
        // Level 3 becomes "LV3".
        tvLevel.setText(String.format("LV%s", patient.getFans().getFansLevel()));
        tvNickName.setText(patient.getFans().getNickName());
        tvTitle.setText(patient.getFans().getLeveLName());
        tvLocation.setText(patient.getFans().getFansAddress());

        // Only the exact value "女" gets the female icon; any other value, including null, gets the
        // male icon.
        if ("女".equals(patient.getFans().getFansSex())) {
            tvGender.setBackgroundResource(cn.com.lorravel.community.R.drawable.gender_woman_icon_gary);
        } else {
            tvGender.setBackgroundResource(cn.com.lorravel.community.R.drawable.gender_man_icon_gary);
        }

        tvAddActivity.setText(String.format("参与活动：%s次", patient.getFans().getActAmount()));
        tvAddInteract.setText(String.format("参与互动：%s次", patient.getFans().getHuDongAmount()));

        tvRanking.setText(String.format("%s", patient.getFans().getPaiMing()));
        tvIntegral.setText(String.format("%s", patient.getFans().getPointAmount()));
        // A value of 12 is shown as "12天".
        tvAddDays.setText(String.format("%s天", patient.getFans().getD()));

        if(TextUtils.isEmpty(patient.getPatient().getHead())){
            ivConsultHead.setImageResource(cn.com.lorravel.community.R.drawable.default_user_icon);
        }else{
            ImageLoader.getInstance().displayImage(patient.getPatient().getHead(),ivConsultHead);
        }
        tvConsultName.setText(patient.getPatient().getName());
        tvConsultAge.setText(String.format("%s岁",patient.getPatient().getAge()));
        tvConsultGender.setText(patient.getPatient().getSex());
        // A null friend flag counts as 0, so the button offers adding a friend.
        setRightButton(patient.getIsFriend() == null ? 0 : patient.getIsFriend());
    }

    @Override
    public void onClick(View v) {



        switch (v.getId()) {

            case R.id.in_root_invitation_quantity:
                // Clicks before the profile has loaded do nothing, because patient is still null.
                if (null != patient) {
                    startActivity(new Intent(this, SendInvitationListActivity.class)
                            .putExtra(UserConstant.EXTRA_CONTENT, patient.getFans().getNickName())
                            .putExtra(UserConstant.EXTRA_FLAG, patient.getFans().getFansFace())
                            .putExtra(UserConstant.EXTRA_USER_ID, patient.getFans().getFansNo()));//好友编号
                }

                break;

            default:
                break;
        }
    }


    @Override
    protected void onTitleRightPressed() {
        // Logged-out users get JumpToActivity(null, 8), the same call MyQRCodeActivity makes when
        // it finds no login.
        if (!Account.isLogin()) {
            CommonUtils.JumpToActivity(null, 8);

        } else {
            // isFriens comes from setRightButton; both branches use patient, so they need the 759
            // reply to have been handled.
            if (isFriens == 0) {
                contactPresenter.addFriend(277, patient.getFans().getFansNo(), patient.getFans().getNickName());
            } else {
                // Opens the chat with the patient's fans number as userId and offlineRecordType
                // set to true.
                startActivity(new Intent(this, ConversationActivity.class)
                        .putExtra("userId", patient.getFans().getFansNo())
                        .putExtra("offlineRecordType", true));



            }
        }
    }


    @Override
    public void loadFinish(int type, Object object) {
        super.loadFinish(type, object);
        switch (type) {
            case 277:
                // The add-friend reply is cast to String and shown with showError; the button
                // label is left as it was.
                showError((String) object);

                break;
            case 759:
                upDataOtherPersonInfo((PatientQuerySelfBean) object);
                break;

            default:
                break;
        }
    }

    /**
     * Stores the flag that onTitleRightPressed reads and sets the button text to match: 0 means
     * add friend, any other value means start chat.
     */
    private void setRightButton(int isFriens) {
        this.isFriens = isFriens;
        if (isFriens == 0) {
            setTitleRightText(getString(cn.com.lorravel.community.R.string.str_add_friends));
        } else {
            setTitleRightText("开始聊天");
        }
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }
}
