/*
 * Edits one past-history record (infection time and way, treatment plan, treatment history,
 * supplement) and hands the result back over the default EventBus. An optional serializable extra
 * prefills the fields after init has bound the views. Saving from the title button checks the
 * fields, posts the result and closes the screen. Back, from either the system or the title bar,
 * asks through a dialog whether to save or just leave.
 */
package cn.com.lorravel.common.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.bean.ClinicalFileInfoBean;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import de.greenrobot.event.EventBus;

/**
 * 新增既往史Activity
 */
public class ClinicalHistoryActivity extends BaseSwipeBackActivity {
    /**
     * The record received for editing. It is only read to prefill the fields and is never changed.
     */
    private ClinicalFileInfoBean.JiWangShi jiwangshi;
    public static final String EXTRA_CLINICAL_HISTORY_JIWANGSHI = "EXTRA_CLINICAL_HISTORY_JIWANGSHI";
    private EditText etTime;
    private EditText etWay;
    private EditText etProgramme;
    private EditText etHistory;
    private EditText etSupplement;
    /**
     * The record built from the fields by filter(). It is created once and reused, so a second
     * save posts the same object with updated values.
     */
    private ClinicalFileInfoBean.JiWangShi jiWangShiResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clinical_history);
        jiwangshi = (ClinicalFileInfoBean.JiWangShi) getIntent().getSerializableExtra(EXTRA_CLINICAL_HISTORY_JIWANGSHI);
        init();
        if (jiwangshi != null) {
            // Prefill needs the views that init just looked up.
            setData2View();
        }
    }

    private void setData2View() {
        etTime.setText(jiwangshi.infectTime);
        etWay.setText(jiwangshi.infectWay);
        etProgramme.setText(jiwangshi.treatmentPro);
        etHistory.setText(jiwangshi.treatmentHistor);
        etSupplement.setText(jiwangshi.conditionAdd);
    }

    private void init() {
        setTitle("既往史");
        setTitleRightText("保存");
        etTime = (EditText) findViewById(R.id.et_clinical_history_time);
        etWay = (EditText) findViewById(R.id.et_clinical_history_way);
        etProgramme = (EditText) findViewById(R.id.et_clinical_history_programme);
        etHistory = (EditText) findViewById(R.id.et_clinical_history_history);
        etSupplement = (EditText) findViewById(R.id.et_clinical_history_supplement);
    }

    @Override
    protected void onTitleRightPressed() {
        super.onTitleRightPressed();
        if (filter()) {
            EventBus.getDefault().post(jiWangShiResult);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so system back can only close the screen through the dialog.
        confirmOut();
    }

    @Override
    protected void onTitleBackPressed() {
        confirmOut();
    }

    private void confirmOut() {
        new MaterialDialog.Builder(this).title("提示")
                .content("是否保存当前内容？").positiveText("保存")
                .negativeText("退出")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog,
                                        DialogAction which) {
                        if (filter()) {
                            EventBus.getDefault().post(jiWangShiResult);
                        }
                        // finish runs whether or not filter() passed. When a required field is
                        // blank, its toast shows and nothing is posted.
                        finish();
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                finish();
            }
        }).show();
    }

    /**
     * Infection time, infection way, treatment plan and treatment history must be non-blank after
     * trimming; the supplement may be empty. Checking stops at the first blank field. The stored
     * values are the untrimmed text.
     */
    private boolean filter() {
        if (TextUtils.isEmpty(etTime.getText().toString().trim())) {
            showToastShort("请填写感染时间");
            return false;
        }
        if (TextUtils.isEmpty(etWay.getText().toString().trim())) {
            showToastShort("请填写感染方式");
            return false;
        }
        if (TextUtils.isEmpty(etProgramme.getText().toString().trim())) {
            showToastShort("请填写治疗方案");
            return false;
        }
        if (TextUtils.isEmpty(etHistory.getText().toString().trim())) {
            showToastShort("请填写治疗史");
            return false;
        }
        if (jiWangShiResult == null) {
            jiWangShiResult = new ClinicalFileInfoBean.JiWangShi();
        }
        jiWangShiResult.conditionAdd = etSupplement.getText().toString();
        jiWangShiResult.treatmentHistor = etHistory.getText().toString();
        jiWangShiResult.treatmentPro = etProgramme.getText().toString();
        jiWangShiResult.infectTime = etTime.getText().toString();
        jiWangShiResult.infectWay = etWay.getText().toString();
        return true;
    }
}
