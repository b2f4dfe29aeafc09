/*
 * Turns connectivity-change broadcasts into a connected flag for NetworkManager, which sends
 * requests only while that flag is true.
 */
package cn.com.lo.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.com.lo.network.http.NetworkManager;
import cn.com.lo.utils.AndroidUtil;
import cn.com.lo.utils.LoLog;

public class ConnectivityReceiver extends BroadcastReceiver {

	private static final String TAG = ConnectivityReceiver.class
			.getSimpleName();
	private NetworkManager mNetworkManager;

	public ConnectivityReceiver(NetworkManager networkManager) {
		this.mNetworkManager = networkManager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		LoLog.d(TAG, "ConnectivityReceiver.onReceive.intent = "
				+ AndroidUtil.toString(intent));
		// Broadcasts with any other action are ignored.
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			NetworkInfo networkInfo = (NetworkInfo) intent
					.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
			boolean isConnected = networkInfo != null
					&& networkInfo.isConnected();
			// When the extra is missing or reports no connection, AndroidUtil is asked as a second
			// check, so connected is passed on if either check says so.
			if (!isConnected) {
				isConnected = AndroidUtil.isNetworkConnected(context);
			}
			mNetworkManager.onNetworkChanged(isConnected);
		}
	}
}
