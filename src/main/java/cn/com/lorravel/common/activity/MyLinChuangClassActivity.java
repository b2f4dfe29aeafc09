/*
 * Lists the clinical-trial classes stored on the account as one clickable row each. onCreate finds
 * the container and builds the rows once from Account, so the list does not change while the page
 * stays open. Tapping a row records that class as the selected one and opens the doctor selection
 * page for it.
 */
package cn.com.lorravel.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.bean.ClinicalTrialDataListBean;
import cn.com.lorravel.common.utils.Account;

import java.util.List;

/**
 * 我加入的临床试验项目页面
 */
public class MyLinChuangClassActivity extends BaseSwipeBackActivity {

    private LinearLayout llContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clinicaltrial_data_manager_activity);
        init();
        setClinicalTrialView(Account.getIsLinChuangInfo());
    }

    private void init() {
        setTitle("我加入的项目");
        llContainer = (LinearLayout) findViewById(R.id.ll_container);
    }

    /**
     * A null list leaves the container untouched; otherwise old rows are removed and one row per
     * bean is added in list order, so an empty list gives an empty page.
     */
    private void setClinicalTrialView(List<ClinicalTrialDataListBean.ClinicalTrialDataBean> listBeen) {
        if (listBeen != null) {
            llContainer.removeAllViews();
            LayoutInflater layoutInflater = getLayoutInflater();
            for (int i = 0; i < listBeen.size(); i++) {
                View inflate = layoutInflater.inflate(R.layout.clinical_trial_data_manager_item, null);
                // Declared final so each click listener captures its own row's bean.
                final ClinicalTrialDataListBean.ClinicalTrialDataBean clinicalTrialDataBean = listBeen.get(i);
                ((TextView) inflate.findViewById(R.id.tv_clinical_data_name)).setText(clinicalTrialDataBean.getClassName());
                inflate.findViewById(R.id.tv_clinical_data_name).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The selected id is saved on Account before the page opens, and the same
                        // id also travels in the intent as classId.
                        Account.setSelectedLinChuangId(clinicalTrialDataBean.getClassId());
                        Intent intent = new Intent(MyLinChuangClassActivity.this, ConsultationDoctorSelectActivity.class);
                        intent.putExtra("consType", 1);
                        intent.putExtra("classId", clinicalTrialDataBean.getClassId());
                        intent.putExtra("DOCTYPE", 1);
                        startActivity(intent);
                    }
                });
                llContainer.addView(inflate);
            }
        }

    }
}
