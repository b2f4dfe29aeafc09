/*
 * Lists the hospitals of one city, passed as a city code in the launching intent, in pages of 20
 * with pull-to-refresh and load-more. onRefresh asks for page 0 under id 266 and onLoadMore asks
 * for the next page under id 276. Both answers arrive in loadFinish, which replaces or appends the
 * adapter data and decides whether more pages may load. Each row carries its HospitalBean as a
 * view tag, and a tap opens either the clinical-admin doctor list or the consultation doctor list,
 * passing on the filters read from the intent.
 */
package cn.com.lorravel.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.JavaBeanBaseAdapter;
import cn.com.lorravel.common.constant.CardTypeEnum;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.net.protocol.HospitalListResp;
import cn.com.lorravel.common.net.protocol.bean.HospitalBean;
import cn.com.lorravel.common.presenter.CommonPresenter;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.widget.LoadMoreListView;

public class VIPHospitalSearchActivity extends BaseSwipeBackActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener {
    /**
     * Static handle to the running screen, set in onCreate. onDestroy resets it only while it
     * still points here, so the destruction of an older instance cannot clear a newer one.
     */
    public static VIPHospitalSearchActivity instance;
    private SwipeRefreshLayout mRefresh;
    private LoadMoreListView mListView;
    private JavaBeanBaseAdapter<HospitalBean> mAdapter;
    private CommonPresenter mCommonPresenter;
    private View mHeadView;
    private int cardType;
    private int consType;
    private boolean showBind;
    /**
     * When true, a tapped row opens the clinical-admin doctor list instead of the consultation
     * doctor list.
     */
    private boolean adminViewShowByHospital = false;
    private String classId;

    private String cityCode;
    private int type;
    /**
     * Page size sent with every request; pageNum counts from zero and totalNum is taken from the
     * first-page response.
     */
    private int num = 20;
    private int totalNum;
    private int pageNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_list);
        instance=this;
        init();
        cardType = getIntent().getIntExtra("VIP_TYPE", CardTypeEnum.VIP_CARD_TYPE_DOCTOR);
        // -1 marks an absent extra; onItemClick forwards the value only when it differs from -1.
        consType = getIntent().getIntExtra("consType", -1);
        showBind = getIntent().getBooleanExtra("KEYSHOWBIND", false);
        adminViewShowByHospital = getIntent().getBooleanExtra("clinicalAdminViewByHospital", false);
        classId = getIntent().getStringExtra("clinical_class_id");
        String title = getIntent().getStringExtra(UserConstant.EXTRA_TITLE);
        setTitle(title);
        type = getIntent().getIntExtra(UserConstant.EXTRA_TYPE, -1);
        cityCode = getIntent().getStringExtra(UserConstant.EXTRA_CONTENT);

        mCommonPresenter = new CommonPresenterImpl(this, this);

        mAdapter = new JavaBeanBaseAdapter<HospitalBean>(this, R.layout.city_hospital_item) {
            @Override
            protected void bindView(int position, ViewHolder holder, HospitalBean java) {
                TextView tvHospital = (TextView) holder.getView(R.id.tv_hospital);
                holder.getView(R.id.view_content).setVisibility(View.GONE);
                if (!TextUtils.isEmpty(java.getHospital())) {
                    tvHospital.setText(java.getHospital());
                }
                // The bean is stored on the row view so onItemClick can read it back; the list
                // header has no such tag, so taps on it are ignored.
                if (holder.getConvertView() != null)
                    holder.getConvertView().setTag(R.id.tag, java);
            }
        };
        // The header is added before setAdapter, which ListView on older Android versions
        // requires.
        mListView.addHeaderView(mHeadView);
        mListView.setAdapter(mAdapter);
        mRefresh.setOnRefreshListener(this);
        mListView.setOnLoadMoreListener(this);
        mListView.setOnItemClickListener(this);
        // Loads the first page right away, without waiting for the user to pull.
        onRefresh();
    }

    private void init() {
        mHeadView = getLayoutInflater().inflate(R.layout.select_hospital_head, null);
        mRefresh = (SwipeRefreshLayout) findViewById(R.id.sr_layout);
        mListView = (LoadMoreListView) findViewById(R.id.lm_list);
        mHeadView.findViewById(R.id.tv_num).setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }



    @Override
    public void onRefresh() {
        pageNum = 0;
        // 266: first page of hospitals
        mCommonPresenter.loadHospitalByCity(266, num, pageNum, cityCode);
    }

    @Override
    public void onLoadMore() {
        // The page number advances before the request, so the first load-more after a refresh asks
        // for page 1.
        pageNum++;
        // 276: following pages of hospitals
        mCommonPresenter.loadHospitalByCity(276, num, pageNum, cityCode);
    }

    @Override
    public void loadFinish(int protocolId, Object result) {
        // Both loading indicators are stopped for every response id before that response's data is
        // handled.
        if (mRefresh != null) {
            mRefresh.setRefreshing(false);
        }
        if (mListView != null) {
            mListView.onLoadMoreComplete();
        }

        super.loadFinish(protocolId, result);
        switch (protocolId) {
            case 266:
                HospitalListResp rspNew = (HospitalListResp) result;
                totalNum = rspNew.getHospitalCount();
                // A refresh replaces the whole list, and the total set just above feeds the
                // load-more check below.
                mAdapter.clear();
                mAdapter.addAll(rspNew.getHospitals());
                break;


            case 276:
                HospitalListResp rsp = (HospitalListResp) result;
                mAdapter.addAll(rsp.getHospitals());
                break;
            default:
                break;
        }
        // A total of 0 keeps loading enabled; otherwise loading stays on while fewer items are
        // shown than reported. With 45 hospitals the pages give 20, 40, then 45, and the third
        // response turns it off. The header is not counted, because this is the inner adapter's
        // count.
        if (totalNum == 0 || totalNum > mAdapter.getCount()) {
            mListView.setCanLoadMore(true);
        } else {
            mListView.setCanLoadMore(false);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object tag = view.getTag(R.id.tag);
        if (tag == null) {
            return;
        }
        HospitalBean data = (HospitalBean) tag;

        if (adminViewShowByHospital) {
            Intent intent = new Intent(this, ClinicalAdminViewDocListActivity.class);
            // The hospital code is turned into a string by concatenation before it is passed on.
            intent.putExtra("extralClinicalAdminViewHospitalCode", data.getHospitalCode() + "");
            intent.putExtra("extralClinicalAdminViewHospitalName", data.getHospital());
            intent.putExtra("clinicalAdminViewByHospital", true);
            intent.putExtra("clinical_class_id", classId);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, ConsultationDoctorListActivity.class);
            intent.putExtra("SORT_KEY", 3);
            intent.putExtra("HOSPITAL_KEY", data.getHospitalCode() + "");
            intent.putExtra("HOSPITAL_NAME_KEY", data.getHospital());
            intent.putExtra("VIP_TYPE", cardType);
            intent.putExtra("KEYSHOWBIND", showBind);
            if (consType != -1) {
                intent.putExtra("consType", consType);
            }
            startActivity(intent);
        }
    }
}
