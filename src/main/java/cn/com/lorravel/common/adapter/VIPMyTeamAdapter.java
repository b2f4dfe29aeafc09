/*
 * Lists the doctors of a VIP team. What each row shows depends on the doctor type, which is read
 * once when the adapter is built. When that type is 3, rows use the head image and show years in
 * practice; otherwise they use the face image and show the doctor's speciality. Tapping a row
 * opens the doctor's profile with an unbind flag set.
 */
package cn.com.lorravel.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.DoctorInfoActivity;
import cn.com.lorravel.common.bean.DoctorEntity;
import cn.com.lorravel.common.constant.AppConstant;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.utils.ImageUtil;

import java.util.List;

/**
 * vip我的团队列表适配器
 */
public class VIPMyTeamAdapter extends XBaseAdapter<DoctorEntity> {
    private Context context;
    private boolean isExpert;

    public VIPMyTeamAdapter(Context context, List<DoctorEntity> vipDoctors) {
        super(context, R.layout.vip_my_team_item, vipDoctors);
        this.context = context;
        // isExpert is computed only here, so a change of doctor type after construction does not
        // affect this adapter's rows; a new adapter would be needed to pick it up.
        isExpert = AppConstant.getDoctorType() == 3;
    }

    @Override
    public void bindData(int position, ViewHolder holder, final DoctorEntity doctor) {
        if (isExpert) {
            ImageUtil.display(doctor.getHead(), (ImageView) holder.getView(R.id.iv_head));
        } else {
            ImageUtil.display(doctor.getFace(), (ImageView) holder.getView(R.id.iv_head));
        }
        ((TextView) holder.getView(R.id.tv_hospital)).setText(doctor.getHospital());
        ((TextView) holder.getView(R.id.tv_name)).setText(doctor.getName() + "[" + doctor.getTitle() + "]");
        // The single tv_expert view holds either text. With type 3 and 12 years in practice it
        // reads 行医时间：12年; otherwise it shows 专长： followed by the speciality.
        if (!isExpert) {
            ((TextView) holder.getView(R.id.tv_expert)).setText("专长：" + doctor.getExpert());
        } else {
            ((TextView) holder.getView(R.id.tv_expert)).setText("行医时间：" + doctor.getMedicalYears() + "年");
        }
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DoctorInfoActivity.class);
                // Every row in this list opens the profile with KEY_DOC_UNBIND set to true.
                intent.putExtra("KEY_DOC_UNBIND", true);
                intent.putExtra(UserConstant.EXTRA_USER_ID, doctor.getFansNo());
                context.startActivity(intent);
            }
        });
    }
}
