/*
 * Edits a group's name, saves it through the group presenter and returns the new name to the
 * caller. The caller passes the current text, a string resource id that serves both as the screen
 * title and as the mode switch, and the group id. Only the change-name id is acted on here; it
 * shows the name field, and save then sends the new name. Saving stores the result intent before
 * sending request 266, and loadFinish returns that intent with RESULT_OK and closes the screen. A
 * content field with a remaining-character counter is also wired up.
 */
package cn.com.lorravel.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.presenter.GroupPresenter;
import cn.com.lorravel.common.presenter.impl.GroupPresenterImpl;

public class EditGroupActivity extends BaseSwipeBackActivity {

  public static final int TYPE_JUST_NAME = 1;
  /**
   * Limit used by the content counter, shown as characters left.
   */
  public static int MAX_LENGTH = 400;
  public static final int TYPE_JUST_CONTENT = 3;

  private Intent backIntent;

  private View vEditContent;
  private View vEditName;
  private int strLength;
  private EditText etContent;
  private EditText etName;
  private Button btnClear;
  private TextView tvNum;

  private String content;
  /**
   * A string resource id. It is compared by value with R.string ids, because equals boxes the int
   * argument to an Integer.
   */
  private Integer title;
  private int flag;

  private GroupPresenter mGroupPresenter;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_edit_group);
    // Extras are read first because initView and initData use content and title.
    initExtraData();
    initView();
    initData();
    mGroupPresenter = new GroupPresenterImpl(this, this);
  }

  private void initExtraData() {
    content = getIntent().getStringExtra(UserConstant.EXTRA_CONTENT);
    title = getIntent().getIntExtra(UserConstant.EXTRA_TITLE, 0);
    flag = getIntent().getIntExtra(UserConstant.EXTRA_FLAG, 0);
  }

  private void initView() {
    vEditName = findViewById(R.id.fl_edit_name);
    vEditContent = findViewById(R.id.fl_edit_content);
    etName = (EditText) findViewById(R.id.et_edit_name);
    etContent = (EditText) findViewById(R.id.et_content);
    btnClear = (Button) findViewById(R.id.btn_clear);
    tvNum = (TextView) findViewById(R.id.tv_num);
    // The placeholder text is treated as empty, so it is not prefilled for editing.
    if (getString(R.string.text_unfilled).equals(content)) {
      content = "";
    }

    if (title.equals(R.string.text_change_group_name)) {
      setTypeVisibleOrGone(TYPE_JUST_NAME);
      etName.setText(content);
      // Caps the name at 10 characters.
      etName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
    }
  }

  private void setTypeVisibleOrGone(int type) {
    switch (type) {
      case TYPE_JUST_NAME:
        vEditName.setVisibility(View.VISIBLE);
        break;
      case TYPE_JUST_CONTENT:
        vEditContent.setVisibility(View.VISIBLE);
        break;
      default:
        break;
    }
  }

  private void initData() {
    setTitle(getString(title));
    setTitleRightText(getString(R.string.save));
    // Original length. The clear button is only toggled when the length differs from it: with
    // "abc", typing a fourth character shows it and deleting everything hides it.
    strLength = content.length();
    etName.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        if (strLength != s.length()) {
          if (s.length() > 0) {
            btnClear.setVisibility(View.VISIBLE);
          } else {
            btnClear.setVisibility(View.GONE);
          }
        }
      }
    });
    // Puts the cursor after the prefilled text.
    etName.setSelection(etName.getText().toString().length());
    etContent.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // For example, 15 characters gives 385.
        tvNum.setText(String.format("%s", (MAX_LENGTH - s.length())));
      }
    });
    etContent.setSelection(etContent.getText().toString().length());
    btnClear.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        etName.getText().clear();
      }
    });

    tvNum.setText(String.valueOf(MAX_LENGTH - etContent.length()));
    // The watcher fires only on later edits, so a prefilled name needs the clear button shown
    // here.
    if (!TextUtils.isEmpty(etName.getText().toString())) {
      btnClear.setVisibility(View.VISIBLE);
    }
  }

  @Override
  protected void onTitleRightPressed() {
    super.onTitleRightPressed();
    changeData();
  }

  private void changeData() {
    // Save does nothing unless the screen is in name mode.
    if (title.equals(R.string.text_change_group_name)) {
      String groupName = etName.getText().toString();
      // Kept for loadFinish, which returns it to the caller once request 266 completes (set before
      // the request starts, as its answer may come at once on another thread).
      backIntent = getIntentData(groupName);
      mGroupPresenter.changeGroupName(266, getIntent().getStringExtra(UserConstant.EXTRA_GROUP_ID), groupName);
    }
  }

  private Intent getIntentData(String data){
    Intent intent = new Intent();
    intent.putExtra(UserConstant.EXTRA_CONTENT, data);
    return intent;
  }


  @Override
  public void loadFinish(int queryId, Object obj) {
    super.loadFinish(queryId, obj);
    switch (queryId){
      case 266:
        // backIntent was built in changeData before the request was sent.
        setResult(RESULT_OK, backIntent);
        finish();
        break;
      default:
        break;
    }
  }

}
