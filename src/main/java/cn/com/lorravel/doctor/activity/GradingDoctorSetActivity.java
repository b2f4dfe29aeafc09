/*
 * Shows the doctor-side grading setup: one grid of cooperating basic-level doctors, capped at
 * nine, and one grid of cooperating experts with no cap. onRefresh sends requests 256 and 266 to
 * the doctor presenter. loadFinish fills both grids from the clinic returned for 266 and hides any
 * section whose list is null. The two grids share one item-click listener, which tells them apart
 * by comparing the clicked grid's adapter with each field. Four buttons open the expert editor,
 * the doctor editor, and the invite-or-apply screen in two modes.
 */
package cn.com.lorravel.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.activity.EditDoctorActivity;
import cn.com.lorravel.common.adapter.JavaBeanBaseAdapter;
import cn.com.lorravel.common.bean.ClinicEntity;
import cn.com.lorravel.common.bean.DoctorEntity;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.event.annotation.ContentView;
import cn.com.lorravel.common.event.annotation.Event;
import cn.com.lorravel.common.event.annotation.ViewInject;
import cn.com.lorravel.common.presenter.DoctorPresenter;
import cn.com.lorravel.common.presenter.impl.DoctorPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.widget.NoneScrollGridView;

import com.chengyi.liver.doctor.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 分级诊疗设置
 */
@ContentView(R.layout.activity_grading_doctor_set)
public class GradingDoctorSetActivity extends BaseSwipeBackActivity implements AdapterView.OnItemClickListener {



