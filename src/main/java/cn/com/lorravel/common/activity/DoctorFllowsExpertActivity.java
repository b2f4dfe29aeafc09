/*
 * Lists the doctors already cooperating with the expert passed in as "doc", so the user can pick
 * one to start a consultation (consType 4) or a referral (consType 5) toward that expert. init
 * reads the extras and sets the texts. onCreate then asks the presenter for page 0 with request
 * code 256, passing the expert's fans number as a string. Refresh and load-more reuse the same
 * code, so loadFinish tells them apart through page: only page 0 stores the total and clears the
 * adapter before the new doctors are appended.
 */
package cn.com.lorravel.common.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.DoctorFllowsExpertAdapter;
import cn.com.lorravel.common.bean.DoctorEntity;
import cn.com.lorravel.common.net.protocol.CooperationDoctorsResp;
import cn.com.lorravel.common.presenter.impl.DoctorPresenterImpl;
import cn.com.lorravel.common.widget.LoadMoreListView;

public class DoctorFllowsExpertActivity extends BaseSwipeBackActivity implements SwipeRefreshLayout.OnRefreshListener,
		LoadMoreListView.OnLoadMoreListener {
	private DoctorEntity doc;
	private int consType = 0;// 4代表发起会诊，5代表发起转诊
	private SwipeRefreshLayout mRefresh;
	private LoadMoreListView lvDoc;
	private int page = 0;
	private DoctorPresenterImpl dpi;
	private int totalNum;
	private DoctorFllowsExpertAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_fllows_expert_activity);
		init();
		dpi = new DoctorPresenterImpl(this, this);
		dpi.queryAlreadyCooperationDoctors(256, 20, page, doc.getFansNo() + "");
	}

	private void init() {
		doc = (DoctorEntity) getIntent().getSerializableExtra("doc");
		// The value defaults to 4 when the extra is missing; any value other than 4 or 5 leaves
		// the title and explanation texts as the layout defines them.
		consType = getIntent().getIntExtra("consType", 4);
		if (consType == 4) {
			setTitle("病历讨论");
			TextView tv = (TextView) findViewById(R.id.canst_text);
			tv.setText("会诊说明：");
			tv = (TextView) findViewById(R.id.tv_shuoming);
			tv.setText("您可以选择下面任何一位医生，向" + doc.getName() + "专家发起三方会诊申请。" + "建议选择熟悉或就近的医生，会诊申请经过医生梳理后才发给专家，专家将在24小时内回复。");
		} else if (consType == 5) {
			TextView tv = (TextView) findViewById(R.id.canst_text);
			tv.setText("转诊说明：");
			tv = (TextView) findViewById(R.id.tv_shuoming);
			tv.setText("您可以选择下面任何一位医生，向" + doc.getName() + "专家发起转诊申请。" + "建议选择熟悉或就近的医生，转诊申请经过医生梳理后才发给专家，专家将在24小时内回复。");
			setTitle("转诊");
		}
		mRefresh = (SwipeRefreshLayout) findViewById(R.id.sr_doctors);
		lvDoc = (LoadMoreListView) findViewById(R.id.lv_doctors);
		mRefresh.setOnRefreshListener(this);
		lvDoc.setOnLoadMoreListener(this);
		adapter = new DoctorFllowsExpertAdapter(this, consType, doc);
		lvDoc.setAdapter(adapter);
	}

	@Override
	public void loadFinish(int requestCode, Object body) {
		super.loadFinish(requestCode, body);
		mRefresh.setRefreshing(false);
		lvDoc.onLoadMoreComplete();
		switch (requestCode) {
		case 256:
			CooperationDoctorsResp re = (CooperationDoctorsResp) body;
			// Only a first-page response carries the total that is used here, and only it discards
			// the rows already shown.
			if (page == 0) {
				totalNum = re.getTotalNumber();
				adapter.clear();
			}
			adapter.addAll(re.getDoctors());
			// Load-more stays enabled only while fewer rows are shown than the total: with a total
			// of 45, it is on at 40 rows and off at 45.
			if (adapter.getCount() < totalNum) {
				lvDoc.setCanLoadMore(true);
			} else {
				lvDoc.setCanLoadMore(false);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Integer division advances the page only after full pages of 20, so 40 rows shown request
	 * page 2.
	 */
	@Override
	public void onLoadMore() {
		// page is taken from the doctors already shown, so the first load-more asks for page 1.
		dpi.queryAlreadyCooperationDoctors(256, 20, page = adapter.getCount() / 20, doc.getFansNo() + "");
	}

	@Override
	public void onRefresh() {
		// Setting page to 0 before the request makes loadFinish treat the response as a first
		// page.
		page = 0;
		dpi.queryAlreadyCooperationDoctors(256, 20, 0, doc.getFansNo() + "");
	}
}
