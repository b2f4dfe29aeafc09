package cn.com.lo.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.File;
import java.util.List;

/**
 * Device, package and screen helpers of the lo layer.
 */
public class AndroidUtil {
	private static final String TAG = AndroidUtil.class.getSimpleName();
	/** Free space the external storage must still have to take a photo into it. */
	private static final long MIN_FREE_SDCARD_BYTES = 2L * 1024 * 1024;

	private AndroidUtil() {
	}

	/**
	 * dp to pixels for the display of the context, e.g. 10dp on a density-3 screen gives 30.0.
	 */
	public static float dip2px(Context context, float dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}

	/**
	 * Hides the soft keyboard shown for the given field, or for whatever view of the activity has
	 * the focus when the field is null.
	 */
	public static void hideSoftInput(Activity activity, EditText editText) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm == null) {
			return;
		}
		View view = editText;
		if (view == null) {
			view = activity.getCurrentFocus();
		}
		if (view == null && activity.getWindow() != null) {
			view = activity.getWindow().getDecorView();
		}
		if (view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Intent description for logs, with the extras written out: "Intent { act=x } extras={k=v}".
	 */
	public static String toString(Intent intent) {
		if (intent == null) {
			return "null";
		}
		StringBuilder sb = new StringBuilder(intent.toString());
		Bundle extras = intent.getExtras();
		if (extras != null) {
			sb.append(" extras={");
			boolean first = true;
			for (String key : extras.keySet()) {
				if (!first) {
					sb.append(", ");
				}
				first = false;
				sb.append(key).append('=').append(extras.get(key));
			}
			sb.append('}');
		}
		return sb.toString();
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Name of the process this code runs in, or null when the system does not tell.
	 */
	public static String getProcessName(Context context) {
		int pid = Process.myPid();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am != null) {
			List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
			if (processes != null) {
				for (ActivityManager.RunningAppProcessInfo info : processes) {
					if (info.pid == pid) {
						return info.processName;
					}
				}
			}
		}
		if (Build.VERSION.SDK_INT >= 28) {
			return Application.getProcessName();
		}
		return null;
	}

	/**
	 * versionName of the app's package, or "" if the package manager does not know it.
	 */
	public static String getVersionName(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return (name == null) ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			LoLog.e(TAG, "getVersionName", e);
			return "";
		}
	}

	/**
	 * External storage is mounted and writable.
	 */
	public static boolean isSdcardReady() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * External storage still has room for a photo.
	 */
	public static boolean isSdcardAvailable() {
		File root = Environment.getExternalStorageDirectory();
		return root != null && root.getUsableSpace() >= MIN_FREE_SDCARD_BYTES;
	}
}
