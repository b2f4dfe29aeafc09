/*
 * Screen that shows four satisfaction-level rows and an on/off switch from the doctor's clinic
 * settings, and saves the switch state. onCreate titles the rows, creates both presenters and
 * requests the settings under request code 266. loadFinish passes that result to updateView, which
 * fills the rows and the switch. Tapping a row opens SatisfactionListActivity for that level. The
 * title-bar save button sends only the switch state with the user id under code 256, and a 256
 * result closes the screen.
 */
package cn.com.lorravel.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.bean.ClinicEntity;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.event.annotation.ContentView;
import cn.com.lorravel.common.event.annotation.Event;
import cn.com.lorravel.common.event.annotation.ViewInject;
import cn.com.lorravel.common.presenter.DoctorPresenter;
import cn.com.lorravel.common.presenter.impl.DoctorPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.widget.TextArrowView;
import cn.com.lorravel.common.widget.TextSwitchView;
import cn.com.lorravel.doctor.bean.DoctorBaseInfoEntity;
import cn.com.lorravel.doctor.presenter.DoctorInfoPresenter;
import cn.com.lorravel.doctor.presenter.impl.DoctorInfoPresenterImpl;

import com.chengyi.liver.doctor.R;

@ContentView(R.layout.activity_set_satisfaction)
public class SatisfactionSetActivity extends BaseSwipeBackActivity   {

    @ViewInject(R.id.layout_satisfaction_1)
    TextArrowView tvSatisfaction1;
    @ViewInject(R.id.layout_satisfaction_2)
    TextArrowView tvSatisfaction2;
    @ViewInject(R.id.layout_satisfaction_3)
    TextArrowView tvSatisfaction3;
    @ViewInject(R.id.layout_satisfaction_4)
    TextArrowView tvSatisfaction4;
    private DoctorPresenter dpresenter;
    private DoctorInfoPresenter dipresenter;

    @ViewInject(R.id.open_satisfaction)
    TextSwitchView switchBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.str_satisfaction);
        tvSatisfaction1.setTitle(getString(R.string.str_satisfaction_1));
        tvSatisfaction2.setTitle(getString(R.string.str_satisfaction_2));
        tvSatisfaction3.setTitle(getString(R.string.str_satisfaction_3));
        tvSatisfaction4.setTitle(getString(R.string.str_satisfaction_4));
        dpresenter = new DoctorPresenterImpl(this, this);
        dipresenter = new DoctorInfoPresenterImpl(this, this);
        // Must run after dpresenter is assigned on the line above, or the call inside onRefresh
        // would hit a null presenter.
        onRefresh();
        setTitleRightText(R.string.save);
    }

    public void onRefresh() {
        // Request code 266 is what loadFinish matches to treat the result as a ClinicEntity.
        dpresenter.loadClinicSet(266, Account.getUserId(), false);
    }

    /**
     * One handler is bound to all four rows; each row passes its own type string "1" to "4" and
     * its own title.
     */
    @Event({R.id.layout_satisfaction_1, R.id.layout_satisfaction_2, R.id.layout_satisfaction_3, R.id.layout_satisfaction_4})
    private void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_satisfaction_1:

                jumToEdit("1", R.string.str_satisfaction_1);
                break;
            case R.id.layout_satisfaction_2:
                 jumToEdit("2", R.string.str_satisfaction_2);
                break;
            case R.id.layout_satisfaction_3:
                 jumToEdit("3", R.string.str_satisfaction_3);
                break;
            case R.id.layout_satisfaction_4:
                 jumToEdit("4", R.string.str_satisfaction_4);
                break;
        }
    }

    /**
     * The title resource is turned into text here, so the extra carries a String rather than a
     * resource id.
     */
    private void jumToEdit(String typeName, int title){
        Intent intent = new Intent(this, SatisfactionListActivity.class);
        intent.putExtra(UserConstant.EXTRA_TYPE, typeName);
        intent.putExtra(UserConstant.EXTRA_TITLE, getResources().getString(title));
        startActivity(intent);
    }
    @Override
    public void loadFinish(int requestCode, Object result) {
        super.loadFinish(requestCode, result);
        // Code 256 is the save sent from onTitleRightPressed, so its result closes the screen;
        // code 266 is the settings load.
        if (requestCode == 256){
            finish();
        }else if (requestCode == 266){
            ClinicEntity clinicEntity = (ClinicEntity) result;
            updateView(clinicEntity);
        }
    }

    private void updateView(ClinicEntity clinicEntity){
        // With no entity or no satisfaction block, the rows and the switch keep whatever they
        // showed before.
        if (clinicEntity == null||clinicEntity.getSatisfaction() == null){
            return;
        }
        // The empty-string concatenation turns each getter's value into text for the row.
        tvSatisfaction1.setContent("" + clinicEntity.getSatisfaction().getVerySatisfy());
        tvSatisfaction2.setContent("" + clinicEntity.getSatisfaction().getSatisfy());
        tvSatisfaction3.setContent("" + clinicEntity.getSatisfaction().getGeneral());
        tvSatisfaction4.setContent("" + clinicEntity.getSatisfaction().getDisSatisfy());
        // Only 0 leaves the switch off; any other value, for example 1 or 2, turns it on.
        if( clinicEntity.getSatisfaction().getOpen() == 0){
            switchBtn.setChecked(false);
        }else{
            switchBtn.setChecked(true);
        }
    }

    /**
     * 重写右上角点击事件
     */
    @Override
    protected void onTitleRightPressed() {
        super.onTitleRightPressed();
        DoctorBaseInfoEntity baseInfoEntity = new DoctorBaseInfoEntity();
        // The user id string must be a decimal integer, or parseInt throws NumberFormatException
        // before anything is sent.
        baseInfoEntity.setFansNo(Integer.parseInt(Account.getUserId()));
        // Checked is sent as 1 and unchecked as 0, matching the 0 test in updateView; the row
        // contents are not part of this save.
        baseInfoEntity.setOpenEvaluation(switchBtn.getIsChecked()?1:0);
        dipresenter.upDataBaseInfo(256, baseInfoEntity);
    }
}
