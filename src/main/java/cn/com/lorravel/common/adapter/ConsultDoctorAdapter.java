/*
 * Binds a doctor row from a DoctorBean: avatar, hospital, name and title, then up to four service
 * lines chosen by consultType. Values 1 to 5 show a single line for one service, with a fee where
 * that service has one. Any other value lists the doctor's services: two lines when DoctorType is
 * 1, four otherwise. Every branch sets the visibility of all four service views, so a recycled row
 * never keeps a line from an earlier bind.
 */
package cn.com.lorravel.common.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.net.protocol.bean.DoctorBean;
import cn.com.lorravel.common.utils.ImageUtil;

/**
 * Extends the raw base adapter, so bindView receives Object and casts it to DoctorBean. An item of
 * any other type throws ClassCastException.
 */
public class ConsultDoctorAdapter extends JavaBeanBaseAdapter{

    private Context context;
    /**
     * Chooses which branch of service lines bindView fills.
     */
    private int consultType;
    public ConsultDoctorAdapter(Context context, int ConsultType) {
        super(context, R.layout.consult_doctor_item);
        this.context = context;
        this.consultType=4;
    }

    @Override
    protected void bindView(int position, ViewHolder holder,Object item) {

        ImageView ivHead =(ImageView)holder. getView(R.id.iv_head);
        TextView tvHospital = (TextView) holder.getView(R.id.tv_hospital);
        TextView tvName = (TextView) holder.getView(R.id.tv_name);
        TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
        TextView tvConsult = (TextView) holder.getView(R.id.tv_consult);
        TextView tvConsult1 = (TextView) holder.getView(R.id.tv_consult_1);
        TextView tvConsult2 = (TextView) holder.getView(R.id.tv_consult_2);
        TextView tvConsult3 = (TextView) holder.getView(R.id.tv_consult_3);
        DoctorBean doctorBean=(DoctorBean)item;
        ImageUtil.display(doctorBean.getHead(),ivHead);
        tvHospital.setText(doctorBean.getHospital());
        tvName.setText(doctorBean.getName());
        tvTitle.setText(doctorBean.getTitle());
        //病历咨询，电话咨询，转诊，会诊
        if(consultType==1){
            tvConsult.setVisibility(View.VISIBLE);
            // Fees are formatted with %s, so a fee of 200 reads 病历咨询：200元/次.
            tvConsult.setText(String.format("病历咨询：%s元/次", doctorBean.getCaseConsFee()));
            tvConsult1.setVisibility(View.GONE);
            tvConsult2.setVisibility(View.GONE);
            tvConsult3.setVisibility(View.GONE);
        }else if(consultType==2){
            tvConsult.setVisibility(View.VISIBLE);
            tvConsult.setText(String.format("电话咨询：%s元/次", doctorBean.getTelConsFee()));
            tvConsult1.setVisibility(View.GONE);
            tvConsult2.setVisibility(View.GONE);
            tvConsult3.setVisibility(View.GONE);
        }else if(consultType==3){
            tvConsult.setVisibility(View.VISIBLE);
            // Types 3 and 5 both show the clinic consultation fee, each under its own label.
            tvConsult.setText(String.format("转诊：%s元/次", doctorBean.getClinicConsCommFee()));
            tvConsult1.setVisibility(View.GONE);
            tvConsult2.setVisibility(View.GONE);
            tvConsult3.setVisibility(View.GONE);
        }else if(consultType==4){
            tvConsult.setVisibility(View.VISIBLE);
            // Type 4 shows only the consultation label, with no fee.
            tvConsult.setText(String.format("专家会诊"));
            tvConsult1.setVisibility(View.GONE);
            tvConsult2.setVisibility(View.GONE);
            tvConsult3.setVisibility(View.GONE);
        }else if(consultType ==5){
            tvConsult.setVisibility(View.VISIBLE);
            tvConsult.setText(String.format("专家转诊：%s元/次", doctorBean.getClinicConsCommFee()));
            tvConsult1.setVisibility(View.GONE);
            tvConsult2.setVisibility(View.GONE);
            tvConsult3.setVisibility(View.GONE);
        } else
        {
            // For DoctorType 1, the first two views show the record consultation and the phone
            // fee, and the last two are hidden.
            if (doctorBean.getDoctorType() == 1) {
                tvConsult.setVisibility(View.VISIBLE);
                tvConsult.setText(String.format("病历咨询"));
                tvConsult1.setVisibility(View.VISIBLE);
                tvConsult1.setText(String.format("电话咨询：%s元/次", doctorBean.getTelConsFee()));
                tvConsult2.setVisibility(View.GONE);
                tvConsult3.setVisibility(View.GONE);


            } else {
                // Other doctor types fill all four views: the consultation label first, then the
                // referral fee, the record consultation and the phone fee.
                tvConsult2.setVisibility(View.VISIBLE);
                tvConsult2.setText(String.format("病历咨询"));
                tvConsult3.setVisibility(View.VISIBLE);
                tvConsult3.setText(String.format("电话咨询：%s元/次", doctorBean.getTelConsFee()));
                tvConsult1.setVisibility(View.VISIBLE);
                tvConsult1.setText(String.format("专家转诊：%s元/次", doctorBean.getClinicConsCommFee()));
                tvConsult.setVisibility(View.VISIBLE);
                tvConsult.setText(String.format("专家会诊"));
            }
        }
    }
}
