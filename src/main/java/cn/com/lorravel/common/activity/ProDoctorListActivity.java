/*
 * Lists the project's experts passed in under the "DOCTORS" extra, showing each one's title,
 * hospital, name and head image, and opens DoctorInfoActivity for the tapped row.
 */
package cn.com.lorravel.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.JavaBeanBaseAdapter;
import cn.com.lorravel.common.bean.DoctorEntity;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.utils.ImageUtil;

import java.util.List;

/**
 * <p>Description: 项目专家列表 </p>
 */
public class ProDoctorListActivity extends BaseSwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_list_norefresh_layout);
        setTitle("项目专家");
        // The doctors come from the Intent as a serializable list; nothing is fetched here.
        List<DoctorEntity> doctors = (List<DoctorEntity>) getIntent().getSerializableExtra("DOCTORS");
        JavaBeanBaseAdapter adapter = new JavaBeanBaseAdapter<DoctorEntity>(this, R.layout.pro_doctor_list_item,
                doctors) {
            @Override
            protected void bindView(int position, ViewHolder holder, final DoctorEntity doctor) {
                ((TextView) holder.getView(R.id.tv_title)).setText(doctor.getTitle());
                ((TextView) holder.getView(R.id.tv_hospital)).setText(doctor.getHospital());
                ((TextView) holder.getView(R.id.tv_name)).setText(doctor.getName());
                ImageUtil.display(doctor.getHead(), (ImageView) holder.getView(R.id.iv_head));
                // The listener is set on every bind, which ties the row to the doctor it currently
                // shows.
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent dai = new Intent(ProDoctorListActivity.this, DoctorInfoActivity.class);
                        // The doctor's fansNo is what DoctorInfoActivity receives as
                        // EXTRA_USER_ID.
                        dai.putExtra(UserConstant.EXTRA_USER_ID, doctor.getFansNo());
                        ProDoctorListActivity.this.startActivity(dai);
                    }
                });
            }
        };
        ((ListView) findViewById(R.id.lv_common)).setAdapter(adapter);
    }
}
