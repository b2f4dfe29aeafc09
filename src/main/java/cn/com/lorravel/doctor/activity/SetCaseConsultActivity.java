/*
 * Lets a doctor view and change the case-consultation settings: whether consultation is open,
 * whether it charges, and the price. onCreate wires the two switches, creates the presenter and
 * requests the current settings under key 266. loadFinish passes that result to updateView, which
 * fills the switches and the price field. Pressing the title's right text sends the settings under
 * key 256, and the screen closes when that key returns. The isCharge field is the state shared by
 * the charge switch, updateView and the save call.
 */
package cn.com.lorravel.doctor.activity;

import android.os.Bundle;
import android.text.TextUtils;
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

/**
 * <p>
 * 描述：病例咨询设置
 */

@ContentView(R.layout.activity_set_case_consult)
public class SetCaseConsultActivity extends BaseSwipeBackActivity {

    @ViewInject(R.id.switch_open)
    TextSwitchView swithcOpen;//开关
    @ViewInject(R.id.switch_charge)
    TextSwitchView swithcCharge;//是否收费
    @ViewInject(R.id.cost_edite)
    EditText edPrice;//收费价格
    @ViewInject(R.id.linear_input)
    View linearInput;//输入布局
    @ViewInject(R.id.view_line)
    View line;//分割线
    private DoctorPresenter dpresenter;

    /**
     * Charge flag that is sent as text on save. The charge switch sets it to 0 or 1, and
     * updateView copies it from the loaded settings.
     */
    private int isCharge = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        // The presenter must exist before onRefresh uses it on the next line.
        dpresenter = new DoctorPresenterImpl(this, this);
        onRefresh();
    }

    private void initView() {
        setTitle("病历咨询设置");
        setTitleRightText(R.string.save);

        swithcOpen.getSwitchButton().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Closing consultation hides the divider, the charge switch and the price input.
                // Opening it shows the price input again only when isCharge is 1, so turning it on
                // with charging off leaves the input hidden.
                line.setVisibility(isChecked?View.VISIBLE:View.GONE);
                swithcCharge.setVisibility(isChecked?View.VISIBLE:View.GONE);
                if(isCharge==1 && isChecked)
                    linearInput.setVisibility(View.VISIBLE);
                else
                linearInput.setVisibility(View.GONE);

            }
        });

        swithcCharge.getSwitchButton().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isCharge = 1;
                } else {
                    isCharge = 0;
                }
                // The price input needs both switches on; turning charging on while consultation
                // is closed keeps it hidden.
                linearInput.setVisibility(isChecked && swithcOpen.getIsChecked() ? View.VISIBLE : View.GONE);
            }
        });
    }

    public void onRefresh() {

        dpresenter.loadClinicSet(266, Account.getUserId(), false);
    }

    @Override
    protected void onTitleRightPressed() {
        super.onTitleRightPressed();
        String isopen = swithcOpen.getIsChecked() ? "1" : "0";
        String isCharges = String.valueOf(isCharge);
        String price = edPrice.getText().toString();
        // A blank price field is sent as "0" rather than an empty string; any other text is passed
        // on unchecked.
        price = TextUtils.isEmpty(price) ? "0" : price;
        dpresenter.changeCaseConsultSet(256, Account.getUserId(), "1", isCharges, isopen, price);
    }

    @Override
    public void loadFinish(int key, Object ret) {
        super.loadFinish(key, ret);
        if (key == 256) {
            finish();
        } else if (key == 266) {
            ClinicEntity entity = (ClinicEntity) ret;
            updateView(entity);
        }
    }

    private void updateView(ClinicEntity entity) {
        if (entity != null && entity.getCaseAdvisory() != null) {
            // isCharge is taken from the loaded settings before any switch is set. If setChecked
            // triggers the open-switch listener, that listener therefore already reads the loaded
            // charge flag.
            isCharge = entity.getCaseAdvisory().getCharge();

            if(entity.getCaseAdvisory().getOpen() == 0) {
                swithcOpen.setChecked(false);
                linearInput.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
                swithcCharge.setVisibility(View.GONE);
            }else {
                swithcOpen.setChecked(true);
                linearInput.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                // When open, the price input follows the charge flag: 0 hides it and any other
                // value shows it.
                if(isCharge==0)
                    linearInput.setVisibility(View.GONE);
                else
                    linearInput.setVisibility(View.VISIBLE);
            }
            // Any non-zero charge value counts as charging.
            if (isCharge == 0) {
                swithcCharge.setChecked(false);
            } else {
                swithcCharge.setChecked(true);
            }
            // The price is filled in even when charging is off, so a later save resends it.
            edPrice.setText(String.valueOf(entity.getCaseAdvisory().getPrice()));

        }
    }

}
