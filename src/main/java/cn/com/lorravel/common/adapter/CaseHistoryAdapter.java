/*
 * Fills one row of consultation history from a CaseBean. Date, patient name, gender and age are
 * shown for every row. ConsType then picks the title and the four detail lines, and any value
 * outside 1 to 5 is shown as a medical-record consultation.
 */
package cn.com.lorravel.common.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.bean.CaseBean;

public class CaseHistoryAdapter extends JavaBeanBaseAdapter<CaseBean> {
    private Context context;

    public CaseHistoryAdapter(Context context) {
        super(context, R.layout.case_history_item);
        this.context = context;
    }

    @Override
    protected void bindView(int position, ViewHolder holder, CaseBean item) {

        // All nine views are looked up through the holder on every bind. tvItem1 to tvItem4 mean
        // different things for each ConsType.
        TextView tvDate = (TextView) holder.getView(R.id.tv_date);
        TextView tvConsultType = (TextView) holder.getView(R.id.tv_consult_type);
        TextView tvName = (TextView) holder.getView(R.id.tv_name);
        TextView tvGender = (TextView) holder.getView(R.id.tv_gender);
        TextView tvAge = (TextView) holder.getView(R.id.tv_age);
        TextView tvItem1 = (TextView) holder.getView(R.id.tv_item_1);
        TextView tvItem2 = (TextView) holder.getView(R.id.tv_item_2);
        TextView tvItem3 = (TextView) holder.getView(R.id.tv_item_3);
        TextView tvItem4 = (TextView) holder.getView(R.id.tv_item_4);

        tvDate.setText(item.UpdateTime);
        tvName.setText(String.format("姓名：%s", item.PatientName));
        tvGender.setText(String.format("性别：%s", item.PatientGender));
        // Appending "" turns the age into a string, so an age of 35 shows as 年龄：35.
        tvAge.setText(String.format("年龄：%s", item.PatientAge + ""));
        // This runs on every bind, before the branches, so the fee line stays hidden whatever
        // ConsType is. The later setText calls on tvItem3 only change its hidden text.
        tvItem3.setVisibility(View.GONE);
        // Type 1 is a medical-record consultation. Within it, SendStatus 1 switches the title to
        // the follow-up reminder wording.
        if (item.ConsType == 1) {

            if(item.SendStatus == 1){
                tvConsultType.setText("病历咨询复诊提醒");
            }else{
                tvConsultType.setText("病历咨询");
            }
            tvItem1.setText(String.format("受理时间：%s", item.AcceptTime));
            // The reply period is the fixed text 24, not a field of the item.
            tvItem2.setText(String.format("回复周期：%s小时", "24"));
            tvItem3.setText(String.format("咨询费：%s元", item.Price));
            tvItem4.setText(String.format("咨询编号：%s", item.ConsNumber));
        } else if (item.ConsType == 2) {
            tvConsultType.setText("电话咨询");
            tvItem1.setText(String.format("电话预约时间：%s", item.BookTime));
            tvItem2.setText(String.format("咨询时长：%s分钟", item.ConsulationTimes));
            tvItem3.setText(String.format("咨询费：%s元", item.Price));
            tvItem4.setText(String.format("咨询编号：%s", item.ConsNumber));
        } else if (item.ConsType == 3) {
            tvConsultType.setText("门诊加号");
            // Type 3 (outpatient extra appointment) shows PlusTime and ClinicHospital in place of
            // the accept time and reply period.
            tvItem1.setText(String.format("预约加号时间：%s", item.PlusTime));
            tvItem2.setText(String.format("门诊医院：%s", item.ClinicHospital));
            tvItem3.setText(String.format("加号费：%s元", item.Price));
            tvItem4.setText(String.format("咨询编号：%s", item.ConsNumber));
        } else if (item.ConsType == 4) {
            // Type 4 uses the same detail lines as type 1 under its own title.
            tvConsultType.setText("灯塔计划");
            tvItem1.setText(String.format("受理时间：%s", item.AcceptTime));
            tvItem2.setText(String.format("回复周期：%s小时", "24"));
            tvItem3.setText(String.format("咨询费：%s元", item.Price));
            tvItem4.setText(String.format("咨询编号：%s", item.ConsNumber));
        } else if (item.ConsType == 5) {
            tvConsultType.setText("转诊");
            // Type 5 (referral) uses PlusTime as the referral time.
            tvItem1.setText(String.format("转诊时间：%s", item.PlusTime));
            tvItem2.setText(String.format("门诊医院：%s", item.ClinicHospital));
            tvItem3.setText(String.format("咨询费：%s元", item.Price));
            tvItem4.setText(String.format("咨询编号：%s", item.ConsNumber));
        } else {
            tvConsultType.setText("病历咨询");
            tvItem1.setText(String.format("受理时间：%s", item.AcceptTime));
            tvItem2.setText(String.format("回复周期：%s小时", "24"));
            tvItem3.setText(String.format("咨询费：%s元", item.Price));
            tvItem4.setText(String.format("咨询编号：%s", item.ConsNumber));
        }
    }

}
