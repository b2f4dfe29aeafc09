/*
 * Shows one doctor's cooperation application and lets the user accept or reject it. onCreate reads
 * the application id from the intent and asks the presenter for its details under request code
 * 277. loadFinish fills the header and text from that response, and remembers the applicant's id
 * for the avatar click. Both the accept and reject buttons send request code 256, and its response
 * closes the screen with a result.
 */
package cn.com.lorravel.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.activity.DoctorInfoActivity;
import cn.com.lorravel.common.activity.ReceiveMessageListActivity;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.event.annotation.ContentView;
import cn.com.lorravel.common.event.annotation.Event;
import cn.com.lorravel.common.event.annotation.ViewInject;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.common.widget.polygonimageview.RectangleImageView;
import cn.com.lorravel.doctor.net.protocol.CoopMessageResp;
import cn.com.lorravel.doctor.net.protocol.bean.CoopMessageBean;
import cn.com.lorravel.doctor.presenter.impl.CommonPresenterImpl;

import com.chengyi.liver.doctor.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 查看申请合作信息
 */
@ContentView(R.layout.apply_cooperation_message_activity)
public class ApplyCooperationMessageActivity extends BaseSwipeBackActivity {

    @ViewInject(R.id.iv_head)
    RectangleImageView ivDoctorAvatar;
    @ViewInject(R.id.tv_name)
    TextView tvDoctorName;
    @ViewInject(R.id.tv_hospital)
    TextView tvDoctorHospital;
    @ViewInject(R.id.tv_position)
    TextView tvDoctorPosition;
    @ViewInject(R.id.iv_sex)
    ImageView ivDoctorSex;
    @ViewInject(R.id.tv_apply_content)
    TextView tvApplyContent;
    @ViewInject(R.id.coo_layout)
    View mCoolayout;

    /**
     * Application id from the launching intent; it is sent with both the detail query and the
     * accept or reject call, and is returned in the result intent.
     */
    private String mDoctorCooId;
    /**
     * Applicant's id, taken from MyFansNo in the 277 response and passed to DoctorInfoActivity
     * when the avatar is tapped.
     */
    private String doctorId;

    private CommonPresenterImpl mCommentPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("查看申请");
        MobclickAgent.onEvent(this, "查看申请");

        mDoctorCooId = getIntent().getStringExtra(UserConstant.EXTRA_BEGING);
        mCommentPresenter = new CommonPresenterImpl(this, this);
        // The request code 277 is the one loadFinish matches to cast the result to
        // CoopMessageResp.
        mCommentPresenter.queryApplyCooperationMessage(277, mDoctorCooId);
    }

    @Override
    public void loadFinish(int requestCode, Object result) {
        super.loadFinish(requestCode, result);
        switch (requestCode) {
            // Response to accepting or rejecting. It flags the message list to reload, returns
            // result code 1019 with the application id under EXTRA_DATE, and closes this screen.
            case 256:
                ReceiveMessageListActivity.shouldRefresh = true;
                showToastShort("操作成功");
                setResult(1019,
                        new Intent().putExtra(UserConstant.EXTRA_DATE, mDoctorCooId));
                finish();
                break;
            case 277:
                // A null result leaves the views unfilled and doctorId unchanged.
                if (result == null) return;
                CoopMessageResp resp = (CoopMessageResp) result;
                doctorId = resp.CoopMessage.MyFansNo;
                // The content block is made visible only here, after the details have arrived.
                mCoolayout.setVisibility(View.VISIBLE);
                updateCooMessage(resp.CoopMessage);
                break;
        }
    }


    @Event({R.id.operate_ok, R.id.operate_cancle, R.id.iv_head})
    private void onClick(View view) {
        MobclickAgent.onEvent(this, "PV");
        switch (view.getId()) {
            case R.id.operate_ok:
                MobclickAgent.onEvent(this, "同意医生申请");
                // "1" accepts and "0" rejects. Both use request code 256, so loadFinish handles
                // either outcome the same way.
                mCommentPresenter.operateCooMessage(
                        256, mDoctorCooId, "1");
                break;
            case R.id.operate_cancle:
                MobclickAgent.onEvent(this, "拒绝医生申请");
                mCommentPresenter.operateCooMessage(
                        256, mDoctorCooId, "0");
                break;
            case R.id.iv_head:
                Intent intent = new Intent(this, DoctorInfoActivity.class);
                intent.putExtra(UserConstant.EXTRA_USER_ID, doctorId);
                startActivity(intent);
                break;
        }
    }


    /**
     * Copies the bean's avatar, name, hospital, title, application text and sex icon into the
     * injected views.
     */
    private void updateCooMessage(CoopMessageBean coopMessage) {
        ImageUtil.display(coopMessage.FansFace, ivDoctorAvatar);
        tvDoctorName.setText(coopMessage.MyNickName);
        tvDoctorHospital.setText(coopMessage.MyHospital);
        tvDoctorPosition.setText(coopMessage.MyTitle);
        tvApplyContent.setText(coopMessage.RequestContent);
        ivDoctorSex.setImageResource(CommonUtils.getSexResourceId(coopMessage.MySex));
    }
}
