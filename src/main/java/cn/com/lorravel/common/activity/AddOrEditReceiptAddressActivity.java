/*
 * Lets the user create a receipt address, or edit one passed in the intent under the key "rAdd",
 * and saves it to the local database when the title's right button is pressed. The area label is
 * filled from the static field area, which onResume copies in whenever the screen comes back from
 * ProvinceListActivity or elsewhere. A save resets that field to the placeholder. When the saved
 * address is marked default, every stored address first has its default flag cleared before this
 * one is written.
 */
package cn.com.lorravel.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.dao.bean.Receiptaddress;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.DBUtils;
import cn.com.lorravel.common.widget.SwitchButton;

import java.util.List;

/**
 * Description: 添加编辑收货地址页面
 */
public class AddOrEditReceiptAddressActivity extends BaseSwipeBackActivity {

	/**
	 * Static, so its value is shared across screens and outlives this activity. It holds the
	 * placeholder text unless other code has set it, and saving resets it.
	 */
	public static String area = "请选择";
	private boolean isDefault = true;//是否为默认地址
	private EditText etName;
	private EditText etPhone;
	private EditText etAddress;
	private TextView tvArea;
	private SwitchButton sb;
	//编辑状态    当rAdd不为空时为编辑状态
	private Receiptaddress rAdd;
	/**
	 * Minimum trimmed length for the detail address. For example, 4 characters are rejected and 5
	 * pass.
	 */
	private final int ADD_MAX_LENGTH = 5;
	private boolean hasArea = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_edit_receipt_address);
		rAdd = ((Receiptaddress) getIntent().getSerializableExtra("rAdd"));

		init();
	}

	public void click(View v) {
		if (v.getId() == R.id.ll_area) {
			startActivity(new Intent(this, ProvinceListActivity.class));
		}
	}

	private void init() {
		etName = (EditText) findViewById(R.id.et_receiver);
		etPhone = (EditText) findViewById(R.id.et_phoneNO);
		etAddress = (EditText) findViewById(R.id.et_address);
		etAddress.setHint("请填写详细地址,不少于5个字");
		tvArea = (TextView) findViewById(R.id.tv_area);
		sb = (SwitchButton) findViewById(R.id.operate_set_default);

		sb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isDefault = isChecked;
			}
		});

		if (rAdd == null) {
			setTitle("添加地址");
		} else {
			setTitle("修改地址");
			etName.setText(rAdd.getName());
			etPhone.setText(rAdd.getMobile());
			etAddress.setText(rAdd.getAddress());
			tvArea.setText(rAdd.getArea());
			isDefault = rAdd.getIsdefault();
			// Marks the stored area as already set, so the first onResume will not overwrite it
			// with the shared value; an area picked later shows.
			hasArea = true;
		}

		sb.setChecked(isDefault);
		setTitleRightText("保存");

	}

	@Override
	protected void onTitleRightPressed() {
		super.onTitleRightPressed();
		if (etAddress.getText().toString().trim().length() < ADD_MAX_LENGTH) {
			showToastShort("详细地址不能少于5个字");
			return;
		}
		//判断操作    添加或保存
		if (tvArea.getText().toString().trim().length() == 0 || tvArea.getText().toString().equals("请选择")) {
			showToastShort("请选择所在地区");
		} else {
			if (rAdd == null)
				rAdd = new Receiptaddress();
			rAdd.setAddress(etAddress.getText().toString());
			rAdd.setArea(tvArea.getText().toString());
			rAdd.setUserId(Account.getUserId());
			rAdd.setName(etName.getText().toString());
			rAdd.setMobile(etPhone.getText().toString());
			rAdd.setIsdefault(isDefault);

			// Every stored row, including the one being edited, gets false here. The
			// insertOrReplace below then writes this address with its own flag.
			if (rAdd.getIsdefault()) {
				List<Receiptaddress> list = DBUtils.getReceiptAddressDao(AddOrEditReceiptAddressActivity.this).queryBuilder()
						.list();
				if (list != null) {
					for (int i = 0; i < list.size(); i++) {
						Receiptaddress receiptaddress = list.get(i);
						receiptaddress.setIsdefault(false);
						DBUtils.getReceiptAddressDao(AddOrEditReceiptAddressActivity.this).update(receiptaddress);
					}
				}
			}

			DBUtils.getReceiptAddressDao(AddOrEditReceiptAddressActivity.this).insertOrReplace(rAdd);
			// Resets the shared area so the next add screen starts from the placeholder.
			area = "请选择";
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The area is skipped right after an edit has loaded its stored area. Otherwise a new
		// address always takes the shared value, even the placeholder. An edited one takes it only
		// when it differs from the placeholder, so its stored area is kept until a real pick.
		if (!hasArea && (rAdd == null || !"请选择".equals(area))) {
			tvArea.setText(area);
		}
		// Cleared after the first resume so later returns from the area picker can update the
		// label.
		hasArea = false;
	}
}
