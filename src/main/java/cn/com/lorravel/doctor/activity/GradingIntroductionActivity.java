/*
 * Introduces one grading-system role, chosen by the EXTRA_TYPE intent extra (1, 2 or 3), and lets
 * a qualified user open that role's setup screen. onCreate sets the title from the type and
 * requests the role's intro lines from GradingClinicsPresenter (code 256). It also requests the
 * user's own profile from DoctorPresenter (code 266). loadFinish fills the list with the returned
 * strings and stores the profile's doctor type. The create-team button compares that type against
 * the page type before opening the basic, doctor or expert setup activity.
 */
package cn.com.lorravel.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.adapter.JavaBeanBaseAdapter;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.dao.bean.Doctor;
import cn.com.lorravel.common.event.annotation.ContentView;
import cn.com.lorravel.common.event.annotation.Event;
import cn.com.lorravel.common.event.annotation.ViewInject;
import cn.com.lorravel.common.presenter.DoctorPresenter;
import cn.com.lorravel.common.presenter.impl.DoctorPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.widget.NoneScrollListView;
import cn.com.lorravel.doctor.presenter.GradingClinicsPresenter;
import cn.com.lorravel.doctor.presenter.impl.GradingClinicsPresenterImpl;

import com.chengyi.liver.doctor.R;

import java.util.List;

@ContentView(R.layout.activity_grading_introduction)
public class GradingIntroductionActivity extends BaseSwipeBackActivity {
    private DoctorPresenter mDoctorPresenter;
    private GradingClinicsPresenter mGradingClinicsPresenter;


    @ViewInject(R.id.lv_list)
    NoneScrollListView mListView;

    private JavaBeanBaseAdapter mAdapter;
    /**
     * Read from the intent, with -1 when absent; any value other than 1 to 3 sets no title, and
     * the create-team switch then does nothing.
     */
    private int type;
    //    当前用户的医生类型
    private int doctorType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra(UserConstant.EXTRA_TYPE, -1);
        switch (type) {
            case 1:
                setTitle("分级体系基层医生介绍");
                break;
            case 2:
                setTitle("分级体系医生介绍");
                break;
            case 3:
                setTitle("分级体系专家介绍");
                break;
        }

        mDoctorPresenter = new DoctorPresenterImpl(this, this);
        mGradingClinicsPresenter = new GradingClinicsPresenterImpl(this, this);
        // Declared as a raw adapter but built for String rows, matching the List<String> delivered
        // for request 256.
        mAdapter = new JavaBeanBaseAdapter<String>(this, R.layout.list_grading_intro_item) {
            @Override
            protected void bindView(int position, ViewHolder holder, String bean) {
                TextView tvContent = holder.getView(R.id.tv_content);
                tvContent.setText(bean);
            }
        };
        mListView.setAdapter(mAdapter);
        // The page type is passed so the presenter returns the intro lines for that role.
        mGradingClinicsPresenter.loadGradingDoctor(256, type);
        onRefresh();
    }

    private void onRefresh() {
        mDoctorPresenter.doctorQuerySelf(266, Account.getUserId(), false);

    }

    @Event(R.id.btn_create_team)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_create_team:
                // Checks run in a fixed order: login first, then qualification approval, then
                // whether the user's doctor type matches this page's type.
                if (!Account.isLogin()) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    if (!Account.isApproved()) {
                        showToastShort("请先进行资质认证");
                    } else {
                        switch (type) {
                            case 1:
                                // doctorType stays 0 until the 266 result arrives; types here are
                                // 1 to 3, so a tap before then takes the toast branch.
                                if (type == doctorType)
                                    startActivity(new Intent(this, GradingBasicSetActivity.class));
                                else
                                    showToastShort("只有基层医生才可以进行此操作");
                                break;
                            case 2:
                                if (type == doctorType)
                                    startActivity(new Intent(this, GradingDoctorSetActivity.class));
                                else
                                    showToastShort("只有医生才可以进行此操作");
                                break;
                            case 3:
                                if (type == doctorType)
                                    startActivity(new Intent(this, GradingExpertSetActivity.class));
                                else
                                    showToastShort("只有专家才可以进行此操作");
                                break;
                        }

                    }
                }

                break;
        }
    }

    @Override
    public void loadFinish(int requestCode, Object result) {
        super.loadFinish(requestCode, result);
        switch (requestCode) {
            case 256:
                // Clearing before addAll makes a repeated result replace the list rather than
                // append to it.
                List<String> list = (List<String>) result;
                mAdapter.clear();
                mAdapter.addAll(list);
                break;
            case 266: //个人资料
                Doctor entity = (Doctor) result;
                // This stored type is what the create-team button compares against the page type.
                doctorType = entity.getDoctorType();
                break;
        }
    }
}
