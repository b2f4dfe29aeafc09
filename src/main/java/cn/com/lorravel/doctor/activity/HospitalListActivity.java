/*
 * Lists hospitals for a city code passed in EXTRA_FLAG, with pull-to-refresh and paged load-more,
 * and saves the tapped hospital into the user's base info. The first page and each refresh use
 * request code 277, which replaces the list and records the total count. Load-more uses 276, with
 * the current item count as the offset, and appends. Tapping a row sends an update with code 256,
 * and its result closes this screen and the forwarding activity. Each loadFinish call stops both
 * loading indicators and recomputes whether more pages may be loaded.
 */
package cn.com.lorravel.doctor.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.adapter.JavaBeanBaseAdapter;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.event.annotation.ContentView;
import cn.com.lorravel.common.event.annotation.ViewInject;
import cn.com.lorravel.common.net.protocol.HospitalListResp;
import cn.com.lorravel.common.net.protocol.bean.HospitalBean;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.BaseAppManager;
import cn.com.lorravel.common.widget.LoadMoreListView;
import cn.com.lorravel.doctor.bean.DoctorBaseInfoEntity;
import cn.com.lorravel.doctor.presenter.CommonPresenter;
import cn.com.lorravel.doctor.presenter.DoctorInfoPresenter;
import cn.com.lorravel.doctor.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.doctor.presenter.impl.DoctorInfoPresenterImpl;

import com.chengyi.liver.doctor.R;

@ContentView(R.layout.hospital_choice_activity)
public class HospitalListActivity extends BaseSwipeBackActivity implements LoadMoreListView.OnLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener{
    @ViewInject(R.id.lm_province_list)          LoadMoreListView lsHospital;
    @ViewInject(R.id.sr_province_list)          SwipeRefreshLayout srHospital;
    private JavaBeanBaseAdapter<HospitalBean>   mAdapter;
    private CommonPresenter                     mCommonPresenter;
    private DoctorInfoPresenter                 mDoctorInfoPresenter;
    private String                              mCityCodeTag;
    /**
     * Total hospital count from the last 277 response; stays 0 until one arrives.
     */
    private int                                 totalNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCityCodeTag = getIntent().getStringExtra(UserConstant.EXTRA_FLAG);
        if (TextUtils.isEmpty(mCityCodeTag)) finish();
        initView();
        mCommonPresenter = new CommonPresenterImpl(this, this);
        mDoctorInfoPresenter = new DoctorInfoPresenterImpl(this, this);
        // The first fetch starts at offset 0 and shares code 277 with refresh.
        mCommonPresenter.getHospitalList(277, 0, mCityCodeTag);
        lsHospital.setOnItemClickListener(this);
        srHospital.setOnRefreshListener(this);
        lsHospital.setOnLoadMoreListener(this);
    }

    private void initView() {
        setTitle("医院");
        mAdapter = new JavaBeanBaseAdapter<HospitalBean>(this, R.layout.some_line_text_layout) {
            @Override
            protected void bindView(int position, ViewHolder holder, HospitalBean bean) {
                TextView tProvince = holder.getView(R.id.tv_province);
                tProvince.setText(bean.getHospital());
                // Stores the row's bean on the convert view under a resource id used only as a tag
                // key; onItemClick reads it back with the same key.
                holder.getConvertView().setTag(R.color.layout_bg_color, bean);
            }
        };
        lsHospital.setAdapter(mAdapter);
    }

    @Override
    public void loadFinish(int requestCode, Object result) {
        // Both the load-more footer and the refresh spinner are stopped first, whichever request
        // finished.
        if (lsHospital != null) lsHospital.onLoadMoreComplete();
        if (srHospital != null) srHospital.setRefreshing(false);
        super.loadFinish(requestCode, result);
        super.loadFinish(requestCode, result);
        switch (requestCode) {
            case 277:
                HospitalListResp hospitalListResp = (HospitalListResp) result;
                // A null response leaves the current list and totalNum unchanged.
                if (hospitalListResp != null) {
                    mAdapter.clear();
                    mAdapter.addAll(hospitalListResp.getHospitals());
                    totalNum = hospitalListResp.getHospitalCount();
                }
                break;
            case 276:
                HospitalListResp hospitalListResp2 = (HospitalListResp) result;
                // A load-more page is appended after the rows already shown.
                mAdapter.addAll(hospitalListResp2.getHospitals());
                break;
            case 256:
                // Closing the forward activity too takes the user back past the screen that opened
                // this list.
                if (BaseAppManager.getInstance().getForwardActivity() != null) {
                    BaseAppManager.getInstance().getForwardActivity().finish();
                }
                finish();
                break;
        }
        // For example, with total 45 and 20 rows loaded, load-more stays on; with 45 loaded it
        // turns off; while the total is 0 it stays on.
        if (totalNum == 0 || totalNum > mAdapter.getCount()) lsHospital.setCanLoadMore(true);
        else lsHospital.setCanLoadMore(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the bean that bindView tagged onto this row.
        HospitalBean hospitalBean = (HospitalBean) view.getTag(R.color.layout_bg_color);
        if (hospitalBean != null) {
            DoctorBaseInfoEntity doctorBaseInfo = new DoctorBaseInfoEntity();
            // The user id must be numeric text; otherwise Integer.parseInt throws
            // NumberFormatException.
            doctorBaseInfo.setFansNo(Integer.parseInt(Account.getUserId()));
            doctorBaseInfo.setHospital(hospitalBean.getHospitalCode());
            doctorBaseInfo.setHospitalTitle(hospitalBean.getHospital());
            // Only the fans number, hospital code and hospital title are set on the update.
            mDoctorInfoPresenter.upDataBaseInfo(256, doctorBaseInfo);
        }
    }

    @Override
    public void onRefresh() {
        mCommonPresenter.getHospitalList(277, 0, mCityCodeTag);
    }

    @Override
    public void onLoadMore() {
        // The offset is the number of rows already shown, so with 20 rows the next page starts at
        // item 20.
        mCommonPresenter.getHospitalList(276, mAdapter.getCount(), mCityCodeTag);
    }
}
