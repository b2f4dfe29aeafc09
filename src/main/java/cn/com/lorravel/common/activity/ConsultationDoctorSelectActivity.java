/*
 * Lets the user pick a doctor or an expert for a consultation, in one of three modes set by
 * KEY_DOCTOR_TYPE. init shows or hides parts of the layout for the mode. loadData picks the
 * presenter query from the mode, consType, the isIsLinChuang flag, the search text and the chosen
 * disease tag and parent type. Results return to loadFinish by request code: 266 and 975 for the
 * isIsLinChuang doctor lists, 256 for the general doctor, expert and disease lists, and 277 for an
 * expert list passed on over the EventBus. page is an item offset shared by refresh, load-more and
 * search.
 */
package cn.com.lorravel.common.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.ConsultationDoctorsAdapter;
import cn.com.lorravel.common.bean.BangDoctorsBean;
import cn.com.lorravel.common.bean.ClinicalAdminViewDocBean;
import cn.com.lorravel.common.bean.DoctorEntity;
import cn.com.lorravel.common.bean.DoctorListWithDiseaseBean;
import cn.com.lorravel.common.bean.VIPDoctorExpertBean;
import cn.com.lorravel.common.bean.VIPExpertListBean;
import cn.com.lorravel.common.constant.AppConstant;
import cn.com.lorravel.common.constant.CardTypeEnum;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.view.BlockDiseaseParentTypeView;
import cn.com.lorravel.common.view.BlockDiseaseTypeView;
import cn.com.lorravel.common.view.BlockDoctorSortTypeView;
import cn.com.lorravel.common.widget.LoadMoreListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ConsultationDoctorSelectActivity extends BaseSwipeBackActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMoreListener {

    public static final int CONSULTATION_EXPERT_DOCTOR_TYPE = 2;
    public static final int CONSULTATION_DOCTOR_TYPE = 1;
    public static final int CONSULTATION_DISEASE_TYPE = 3;
    public static final String KEY_DOCTOR_TYPE = "DOCTYPE";//给整形值，1找医生；2找专家；3按病种
    public static final String KEY_DOCTOR_MID = "DOCTOR_MID";
    public static final String KEY_DOCTOR_RIGHT = "DOCTOR_RIGHT";
    private SwipeRefreshLayout mRefresh;
    private LoadMoreListView lvDoctor;
    /**
     * Mode from KEY_DOCTOR_TYPE, defaulting to doctor mode 1.
     */
    private int type = 1;
    private List<DoctorEntity> doctorList;
    private CommonPresenterImpl cpi;
    private ConsultationDoctorsAdapter adapter;
    private int page = 0;
    private int totalNumber;
    private EditText etSearch;
    /**
     * Header holding the disease tags. It is inflated only in the expert and disease modes, so it
     * stays null in doctor mode, and each use of it is guarded by the mode.
     */
    private View headV;
    /**
     * Selected disease tag, empty until a tag is tapped and reset to empty when the parent type
     * changes.
     */
    private String disease = "";
    private String classId;
    /**
     * Parent type sent with the expert and disease queries; it starts at "1" and is replaced by
     * the text of the tapped parent tag.
     */
    private String diseaseType = "1";
    /**
     * Read from the consType extra with default 4; only the value 1 together with isIsLinChuang
     * selects the 266 and 975 queries.
     */
    private int consType = 4;
    public static ConsultationDoctorSelectActivity instance;
    private boolean showBind;//是否显示发放人信息

    private boolean isByDisease = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultation_doctor_select);
        instance = this;
        // The mode and the extras are read before init, which depends on type, consType and
        // showBind.
        type = getIntent().getIntExtra(KEY_DOCTOR_TYPE, CONSULTATION_DOCTOR_TYPE);
        classId = getIntent().getStringExtra("classId");
        consType = getIntent().getIntExtra("consType", 4);
        showBind = getIntent().getBooleanExtra("KEYSHOWBIND", false);
        init();
        cpi = new CommonPresenterImpl(this, this);
        loadData();
    }

    private void init() {
        etSearch = (EditText) findViewById(R.id.et_search);
        if (type == CONSULTATION_DOCTOR_TYPE) {
            setTitle("找医生发咨询");
            findViewById(R.id.tv_rec).setVisibility(View.VISIBLE);
            // With isIsLinChuang the recommendation label gets its own text; otherwise a sort-type
            // block is added to ll_container.
            if (AppConstant.isIsLinChuang()) {
                ((TextView) findViewById(R.id.tv_rec)).setText("我的诊疗数据建档医生");
            } else {
                new BlockDoctorSortTypeView(this, (LinearLayout) findViewById(R.id.ll_container), false)
                        .setConsType(consType);
            }
        } else if (type == CONSULTATION_DISEASE_TYPE) {
            setTitle("按病种");
            findViewById(R.id.tv_rec).setVisibility(View.GONE);
            findViewById(R.id.ic_line).setVisibility(View.GONE);
            findViewById(R.id.ll_line).setVisibility(View.GONE);
            findViewById(R.id.ll_search).setVisibility(View.GONE);
            headV = getLayoutInflater().inflate(R.layout.consultation_head_view, null);
            // The disease mode also hides the top part of the header.
            headV.findViewById(R.id.ll_top).setVisibility(View.GONE);
            findViewById(R.id.ll_rec).setVisibility(View.GONE);
        } else {
            setTitle("找专家发会诊");
            findViewById(R.id.ll_rec).setVisibility(View.GONE);
            findViewById(R.id.tv_rec).setVisibility(View.GONE);
            findViewById(R.id.ic_line).setVisibility(View.GONE);
            findViewById(R.id.ll_line).setVisibility(View.GONE);
            findViewById(R.id.ll_search).setVisibility(View.GONE);
            headV = getLayoutInflater().inflate(R.layout.consultation_head_view, null);
        }
        String title = getIntent().getStringExtra("title");
        // A title extra overrides the title the mode set.
        if (title != null) {
            setTitle(getIntent().getStringExtra("title"));
        }
        mRefresh = (SwipeRefreshLayout) findViewById(R.id.sr_doctors);
        lvDoctor = (LoadMoreListView) findViewById(R.id.lv_doctors);
        lvDoctor.setOnLoadMoreListener(this);
        mRefresh.setOnRefreshListener(this);
        doctorList = new ArrayList<>();
        adapter = new ConsultationDoctorsAdapter(this, R.layout.doctor_free_consultation_item, consType, doctorList, type, showBind);
        int cardType = getIntent().getIntExtra("VIP_TYPE", CardTypeEnum.VIP_CARD_TYPE_DOCTOR);
        adapter.setCardType(cardType);
        lvDoctor.setAdapter(adapter);

        if (type == CONSULTATION_EXPERT_DOCTOR_TYPE || type == CONSULTATION_DISEASE_TYPE) {
            new BlockDiseaseParentTypeView(this, (LinearLayout) findViewById(R.id.ll_diseaseTypeContainer),
                    new BlockDiseaseParentTypeView.OnDiseaseTagClick() {
                        @Override
                        public void onTagClick(String text) {
                            // Switching the parent type drops the chosen disease and detaches and
                            // empties the tag header. loadFinish rebuilds the header only while
                            // none is attached, so the refresh that follows builds tags for the
                            // new type.
                            diseaseType = text;
                            disease = "";
                            lvDoctor.removeHeaderView(headV);
                            ((LinearLayout) (headV.findViewById(R.id.ll_container_head))).removeAllViews();
                            adapter.clear();
                            onRefresh();
                        }
                    });
        }
    }

    public void click(View v) {
        if (v.getId() == R.id.btn_search) {
            page = 0;
            // With consType 1 and isIsLinChuang, the search goes through loadData, which picks 266
            // or 975 depending on whether the text is empty. Otherwise the 256 doctor query runs
            // with the search text, whatever the mode.
            if (consType == 1 && AppConstant.isIsLinChuang()) {
                onRefresh();
            } else {
                cpi.queryDoctors(256, page, etSearch.getText().toString());
            }
        }
    }

    @Override
    public void loadFinish(int headerFlag, Object param) {
        super.loadFinish(headerFlag, param);
        mRefresh.setRefreshing(false);
        lvDoctor.onLoadMoreComplete();
        if (headerFlag == 266) {
            BangDoctorsBean result = (BangDoctorsBean) param;
            // The queryBangDoctor list arrives whole, so it replaces the rows and load-more is
            // switched off.
            doctorList.clear();
            doctorList.addAll(result.getDoctor());
            adapter.notifyDataSetChanged();
            lvDoctor.setCanLoadMore(false);
        } else if (headerFlag == 975) {
            ClinicalAdminViewDocBean result = (ClinicalAdminViewDocBean) param;
            // The total is reset and the rows cleared only for a first page with search text;
            // loadData requests 975 only when that text is non-empty.
            if (page == 0 && !TextUtils.isEmpty(etSearch.getText().toString())) {
                totalNumber = result.getTotalNumber();
                doctorList.clear();
            }
            for (ClinicalAdminViewDocBean.DoctorsBean bean : result.getDoctors()) {
                // Copies five fields of each record into a DoctorEntity so the same adapter shows
                // both kinds of result.
                DoctorEntity entity = new DoctorEntity();
                entity.setFansNo(bean.getFansNo());
                entity.setName(bean.getName());
                entity.setHead(bean.getDoctorHead());
                entity.setTitle(bean.getTitle());
                entity.setHospital(bean.getHospitalName());
                doctorList.add(entity);
            }
            if (doctorList.size() < totalNumber) {
                lvDoctor.setCanLoadMore(true);
            } else {
                lvDoctor.setCanLoadMore(false);
            }
            adapter.notifyDataSetChanged();
        } else if (headerFlag == 256) {
            DoctorListWithDiseaseBean result = (DoctorListWithDiseaseBean) param;
            if (page == 0) {
                totalNumber = result.getTotalNumber();
                doctorList.clear();
            }
            // The tag header is built once, from the first page of an expert or disease query, and
            // only while no header is attached. Tapping a tag filters by it and reloads from
            // offset 0 while keeping the header in place.
            if ((type == CONSULTATION_EXPERT_DOCTOR_TYPE || type == CONSULTATION_DISEASE_TYPE) && page == 0 && lvDoctor.getHeaderViewsCount() == 0) {
                new BlockDiseaseTypeView(this, result.getDiseases(), (LinearLayout) (headV.findViewById(R.id.ll_container_head)))
                        .setOnTagClickListener(new BlockDiseaseTypeView.onTagClickListener() {
                            @Override
                            public void onTagClick(String text) {
                                disease = text;
                                page = 0;
                                loadData();
                            }
                        });
                lvDoctor.addHeaderView(headV);
            }
            // Example: with totalNumber 35 and 20 rows held, load-more stays on, and the next
            // onLoadMore asks from the adapter's count.
            doctorList.addAll(result.getDoctors());
            if (doctorList.size() < totalNumber) {
                lvDoctor.setCanLoadMore(true);
            } else {
                lvDoctor.setCanLoadMore(false);
            }
            adapter.notifyDataSetChanged();
        } else if (headerFlag == 277) {
            VIPExpertListBean result = (VIPExpertListBean) param;
            // Ends the selection: listeners of VIPDoctorExpertBean receive the experts with the
            // adapter's doctor mid, the VIP doctor screen is finished if it is alive, and then
            // this one is finished.
            VIPDoctorExpertBean bean = new VIPDoctorExpertBean(adapter.getDocMid(), null, result.experts);
            EventBus.getDefault().post(bean);
            if (VIPDoctorSelectActivity.instance != null) {
                VIPDoctorSelectActivity.instance.finish();
            }
            finish();
        }
    }

    private void loadData() {
        if (type == CONSULTATION_DOCTOR_TYPE) {//获取医生信息
            if (consType == 1 && AppConstant.isIsLinChuang()) {//临床版本
                // An empty search lists doctors for classId without paging; a non-empty one runs
                // the paged 975 search.
                if (TextUtils.isEmpty(etSearch.getText().toString())) {
                    cpi.queryBangDoctor(266, etSearch.getText().toString(), classId);
                } else {
                    cpi.queryLinChuangDoctor(975, page, etSearch.getText().toString(), classId, false);
                }

            } else {
                cpi.queryDoctors(256, page, etSearch.getText().toString());
            }
        } else if (type == CONSULTATION_DISEASE_TYPE) {//按病种
            cpi.queryDoctorsByBingZhong(256, page, disease, diseaseType);
        } else {// 专家
            cpi.queryExperts(256, page, 0, -1, disease, diseaseType);
        }
    }

    @Override
    public void onLoadMore() {
        page = adapter.getCount();
        loadData();

    }

    @Override
    public void onRefresh() {
        page = 0;
        loadData();
    }

    @Override
    protected void onDestroy() {
        // Cleared only if the static still points here, so a newer instance keeps its reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
