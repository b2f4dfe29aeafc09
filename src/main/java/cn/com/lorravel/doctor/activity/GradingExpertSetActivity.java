/*
 * Shows the signed-in user's cooperating doctors as a grid of at most nine entries, with buttons
 * to invite doctors or edit the doctor profile. onCreate builds the grid adapter and presenter,
 * then onRefresh sends two presenter requests tagged 256 and 266. Results come back through
 * loadFinish, where only 266 is handled here: it fills the grid from the returned ClinicEntity.
 * Tapping a cell passes that doctor's fans number to CommonUtils.jumpEvent.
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
 * 分级体系专家设置
 */

@ContentView(R.layout.activity_grading_expert_set)
public class GradingExpertSetActivity extends BaseSwipeBackActivity implements AdapterView.OnItemClickListener {
    private DoctorPresenter mDoctorPresenter;
    private DisplayImageOptions options;
    private JavaBeanBaseAdapter<DoctorEntity> mAdapter;

    @ViewInject(R.id.root_cooperation_doctors)
    View rootCooperationDoctors;
    @ViewInject(R.id.lv_cooperation_doctors)
    NoneScrollGridView mGridView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.text_grading_expert_setting));

        // A doctor whose face URI is empty gets the default user icon instead of a blank image.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_user_icon)
                .build();
        // Each cell binds avatar, hospital and name from one DoctorEntity; ImageLoader loads the
        // avatar into the holder's ImageView, which may be reused across positions.
        mAdapter = new JavaBeanBaseAdapter<DoctorEntity>(this, R.layout.cooperation_list_item) {
            @Override
            protected void bindView(int position, ViewHolder holder, DoctorEntity bean) {
                ImageView iv = holder.getView(R.id.iv_head);
                TextView tvHospital = holder.getView(R.id.tv_hospital);
                TextView tvName = holder.getView(R.id.tv_name);
                ImageLoader.getInstance().displayImage(bean.getFace(), iv, options);
                tvHospital.setText(bean.getHospital());
                tvName.setText(bean.getName());
            }
        };
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(this);
        // The activity is passed twice, as context and as the callback whose loadFinish receives
        // results; the presenter must exist before onRefresh runs.
        mDoctorPresenter = new DoctorPresenterImpl(this, this);
        onRefresh();
    }

    /**
     * 刷新列表
     */
    private void onRefresh() {
        // Both requests use the current user id; the 256 result reaches this class's loadFinish
        // but only the superclass acts on it.
        mDoctorPresenter.queryCoopDoctorAndExpert(256, Account.getUserId());
        mDoctorPresenter.loadClinicSet(266, Account.getUserId(), false);
    }

    @Event({R.id.btn_invite, R.id.btn_doctor_edit})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_invite:
                Intent intent = new Intent(this, DoctorInviteOrApplyActivity.class);
                // The invite screen gets its title plus type 1 and flag 3 as extras.
                startActivity(intent.putExtra(UserConstant.EXTRA_TITLE, getString(R.string.text_invite_doctor_join_team)).putExtra(UserConstant.EXTRA_TYPE, 1).putExtra(UserConstant.EXTRA_FLAG, 3));
                break;
            case R.id.btn_doctor_edit:
                startActivity(new Intent(GradingExpertSetActivity.this, EditDoctorActivity.class));
                break;
        }
    }

    @Override
    public void loadFinish(int requestCode, Object result) {
        super.loadFinish(requestCode, result);
        switch (requestCode) {
            case 266:
                // The 266 result must be a non-null ClinicEntity, or reading its cooperation
                // doctors fails.
                ClinicEntity clinicEntity = (ClinicEntity) result;
                // A null list hides the whole section; an empty but non-null list shows the
                // section with an empty grid.
                if (clinicEntity.getCooperationDoctors() != null) {
                    rootCooperationDoctors.setVisibility(View.VISIBLE);
                    mAdapter.clear();
                    // The grid is capped at nine: with 12 doctors only indices 0 to 8 are added,
                    // and with 5 doctors all five are added.
                    if (clinicEntity.getCooperationDoctors().size() <= 9) {
                        mAdapter.addAll(clinicEntity.getCooperationDoctors());
                    } else {
                        for (int i = 0; i < 9; i++) {
                            mAdapter.add(clinicEntity.getCooperationDoctors().get(i));
                        }
                    }
                } else {
                    rootCooperationDoctors.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes the adapter directly, so the tapped cell and the item read here are the
        // same doctor.
        CommonUtils.jumpEvent(mAdapter.getItem(position).getFansNo(), 2);
    }
}
