/*
 * Lets the user write or edit a management plan text of up to 1000 characters, prefilled from the
 * launching intent, and hands the text back to the caller as an activity result. init wires up the
 * views, the length filter and the live character counter before onCreate fills in the incoming
 * text, so the counter's watcher already sees that prefill. The title-right action returns the
 * text under the same extra key it arrived with, and both back paths ask for confirmation while
 * any text is present.
 */
package cn.com.lorravel.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.bean.VIPSaveProgramRequestBean;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class VIPFormWriteActivity extends BaseActivity {
    /**
     * Extra key used both for the incoming text and for the result text, so the caller reads the
     * result back under the key it sent.
     */
    public static final String KEY_FORM_WRITE = "MANAGER";
    private final int MAX_TEXT_COUNT = 1000;
    private EditText et;
    private TextView tv;
    private String serviceId;
    private String form;
    private CommonPresenterImpl cpi;
    private VIPSaveProgramRequestBean vr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_form_write_activity);
        init();
        form = getIntent().getStringExtra(KEY_FORM_WRITE);
        // The prefill is skipped when the incoming text is null or equal to
        // VIPServiceActivity.vipForm, which leaves the field empty and the counter at the 0/1000
        // set in init.
        if (form != null && !form.equals(VIPServiceActivity.vipForm)) {
            et.setText(form);
            tv.setText(form.length() + "/1000");
        }
        cpi = new CommonPresenterImpl(this, this);
        vr = new VIPSaveProgramRequestBean();
    }

    @Override
    public void loadFinish(int protocolId, Object result) {
        // Only the 256 response is acted on here; any other id gets just the base-class handling.
        super.loadFinish(protocolId, result);
        // 256: save program request finished
        if (protocolId == 256) {
            VIPServiceActivity.shouldRefresh = true;
            showToastShort("成功");
            finish();
        }
    }

    private void init() {
        setTitle("填写慢病管理方案");
        setTitleRightText("完成");
        serviceId = getIntent().getStringExtra("KEYSERVICEID");
        et = (EditText) findViewById(R.id.et_vip);
        tv = (TextView) findViewById(R.id.tv_count1);
        // Android applies input filters to setText as well as to typing, so typed, pasted and
        // prefilled text all stop at 1000 characters.
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_TEXT_COUNT)});
        tv.setText("0/" + MAX_TEXT_COUNT);
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the full current length, not the change: pasting 250 characters into a
                // field holding 100 makes the label read 350/1000.
                tv.setText(s.length() + "/" + MAX_TEXT_COUNT);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    protected void onTitleRightPressed() {
        super.onTitleRightPressed();
        // The text is returned even when empty, and this is the only path that sets RESULT_OK, so
        // any back exit leaves the caller with the default canceled result.
        setResult(RESULT_OK, new Intent().putExtra(KEY_FORM_WRITE, et.getText().toString()));
        finish();

    }

    @Override
    public void onBackPressed() {
        // Empty text exits at once; otherwise the dialog offers only a confirm button, and
        // dismissing it keeps the user on this screen with the text intact.
        if (!TextUtils.isEmpty(et.getText().toString())) {
            new MaterialDialog.Builder(this)
                    .title("提示").content("慢病管理方案未保存，确定退出编辑？").positiveText("确定")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            finish();
                        }
                    }).show();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onTitleBackPressed() {
        // Same confirmation as the system back key, but the empty case calls finish() directly
        // instead of the base back handling.
        if (!TextUtils.isEmpty(et.getText().toString())) {
            new MaterialDialog.Builder(this)
                    .title("提示").content("慢病管理方案未保存，确定退出编辑？").positiveText("确定")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            finish();
                        }
                    }).show();
        } else {
            finish();
        }
    }
}
