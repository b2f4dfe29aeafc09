/*
 * Edits a consultation comment passed in under EXTRA_CONTENT and shows a live "length/500"
 * counter. On the title's save button it returns the text with result code 10000, unless the text
 * is empty.
 */
package cn.com.lorravel.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.constant.UserConstant;

public class PatientDoCommentActivity extends BaseSwipeBackActivity {
    private EditText et;
    private String comment;
    private TextView tvNum;
    /**
     * Used here only in the counter label; nothing in this class limits how much can be typed.
     */
    private final int MAX_TEXT = 500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.patient_do_comment_activity);
        init();
    }

    private void init() {
        setTitle("咨询评价");
        setTitleRightText("保存");
        // The extra is required, because its length is read below to place the cursor and set the
        // counter.
        comment = getIntent().getStringExtra(UserConstant.EXTRA_CONTENT);
        tvNum = (TextView) findViewById(R.id.tv_textNum);
        et = (EditText) findViewById(R.id.et_comment);
        et.setText(comment);
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tvNum.setText(s.length() + "/" + MAX_TEXT);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Puts the cursor after the existing text and sets the first counter value, since the
        // watcher was added after setText and only reacts to later edits.
        et.setSelection(comment.length());
        tvNum.setText(comment.length() + "/" + MAX_TEXT);
    }

    @Override
    public void onTitleRightPressed() {
        super.onTitleRightPressed();
        comment = et.getText().toString();
        // Empty text keeps the screen open with a toast.
        if (TextUtils.isEmpty(comment)) {
            showToastShort("评论内容为空");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(UserConstant.EXTRA_CONTENT, comment);
        setResult(10000, intent);
        finish();
    }
}
