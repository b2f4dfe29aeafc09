/*
 * Displays or edits a past-illness form with one row per body-system title in titles. The caller
 * passes a JSON array under EXTRA_JIWANG and an enable flag; each inflated row has a RadioGroup
 * and a text field that can be typed in only when the form is enabled and the option with id
 * rb_jiwangbingshi_you is checked. On save, every row whose checked option reads "有" must have
 * text; the rows are then rebuilt into dataList and returned as JSON with result code 1001.
 * Backing out returns an empty string under the same result code.
 */
package cn.com.lorravel.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.lorravel.common.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class NuohuaJiwangBingshiActivity extends BaseActivity {
    public static final String EXTRA_JIWANG_ENABLE = "EXTRA_JIWANG_ENABLE";
    public static final String EXTRA_JIWANG = "EXTRA_JIWANG";
    private LinearLayout llContainer;
    private boolean enable;
    /**
     * Starts as an empty list from the constructor, so initViews can loop over it when no data
     * came in.
     */
    private List<JiwangBingshiBean> dataList;

    /**
     * Row order follows this array; save validation uses index i here for the same row as
     * items.get(i), because both are built in this order.
     */
    private String[] titles = new String[]{"血液系统", "神经系统", "心血管系统", "免疫系统", "内分泌系统", "呼吸系统", "消化系统", "泌尿系统", "生殖系统", "运动系统", "其它"};

    /**
     * One entry per title, holding that row's views so save can read them back.
     */
    private List<JiwangItem> items = new ArrayList<>();

    public static class JiwangItem {
        public String title;
        public RadioGroup rg;
        public EditText et;

        public JiwangItem(String title, RadioGroup rg, EditText et) {
            this.title = title;
            this.rg = rg;
            this.et = et;
        }
    }

    /**
     * Gson maps these fields by name; isOrNot holds the checked button's label, or an empty string
     * when none is checked, and zhuangkuang the text field.
     */
    public static class JiwangBingshiBean {
        public String title;
        public String isOrNot;
        public String zhuangkuang;

        public JiwangBingshiBean(String title, String isOrNot, String zhuangkuang) {
            this.title = title;
            this.isOrNot = isOrNot;
            this.zhuangkuang = zhuangkuang;
        }
    }

    public NuohuaJiwangBingshiActivity() {
        super();
        dataList = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nuohua_jiwangbingshi);
        String jiwang = getIntent().getStringExtra(EXTRA_JIWANG);
        enable = getIntent().getBooleanExtra(EXTRA_JIWANG_ENABLE, false);
        // Only input starting with "[" is parsed, so the empty string sent back by onBackPressed,
        // or any non-array text, leaves the empty list.
        if (!TextUtils.isEmpty(jiwang) && jiwang.startsWith("[")) {
            dataList = new Gson().fromJson(jiwang, new TypeToken<List<JiwangBingshiBean>>() {
            }.getType());
        }
        // enable is read above before init() and initViews() use it.
        init();
        initViews();
    }

    private void initViews() {
        llContainer = (LinearLayout) findViewById(R.id.ll_jiwangContainer);
        LayoutInflater layoutInflater = getLayoutInflater();
        // Clearing keeps items in step with the rows if the views are built again.
        items.clear();
        for (String title : titles) {
            final View root = layoutInflater.inflate(R.layout.nuohua_jiwangbingshi_item, null);
            ((TextView) root.findViewById(R.id.tv_jiwangbingshi_title)).setText(title);
            RadioGroup rg = (RadioGroup) root.findViewById(R.id.rg_jiwangbingshi);
            final EditText et = (EditText) root.findViewById(R.id.et_jiwangbingshi_zhuangkuang);
            // In read-only mode every radio button is disabled.
            setRadioGroupSelectedAble(rg, enable);
            // When nothing is checked the id is -1, the lookup yields null and the field stays
            // disabled.
            RadioButton checkedRadioButton = (RadioButton) rg.findViewById(rg.getCheckedRadioButtonId());
            if (checkedRadioButton != null && checkedRadioButton.getText().toString().equals("有")) {
                et.setEnabled(enable);
            } else {
                et.setEnabled(false);
            }
            // This listener is registered before saved values are applied below, so restoring a
            // checked rb_jiwangbingshi_you through setRBChecked fires it and enables the field;
            // the check above runs before restoration.
            rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.rb_jiwangbingshi_you) {
                        ((EditText) root.findViewById(R.id.et_jiwangbingshi_zhuangkuang)).setEnabled(enable);
                    } else {
                        ((EditText) root.findViewById(R.id.et_jiwangbingshi_zhuangkuang)).setEnabled(false);
                    }
                }
            });
            for (JiwangBingshiBean bean : dataList) {
                // The first bean with a matching title wins; beans whose title is not in titles
                // are ignored.
                if (bean.title.equals(title)) {
                    setRBChecked(bean.isOrNot, rg);
                    et.setText(bean.zhuangkuang);
                    break;
                }
            }
            items.add(new JiwangItem(title, rg, et));
            llContainer.addView(root);
        }
    }

    private void init() {
        setTitle("既往疾病状况");
        if (enable) {
            setTitleRightText("保存");
        }
    }

    @Override
    protected void onTitleRightPressed() {
        super.onTitleRightPressed();
        // First pass only validates: it stops at the first row marked "有" with empty text, names
        // that row in a toast and saves nothing.
        for (int i = 0; i < items.size(); i++) {
            JiwangItem item = items.get(i);
            RadioButton checkedRadioButton = (RadioButton) item.rg.findViewById(item.rg.getCheckedRadioButtonId());
            if (checkedRadioButton != null && checkedRadioButton.getText().toString().equals("有")) {
                if (TextUtils.isEmpty(item.et.getText().toString())) {
                    showToastShort("请填写[" + titles[i] + "]既往疾病状况");
                    return;
                }
            }
        }
        // dataList is rebuilt only after all rows pass, so a failed save leaves it untouched.
        dataList.clear();
        for (JiwangItem item : items) {
            RadioButton checkedRadioButton = (RadioButton) item.rg.findViewById(item.rg.getCheckedRadioButtonId());
            String you = "";
            if (checkedRadioButton != null) {
                you = checkedRadioButton.getText().toString();
            }
            dataList.add(new JiwangBingshiBean(item.title, you, item.et.getText().toString()));
        }
        // Save and back both use result code 1001; the caller can tell them apart by whether the
        // extra is empty.
        setResult(1001, new Intent().putExtra(EXTRA_JIWANG, new Gson().toJson(dataList)));
        finish();
    }

    @Override
    public void onBackPressed() {
        // In editable mode leaving needs confirmation; the dialog has only a positive button, so
        // dismissing it keeps the page open.
        if (enable) {
            new MaterialDialog.Builder(this)
                    .title("退出此页面？")
                    .content("当前信息还未保存，退出会丢失已填写信息。")
                    .positiveText("退出")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            Intent intent = new Intent().putExtra(EXTRA_JIWANG, "");
                            setResult(1001, intent);
                            finish();
                        }
                    })
                    .show();
        } else {
            Intent intent = new Intent().putExtra(EXTRA_JIWANG, "");
            setResult(1001, intent);
            finish();
        }
    }

    /**
     * 根据字符串设置RadioButton的选中效果
     */
    public void setRBChecked(String text, RadioGroup radioGroup) {
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
            // Every child whose label equals the text is checked; an empty text matches none, so
            // nothing is selected.
            if (text.equals(radioButton.getText().toString())) {
                radioButton.setChecked(true);
            }
        }
    }

    /**
     * 设置radioGroup是否可用
     */
    public void setRadioGroupSelectedAble(RadioGroup radioGroup, boolean able) {
        // Applies to each direct child, which are cast to RadioButton elsewhere.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            View child = radioGroup.getChildAt(i);
            child.setEnabled(able);
        }
    }
}
