/*
 * Edits the doctor's phone-consultation setting: an open switch, a charge switch, a price and a
 * weekly time grid with eight columns. Loading is chained. onCreate queries under action 256, and
 * that reply triggers loadClinicSet under action 266, whose ClinicEntity is stored and drawn by
 * updateView. The three switches share one onCheckedChanged, which tells them apart by the ids
 * assigned in onCreate. Tapping a grid cell opens SetPhoneTimeActivity for that day and time slot.
 * Saving sends the switch states and price under action 277, and that reply closes the screen.
 */
package cn.com.lorravel.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.bean.ClinicEntity;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.event.annotation.ContentView;
import cn.com.lorravel.common.event.annotation.Event;
import cn.com.lorravel.common.event.annotation.ViewInject;
import cn.com.lorravel.common.presenter.DoctorPresenter;
import cn.com.lorravel.common.presenter.impl.DoctorPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.AndroidTools;
import cn.com.lorravel.common.widget.DividerGridItemDecoration;
import cn.com.lorravel.common.widget.TextSwitchView;
import cn.com.lorravel.doctor.adapter.TimeManageAdapter;

import com.chengyi.liver.doctor.R;

import java.util.ArrayList;

@ContentView(R.layout.activity_set_call_consult)
public class SetCallConsultActivity extends BaseSwipeBackActivity implements
        TimeManageAdapter.onItemClickListener, CompoundButton.OnCheckedChangeListener {
    @ViewInject(R.id.rv_time)
    RecyclerView mListView;

    private TimeManageAdapter mAdapter;

    @ViewInject(R.id.view_charge)
    View viewCharge;

    @ViewInject(R.id.view_price)
    View viewPrice;

    @ViewInject(R.id.view_time)
    View viewTime;

    @ViewInject(R.id.set_call_layout)
    View setCallLayout;

    @ViewInject(R.id.switch_charge)
    TextSwitchView mChargeSwitch;

    @ViewInject(R.id.switch_open)
    TextSwitchView mOpenSwitch;

    @ViewInject(R.id.switch_week)
    TextSwitchView mWeekSwitch;

    @ViewInject(R.id.et_price)
    EditText mPriceEditText;

    private ClinicEntity entity;

    private DoctorPresenter presenter;

    /**
     * Remembers which week the grid shows, so a reload in updateView redraws that same week.
     */
    private boolean nextWeek;//是否是下一周

    /**
     * Latest user choice on the open switch. updateView keeps the switch on if either the server
     * value or this flag is on.
     */
    private boolean tempOpen;

    private boolean tempCharge;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("电话咨询设置");
        setTitleRightText(R.string.save);
        mOpenSwitch.setChecked(false);
        mChargeSwitch.setChecked(false);
        mAdapter = new TimeManageAdapter(this);
        // Eight columns per row. onItemClick relies on this width to turn a position into a column
        // and a row.
        mListView.setLayoutManager(new GridLayoutManager(this, 8));
        mListView.addItemDecoration(new DividerGridItemDecoration(this));
        mListView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        mOpenSwitch.getSwitchButton().setOnCheckedChangeListener(this);
        // The switch buttons are given these ids so the shared onCheckedChanged can tell them
        // apart.
        mOpenSwitch.getSwitchButton().setId(R.id.switch_open);
        mChargeSwitch.getSwitchButton().setOnCheckedChangeListener(this);
        mChargeSwitch.getSwitchButton().setId(R.id.switch_charge);
        mWeekSwitch.getSwitchButton().setBitmapResource(R.drawable.b1, R.drawable.b2, R.drawable.next_week_icon, R.drawable.this_week_icon);
        mWeekSwitch.getSwitchButton().setId(R.id.switch_week);
        mWeekSwitch.setChecked(false);
        mWeekSwitch.getSwitchButton().setOnCheckedChangeListener(this);
        presenter = new DoctorPresenterImpl(this, this);
        presenter.queryDoctorOpenTelTime(256, Account.getUserId());

    }

    @Event(R.id.doctor_set_next_week_text)
    private void nextWeek(View view) {
        nextWeek = true;
        if (entity.getCallAdvisory() != null) {
            mAdapter.changeNextWeekData(entity.getCallAdvisory().getTimeEntity());
        } else {
            mAdapter.changeNextWeekData(new ArrayList<>());
        }
    }

    @Event(R.id.doctor_set_week_text)
    private void thisWeek(View view) {
        nextWeek = false;
        if (entity.getCallAdvisory() != null) {
            mAdapter.changeThisWeekData(entity.getCallAdvisory().getTimeEntity());
        } else {
            mAdapter.changeThisWeekData(new ArrayList<>());
        }
    }

    @Override
    public void loadFinish(int action, Object data) {
        super.loadFinish(action, data);
        switch (action) {
            case 256:
                // The first reply only triggers the clinic-setting load. The data the screen uses
                // comes from action 266.
                presenter.loadClinicSet(266, Account.getUserId(), false);
                break;
            case 266:
                entity = (ClinicEntity) data;
                updateView(entity);
                break;
            case 277:
                finish();
                break;
        }
    }


    /**
     * True hides the price, time and charge sections and closes the keyboard. False shows them.
     * Callers pass true when the consultation is closed.
     */
    private void showTime(boolean isShow) {
        if (isShow) {
            viewPrice.setVisibility(View.GONE);
            viewTime.setVisibility(View.GONE);
            viewCharge.setVisibility(View.GONE);
            AndroidTools.hideSoftInput(this, mPriceEditText);
        } else {
            viewPrice.setVisibility(View.VISIBLE);
            viewTime.setVisibility(View.VISIBLE);
            viewCharge.setVisibility(View.VISIBLE);
        }
    }

    private void updateView(ClinicEntity entity) {
        setCallLayout.setVisibility(View.VISIBLE);
        if (entity.getCallAdvisory() != null) {
            mOpenSwitch.setChecked(entity.getCallAdvisory().getOpen() == 1 || tempOpen);
            mChargeSwitch.setChecked(entity.getCallAdvisory().getCharge() == 1 || tempCharge);
            // The sections stay visible when either the server flag or a local toggle says open.
            // For example, open == 0 with tempOpen true gives showTime(false), so the sections
            // stay shown.
            showTime(entity.getCallAdvisory().getOpen() == 1 || tempOpen ? false : true);
            mPriceEditText.setText(String.valueOf(entity.getCallAdvisory().getPrice()));
            if (entity.getCallAdvisory().getTimeEntity() != null) {
                if (!nextWeek) {
                    mAdapter.changeThisWeekData(entity.getCallAdvisory().getTimeEntity());
                } else {
                    mAdapter.changeNextWeekData(entity.getCallAdvisory().getTimeEntity());
                }
            } else {
                mAdapter.changeThisWeekData(new ArrayList<>());
            }
        } else {
            mOpenSwitch.setChecked(false);
            mChargeSwitch.setChecked(false);
        }
    }


    @Override
    public void onItemClick(View view, int position) {
        // The grid has 8 columns, so position 19 gives column 3 (19 % 8) and row 2 (19 / 8). The
        // column selects the day and the row selects the begin and end times.
        int week = position % 8;
        int time = position / 8;
        Intent intent = new Intent(this, SetPhoneTimeActivity.class);
        intent.putExtra(UserConstant.EXTRA_TITLE, mAdapter.getWeek(week));
        intent.putExtra(UserConstant.EXTRA_BEGING, TimeManageAdapter.getBeginTime(time));
        intent.putExtra(UserConstant.EXTRA_END, TimeManageAdapter.getEndTime(time));
        intent.putExtra(UserConstant.EXTRA_TYPE, mAdapter.getWeekType());
        // The cell's R.id.tag value is unboxed to a boolean, so every cell needs a Boolean set
        // under that key.
        intent.putExtra(UserConstant.EXTRA_FLAG, (boolean) view.getTag(R.id.tag));
        intent.putExtra(UserConstant.EXTRA_DATE, mAdapter.getDate(week));
        startActivity(intent);
    }

    @Override
    protected void onTitleRightPressed() {
        super.onTitleRightPressed();
        String priceContent = mPriceEditText.getText().toString();
        //保存电话咨询信息
        String mPriceText = TextUtils.isEmpty(priceContent) ? "0" : priceContent;
        presenter.changeCaseConsultSet(277, Account.getUserId(), "2", mChargeSwitch.getIsChecked() ? "1" : "0", mOpenSwitch.getIsChecked() ? "1" : "0", mPriceText);
        AndroidTools.hideSoftInput(this, mPriceEditText);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.switch_open:
                tempOpen = isChecked;
                // Records the user's choice so that a later updateView keeps it, and hides the
                // detail sections while the switch is off.
                showTime(isChecked ? false : true);
                break;
            case R.id.switch_charge:
                tempCharge = isChecked;
                break;
            case R.id.switch_week:
                if (isChecked) {
                    nextWeek(null);
                } else {
                    thisWeek(null);
                }
                break;
        }
    }
}
