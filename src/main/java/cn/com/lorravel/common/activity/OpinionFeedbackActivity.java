/*
 * Collects free-text feedback of up to MAX_INPUT_NUMBER characters and submits it through
 * CommonPresenter with request code 277. When loadFinish reports 277 it thanks the user, clears
 * the field and hides the keyboard.
 */
package cn.com.lorravel.common.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.presenter.CommonPresenter;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;

import com.umeng.analytics.MobclickAgent;

// 意见反馈
public class OpinionFeedbackActivity extends BaseSwipeBackActivity {

    private EditText etOpinionFeedback;
    private CommonPresenter mCommonPresenter;
    private final int MAX_INPUT_NUMBER = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.opinion_feedback_activity);
        initView();
        // The presenter receives this activity twice, and its result comes back through
        // loadFinish.
        mCommonPresenter = new CommonPresenterImpl(this, this);
        MobclickAgent.onEvent(this, "意见反馈");
    }

    private void initView() {
        setTitle(R.string.opinion_title);
        etOpinionFeedback = (EditText) findViewById(R.id.et_fankui);
        // LengthFilter cuts typed or pasted text at 1000 characters.
        etOpinionFeedback.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_INPUT_NUMBER)});
    }

    public void click(View view) {
        if (view.getId() == R.id.btn_send) {
            // Only empty text is rejected; text made only of spaces is still sent.
            if (TextUtils.isEmpty(etOpinionFeedback.getText().toString())) {
                showToastShort("输入的内容不能为空");
            } else {
                //提交反馈信息
                mCommonPresenter.sendOpinionFeedBack(277,
                        etOpinionFeedback.getText().toString());
            }
        }
    }

    @Override
    public void loadFinish(int what, Object parm1) {
        super.loadFinish(what, parm1);
        // 277 must match the request code passed to sendOpinionFeedBack.
        if (what == 277) {
            showToastShort("提交成功，感谢您的支持！");
            // Clearing after success means the same text is not sent again by a second tap.
            etOpinionFeedback.setText("");
            //隐藏键盘
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }
}
