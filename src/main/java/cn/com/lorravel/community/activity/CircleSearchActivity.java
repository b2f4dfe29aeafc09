/*
 * Lets the user type a search keyword or pick a stored past keyword, then opens
 * CircleSearchResultActivity with that keyword and the group id taken from the launching intent.
 * Typed keywords are saved through DBHelper, and the clear button deletes them there too. The list
 * of stored keywords is read from DBHelper in init and read again in every onResume, so a keyword
 * saved before leaving shows up on return. init must run before onResume, because onResume uses
 * the list, the adapter and both views that init creates.
 */
package cn.com.lorravel.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.community.R;
import cn.com.lorravel.community.adapter.CircleSearchKeyAdapter;
import cn.com.lorravel.community.db.DBHelper;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索界面
 * @ClassName: CircleSearchActivity
 */
public class CircleSearchActivity extends BaseSwipeBackActivity {
	private EditText et;
	private String key;
	private List<String> list;
	private CircleSearchKeyAdapter adapter;
	private String groupId;
	private TextView btnClear;
	private TextView tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_searsh_activity);
		init();
		// Reading groupId after init is enough, because the listeners only read it when a click
		// happens.
		groupId = getIntent().getStringExtra("groupId");

	}

	/**
	 * Picks the action by the clicked view's id. Any other id only logs the PV event.
	 */
	public void click(View view) {
		MobclickAgent.onEvent(this, "PV");
		if (view.getId() == R.id.btn_search) {
			key = et.getText().toString();
			// The box is emptied even when the keyword is blank, so a blank entry clears the box
			// and shows a toast.
			et.setText("");
			// Whitespace-only input such as "  " has a trimmed length of 0 and is rejected. A
			// non-blank keyword is stored and sent with its surrounding spaces kept.
			if (key.trim().length() > 0) {
				MobclickAgent.onEvent(this, "搜索帖子");
				DBHelper.getInstance(this).insertCircleSearchKey(key);
				Intent intent = new Intent(this, CircleSearchResultActivity.class);
				intent.putExtra("groupId", groupId);
				intent.putExtra("searchKey", key);
				startActivity(intent);
			} else {
				showToastShort("请输入关键字");
			}
		} else if (view.getId() == R.id.btn_clear_search_record) {
			DBHelper.getInstance(this).clearCircleSearchRecord();
			list.clear();
			adapter.notifyDataSetChanged();
			btnClear.setVisibility(View.GONE);
			tv.setVisibility(View.GONE);
		}
	}

	private void init() {
		setTitle(R.string.search);
		et = (EditText) findViewById(R.id.et_search);
		View v = getLayoutInflater().inflate(R.layout.circle_search_bottom_btn, null);
		ListView lv = (ListView) findViewById(R.id.lv_circle_search);
		lv.addFooterView(v);
		btnClear = (TextView) findViewById(R.id.btn_clear_search_record);
		tv = (TextView) findViewById(R.id.tv_search_title);
		list = new ArrayList<>();
		list.addAll(DBHelper.getInstance(this).getCircleSearchKeys());
		// The clear button and title are only turned visible here or in onResume. Clearing the
		// records is the only path that hides them again.
		if (list.size() > 0) {
			btnClear.setVisibility(View.VISIBLE);
			tv.setVisibility(View.VISIBLE);
		}
		adapter = new CircleSearchKeyAdapter(this, list);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position < 0)
					return;
				// Positions map straight to list indices, because no header view is added to this
				// list.
				key = list.get(position);
				Intent intent = new Intent(CircleSearchActivity.this, CircleSearchResultActivity.class);
				intent.putExtra("groupId", groupId);
				intent.putExtra("searchKey", key);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading from the database on each resume picks up a keyword saved by a search made
		// just before leaving.
		list.clear();
		list.addAll(DBHelper.getInstance(this).getCircleSearchKeys());
		if (list.size() > 0) {
			btnClear.setVisibility(View.VISIBLE);
			tv.setVisibility(View.VISIBLE);
		}
		adapter.notifyDataSetChanged();
	}
}
