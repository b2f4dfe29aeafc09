/*
 * Edits the doctor's consultation settings: whether consultation is open, whether it is charged,
 * and the price. On start it loads the current settings with request 276, and the reply sets both
 * switches and the cost field. Listeners on the two switches keep the charge switch, the divider
 * and the cost field visible only when they apply. The save button in the title sends both switch
 * states and the charge text with request 256, and that reply closes the screen.
 */
package cn.com.lorravel.doctor.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.bean.ClinicEntity;
import cn.com.lorravel.common.event.annotation.ContentView;
import cn.com.lorravel.common.event.annotation.ViewInject;
import cn.com.lorravel.common.presenter.DoctorPresenter;
import cn.com.lorravel.common.presenter.impl.DoctorPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.widget.TextSwitchView;

import com.chengyi.liver.doctor.R;

@ContentView(R.layout.consultation_set_activity)
public class ConsultationSetActivity extends BaseSwipeBackActivity {

    @ViewInject(R.id.operate_charge)
    TextSwitchView tsOperateCharge;
    @ViewInject(R.id.operate_consultation)
    TextSwitchView tsOperateConsultation;
    @ViewInject(R.id.ll_cost_layout)
    View llCostLayout;
    @ViewInject(cn.com.lorravel.common.R.id.top_line)
    View llTopLine;
    @ViewInject(R.id.cost_edite)
    EditText etCostEdite;

    private DoctorPresenter mDoctorPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("会诊咨询设置");
        setTitleRightText("保存");
        mDoctorPresenter = new DoctorPresenterImpl(this, this);
        // Turning consultation on shows the cost field only when the charge switch is on. Turning
        // it off hides the charge switch and the cost field.
        tsOperateConsultation.getSwitchButton().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    llTopLine.setVisibility(View.VISIBLE);
                    tsOperateCharge.setVisibility(View.VISIBLE);
                    llCostLayout.setVisibility(tsOperateCharge.getSwitchButton().isChecked() ? View.VISIBLE : View.GONE);
                } else {
                    llTopLine.setVisibility(View.GONE);
                    tsOperateCharge.setVisibility(View.GONE);
                    llCostLayout.setVisibility(View.GONE);
                }
            }
        });
        // Only toggles the cost field. The charge switch itself is hidden while consultation is
        // off.
        tsOperateCharge.getSwitchButton().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    llCostLayout.setVisibility(View.VISIBLE);
                } else {
                    llCostLayout.setVisibility(View.GONE);
                }

            }
        });
        etCostEdite.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied field is refilled with "0". That setText calls this listener again
                // with length 1, so it does not loop.
                if (s.length() <= 0)
                    etCostEdite.setText("0");
            }
        });
        /*获取会诊咨询的设置*/
        mDoctorPresenter.loadClinicSet(276, Account.getUserId(), false);
    }

    @Override
    public void loadFinish(int what, Object obj) {
        super.loadFinish(what, obj);
        switch (what) {
            // The save reply closes the screen without checking obj.
            case 256:
                finish();
                break;
            case 276:
                ClinicEntity clinicEntity = (ClinicEntity) obj;
                // When consultation is closed, the saved charge and price are not shown. When it
                // is open, the cost field shows only if the charge is non-zero.
                if (clinicEntity.getConsultation().getOpen() == 0) {// 不显示
                    tsOperateConsultation.setChecked(false);
                    llTopLine.setVisibility(View.GONE);
                    tsOperateCharge.setVisibility(View.GONE);
                    llCostLayout.setVisibility(View.GONE);
                } else {
                    tsOperateConsultation.setChecked(true);
                    tsOperateCharge.setVisibility(View.VISIBLE);
                    llTopLine.setVisibility(View.VISIBLE);
                    if (clinicEntity.getConsultation().getCharge() == 0) {
                        llCostLayout.setVisibility(View.GONE);
                        tsOperateCharge.setChecked(false);
                    } else {
                        llCostLayout.setVisibility(View.VISIBLE);
                        tsOperateCharge.setChecked(true);
                        // The price is turned into text by concatenation, whatever its numeric
                        // type.
                        etCostEdite.setText(clinicEntity.getConsultation().getPrice() + "");
                    }
                }
                break;
        }
    }


    /*会诊收费*/
    public String getCharge() {
        // Returns "0" when the view is not injected or the text is empty. Otherwise it returns the
        // raw text unchanged.
        if (etCostEdite != null) {
            if (TextUtils.isEmpty(etCostEdite.getText().toString()))
                return "0";
            else return etCostEdite.getText().toString();
        }
        return "0";
    }

    /**
     * Switch states are sent as "1" or "0". The charge text is sent whatever the switches show.
     */
    @Override
    protected void onTitleRightPressed() {
        super.onTitleRightPressed();
        /*是否显示会诊项目*/
        mDoctorPresenter.changeCaseConsultSet(256, Account.getUserId(), "4",
                tsOperateCharge.getSwitchButton().isChecked() ? "1" : "0", tsOperateConsultation.getSwitchButton().isChecked() ? "1" : "0", getCharge());
    }
}