    private DoctorPresenter mDoctorPresenter;
    private JavaBeanBaseAdapter<DoctorEntity> mAdapterDoctor;
    private JavaBeanBaseAdapter<DoctorEntity> mAdapterExpert;
    @ViewInject(R.id.lv_cooperation_doctors)
    NoneScrollGridView mGridDoctor;
    @ViewInject(R.id.lv_cooperation_expert)
    NoneScrollGridView mGridExpert;
    @ViewInject(R.id.root_cooperation_doctors)
    View rootCooperationDoctors;
    @ViewInject(R.id.root_cooperation_expert)
    View rootCooperationExpert;
    /**
     * Shared by both grids; a missing image URI falls back to the default user icon.
     */
    private DisplayImageOptions options;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.text_grading_doctor_setting));
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(cn.com.lorravel.community.R.drawable.default_user_icon)
                .build();

        // Expert cells load their picture from getFace, while doctor cells below use getHead, so
        // the two adapters read different fields of the same entity type.
        mAdapterExpert = new JavaBeanBaseAdapter<DoctorEntity>(this, R.layout.cooperation_list_item) {
            @Override
            protected void bindView(int position, ViewHolder holder, DoctorEntity entity) {
                ImageView ivHead = (ImageView) holder.getView(cn.com.lorravel.community.R.id.iv_head);
                TextView tvHospital = (TextView) holder.getView(cn.com.lorravel.community.R.id.tv_hospital);
                TextView tvName = (TextView) holder.getView(R.id.tv_name);

                ImageLoader.getInstance().displayImage(entity.getFace(), ivHead, options);
                tvHospital.setText(entity.getHospital());
                tvName.setText(entity.getName());
            }
        };

        mAdapterDoctor = new JavaBeanBaseAdapter<DoctorEntity>(this, R.layout.cooperation_list_item) {
            @Override
            protected void bindView(int position, ViewHolder holder, DoctorEntity entity) {
                ImageView ivHead = (ImageView) holder.getView(cn.com.lorravel.community.R.id.iv_head);
                TextView tvHospital = (TextView) holder.getView(cn.com.lorravel.community.R.id.tv_hospital);
                TextView tvName = (TextView) holder.getView(R.id.tv_name);

                ImageLoader.getInstance().displayImage(entity.getHead(), ivHead, options);
                tvHospital.setText(entity.getHospital());
                tvName.setText(entity.getName());
            }
        };

        mGridExpert.setAdapter(mAdapterExpert);
        mGridDoctor.setAdapter(mAdapterDoctor);
        // One listener serves both grids, and onItemClick picks the adapter to read from by
        // checking which one the clicked grid holds.
        mGridExpert.setOnItemClickListener(this);
        mGridDoctor.setOnItemClickListener(this);
        mDoctorPresenter = new DoctorPresenterImpl(this, this);
        // The presenter must exist before onRefresh runs, because it is used there at once.
        onRefresh();
    }


    private void onRefresh() {
        mDoctorPresenter.queryCoopDoctorAndExpert(256, Account.getUserId());
        mDoctorPresenter.loadClinicSet(266, Account.getUserId(), false);
    }

    /**
     * The apply and invite screens share one activity and differ only by extras. Apply sends type
     * 2 and invite sends type 1, and both send flag 2, whereas GradingBasicSetActivity sends flag
     * 1 for its apply button.
     */
    @Event({R.id.btn_expert_edit, R.id.btn_doctor_edit, R.id.btn_apply, R.id.btn_invite})
    private void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_expert_edit:
                startActivity(new Intent(this, EditExpertActivity.class));
                break;
            case R.id.btn_doctor_edit:
                startActivity(new Intent(this, EditDoctorActivity.class)
                    .putExtra(UserConstant.EXTRA_TITLE,getString(R.string.text_cooperation_basic_doctors)));
                break;
            case R.id.btn_apply:
                startActivity(new Intent(this,DoctorInviteOrApplyActivity.class)
                        .putExtra(UserConstant.EXTRA_TITLE,getString(R.string.text_apply_expert_team1))
                        .putExtra(UserConstant.EXTRA_TYPE,2)
                    .putExtra(UserConstant.EXTRA_FLAG,2));
                break;
            case R.id.btn_invite:
                startActivity(new Intent(this,DoctorInviteOrApplyActivity.class)
                        .putExtra(UserConstant.EXTRA_TITLE,getString(R.string.text_invite_basic_doctor_join_team))
                        .putExtra(UserConstant.EXTRA_TYPE,1)
                    .putExtra(UserConstant.EXTRA_FLAG,2));
                break;
        }

    }

    @Override
    public void loadFinish(int requestCode, Object result) {
        // Only request code 266 is handled below; a result for 256 goes only to super.loadFinish.
        super.loadFinish(requestCode, result);

        switch (requestCode) {
            case 266:
                ClinicEntity clinic = (ClinicEntity) result;
                // A null doctor list hides that section and leaves the adapter's earlier rows in
                // place. An empty list keeps the section visible with no cells.
                if (clinic.getCooperationDoctors() != null) {
                    rootCooperationDoctors.setVisibility(View.VISIBLE);
                    mAdapterDoctor.clear();
                    // At most nine doctors are shown. With 15 entries the loop adds indices 0 to
                    // 8; with 7 entries all of them go in through one addAll.
                    if (clinic.getCooperationDoctors().size() <= 9) {
                        mAdapterDoctor.addAll(clinic.getCooperationDoctors());
                    } else {
                        for (int i = 0; i < 9; i++) {
                            mAdapterDoctor.add(clinic.getCooperationDoctors().get(i));
                        }
                    }
                } else {
                    rootCooperationDoctors.setVisibility(View.GONE);
                }
                // Experts are not capped, so every entry in the list gets a cell.
                if (clinic.getCooperationExpert() != null) {
                    rootCooperationExpert.setVisibility(View.VISIBLE);
                    mAdapterExpert.clear();
                    mAdapterExpert.addAll(clinic.getCooperationExpert());
                } else {
                    rootCooperationExpert.setVisibility(View.GONE);
                }
                break;
        }


    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
         // equals falls back to identity unless the adapter overrides it, so this matches the
         // exact adapter set on each grid in onCreate. Position i is then read from that same
         // adapter.
         if(adapterView.getAdapter().equals(mAdapterExpert)){//当前是合作专家
             DoctorEntity item = mAdapterExpert.getItem(i);
             CommonUtils.jumpEvent(item.getFansNo(), 2);

         }else if(adapterView.getAdapter().equals(mAdapterDoctor)){//当前是合作医生
             DoctorEntity item = mAdapterDoctor.getItem(i);
             CommonUtils.jumpEvent(item.getFansNo(), 2);
         }
    }
}
