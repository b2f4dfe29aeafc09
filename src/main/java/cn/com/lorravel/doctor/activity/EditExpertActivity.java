/*
 * Shows the signed-in user's cooperating experts in a swipe-refreshable list and lets the user end
 * a cooperation. onRefresh asks the doctor presenter for the clinic set under request code 266,
 * and loadFinish replaces the list with that clinic's expert entries. Tapping a row's remove text
 * or long-pressing a row opens a confirm dialog. Its positive button sends the removal under code
 * 277, and when 277 finishes the list is loaded again. Each row view carries its DoctorEntity as a
 * tag, so the click handlers find the doctor without using the position.
 */
package cn.com.lorravel.doctor.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.adapter.JavaBeanBaseAdapter;
import cn.com.lorravel.common.bean.ClinicEntity;
import cn.com.lorravel.common.bean.DoctorEntity;
import cn.com.lorravel.common.event.annotation.ContentView;
import cn.com.lorravel.common.event.annotation.ViewInject;
import cn.com.lorravel.common.presenter.DoctorPresenter;
import cn.com.lorravel.common.presenter.impl.DoctorPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.widget.LoadMoreListView;
import cn.com.lorravel.common.widget.polygonimageview.RectangleImageView;
import cn.com.lorravel.community.R;

import com.afollestad.materialdialogs.DialogAction;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 管理班底
 */
@ContentView(R.layout.activity_more_consociation)
public class EditExpertActivity extends BaseSwipeBackActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMoreListener,AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    @ViewInject(R.id.lm_list)
    private LoadMoreListView mListView;
    @ViewInject(R.id.sr_layout)
    private SwipeRefreshLayout mRefresh;

    /**
     * Raw type, but onCreate sets it to a JavaBeanBaseAdapter of DoctorEntity, and loadFinish
     * clears and refills it on every 266 result.
     */
    private JavaBeanBaseAdapter mAdapter;
    private DoctorPresenter mDoctorPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("合作专家");
        mDoctorPresenter = new DoctorPresenterImpl(this, this);
        // bindView runs for each row that is shown. It wires the remove text to this row's doctor
        // and stores the doctor on the row view for onItemClick and onItemLongClick.
        mAdapter = new JavaBeanBaseAdapter<DoctorEntity>(this, R.layout.consoc_doctor_item) {
            @Override
            protected void bindView(int i, ViewHolder viewHolder, final DoctorEntity doctor) {
                RectangleImageView head = (RectangleImageView) viewHolder.getView(R.id.iv_head);//头像
                TextView tvHospital = (TextView) viewHolder.getView(R.id.tv_hospital);//医院
                TextView tvDoctorTitle = (TextView) viewHolder.getView(R.id.tv_dottor_title);//头衔
                TextView tvtDoctor = (TextView) viewHolder.getView(cn.smssdk.gui.R.id.tv_name);//医生姓名
                TextView tvApply = (TextView) viewHolder.getView(R.id.tv_apply);//解除合作
                TextView tvView = (TextView) viewHolder.getView(R.id.tv_viewInfo);
                tvView.setText("查看专家信息");
                tvApply.setText(getString(R.string.text_disassociate));
                // The listener is set again on every bind, so a recycled row removes the doctor it
                // currently shows rather than the one it showed before.
                tvApply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteDoctor(doctor.getFansNo());
                    }
                });
                ImageLoader.getInstance().displayImage(doctor.getFace(), head);
                tvHospital.setText(doctor.getHospital());
                tvDoctorTitle.setText(doctor.getTitle());
                tvtDoctor.setText(doctor.getName());
                // onItemClick and onItemLongClick read this same tag key back, and both ignore a
                // row view that has no tag.
                viewHolder.getConvertView().setTag(R.id.tag,doctor);
            }
        };
        mListView.setAdapter(mAdapter);
        // The first load starts here, before the refresh, load-more and click listeners are
        // attached.
        onRefresh();
        mRefresh.setOnRefreshListener(this);
        mListView.setOnLoadMoreListener(this);
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
    }

    @Override
    public void onRefresh() {
        mDoctorPresenter.loadClinicSet(266, Account.getUserId(), true);
    }

    @Override
    public void loadFinish(int requestCode, Object result) {
        // Both indicators are stopped before the request code is checked, so the spinner and the
        // load-more state end whichever request finished.
        if (mRefresh != null) {
            mRefresh.setRefreshing(false);
        }
        if (mListView != null) {
            mListView.onLoadMoreComplete();
        }
        super.loadFinish(requestCode, result);
        // Load more is switched off after every result, since the whole set arrives in one
        // response and onLoadMore does nothing.
        mListView.setCanLoadMore(false);
        switch (requestCode) {
            case 266:
                ClinicEntity clinic = (ClinicEntity) result;
                // The old rows are cleared even when the new expert list is null, so a null list
                // leaves the screen empty.
                mAdapter.clear();
                if(clinic.getCooperationExpert()!=null){
                    mAdapter.addAll(clinic.getCooperationExpert());
                }
                break;
            // Code 277 is the removal sent from deleteDoctor; reloading fetches the list as it
            // stands after that operation.
            case 277:
                onRefresh();
                break;
        }
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {


        // The clicked view is the row view tagged in bindView; a view without a tag gives null and
        // the click is ignored.
        DoctorEntity tag = (DoctorEntity)view.getTag(R.id.tag);
        if(tag==null){
            return;
        }
        CommonUtils.jumpEvent(tag.getFansNo(), 2);

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        DoctorEntity tag = (DoctorEntity)view.getTag(R.id.tag);
        if(tag==null){
            // Returning true consumes the long press even when nothing is removed, so a normal
            // item click is not also delivered.
            return true;
        }
        deleteDoctor(tag.getFansNo());
        return true;
    }

    /**
     * 弹出框删除医生
     */
    private void deleteDoctor(final String fansNo) {
        // Nothing is sent until the positive button is pressed, and cancelling only closes the
        // dialog. Request code 277 routes the result back to loadFinish, which then reloads the
        // list.
        new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
                .title("提示")
                .content("确定删除此合作医生?")
                .positiveText("确定")
                .negativeText("取消")
                .onPositive(new com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(com.afollestad.materialdialogs.MaterialDialog dialog, DialogAction which) {
                        mDoctorPresenter.operateConsociationDoctor(277, Account.getUserId(),
                                String.valueOf(2), fansNo, 2 ,"");
                    }
                }).show();
    }
}
