/*
 * Adds or shows the Nth follow-up visit reminder, with N taken from KEY_POS. With no visit date in
 * the intent, the screen is editable: it adds a save button, a 1000-character limit with a live
 * counter and a calendar dialog that fills the time. With a date, it only shows the stored time
 * and advice. save checks both fields, writes them into the numbered slot of a
 * VIPSaveProgramRequestBean and sends it with code 256. loadFinish then raises
 * VIPServiceActivity's refresh flag and closes. Both back paths go through onTitleBackPressed,
 * which offers to save unsaved text.
 */
package cn.com.lorravel.common.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.bean.VIPSaveProgramRequestBean;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.utils.TimeUtils;
import cn.com.lorravel.common.view.CalendarViewCus;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

// 添加复诊提醒（复诊时间和复诊意见）
public class VIPVisitSetActivity extends BaseActivity {

	public static final String KEY_VISIT_DATE = "KEY_VISIT_DATE"; // 第N次复诊的时间
	public static final String KEY_VISIT_SUG = "KEY_VISIT_SUG"; // 第N次复诊意见

	public static final String KEY_POS = "KEY_POS"; // 第几次复诊 1/2/3/4

	/**
	 * One limit serves both the input filter and the counter text.
	 */
	private final int MAX_COUNT = 1000; // 最大字符数

	private TextView tvCount; // 字数
	private TextView tvTime; // 时间
	private EditText et;

	private String serviceId; // 服务ID
	private int pos;
	private String time, sug; // 时间、复诊意见
	/**
	 * True in the read-only mode; it stops the back button from offering to save.
	 */
	private boolean hasSet;

	private CalendarViewCus cvs;
	private CommonPresenterImpl cpi;

	private VIPSaveProgramRequestBean saveRequest; // 保存request

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip_visit_set_activity);
		init();
		cpi = new CommonPresenterImpl(this, this);
	}

	public void click(View v) {
		if (v.getId() == R.id.ll_vipVisitTime) {
			// The calendar exists only in the editable mode, so tapping the time row does nothing
			// when a date was passed in.
			if (cvs != null) {
				cvs.getDialog().show();
			}
		}
	}

	// 保存复诊提醒
	private void save() {
		time = tvTime.getText().toString();
		sug = et.getText().toString();
		// A time text that contains "复诊" counts as no date chosen yet.
		if (TextUtils.isEmpty(time) || time.contains("复诊")) {
			showToastShort("请选择复诊时间");
		} else if (TextUtils.isEmpty(sug)) {
			showToastShort("请填写复诊意见");
		} else {
			// pos picks which of the four slots gets the values, e.g. pos 3 fills ReconsTime3 and
			// ReconsSuggest3; a value outside 1 to 4 fills none but still sends the request.
			if (pos == 1) {
				saveRequest.ReconsSuggest1 = sug;
				saveRequest.ReconsTime1 = time;
			} else if (pos == 2) {
				saveRequest.ReconsSuggest2 = sug;
				saveRequest.ReconsTime2 = time;
			} else if (pos == 3) {
				saveRequest.ReconsSuggest3 = sug;
				saveRequest.ReconsTime3 = time;
			} else if (pos == 4) {
				saveRequest.ReconsSuggest4 = sug;
				saveRequest.ReconsTime4 = time;
			}

			cpi.saveProgram(256, saveRequest);
		}
	}

	@Override
	public void loadFinish(int requestCode, Object t) {
		super.loadFinish(requestCode, t);
		if (requestCode == 256) {
			VIPServiceActivity.shouldRefresh = true;
			showToastShort("成功");
			finish();
		}
	}

	private void init() {
		// Defaults to 1 when the extra is missing, so the title reads as the first reminder.
		pos = getIntent().getIntExtra(KEY_POS, 1);
		setTitle("第" + pos + "次复诊提醒");
		serviceId = getIntent().getStringExtra("KEYSERVICEID");
		time = getIntent().getStringExtra(KEY_VISIT_DATE);
		sug = getIntent().getStringExtra(KEY_VISIT_SUG);
		tvCount = (TextView) findViewById(R.id.tv_vipVisitSugCount);
		tvTime = (TextView) findViewById(R.id.tv_vipVisitTime);
		et = (EditText) findViewById(R.id.et_vipVisitSug);

		if (TextUtils.isEmpty(time)) {
			hasSet = false;
			saveRequest = new VIPSaveProgramRequestBean();
			saveRequest.Id = serviceId;
			// 设置titlebar 保存
			setTitleRightText("保存");
			// The filter stops typing at 1000 characters, so the counter never goes past
			// 1000/1000.
			et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(MAX_COUNT) });
			tvCount.setText("0/" + MAX_COUNT);
			et.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Shows the current length against the limit, e.g. 12 characters gives
					// "12/1000".
					tvCount.setText(s.length() + "/" + MAX_COUNT);
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});

			cvs = new CalendarViewCus(this, null);
			cvs.setDateChangeListener(new CalendarViewCus.onDateChangeListener() {
				@Override
				public void onDateChanged(long date) {
					// The chosen date arrives as a long and is formatted by TimeUtils into the
					// text that save later reads back.
					tvTime.setText(TimeUtils.strToStrTime(String.valueOf(date)));
				}
			});
		} else {
			hasSet = true;
			tvTime.setText(time);
			et.setText(sug);
			// Turning off focus keeps the stored advice from being edited.
			et.setFocusable(false);
			tvCount.setText(sug.length() + "/" + MAX_COUNT);
		}
	}

	@Override
	protected void onTitleBackPressed() {
		// The save prompt appears only for non-empty text in the editable mode; otherwise the
		// normal title-back handling runs.
		if (!TextUtils.isEmpty(et.getText().toString()) && !hasSet) {
			new MaterialDialog.Builder(this).title("提示").content("是否保存复诊提醒？").positiveText("保存").negativeText("取消").onPositive(new MaterialDialog.SingleButtonCallback() {
				@Override
				public void onClick(MaterialDialog dialog, DialogAction which) {
					save();
				}
			}).onNegative(new MaterialDialog.SingleButtonCallback() {
				@Override
				public void onClick(MaterialDialog dialog, DialogAction which) {
					// Cancel closes the screen and drops what was typed.
					finish();
				}
			}).show();
		} else {
			super.onTitleBackPressed();
		}
	}

	@Override
	protected void onTitleRightPressed() {
		super.onTitleRightPressed();
		save();
	}

	@Override
	public void onBackPressed() {
		// The hardware back key shares the title-bar back logic, so both paths see the save
		// prompt.
		onTitleBackPressed();
	}

}
