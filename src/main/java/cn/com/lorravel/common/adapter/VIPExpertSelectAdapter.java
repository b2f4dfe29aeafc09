/*
 * Lists expert doctors for a VIP card. Each row shows the photo, hospital, name, title, member and
 * consultation counts, consultation fee and speciality. The bind button opens the doctor selection
 * screen for that expert and passes the card type and the whole doctor entity. Tapping the rest of
 * the row opens the doctor's profile by fans number. cardType is 0 until setCardType is called,
 * and it is read when the button is tapped, so a later setCardType also applies to rows already on
 * screen.
 */
package cn.com.lorravel.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.DoctorInfoActivity;
import cn.com.lorravel.common.activity.VIPExpertDoctorSelectActivity;
import cn.com.lorravel.common.bean.DoctorEntity;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.utils.ImageUtil;

import java.util.List;

public class VIPExpertSelectAdapter extends XBaseAdapter<DoctorEntity> {
    private int cardType;
    private Context context;

    public VIPExpertSelectAdapter(Context context, List<DoctorEntity> mDatas) {
        super(context, R.layout.vip_doctor_expert_select_item, mDatas);
        this.context = context;
    }

    @Override
    public void bindData(int position, ViewHolder holder, final DoctorEntity doctor) {
        ImageUtil.display(doctor.getHead(), (ImageView) holder.getView(R.id.iv_head));
        ((TextView) holder.getView(R.id.tv_hospital)).setText(doctor.getHospital());
        ((TextView) holder.getView(R.id.tv_name)).setText(doctor.getName());
        ((TextView) holder.getView(R.id.tv_doctorTitle)).setText(doctor.getTitle());
        ((TextView) holder.getView(R.id.tv_doctorInfo)).setText("会员数:" + doctor.getMemberCount() + "\u3000会诊数:" + doctor.getGroupCount());
        ((TextView) holder.getView(R.id.tv_docPrice)).setText("会诊价格:" + doctor.getGroupFee());
        ((TextView) holder.getView(R.id.tv_doctorExpert)).setText("专家专长:" + doctor.getExpert());
        holder.getView(R.id.tv_docBind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VIPExpertDoctorSelectActivity.class);
                intent.putExtra("VIP_TYPE", cardType);
                // The whole entity goes into the intent, so DoctorEntity has to be Serializable or
                // Parcelable for this putExtra call to compile.
                intent.putExtra("DOCTOR_RIGHT", doctor);
                context.startActivity(intent);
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

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }
}
