/*
 * Shows past services, one row each, with the patient's name, gender and age, the doctor, an
 * optional expert, the acceptance time and the service number. Tapping a row opens the service
 * detail screen with that service id and the list of service names given through setServiceName.
 * The list is read when the row is tapped, not when it is bound, so setting it after the data has
 * loaded still reaches every row. If it is never set, null is passed.
 */
package cn.com.lorravel.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.VIPInitServiceActivity;
import cn.com.lorravel.common.bean.ServiceNameBean;
import cn.com.lorravel.common.bean.VIPServiceHistoryBean;

import java.io.Serializable;
import java.util.List;

/**
 * 历史服务适配器
 */

public class VIPHistoryServiceAdapter extends XBaseAdapter<VIPServiceHistoryBean> {
    private Context context;
    /**
     * Service names handed on unchanged to the detail screen; this adapter never reads their
     * contents.
     */
    private List<ServiceNameBean> ServiceName;

    public void setServiceName(List<ServiceNameBean> serviceName) {
        ServiceName = serviceName;
    }

    public VIPHistoryServiceAdapter(Context mContext, List<VIPServiceHistoryBean> mData) {
        super(mContext, R.layout.service_history_clinic_item, mData);
        context = mContext;
    }

    @Override
    public void bindData(final int position, ViewHolder holder, final VIPServiceHistoryBean history) {
        ((TextView) holder.getView(R.id.tv_historyName)).setText("姓名:" + history.PatientName);
        ((TextView) holder.getView(R.id.tv_historyGender)).setText("性别:" + history.Gender);
        ((TextView) holder.getView(R.id.tv_historyAge)).setText("年龄:" + history.Age);
        ((TextView) holder.getView(R.id.tv_historyDocName)).setText("医生姓名:" + history.DoctorName);
        // The expert line is hidden when there is no expert name. It is shown again when a recycled
        // row gets an entry that has one.
        if (TextUtils.isEmpty(history.ExpertName)) {
            holder.getView(R.id.tv_historyExpertName).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.tv_historyExpertName).setVisibility(View.VISIBLE);
            ((TextView) holder.getView(R.id.tv_historyExpertName)).setText("专家姓名:" + history.ExpertName);
        }
        // A null or empty ReplyTime shows the placeholder 暂无 instead of the text null that string
        // concatenation would produce.
        if (TextUtils.isEmpty(history.ReplyTime)) {
            ((TextView) holder.getView(R.id.tv_historyTime)).setText("受理时间:暂无");
        } else {
            ((TextView) holder.getView(R.id.tv_historyTime)).setText("受理时间:" + history.ReplyTime);
        }
        // The price view is hidden for every row in this list.
        holder.getView(R.id.tv_historyPrice).setVisibility(View.GONE);
        ((TextView) holder.getView(R.id.tv_historyNo)).setText("服务编号:" + history.ServiceId);
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VIPInitServiceActivity.class);
                intent.putExtra("KEY_SERVICE_ID", history.ServiceId);
                // The cast picks the Serializable overload of putExtra. A list whose type is not
                // Serializable throws a ClassCastException at tap time, while null passes through.
                intent.putExtra("KEY_SERVICE", (Serializable) ServiceName);
                context.startActivity(intent);
            }
        });
    }
}
