/*
 * Shows the cities of the province named in the "province" extra and records the one picked.
 * Cities come from the static ProvinceListActivity.map, keyed by that province name. A tap writes
 * the choice into the static AddOrEditReceiptAddressActivity.area field, calls
 * ProvinceListActivity.finishActivity() and closes this screen, so the choice is shared through
 * static state rather than a result intent.
 */
package cn.com.lorravel.common.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.CityAdapter;

import java.util.List;
import java.util.Map;

/**
 * 用于选择市列表的activity
 */
public class CityListActivity extends BaseSwipeBackActivity {

	private ListView lv;
	private CityAdapter adapter;
	private List<Map<String, String>> cityList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.province_city_select_list_activity);
		init();
	}

	private void init() {
		setTitle("选择地址");
		lv = (ListView) findViewById(R.id.lv_province_city);
		final String province = getIntent().getStringExtra("province");
		cityList = (List<Map<String, String>>) ProvinceListActivity.map.get(province);
		adapter = new CityAdapter(this, cityList);
		lv.setAdapter(adapter);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position >= 0) {
					// The names are joined with no separator, so province 广东省 and city 广州市 give
					// 广东省广州市.
					AddOrEditReceiptAddressActivity.area = province
							+ cityList.get(position).get("city");
					ProvinceListActivity.finishActivity();
					finish();
				}

			}
		});
	}
}
