/*
 * Lists expert doctors for the disease passed in, for the current doctor to team up with, paging
 * through request 256 with pull-to-refresh and load-more. Tapping a row opens that doctor's
 * profile, and its button sends request 277 to join or add that expert. type comes from the doctor
 * type: 1 for experts, whose rows read "添加", and 2 for others, whose rows read "加入". Only type 2
 * queries the list, so experts see an empty list and a refresh just stops the spinner.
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
import cn.com.lorravel.common.bean.DoctorListWithDiseaseBean;
import cn.com.lorravel.common.constant.AppConstant;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.presenter.DoctorPresenter;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.presenter.impl.DoctorPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.common.widget.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

public class VIPJoinExpertActivity extends BaseSwipeBackActivity implements SwipeRefreshLayout.OnRefreshListener,LoadMoreListView.OnLoadMoreListener {
    public static final String KEY_DISEASE="KEYDISEASE";
    private SwipeRefreshLayout mRefresh;
    private CommonPresenterImpl cpi;
    private DoctorPresenter mDoctorPresenter;
    private LoadMoreListView lvDoctor;
    private List<DoctorEntity> doctorList;
    private JavaBeanBaseAdapter<DoctorEntity> adapter;
    /**
     * page is an item offset rather than a page number; totalNumber is taken from the first page's
     * response.
     */
    private int page = 0, totalNumber, type = 2;
    private String disease;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_list_layout);
        init();
        // Doctor type 3 marks an expert, which switches the operation type to 1.
        if (AppConstant.getDoctorType() == 3)
            type = 1;
        else
            type = 2;
        mDoctorPresenter = new DoctorPresenterImpl(this, this);
        cpi=new CommonPresenterImpl(this,this);
        loadData();
    }

    private void init() {
        setTitle("加入专家团队");
        disease=getIntent().getStringExtra(KEY_DISEASE);
        mRefresh = (SwipeRefreshLayout) findViewById(R.id.sr_common);
        lvDoctor = (LoadMoreListView) findViewById(R.id.lv_common);
        lvDoctor.setOnLoadMoreListener(this);
        mRefresh.setOnRefreshListener(this);
        doctorList = new ArrayList<>();
        adapter = new JavaBeanBaseAdapter<DoctorEntity>(this, R.layout.vip_join_expert_item, doctorList) {
            private boolean isExpert;

            {
                // Evaluated once when the adapter is built, so every row uses the same button
                // label.
                isExpert = AppConstant.getDoctorType() == 3;
            }

            @Override
            protected void bindView(int position, ViewHolder holder, final DoctorEntity doctor) {
                ImageUtil.display(doctor.getHead(), (ImageView) holder.getView(R.id.iv_head));
                TextView tvHospital = (TextView) holder.getView(R.id.tv_hospital);
                tvHospital.setText(doctor.getHospital());
                TextView tvDoctor = (TextView) holder.getView(R.id.tv_name);
                tvDoctor.setText(doctor.getName() + "[" + doctor.getTitle() + "]");
                TextView tvExpert = (TextView) holder.getView(R.id.tv_expert);
                tvExpert.setText("专长：" + doctor.getExpert());
                if (isExpert)
                    ((TextView) holder.getView(R.id.tv_vipJoin)).setText("添加");
                else
                    ((TextView) holder.getView(R.id.tv_vipJoin)).setText("加入");
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(VIPJoinExpertActivity.this, DoctorInfoActivity.class);
                        intent.putExtra(UserConstant.EXTRA_USER_ID, doctor.getFansNo());
                        startActivity(intent);
                    }
                });
                holder.getView(R.id.tv_vipJoin).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Both the join and add actions send an empty reason.
                        addOrApply(doctor.getFansNo(), "");
                    }
                });
            }
        };
        lvDoctor.setAdapter(adapter);
    }


    @Override
    public void loadFinish(int what, Object data) {
        super.loadFinish(what, data);
        // Both loading indicators are stopped for every response, including the 277 result.
        mRefresh.setRefreshing(false);
        lvDoctor.onLoadMoreComplete();
        if(what==256)
        {
            DoctorListWithDiseaseBean bean= (DoctorListWithDiseaseBean) data;
            // The first page resets the total and the list; later pages append. With a total of
            // 25, after 20 rows load-more stays on, and after the next 5 it turns off.
            if (page == 0)
            {
                totalNumber = bean.getTotalNumber();
                doctorList.clear();
            }
            if(bean.getDoctors()!=null) doctorList.addAll(bean.getDoctors());
            if (doctorList.size() < totalNumber)
                lvDoctor.setCanLoadMore(true);
            else
                lvDoctor.setCanLoadMore(false);
            adapter.notifyDataSetChanged();
        }
        else if(what==277){
            showToastShort("操作成功");
        }
    }

    private void addOrApply(String expertId, String reason) {
        if (!Account.isLogin()) {
            // A user who is not logged in is sent elsewhere through JumpToActivity with code 8,
            // and no request is made.
            CommonUtils.JumpToActivity(null, 8);
            return;
        }
        mDoctorPresenter.operateConsociationDoctor(277, Account.getUserId(), "1", expertId, type, reason);
    }

    private void loadData() {
        // Only non-experts fetch the list; loadFinish handles the result under code 256.
        if (type == 2)
            cpi.queryExperts(256,page,1,-1,disease,"");

    }

    @Override
    public void onLoadMore() {
        // The next offset equals the rows already shown, e.g. 20 rows give page = 20.
        page=adapter.getCount();
        loadData();
    }

    @Override
    public void onRefresh() {
        page=0;
        loadData();
        // When type is not 2 no request is sent, so no response will stop the spinner and it is
        // stopped here.
        if (type != 2)
            mRefresh.setRefreshing(false);
    }
}
