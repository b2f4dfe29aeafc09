/*
 * Adds swipe-to-go-back to BaseActivity, but only when LiverUtils.isDoctorPackage is true. Only
 * then is mSwipeBackHelper created before super.onCreate, and onBackPressed repeats the same check
 * before using it. In other builds the helper stays null and back simply finishes the activity.
 */
package cn.com.lorravel.common.activity;

import android.os.Bundle;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;
import cn.com.lorravel.common.R;
import cn.com.lorravel.common.utils.LiverUtils;

/**
 * 滑动返回的Activity
 **/
public abstract class BaseSwipeBackActivity extends BaseActivity implements BGASwipeBackHelper.Delegate {
	protected BGASwipeBackHelper mSwipeBackHelper;
	/**
	 * Read once when the helper is built, so changing it later through setSupportSwipeBack only
	 * changes what isSupportSwipeBack returns.
	 */
	protected boolean supportSwipeBack = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    // Created before super.onCreate as the helper requires; in other packages mSwipeBackHelper
	    // remains null.
	    if(LiverUtils.isDoctorPackage(this)){
			initSwipeBackFinish();
		}
		super.onCreate(savedInstanceState);
	}

	/**
	 * 初始化滑动返回。在 onCreate 中 super.onCreate(savedInstanceState) 之前调用该方法
	 */
	private void initSwipeBackFinish() {
		mSwipeBackHelper = new BGASwipeBackHelper(this, this);

		// 设置滑动返回是否可用
		mSwipeBackHelper.setSwipeBackEnable(supportSwipeBack);
		// 设置是否仅仅跟踪左侧边缘的滑动返回
		mSwipeBackHelper.setIsOnlyTrackingLeftEdge(false);
		// 设置是否是微信滑动返回样式
		mSwipeBackHelper.setIsWeChatStyle(true);
		// 设置阴影资源 id
		mSwipeBackHelper.setShadowResId(R.drawable.bga_sbl_shadow);
		// 设置是否显示滑动返回的阴影效果
		mSwipeBackHelper.setIsNeedShowShadow(true);
		// 设置阴影区域的透明度是否根据滑动的距离渐变
		mSwipeBackHelper.setIsShadowAlphaGradient(true);
		// 设置触发释放后自动滑动返回的阈值
		mSwipeBackHelper.setSwipeBackThreshold(0.3f);
		// 设置底部导航条是否悬浮在内容上
		mSwipeBackHelper.setIsNavigationBarOverlap(false);
	}

	public void setSupportSwipeBack(boolean supportSwipeBack){
		this.supportSwipeBack = supportSwipeBack;
	}

	@Override
	public boolean isSupportSwipeBack() {
		return supportSwipeBack;
	}

	@Override
	public void onSwipeBackLayoutCancel() {
	}

	@Override
	public void onSwipeBackLayoutExecuted() {
		// Called by the helper once a swipe passes its threshold, so the helper exists whenever
		// this runs.
		mSwipeBackHelper.swipeBackward();
	}

	@Override
	public void onSwipeBackLayoutSlide(float slideOffset) {
	}

	@Override
	public void onBackPressed() {
        // Uses the same package check as onCreate, so the helper is only used when it was created.
        if(LiverUtils.isDoctorPackage(this)){
            // 正在滑动返回的时候取消返回按钮事件
            if (mSwipeBackHelper.isSliding()) {
                return;
            }
            mSwipeBackHelper.backward();
        }else{
            finish();
        }
	}
}
