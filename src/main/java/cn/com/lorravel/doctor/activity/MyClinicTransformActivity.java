package cn.com.lorravel.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.adapter.JavaBeanBaseAdapter;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.event.annotation.ContentView;
import cn.com.lorravel.common.event.annotation.ViewInject;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.common.widget.LoadMoreListView;
import cn.com.lorravel.common.widget.polygonimageview.RoundImageView;
import cn.com.lorravel.doctor.bean.MyClinicBean;
import cn.com.lorravel.doctor.bean.TransFansInfoBean;
import cn.com.lorravel.doctor.presenter.CommonPresenter;
import cn.com.lorravel.doctor.presenter.impl.CommonPresenterImpl;

import com.chengyi.liver.doctor.R;
import com.umeng.analytics.MobclickAgent;

/**
 * Lists the patients in the doctor's clinic-transfer list, with pull-to-refresh and load-more
 * paging. Request code 256 fetches from offset 0 and replaces the adapter contents; 276 fetches
 * from the current item count and appends. loadFinish stops both loading indicators on each reply,
 * turns load-more back on, and ignores null results. Each row view holds its bean as a tag, and
 * item clicks read that tag to open another screen with the patient's fans number.
 */
@ContentView(R.layout.my_clinic_transform_activity)
public class MyClinicTransformActivity extends BaseSwipeBackActivity implements LoadMoreListView.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
    @ViewInject(R.id.mct_list)
    LoadMoreListView lvMyClinicTanList;
    @ViewInject(cn.com.lorravel.community.R.id.sr_layout)
    SwipeRefreshLayout srLayout;
    private CommonPresenter mCommonPresenter;
    private JavaBeanBaseAdapter<TransFansInfoBean> mAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(cn.com.lorravel.common.R.string.str_mzzh);
        MobclickAgent.onEvent(MyClinicTransformActivity.this, "门诊转换");
        mCommonPresenter = new CommonPresenterImpl(this, this);
        // The first load uses code 256 and offset 0, the same request onRefresh makes.
        mCommonPresenter.queryMyClinicTransList(256, Account.getUserId(), 0);
        mAdapter = new JavaBeanBaseAdapter<TransFansInfoBean>(this, R.layout.clinic_fansinfo_item) {

            @Override
            protected void bindView(int position, ViewHolder holder, TransFansInfoBean bean) {
                RoundImageView ivHead = (RoundImageView) holder.getView(cn.com.lorravel.community.R.id.iv_head);
                TextView tvNickname = (TextView) holder.getView(R.id.nickname);
                TextView tvAge = (TextView) holder.getView(R.id.age);
                TextView tvSex = (TextView) holder.getView(R.id.sex);
                TextView tvInviteTime = (TextView) holder.getView(R.id.invite_time);

                ImageUtil.display(bean.FansFace, ivHead);
                tvNickname.setText(bean.NickName);
                tvAge.setText(bean.Age + "岁");
                tvSex.setText(bean.FansSex);
                tvInviteTime.setText("邀请时间：" + bean.CreateTime);
                // Stores the row's bean on the view, using a resource id as the tag key;
                // onItemClick reads it back with the same key.
                holder.getConvertView().setTag(cn.com.lorravel.community.R.color.layout_bg_color, bean);
            }
        };
        lvMyClinicTanList.setAdapter(mAdapter);
        srLayout.setOnRefreshListener(this);
        lvMyClinicTanList.setOnLoadMoreListener(this);
        lvMyClinicTanList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TransFansInfoBean tag = (TransFansInfoBean) view.getTag(cn.com.lorravel.community.R.color.layout_bg_color);
        // Opens the screen for jump code 1, passing the tapped patient's fans number as the user
        // id.
        CommonUtils.JumpToActivity(new Intent().putExtra(UserConstant.EXTRA_USER_ID, tag.FansNo), 1);
    }

    @Override
    public void loadFinish(int type, Object o) {
        // Both indicators are reset before the type check, so any reply stops the spinner and the
        // load-more footer.
        lvMyClinicTanList.onLoadMoreComplete();
        srLayout.setRefreshing(false);
        super.loadFinish(type, o);
        // Load-more is turned back on after every reply; nothing in this class turns it off.
        lvMyClinicTanList.setCanLoadMore(true);
        if ((type == 256) || (type == 276)) {
            MyClinicBean mMyClinicBean = (MyClinicBean) o;
            if (null == mMyClinicBean) {
                return;
            }
            // A 256 reply (first load or refresh) replaces the list; a 276 reply appends the next
            // page.
            if (type == 256) {
                mAdapter.clear();
            }
            mAdapter.addAll(mMyClinicBean.getMyfans());
        }
    }

    @Override
    public void onRefresh() {
        mCommonPresenter.queryMyClinicTransList(256, Account.getUserId(), 0);
    }

    @Override
    public void onLoadMore() {
        // The offset is the number of rows already shown: with 20 rows loaded, the next request
        // starts at 20.
        mCommonPresenter.queryMyClinicTransList(276
                , Account.getUserId(), mAdapter.getCount());
    }
}
