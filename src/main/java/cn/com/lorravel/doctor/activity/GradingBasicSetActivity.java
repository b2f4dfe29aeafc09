/*
 * Shows the grading-treatment setup page: a grid of up to nine cooperating experts, plus buttons
 * that open the apply screen and the full expert editor. onRefresh sends two presenter requests,
 * 256 and 266, but loadFinish acts only on 266 and takes the expert list from the returned clinic.
 * The section holding the grid is shown when that list exists and hidden when it is null. Tapping
 * a cell jumps to the expert at the tapped adapter position.
 */
package cn.com.lorravel.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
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
@ContentView(R.layout.activity_grading_basic_set)
public class GradingBasicSetActivity extends BaseSwipeBackActivity implements AdapterView.OnItemClickListener {



    private DoctorPresenter mDoctorPresenter;
    private JavaBeanBaseAdapter<DoctorEntity> mAdapter;
    @ViewInject(R.id.lv_cooperation_doctors)
    NoneScrollGridView mGridView;
    @ViewInject(R.id.root_cooperation_doctors)
    View rootCooperationDoctors;
    /**
     * Built once in onCreate and reused for every cell; an empty image URI shows the default user
     * icon instead of a photo.
     */
    private DisplayImageOptions options;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.text_grading_basic_setting));
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(cn.com.lorravel.community.R.drawable.default_user_icon)
                .build();
        mAdapter = new JavaBeanBaseAdapter<DoctorEntity>(this, R.layout.cooperation_list_item) {
            @Override
            protected void bindView(int position, ViewHolder holder, DoctorEntity entity) {
                ImageView ivHead = (ImageView) holder.getView(cn.com.lorravel.community.R.id.iv_head);
                TextView tvHospital = (TextView) holder.getView(cn.com.lorravel.community.R.id.tv_hospital);
                TextView tvName = (TextView) holder.getView(R.id.tv_name);

                // This grid takes the picture from getFace, as EditExpertActivity does
                // for the same kind of entity.
                ImageLoader.getInstance().displayImage(entity.getFace(), ivHead, options);
                tvHospital.setText(entity.getHospital());
                tvName.setText(entity.getName());
            }
        };
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(this);
        mDoctorPresenter = new DoctorPresenterImpl(this, this);
        // The presenter is created just before this call, because onRefresh uses it right away.
        onRefresh();
    }


    private void onRefresh() {
        mDoctorPresenter.queryCoopDoctorAndExpert(256, Account.getUserId());
        mDoctorPresenter.loadClinicSet(266, Account.getUserId(), false);
    }

    /**
     * Both buttons reach this method through the Event annotation. The apply screen receives a
     * title, type 2 and flag 1 as extras, and the edit button opens EditExpertActivity, where
     * experts can be removed.
     */
    @Event({R.id.btn_apply, R.id.btn_doctor_edit})
    private void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_apply:
                startActivity(new Intent(this,DoctorInviteOrApplyActivity.class)
                        .putExtra(UserConstant.EXTRA_TITLE,getString(R.string.text_apply_doctor_team))
                        .putExtra(UserConstant.EXTRA_TYPE,2)
                        .putExtra(UserConstant.EXTRA_FLAG,1));
                break;
            case R.id.btn_doctor_edit:
                startActivity(new Intent(this, EditExpertActivity.class));
                break;
        }

    }

    @Override
    public void loadFinish(int requestCode, Object result) {
        // Only request code 266 is handled below; results for other codes, including 256, are
        // passed only to super.loadFinish.
        super.loadFinish(requestCode, result);

        switch (requestCode){
            case 266:
                ClinicEntity clinic = (ClinicEntity)result;
                // A null list hides the section but does not clear the adapter. A non-null but
                // empty list keeps the section visible with an empty grid.
                if(clinic.getCooperationExpert()!=null){
                    rootCooperationDoctors.setVisibility(View.VISIBLE);
                    mAdapter.clear();
                    // Only the first nine experts are shown. With 12 entries the loop adds indices
                    // 0 to 8; with 5 entries all five are added at once by addAll.
                    if(clinic.getCooperationExpert().size()<=9){
                        mAdapter.addAll(clinic.getCooperationExpert());
                    }else{
                        for(int i=0;i<9;i++){
                            mAdapter.add(clinic.getCooperationExpert().get(i));
                        }
                    }

                }else {
                    rootCooperationDoctors.setVisibility(View.GONE);
                }
                break;
        }



    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Reads the entry by position from mAdapter, which holds at most the nine experts that are
        // shown.
        DoctorEntity item = mAdapter.getItem(i);

        CommonUtils.jumpEvent(item.getFansNo(), 2);
    }
}
