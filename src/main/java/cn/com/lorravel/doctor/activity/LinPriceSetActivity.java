/*
 * Lets a doctor edit one clinic category's consultation switch, charge switch and price, starting
 * from a bean passed in under EXTRA_PRICE. onCreate reads the bean, copies its values into the
 * switches and price field, and adds listeners so the separator, charge switch and price row are
 * visible only while the switch above them is on. Pressing the title's right button sends the
 * class id, price and both switch states through the presenter with request code 256. When
 * loadFinish receives 256, it writes the same values into the bean and returns it as the activity
 * result. The launching intent must carry EXTRA_PRICE, because onCreate uses the bean straight
 * away.
 */
package cn.com.lorravel.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.event.annotation.ContentView;
import cn.com.lorravel.common.event.annotation.ViewInject;
import cn.com.lorravel.common.net.protocol.DoctorClinicResp;
import cn.com.lorravel.common.presenter.CommonPresenter;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.widget.TextSwitchView;

import com.chengyi.liver.doctor.R;

/**
 * 设置临床价格
 */

@ContentView(R.layout.consultation_set_activity)
public class LinPriceSetActivity extends BaseSwipeBackActivity {


    /**
     * Key for both the incoming bean and the updated bean sent back in the result intent.
     */
    public static final String EXTRA_PRICE = "EXTRA_PRICE";

    @ViewInject(R.id.operate_consultation)
    TextSwitchView tsOperateConsultation;

    @ViewInject(R.id.operate_charge)
    TextSwitchView tsOperateCharge;

    @ViewInject(R.id.ll_cost_layout)
    View llCostLayout;

    @ViewInject(R.id.cost_edite)
    EditText etCostEdite;


    @ViewInject(cn.com.lorravel.common.R.id.top_line)
    View llTopLine;


    /**
     * Bean received through EXTRA_PRICE; loadFinish edits it in place and returns it to the
     * caller.
     */
    private DoctorClinicResp.LinPriceBean price;


    private CommonPresenter cpi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // There is no null check here, so a launch without EXTRA_PRICE fails on the next line.
        price = (DoctorClinicResp.LinPriceBean) getIntent().getSerializableExtra(EXTRA_PRICE);
        setTitle(price.getClassName());
        /**设置右边**/
        setTitleRightText("保存");
        /**标题**/
        tsOperateConsultation.setTitle(price.getClassName());
        ((TextView)findViewById(R.id.tv_subTitle)).setText("咨询价格");

        /**创建*/
        cpi = new CommonPresenterImpl(this, this);


        /**开关状态*/
        tsOperateConsultation.getSwitchButton().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Turning consultation on shows the separator and the charge switch, and the price row
            // only when the charge switch is on. Turning it off hides all three.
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
        // The price row follows the charge switch alone; it does not look at the consultation
        // switch, which hides this whole section when it is off.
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
                // Keeps the field from staying empty: clearing it writes "0" back, which calls
                // afterTextChanged again with length 1 and goes no further.
                if (s.length() > 0) {
                } else {
                    etCostEdite.setText("0");
                }
            }
        });
        /**开始 初始化数据*/
        if (price.getGroupLinConsOpen() == 0) {
            // Visibility is set directly here for both branches rather than left to the listeners
            // registered above.
            tsOperateConsultation.setChecked(false);
            llTopLine.setVisibility(View.GONE);
            tsOperateCharge.setVisibility(View.GONE);
            llCostLayout.setVisibility(View.GONE);
        } else {
            tsOperateConsultation.setChecked(true);
            tsOperateCharge.setVisibility(View.VISIBLE);
            llTopLine.setVisibility(View.VISIBLE);
            if (price.getGroupLinConsCharge() == 0) {
                llCostLayout.setVisibility(View.GONE);
                tsOperateCharge.setChecked(false);
            } else {
                llCostLayout.setVisibility(View.VISIBLE);
                tsOperateCharge.setChecked(true);
                // The stored price is only loaded into the field when charging is on; otherwise
                // the field keeps its layout default.
                etCostEdite.setText("" + price.getPrice());

            }
        }


    }

    @Override
    public void loadFinish(int type, Object o) {
        super.loadFinish(type, o);
        if (type == 256) {

            // Only code 256 is handled, the code onTitleRightPressed sends; the values are read
            // from the switches again when the reply arrives, so they are the ones the user sees
            // at that moment.
            price.setGroupLinConsCharge(tsOperateCharge.getSwitchButton().isChecked() ? 1 : 0);
            price.setGroupLinConsOpen(tsOperateConsultation.getSwitchButton().isChecked() ? 1 : 0);
            price.setPrice(getCharge());

            setResult(RESULT_OK, new Intent().putExtra(EXTRA_PRICE, price));
            finish();


        }
    }


    /**
     * Returns the field text unchanged, or "0" when it is empty or the view was not injected; the
     * text is not checked as a number.
     */
    public String getCharge() {
        if (null != etCostEdite) {
            if (!TextUtils.isEmpty(etCostEdite.getText().toString())) {
                return etCostEdite.getText().toString();
            } else {
                return "0";
            }
        } else {
            return "0";
        }
    }

    @Override
    protected void onTitleRightPressed() {
        super.onTitleRightPressed();
        // Arguments are request code, class id, price, then the consultation and charge flags as
        // "1"/"0"; the price is sent even when charging is switched off.
        cpi.doctorUpdateLinCons(256, price.getClassId(), getCharge(), tsOperateConsultation.getSwitchButton().isChecked() ? "1" : "0", tsOperateCharge.getSwitchButton().isChecked() ? "1" : "0");
    }

}
