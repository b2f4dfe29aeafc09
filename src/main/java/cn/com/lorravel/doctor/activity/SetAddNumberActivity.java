/*
 * Edits the doctor's outpatient add-number setting: an open switch, an ordinary price, an expert
 * price, a count and a this/next-week time table. onCreate wires the views and asks the presenter
 * for the current setting under action 277. loadFinish stores that result in lineBean, reveals the
 * clinic layout and fills the fields. The open switch later writes its state back into lineBean.
 * Pressing the title's right text builds a fresh OutpatientEntity from the fields, lineBean's open
 * flag and the time-table adapter, then sends it under action 256. When that save returns, the
 * activity shows a toast and finishes.
 */
package cn.com.lorravel.doctor.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.adapter.TableTimeAdapter;
import cn.com.lorravel.common.bean.OutpatientEntity;
import cn.com.lorravel.common.event.annotation.ContentView;
import cn.com.lorravel.common.event.annotation.Event;
import cn.com.lorravel.common.event.annotation.ViewInject;
import cn.com.lorravel.common.presenter.DoctorPresenter;
import cn.com.lorravel.common.presenter.impl.DoctorPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.view.SetAddClinicView;
import cn.com.lorravel.common.widget.NoneScrollGridView;
import cn.com.lorravel.common.widget.TextSwitchView;
import cn.com.lo.utils.AndroidUtil;

import com.chengyi.liver.doctor.R;

@ContentView(R.layout.set_add_number_activity)
public class SetAddNumberActivity extends BaseSwipeBackActivity implements SetAddClinicView, AdapterView.OnItemClickListener {
    @ViewInject(R.id.operate_add_number)
    TextSwitchView tsOperateAddNumber;
    @ViewInject(R.id.cost_edite)
    EditText etAddNumberCost;
    @ViewInject(R.id.outpatient_edite)
    EditText etOutpatientEdite;
    @ViewInject(R.id.cost_layout)
    LinearLayout liCostLayout;
    @ViewInject(R.id.vip_cost_edite)
    EditText etAddNumberVipCost;
    @ViewInject(R.id.table_time_layout)
    LinearLayout liTableTimeManagerLayout;
    @ViewInject(R.id.operate_week)
    TextSwitchView tsOperateWeek;
    @ViewInject(R.id.doctor_set_next_week_text)
    TextView tvDoctorNextWeek;
    @ViewInject(R.id.doctor_set_week_text)
    TextView tvDoctorThisWeek;

    @ViewInject(R.id.clinc_layout)
    View mClinicTimeManager;
    @ViewInject(R.id.gridview)
    NoneScrollGridView mGridTableView;


    private TableTimeAdapter mTableTimesAdapter;

    private DoctorPresenter mDoctorPresenter;

