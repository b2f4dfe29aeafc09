/*
 * Lists the doctors that can be bound under a VIP card. Each row shows the doctor's photo,
 * hospital, name with title and years in practice. Tapping a row's bind button builds a bind
 * request from the card type, the doctor's fans number and the expert id, remembers that doctor,
 * and hands the request to the presenter. Tapping anywhere else on the row opens the doctor's
 * profile. expertId stays null until setExpertId is called, so a bind click before then sends a
 * null ExpertId.
 */
package cn.com.lorravel.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.BaseActivity;
import cn.com.lorravel.common.activity.DoctorInfoActivity;
import cn.com.lorravel.common.bean.DoctorEntity;
import cn.com.lorravel.common.bean.VIPDoctorBindRequestBean;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.common.utils.LiverUtils;

import java.util.List;

public class VIPExpertDoctorSelectAdapter extends XBaseAdapter<DoctorEntity> {
    private String expertId;
    private int cardType;
    private Context context;
    /**
     * vb and docMid are overwritten on every bind click, so they only ever hold the latest request
     * and the latest doctor.
     */
    private VIPDoctorBindRequestBean vb;
    private DoctorEntity docMid;
    private CommonPresenterImpl cpi;

    public VIPExpertDoctorSelectAdapter(Context context, int cardType, List<DoctorEntity> mDatas) {
        super(context, R.layout.vip_doctor_select_item, mDatas);
        this.context = context;
        this.cardType = cardType;
        // The context is cast to BaseActivity, so this adapter can only be built from an activity
        // of that type; any other context fails here with a ClassCastException.
        cpi = new CommonPresenterImpl(context, (BaseActivity) context);
    }

    @Override
    public void bindData(int position, ViewHolder holder, final DoctorEntity doctor) {
        ImageUtil.display(doctor.getHead(), (ImageView) holder.getView(R.id.iv_head));
        ((TextView) holder.getView(R.id.tv_hospital)).setText(doctor.getHospital());
        ((TextView) holder.getView(R.id.tv_name)).setText(doctor.getName() + "[" + doctor.getTitle() + "]");
        ((TextView) holder.getView(R.id.tv_doctorTitle)).setText("行医时间:" + doctor.getMedicalYears() + "年");
        // setOnClickListener replaces any earlier listener, so a reused row always binds the
        // doctor it currently shows.
        holder.getView(R.id.tv_docBind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vb = new VIPDoctorBindRequestBean();
                vb.CardType = cardType;
                vb.DoctorId = doctor.getFansNo();
                vb.ExpertId = expertId;
                // PatientId is filled only in the patient app package; otherwise it keeps the
                // bean's default value.
                if (LiverUtils.isPatientPackage(context)) {
                    vb.PatientId = Account.getUserId();
                }
                // docMid is set before the request is sent, so from here until the next bind click
                // getDocMid returns this doctor.
                docMid = doctor;
                cpi.bindDoctor(277, vb);
            }
        });
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DoctorInfoActivity.class);
                intent.putExtra(UserConstant.EXTRA_USER_ID, doctor.getFansNo());
                context.startActivity(intent);
            }
        });
    }

    public DoctorEntity getDocMid() {
        return docMid;
    }

    public void setExpertId(String expertId) {
        this.expertId = expertId;
    }
}
