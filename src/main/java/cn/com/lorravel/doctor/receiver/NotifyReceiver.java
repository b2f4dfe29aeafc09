/*
 * Reacts to a JPush notification being opened: when the app is not in the foreground it brings up
 * MainActivity, and otherwise it does nothing, as it also does for any other action.
 */
package cn.com.lorravel.doctor.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import cn.com.lorravel.common.receiver.NotifySupportReceiver;
import cn.com.lorravel.doctor.activity.MainActivity;
import cn.jpush.android.api.JPushInterface;

import com.easemob.util.EasyUtils;

/**
 * 系统消息通知接收器
 *
 */
public class NotifyReceiver extends NotifySupportReceiver {

	public NotifyReceiver() {
		super();
	}

	public NotifyReceiver(Context context) {
		super(context);
	}

	/**
	 * Adds no actions of its own to the filter.
	 */
	@Override
	protected void registerAction(IntentFilter filter) {
	}

	@Override
	protected void onNotifyReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(JPushInterface.ACTION_NOTIFICATION_OPENED) ) {
			// 如果当前程序不是在前台运行
			boolean isAppRunningForeground = EasyUtils.isAppRunningForeground(context);
			if (isAppRunningForeground) return;
			
			Intent mainIntent = new Intent(context, MainActivity.class);
			// A receiver's context is not an Activity, so Android requires FLAG_ACTIVITY_NEW_TASK
			// to start an activity from it.
			mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(mainIntent);
		}
	}

}
