/*
 * Collects six text fields for a doctor's offline certification, each edited on its own
 * EditInfoActivity screen and written back in onActivityResult by request code 1 to 6. Pressing
 * the title's right button first checks that every field is filled, then opens an invite-code
 * dialog. Cancel submits straight away. Confirm sends the code with flag 277 and submits only when
 * the reply message contains "成功". submit builds an OffLineEntity from the stored strings plus the
 * account user id and sends it with flag 256, and loadFinish on 256 shows a toast, opens
 * MainActivity and closes this screen.
 */
package cn.com.lorravel.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.event.annotation.ContentView;
import cn.com.lorravel.common.presenter.CommonPresenter;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.doctor.bean.OffLineEntity;
import cn.com.lorravel.doctor.presenter.CertificationPresenter;
import cn.com.lorravel.doctor.presenter.impl.CertificationPresenterImpl;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chengyi.liver.doctor.R;
import com.umeng.analytics.MobclickAgent;

/**
 * The layout comes from this annotation; onCreate never calls setContentView.
 */
@ContentView(R.layout.activity_offline_certified)
public class OffLineCreifiedActivity extends BaseSwipeBackActivity implements View.OnClickListener {
    private TextView tvRightTelPhone;
    /**
     * These strings, not the TextViews, are what cheackInput checks and what submit sends; only
     * onActivityResult changes them.
     */
    private String hospital, departmentPhone, name, title, sex, department;
    private CommonPresenter mCommonPresenter;

    {
        // Starting every field as "" makes cheackInput report it as missing until an edit result
        // arrives.
        hospital = departmentPhone = name = title = sex = department = "";
    }

