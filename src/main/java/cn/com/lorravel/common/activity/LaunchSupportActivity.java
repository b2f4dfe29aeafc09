/*
 * Abstract launch screen whose subclasses supply the layout and the next screen. When started with
 * ACTION_MAIN it waits 1000 ms, calls startActivity(556) and finishes; otherwise it stays open. A
 * receiver for the exit action is registered in onCreate and removed in onDestroy, and it closes
 * the page and ends the process.
 */
package cn.com.lorravel.common.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;

/**
 * 软启动
 */
public abstract class LaunchSupportActivity extends BaseActivity {
	private BroadcastReceiver mExitReceiver; // 退出广播

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowNoTitle(true);
		super.onCreate(savedInstanceState);
		setContentView(getContentView());
		registerExitReceiver();
		stratApp();
	}

	/**
	 * 程序第一次开启时调到首页
	 */
	private void stratApp() {
		if (Intent.ACTION_MAIN.equals(getIntent().getAction())) {
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					startActivity(556);
					finish();
				}
			}, 1000L);
		}
	}

	/**
	 * 注册退出广播
	 */
	private void registerExitReceiver() {
		IntentFilter filter = new IntentFilter(
				"cn.com.medical.exit");
		mExitReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				finish();
				// finish alone would close only this screen; System.exit stops the whole process.
				System.exit(-1);
			}
		};
		registerReceiver(mExitReceiver, filter);
	}

	/**
	 * 子类继承提供自己的视图
	 *
	 * @return
	 */
	protected abstract int getContentView();

	/**
	 * 跳转到子类的页面
	 *
	 * @param methodId
	 */
	protected abstract void startActivity(int methodId);

	@Override
	protected void onDestroy() {
		if (mExitReceiver != null)
			unregisterReceiver(mExitReceiver);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back is routed to exit() instead of the default close.
		exit();
	}
}
