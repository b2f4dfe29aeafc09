/*
 * Builds the home page header from one inflated layout and appends it to the given container,
 * which must be a LinearLayout. The task entry and the clinic entry open their activities for
 * logged-in users and otherwise call CommonUtils.JumpToActivity(null, 8). If live info is present,
 * the header shows a BlockLiveView; otherwise it shows an auto-scrolling banner. A queue text line
 * appears only when a queue text is given.
 */
package cn.com.lorravel.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.TaskActivity;
import cn.com.lorravel.common.activity.VIPDoctorExpertSelectActivity;
import cn.com.lorravel.common.adapter.HomeViewFlowAdapter;
import cn.com.lorravel.common.bean.BannerBean;
import cn.com.lorravel.common.bean.LiveInfoBean;
import cn.com.lorravel.common.constant.AppConstant;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.LiverUtils;
import cn.com.lorravel.common.widget.viewflow.CircleFlowIndicator;
import cn.com.lorravel.common.widget.viewflow.ViewFlow;

import java.util.List;

/**
 * 首页头部View
 *
 */
public class HomePageHeadView {

    private View homePageHeadView;
    private LayoutInflater inflater;
    private ViewFlow viewFlow;
    private Context context;
    private CircleFlowIndicator indic;
    private boolean isDoc;

    public HomePageHeadView(final Context context, LiveInfoBean mLiveInfo, List<BannerBean> mBannerBeans, String stringQueue ,View viewById) {
        this.context = context;
        // Read once here and used later by the clinic click listener, which does nothing when this
        // is false.
        isDoc = LiverUtils.isDoctorPackage(context);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        homePageHeadView = inflater.inflate(R.layout.home_page_head_layout, null);
        if (isDoc && AppConstant.getDoctorType() != 3 && Account.isLogin()) {
            homePageHeadView.findViewById(R.id.tv_docClinic).setVisibility(View.GONE);
        } else {
            homePageHeadView.findViewById(R.id.tv_docClinic).setVisibility(View.GONE);
        }

        // Container for the live block; it is emptied before BlockLiveView is built into it.
        LinearLayout ll_coniner = (LinearLayout) homePageHeadView.findViewById(R.id.ll_coniner);

        homePageHeadView.findViewById(R.id.tv_task).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Account.isLogin()) {
                    context.startActivity(new Intent(context, TaskActivity.class));
                } else {
                    CommonUtils.JumpToActivity(null, 8);
                }
            }
        });


        homePageHeadView.findViewById(R.id.tv_docClinic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDoc) {

                    if (Account.isLogin()) {
                        Intent intent = new Intent(context, VIPDoctorExpertSelectActivity.class);
                        intent.putExtra("DOC_CLINIC", true);
                        context.startActivity(intent);
                    } else {
                        CommonUtils.JumpToActivity(null, 8);
                    }
                }
            }
        });

        // With no live info the banner is shown and filled. With live info the banner is hidden,
        // ll_coniner is cleared and passed to a new BlockLiveView, and that instance is not kept.
        if (mLiveInfo == null) {
                homePageHeadView.findViewById(R.id.fl_banner).setVisibility(View.VISIBLE);
                initViewFlow(mBannerBeans);

        } else {
            homePageHeadView.findViewById(R.id.fl_banner).setVisibility(View.GONE);
            ll_coniner.removeAllViews();
            new BlockLiveView(context, mLiveInfo, ll_coniner);
        }

        // A null or empty queue text hides the line.
        if (TextUtils.isEmpty(stringQueue)) {
            homePageHeadView.findViewById(R.id.tv_quee).setVisibility(View.GONE);
        } else {
            homePageHeadView.findViewById(R.id.tv_quee).setVisibility(View.VISIBLE);
            TextView tv_quee = (TextView) homePageHeadView.findViewById(R.id.tv_quee);
            tv_quee.setText(stringQueue);
        }
        ((LinearLayout) viewById).addView(homePageHeadView);
    }

    /**
     * Binds the indicator to the ViewFlow before the adapter is set, then fills the banner.
     */
    private void initViewFlow(List<BannerBean> mBannerBeans) {
        viewFlow = (ViewFlow) homePageHeadView.findViewById(R.id.vf);
        indic = (CircleFlowIndicator) homePageHeadView
                .findViewById(R.id.viewflowindic);
        indic.setViewFlow(viewFlow);
        setBannerView(mBannerBeans);
    }

    /**
     * 设置轮播图
     *
     * @param mBannerBeans
     */
    private void setBannerView(List<BannerBean> mBannerBeans) {
        // A null or empty list leaves the ViewFlow without an adapter or timer. The context must
        // be an Activity for the screen-width cast.
        if (mBannerBeans != null && mBannerBeans.size() > 0) {
            int screenWidth = CommonUtils.getScreenWidth((Activity) context);
            // Banner height is half the screen width, so a 1080-pixel-wide screen gives 540.
            FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(
                    screenWidth, screenWidth/2);
            viewFlow.setLayoutParams(layoutParams2);
            viewFlow.setAdapter(new HomeViewFlowAdapter(context, mBannerBeans),
                    3000);
            viewFlow.setCount(mBannerBeans.size());
            viewFlow.setFlowIndicator(indic);
            // 滚动时间
            viewFlow.setTimeSpan(4500L);
            // 重新开始自动滚动
            viewFlow.stopAutoFlowTimer();
            viewFlow.startAutoFlowTimer();
        }
    }
}
