/*
 * Lets a user pick online or offline doctor authentication, or skip it. While the account is
 * unapproved, the title back button logs out and the title right button opens LoginActivity. The
 * logout result, request 256, arrives in loadFinish, which opens login and closes this screen. The
 * activity listens on EventBus from onCreate until onDestroy and finishes when a CloseEvent names
 * SelectDoctorJobActivity. The LoginView getters return null or 0, and the shown code uses the
 * presenter only for logout.
 */
package cn.com.lorravel.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.event.annotation.ContentView;
import cn.com.lorravel.common.event.annotation.Event;
import cn.com.lorravel.common.event.annotation.ViewInject;
import cn.com.lorravel.common.event.bean.CloseEvent;
import cn.com.lorravel.common.presenter.LoginPresenter;
import cn.com.lorravel.common.presenter.impl.LoginPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.view.LoginView;

import com.chengyi.liver.doctor.R;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.ThreadMode;
import de.greenrobot.event.annotation.EventHandler;

@ContentView(R.layout.activity_doctor_authenticate)
public class DoctorAuthenticateActivity extends BaseSwipeBackActivity implements LoginView{

    @ViewInject(R.id.layout_online)
    View viewOnline;
    @ViewInject(R.id.layout_offline)
    View viewOffline;
    @ViewInject(R.id.layout_ignore)
    View viewIgnore;
    private LoginPresenter mLoginPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The three rows share a layout, so their tv_left labels are filled in here.
        setTitle(R.string.text_doctor_authenticate);
        ((TextView)viewOnline.findViewById(R.id.tv_left)).setText(getString(R.string.text_online_authenticate));
        ((TextView)viewOffline.findViewById(R.id.tv_left)).setText(getString(R.string.text_offline_authenticate));
        ((TextView)viewIgnore.findViewById(R.id.tv_left)).setText(getString(R.string.text_ignore_authenticate));
        mLoginPresenter = new LoginPresenterImpl(this,this);
        // Registered here and unregistered in onDestroy; without the pairing the bus would still
        // deliver CloseEvent after the activity is gone.
        EventBus.getDefault().register(this);
    }

    @Event({R.id.layout_online,R.id.layout_offline,R.id.layout_ignore})
    private void onClick(View v){
        switch (v.getId()){
            case R.id.layout_online:
                startActivity(new Intent(this, OnLineCreifiedActivity.class));
                break;
            case R.id.layout_offline:
                startActivity(new Intent(this,OffLineCreifiedActivity.class));
                break;
            case R.id.layout_ignore:
                // Skipping authentication just closes this screen without contacting the
                // presenter.
                finish();
                break;
        }
    }

    @Override
    protected void onTitleBackPressed() {
        // An unapproved user cannot simply go back: the logout request is sent instead, and the
        // screen closes only when its 256 response arrives.
        if (Account.isUnApproved()){
            mLoginPresenter.logout(256);
        }else{
            super.onTitleBackPressed();
        }
    }

    @Override
    protected void onTitleRightPressed() {
        // For unapproved users the right title button goes to login; otherwise the base class
        // behaviour applies.
        if (Account.isUnApproved()){
            startActivity(new Intent(this,LoginActivity.class));
        }else{
            super.onTitleRightPressed();
        }
    }

    @EventHandler(ThreadMode.MainThread)
    public void onMainThread(CloseEvent event){
        // Matches on the class name carried in the event, so close events aimed at other screens
        // are ignored.
        if (SelectDoctorJobActivity.class.getName().equals(event.getFlag())){
            finish();
        }
    }

    @Override
    public void loadFinish(int requestId, Object response) {
        super.loadFinish(requestId, response);
        switch (requestId) {
            // 256 is the id given to logout in onTitleBackPressed; login is opened before this
            // screen finishes.
            case 256:
                startActivity(new Intent(this,LoginActivity.class));
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getPhoneNum() {
        return null;
    }

    @Override
    public String getSecurityCode() {
        return null;
    }

    @Override
    public double getLatitude() {
        return 0;
    }

    @Override
    public double getLongitude() {
        return 0;
    }
}
