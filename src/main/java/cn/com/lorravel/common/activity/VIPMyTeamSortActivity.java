/*
 * Shows a paged doctor list in one of three modes chosen by the KEY_SORT_TYPE extra: by activity,
 * by distance, or a name search using the KEY_SEARCH text. init reads the mode and sets the title,
 * and the anonymous adapter binds each doctor row. loadData picks the matching CommonPresenterImpl
 * query with request code 256 and the current offset. A row tap opens the doctor's detail screen.
 * The join button sends an add-or-apply request through DoctorPresenter with code 277, whose
 * result only shows a toast.
 */
package cn.com.lorravel.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.JavaBeanBaseAdapter;
import cn.com.lorravel.common.bean.DoctorEntity;
import cn.com.lorravel.common.constant.AppConstant;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.net.protocol.CooperationDoctorsResp;
import cn.com.lorravel.common.presenter.DoctorPresenter;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.presenter.impl.DoctorPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.common.widget.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

/**
 * “团队列表排序”界面
 *
 */
public class VIPMyTeamSortActivity extends BaseSwipeBackActivity
        implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMoreListener {
    /**
     * Extra keys and mode values read by init; VIPMyTeamActivity sends them when it opens this
     * screen.
     */
    public static final String KEY_SORT_TYPE = "KEYSORTTYPE";
    public static final String KEY_SEARCH = "KEYSEARCH";
    public static final int SORT_TYPE_HUOYUE = 1;
    public static final int SORT_TYPE_SEARCH = 2;
    public static final int SORT_TYPE_DISTANCE = 3;

    private SwipeRefreshLayout mRefresh;
    private LoadMoreListView lvDoctor;
    private CommonPresenterImpl cpi;
    private JavaBeanBaseAdapter<DoctorEntity> adapter;
    private List<DoctorEntity> doctorList;
    private int page = 0, totalNumber;
    /**
     * Sent with the search query and the add-or-apply request; onCreate sets it to 1 for doctor
     * type 3 and to 2 otherwise, before the first load.
     */
    private int type = 2;
    /**
     * Read from the intent in init and used by the title, row binding and loadData. A value
     * outside the three constants sets no title and sends no query.
     */
    private int sortType = SORT_TYPE_HUOYUE;
    /**
     * Only filled in search mode; other modes leave it empty.
     */
    private String key = "";

    private DoctorPresenter mDoctorPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_list_layout);
        init();
        if (AppConstant.getDoctorType() == 3) {
            type = 1;
        } else {
            type = 2;
        }
        mDoctorPresenter = new DoctorPresenterImpl(this,this);
        cpi = new CommonPresenterImpl(this, this);
        loadData();
    }

    /**
     * 初始化界面
     */
    private void init() {
        // A missing extra falls back to the activity sort.
        sortType = getIntent().getIntExtra(KEY_SORT_TYPE, SORT_TYPE_HUOYUE);
        if (sortType == SORT_TYPE_DISTANCE) {
            setTitle("按距离");
        } else if (sortType == SORT_TYPE_HUOYUE) {
            setTitle("按活跃");
        } else if (sortType == SORT_TYPE_SEARCH) {
            key = getIntent().getStringExtra(KEY_SEARCH);
            setTitle(key);
        }
        mRefresh = (SwipeRefreshLayout) findViewById(R.id.sr_common);
        lvDoctor = (LoadMoreListView) findViewById(R.id.lv_common);
        lvDoctor.setOnLoadMoreListener(this);
        mRefresh.setOnRefreshListener(this);
        doctorList = new ArrayList<>();
        adapter = new JavaBeanBaseAdapter<DoctorEntity>(this, R.layout.vip_my_team_sort_item, doctorList) {
            @Override
            protected void bindView(int position, ViewHolder holder, final DoctorEntity doctor) {
                ImageUtil.display(doctor.getHead(), (ImageView) holder.getView(R.id.iv_head));
                ((TextView) holder.getView(R.id.tv_hospital)).setText(doctor.getHospital());
                ((TextView) holder.getView(R.id.tv_name)).setText(doctor.getName());
                ((TextView) holder.getView(R.id.tv_title)).setText(doctor.getTitle());
                // Distance mode fills tv_distance. Every other mode hides the view explicitly, so
                // a reused row never shows it.
                if (sortType == VIPMyTeamSortActivity.SORT_TYPE_DISTANCE) {
                    holder.getView(R.id.tv_distance).setVisibility(View.VISIBLE);
                    ((TextView) holder.getView(R.id.tv_distance)).setText("距离：" + doctor.getD());
                } else {
                    holder.getView(R.id.tv_distance).setVisibility(View.GONE);
                }
                // Listeners are set on every bind, so a reused row always acts on the doctor it
                // now shows.
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(VIPMyTeamSortActivity.this, DoctorInfoActivity.class);
                        intent.putExtra(UserConstant.EXTRA_USER_ID, doctor.getFansNo());
                        startActivity(intent);
                    }
                });
                holder.getView(R.id.tv_vipJoin).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The disease argument is empty when joining from this list.
                        addOrApply(doctor.getFansNo(),"");
                    }
                });
            }
        };
        lvDoctor.setAdapter(adapter);
    }

    @Override
    public void loadFinish(int what, Object result) {
        super.loadFinish(what, result);
        mRefresh.setRefreshing(false);
        lvDoctor.onLoadMoreComplete();
        if (what == 256) {
            CooperationDoctorsResp resp = (CooperationDoctorsResp) result;
            // Offset 0 replaces the total and the rows; later responses only append, and a null
            // doctor list adds nothing.
            if (page == 0) {
                totalNumber = resp.getTotalNumber();
                doctorList.clear();
            }
            if (resp.getDoctors() != null) {
                doctorList.addAll(resp.getDoctors());
            }
            if (doctorList.size() < totalNumber) {
                lvDoctor.setCanLoadMore(true);
            } else {
                lvDoctor.setCanLoadMore(false);
            }
            adapter.notifyDataSetChanged();
        } else if (what == 277) {
            showToastShort("操作成功");
        }
    }

    //申请加入/直接添加
    private void addOrApply(String id, String disease) {
        // When not logged in, jumps through CommonUtils and sends no request.
        if (!Account.isLogin()) {
            CommonUtils.JumpToActivity(null, 8);
            return;
        }
        // Sends the current user, the target doctor id, the type and the disease; the result comes
        // back to loadFinish under 277.
        mDoctorPresenter.operateConsociationDoctor(277, Account.getUserId(), "1"
                , id, type, disease);
    }

    //实现接口-刷新-加载更多,加载数据
    private void loadData() {
        if (sortType == SORT_TYPE_DISTANCE) {
            // Distance and activity queries take the offset and a fixed 1; search also sends the
            // user id, the key and the type.
            cpi.queryDoctorsByDistance(256, page, 1);
        } else if (sortType == SORT_TYPE_HUOYUE) {
            cpi.queryDoctorsByHuoYue(256, page, 1);
        } else if (sortType == SORT_TYPE_SEARCH) {
            cpi.queryDoctorsByNameDupRemove(256, Account.getUserId(), key, type, page);
        }
    }

    @Override
    public void onLoadMore() {
        // The offset is the adapter's current count, so with 15 rows shown the next query asks
        // from 15.
        page = adapter.getCount();
        loadData();
    }

    @Override
    public void onRefresh() {
        page = 0;
        loadData();
    }
}
