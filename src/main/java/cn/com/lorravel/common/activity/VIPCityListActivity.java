/*
 * Lists cities page by page and opens the hospital search for a tapped city. onCreate reads the
 * card type and filter extras, init sets up the header, adapter and listeners, and initData
 * requests one page starting at beginIndex. loadFinish replaces the list when beginIndex is 0 and
 * appends otherwise, while onRefresh and onLoadMore set beginIndex before calling initData. The
 * extras read in onCreate are passed on to VIPHospitalSearchActivity, consType only when it was
 * given.
 */
package cn.com.lorravel.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.JavaBeanBaseAdapter;
import cn.com.lorravel.common.constant.CardTypeEnum;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.net.protocol.CityListResp;
import cn.com.lorravel.common.net.protocol.bean.CityBean;
import cn.com.lorravel.common.presenter.CommonPresenter;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.widget.LoadMoreListView;

public class VIPCityListActivity extends BaseSwipeBackActivity implements
		LoadMoreListView.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Points to the most recently created screen; onDestroy clears it only while it still points
	 * to that screen.
	 */
	public static VIPCityListActivity instance;
	private LoadMoreListView lmListView;
	private SwipeRefreshLayout swipeRefresh;
	private JavaBeanBaseAdapter<CityBean> cityAdapter;
	private int beginIndex = 0;
	/**
	 * Page size sent with every request.
	 */
	private final int count = 20;
	/**
	 * Total city count, taken only from a page at index 0; onLoadMore compares it with the number
	 * of loaded rows.
	 */
	private int totalCount = 0;
	private CommonPresenter commonPresenter;
	private int cardType;
	private int consType = -1;// 为 -1 时不传给医院查找页
	private boolean showBind;
	private boolean adminViewShowByHospital = false;
	private String classId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_list);
		instance = this;
		commonPresenter = new CommonPresenterImpl(this, this);
		cardType = getIntent().getIntExtra("VIP_TYPE",
				CardTypeEnum.VIP_CARD_TYPE_DOCTOR);
		consType = getIntent().getIntExtra("consType", -1);
		showBind = getIntent().getBooleanExtra("KEYSHOWBIND", false);
		adminViewShowByHospital = getIntent().getBooleanExtra("clinicalAdminViewByHospital", false);
		classId = getIntent().getStringExtra("clinical_class_id");
		init();
		initData();
	}

	private void init() {
		setTitle("按医院查找");
		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.sr_layout);
		lmListView = (LoadMoreListView) findViewById(R.id.lm_list);
		View cityHead = getLayoutInflater().inflate(
				R.layout.select_city_head, null);
		lmListView.addHeaderView(cityHead);
		cityAdapter = new JavaBeanBaseAdapter<CityBean>(this,
				R.layout.city_item) {

			@Override
			protected void bindView(int posion, JavaBeanBaseAdapter.ViewHolder viewHolder,
					CityBean JavaBean) {
				TextView tvCity = (TextView) viewHolder
						.getView(R.id.tv_city);
				tvCity.setText(JavaBean.getCityName());
			}
		};
		lmListView.setAdapter(cityAdapter);
		lmListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reads the item through the list's own adapter; a null item means the row has no
				// city behind it, and the tap is ignored.
				CityBean bean = (CityBean) parent.getAdapter().getItem(position);
				if(null == bean){
					return;
				}
				Intent intent = new Intent(VIPCityListActivity.this,
						VIPHospitalSearchActivity.class);
				intent.putExtra("VIP_TYPE",cardType);
				intent.putExtra("KEYSHOWBIND",showBind);
				intent.putExtra("clinicalAdminViewByHospital", adminViewShowByHospital);
				intent.putExtra("clinical_class_id", classId);
				intent.putExtra(UserConstant.EXTRA_TITLE,
						bean.getCityName());
				intent.putExtra(UserConstant.EXTRA_CONTENT,
						bean.getCityCode());
				if(consType != -1)
				intent.putExtra("consType", consType);
				startActivity(intent);
			}
		});

		lmListView.setOnLoadMoreListener(this);
		swipeRefresh.setOnRefreshListener(this);
	}

	private void initData() {
		
		commonPresenter.queryCity(256, beginIndex, count);
	}

	@Override
	public void loadFinish(int bizId, Object returnObj) {
		// Both loading indicators stop on any response, whatever its id, before the result is
		// handled.
		if (null != lmListView) {
			lmListView.onLoadMoreComplete();
		}
		if (swipeRefresh != null) {
			swipeRefresh.setRefreshing(false);
		}
		super.loadFinish(bizId, returnObj);
		// Loading more is re-enabled on every response; onLoadMore turns it off again once every
		// city is loaded.
		lmListView.setCanLoadMore(true);
		if (bizId == 256) {
			CityListResp resp = (CityListResp) returnObj;
			// A page at index 0 comes from the first load or a refresh, so it replaces the rows
			// and updates the total.
			if (beginIndex == 0) {
				totalCount = resp.getTotalCityCount();
				cityAdapter.clear();
			}
			cityAdapter.addAll(resp.getCitys());
		
		}
	}

	@Override
	public void onRefresh() {
		beginIndex = 0;
		initData();
	}

	@Override
	public void onLoadMore() {
		// For example, with a total of 45 and pages of 20, the third request starts at 40. After
		// it, 45 rows are loaded, so the next call stops loading more.
		if (totalCount > cityAdapter.getCount()) {
			beginIndex = cityAdapter.getCount();
			initData();
		} else {
			lmListView.onLoadMoreComplete();
			lmListView.setCanLoadMore(false);
		}
	}

	@Override
	protected void onDestroy() {
		// Clears the static reference only if it still points here, so destroying an older screen
		// does not drop a newer one.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}


}