    /**
     * Set only by the action 277 result. The open switch listener and the save both read it, so
     * they rely on that load having delivered a non-null entity first.
     */
    private OutpatientEntity lineBean;//保存当前的数据

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initView();
        mDoctorPresenter = new DoctorPresenterImpl(this, this);
        mDoctorPresenter.loadNetDoctorAddNumber(277, Account.getUserId());
    }

    private void initView() {
        tsOperateWeek.getSwitchButton().setBitmapResource(R.drawable.b1, R.drawable.b2, R.drawable.next_week_icon, R.drawable.this_week_icon);
        setTitle(R.string.set_add_number_title);
        setTitleRightText(R.string.set_add_number_right_text);

        // Touch cannot give this field focus, and any focus it already has is dropped.
        etAddNumberCost.setFocusableInTouchMode(false);
        etAddNumberCost.clearFocus();
        etAddNumberCost.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An emptied field is refilled with "0", so it never stays blank. Setting "0"
                // fires this watcher again, but the length is then 1, so it does not loop.
                if (editable.length() <= 0) {
                    etAddNumberCost.setText("0");
                }
            }
        });
        etAddNumberVipCost.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same rule as the ordinary price: a cleared VIP price becomes "0".
                if (editable.length() <= 0) {
                    etAddNumberVipCost.setText("0");
                }
            }
        });
        tsOperateAddNumber.getSwitchButton().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Records the new open state on the loaded entity, which the save later copies.
                // The cost and time-table sections are shown only while the switch is on.
                lineBean.setOpen(b ? 1 : 0);
                liCostLayout.setVisibility(b ? View.VISIBLE : View.GONE);
                liTableTimeManagerLayout.setVisibility(b ? View.VISIBLE : View.GONE);
            }
        });


        mTableTimesAdapter = new TableTimeAdapter(SetAddNumberActivity.this, TableTimeAdapter.AdapterType.DOCTOR);
        mGridTableView.setAdapter(mTableTimesAdapter);
        mGridTableView.setOnItemClickListener(this);

        // The week switch starts on this week. Checked means the adapter shows next week's slots,
        // and unchecked means this week's.
        tsOperateWeek.setChecked(false);
        tsOperateWeek.getSwitchButton().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    mTableTimesAdapter.notifyData(TableTimeAdapter.WeekType.NEXT);
                } else {
                    mTableTimesAdapter.notifyData(TableTimeAdapter.WeekType.THIS);
                }
            }
        });

    }

    @Override
    public void loadFinish(int action, Object data) {
        super.loadFinish(action, data);
        switch (action) {
            // A non-null result shows the settings area and fills it. A null result keeps the area
            // hidden, which also makes the save in onTitleRightPressed do nothing.
            case 277:
                lineBean = (OutpatientEntity) data;
                if (lineBean != null) {
                    mClinicTimeManager.setVisibility(View.VISIBLE);
                    tsOperateAddNumber.setChecked(lineBean.getOpen() == 1 ? true : false);
                    setSomeAddNumber(lineBean);
                } else {
                    mClinicTimeManager.setVisibility(View.GONE);
                }
                break;
            // Reply to the save sent under action 256.
            case 256:
                showToastShort("保存成功");
                finish();
                break;
        }
    }

    @Override
    protected void onTitleRightPressed() {
        super.onTitleRightPressed();
        // The layout is visible only after a non-null load, so lineBean is set whenever this
        // branch runs.
        if (mClinicTimeManager.getVisibility() == View.VISIBLE) {
            OutpatientEntity entity = new OutpatientEntity();
            entity.setOpen(lineBean.getOpen());
            entity.setOrdinaryPrice(getOrdinaryPrice());
            entity.setExpertPrice(getExpertPrice());
            entity.setNum(getOutpatientCount());
            // The time-table adapter receives the entity before it is sent, so the selected time
            // slots go out together with the prices and count.
            mTableTimesAdapter.getSaveOutpatientEntity(entity);
            mDoctorPresenter.changeOutpatientSet(256, Account.getUserId(), entity);
            AndroidUtil.hideSoftInput(this, etAddNumberCost);
            AndroidUtil.hideSoftInput(this, etAddNumberVipCost);
        }
    }


    /**
     * Each tap marks its own label selected, clears the other label and switches the adapter to
     * that week's data.
     */
    @Event(value = {R.id.doctor_set_week_text, R.id.doctor_set_next_week_text})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.doctor_set_week_text:
                tvDoctorThisWeek.setSelected(true);
                tvDoctorNextWeek.setSelected(false);
                mTableTimesAdapter.notifyData(TableTimeAdapter.WeekType.THIS);
                break;
            case R.id.doctor_set_next_week_text:
                tvDoctorThisWeek.setSelected(false);
                tvDoctorNextWeek.setSelected(true);
                mTableTimesAdapter.notifyData(TableTimeAdapter.WeekType.NEXT);
                break;
        }
    }


    /**
     * Copies the loaded values into the views, turning numbers into text (an ordinary price of 50
     * becomes "50"), and hands the entity to the time-table adapter. It returns whether the
     * setting is open, where open means getOpen() == 1.
     */
    private boolean setSomeAddNumber(OutpatientEntity outpatientEntity) {
        boolean isOpen = outpatientEntity.getOpen() == 1 ? true : false;
        liCostLayout.setVisibility(isOpen ? View.VISIBLE : View.GONE);
        liTableTimeManagerLayout.setVisibility(isOpen ? View.VISIBLE : View.GONE);
        etAddNumberCost.setText(outpatientEntity.getOrdinaryPrice() + "");
        etAddNumberVipCost.setText(outpatientEntity.getExpertPrice() + "");
        etOutpatientEdite.setText(outpatientEntity.getNum() + "");
        mTableTimesAdapter.setOperateEntity(outpatientEntity);
        return isOpen;
    }


    @Override
    public int getOrdinaryPrice() {
        // Reads the field first and falls back to lineBean, then to 0, only when the field is
        // null. For example, "" gives 0 and "30" gives 30. Integer.parseInt throws on text that is
        // not a whole number.
        if (etAddNumberCost != null) {
            return TextUtils.isEmpty(etAddNumberCost.getText().toString()) ? 0 : Integer.parseInt(etAddNumberCost.getText().toString());
        } else if (lineBean != null) {
            return lineBean.getOrdinaryPrice();
        }
        return 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mTableTimesAdapter != null) {
            // Tells the time-table adapter to refresh its menu data every time the screen returns
            // to the foreground.
            mTableTimesAdapter.notifyMenuData();
        }

    }

    @Override
    public int getExpertPrice() {
        if (etAddNumberVipCost != null) {
            return TextUtils.isEmpty(etAddNumberVipCost.getText().toString()) ? 0 : Integer.parseInt(etAddNumberVipCost.getText().toString());
        } else if (lineBean != null) {
            return lineBean.getExpertPrice();
        }
        return 0;
    }

    @Override
    public int getOutpatientCount() {
        // Unlike the two price getters, this has no lineBean fallback: an empty or missing field
        // gives 0.
        if (etOutpatientEdite != null) {
            return TextUtils.isEmpty(etOutpatientEdite.getText().toString()) ? 0 : Integer.parseInt(etOutpatientEdite.getText().toString());
        }
        return 0;
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Passes the clicked cell's tag, stored under the R.color.layout_bg_color key, and its
        // grid position to the adapter.
        mTableTimesAdapter.setPopupSelete(view.getTag(R.color.layout_bg_color), position);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the adapter's data and then drops the reference, which is why onResume checks the
        // adapter for null.
        mTableTimesAdapter.clearData();
        mTableTimesAdapter.clear();
        mTableTimesAdapter = null;
        System.gc();
    }
}