    private TextView tvRightHospital, tvRightName, tvRightTitle, tvRightOffice;
    private TextView tvRightSex;
    private CertificationPresenter certificationPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // The presenters are created after initView, and their results come back through
        // loadFinish under the flag given with each request.
        certificationPresenter = new CertificationPresenterImpl(this, this);
        mCommonPresenter = new CommonPresenterImpl(this, this);
    }

    private void initView() {
        setTitle("线下认证");
        setTitleRightText(R.string.submit);
        ((TextView) findViewById(R.id.title_cotent_certified)).setText("安禾客服将致电,核实信息后即可通过审核");
        // Each row is an included layout with a label in tv_left and the value in tv_middle; the
        // row itself takes the click, and its id selects the case in onClick.
        View name = findViewById(R.id.off_line_name);
        name.setOnClickListener(this);
        ((TextView) name.findViewById(R.id.tv_left)).setText(R.string.str_name);
        tvRightName = (TextView) name.findViewById(R.id.tv_middle);

        View sex = findViewById(R.id.off_line_sex);
        sex.setOnClickListener(this);
        ((TextView) sex.findViewById(R.id.tv_left)).setText(R.string.str_sex);
        tvRightSex = (TextView) sex.findViewById(R.id.tv_middle);

        View title = findViewById(R.id.off_line_title);
        title.setOnClickListener(this);
        ((TextView) title.findViewById(R.id.tv_left)).setText(R.string.str_title);
        tvRightTitle = (TextView) title.findViewById(R.id.tv_middle);

        View office = findViewById(R.id.off_line_office);
        office.setOnClickListener(this);
        ((TextView) office.findViewById(R.id.tv_left)).setText(R.string.text_sections);
        tvRightOffice = (TextView) office.findViewById(R.id.tv_middle);
        // Long values are capped in width: office at 10 ems, phone and hospital at 7.
        tvRightOffice.setMaxEms(10);

        View telPhone = findViewById(R.id.off_line_tel_phone);
        telPhone.setOnClickListener(this);
        ((TextView) telPhone.findViewById(R.id.tv_left)).setText(R.string.text_sections_phone);
        tvRightTelPhone = (TextView) telPhone.findViewById(R.id.tv_middle);
        tvRightTelPhone.setMaxEms(7);

        View hospital = findViewById(R.id.off_line_hospital);
        hospital.setOnClickListener(this);
        ((TextView) hospital.findViewById(R.id.tv_left)).setText(R.string.text_hospital_city);
        tvRightHospital = (TextView) hospital.findViewById(R.id.tv_middle);
        tvRightHospital.setMaxEms(7);


    }


    @Override
    public void onClick(View  v) {
        // The request code given per row must match the case in onActivityResult that stores the
        // result, e.g. hospital uses 6 both here and there.
        switch (v.getId()) {
            case R.id.off_line_hospital:
                startActivity(R.string.text_hospital_city, tvRightHospital,6);

                break;
            case R.id.off_line_name:
                startActivity(R.string.str_name, tvRightName,1);
                break;
            case R.id.off_line_office:
                startActivity(R.string.text_sections, tvRightOffice,4);
                break;
            case R.id.off_line_title:
                startActivity(R.string.str_title, tvRightTitle,3);
                break;
            case R.id.off_line_tel_phone:
                startActivity(R.string.text_sections_phone, tvRightTelPhone,5);
                break;
            case R.id.off_line_sex:
                startActivity(R.string.str_sex, tvRightSex,2);
                break;
        }
    }

    /**
     * Sends the currently shown text so the editor opens prefilled, plus the page title resource
     * and flag 206; a null TextView aborts without opening anything.
     */
    private void startActivity(int pagetitle, TextView tvRight, int requestCode) {
        if (tvRight == null)
            return;
        Intent it = new Intent(this, EditInfoActivity.class);
        it.putExtra(UserConstant.EXTRA_TITLE, pagetitle);
        it.putExtra(UserConstant.EXTRA_CONTENT, tvRight.getText().toString());
        it.putExtra(UserConstant.EXTRA_FLAG, 206);
        startActivityForResult(it, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a null Intent is ignored; resultCode is not read, so any returned Intent updates
        // the field for its request code.
        if (data == null)
            return;
        // If the extra is absent this is null, which TextUtils.isEmpty in cheackInput treats the
        // same as an empty entry.
        String content = data.getStringExtra(UserConstant.EXTRA_CONTENT);
        switch (requestCode) {
            case 1:
                name = content;
                // Both the stored field and the visible value are updated so what is shown matches
                // what submit sends.
                tvRightName.setText(content);
                break;
            case 2:
                sex = content;
                tvRightSex.setText(content);
                break;
            case 3:
                title = content;
                tvRightTitle.setText(content);
                break;
            case 4:
                department = content;
                tvRightOffice.setText(content);
                break;
            case 5:
                departmentPhone = content;
                tvRightTelPhone.setText(content);
                break;
            case 6:
                hospital = content;
                tvRightHospital.setText(content);
                break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking needs onResume and onPause to be called as a pair.
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @Override
    public void showError(String error) {
        showToastShort(error);
    }
    @Override
    public void loadFinish(int flag, Object resp) {
        // The base class handles the response first; the switch then acts only on this screen's
        // two flags.
        super.loadFinish(flag, resp);
        switch (flag) {
            case 256:
                showToastShort("您的认证请求已提交，我们将在24小时内处理，请耐心等待！");
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
            case 277: //邀请码查询
                String msg = (String) resp;
                // A reply without "成功" (including null) leads to no submit here, so the user stays
                // on the form and can press submit again.
                if (msg != null && msg.contains("成功"))
                    submit();
                break;
        }
    }
    private void submit() {
        OffLineEntity oe = new OffLineEntity();
        // Integer.parseInt throws NumberFormatException if the stored user id is not a decimal
        // int.
        oe.setFansNo(Integer.parseInt(Account.getUserId()));
        oe.setName(name);
        oe.setHospital(hospital);
        oe.setDepartment(department);
        oe.setGender(sex);
        oe.setTitle(title);
        oe.setDepartmentPhone(departmentPhone);
        // Flag 256 is the case in loadFinish that shows the confirmation and leaves for
        // MainActivity.
        certificationPresenter.submitData(256, oe);
        MobclickAgent.onEvent(this, "线下认证");
    }
    /**
     * Returns true when something is missing, checking in a fixed order and toasting only the
     * first gap; e.g. name set and sex empty shows "请选择性别" and returns true without looking
     * further.
     */
    private boolean cheackInput() {
        if (TextUtils.isEmpty(name)) {
            showToastShort("请填写姓名");
            return true;
        }
        if (TextUtils.isEmpty(sex)) {
            showToastShort("请选择性别");
            return true;
        }
        if (TextUtils.isEmpty(title)) {
            showToastShort("请选择职称");
            return true;
        }
        if (TextUtils.isEmpty(department)) {
            showToastShort("请填写科室");
            return true;
        }
        if (TextUtils.isEmpty(departmentPhone)) {
            showToastShort("请填写科室电话");
            return true;
        }
        if (TextUtils.isEmpty(hospital)) {
            showToastShort("请填写医院");
            return true;
        }
        return false;
    }
    private void showInviteDialog() {
        // Validation runs before the dialog, so both dialog buttons only ever submit a complete
        // form.
        if (cheackInput())
            return;
        new MaterialDialog.Builder(this)
                .title("请输入邀请码")
                .positiveText("确定")
                .negativeText("取消")
                .input("", "", new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {

                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // An empty code shows a toast and sends nothing.
                        if (TextUtils.isEmpty(dialog.getInputEditText().getText().toString())) {
                            showToastShort("邀请码不能为空");
                            return;
                        }
                        // The answer arrives in loadFinish under 277, which decides whether to
                        // submit.
                        mCommonPresenter.importInviteCode(277, dialog.getInputEditText().getText().toString());
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Cancelling skips the invite code entirely and submits right away.
                        submit();
                    }
                })
                .show();
    }
    @Override
    protected void onTitleRightPressed() {
        super.onTitleRightPressed();
        showInviteDialog();
    }
}
