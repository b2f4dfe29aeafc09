/*
 * Base Application that holds the service ComponentName used by the activities' sendAction, an
 * app-wide attribute map, the current activity and an insertion-ordered cache of weak activity
 * references keyed by hash code. onCreate calls the subclass's setComponentName before initTask
 * builds the cache and initialises preferences. The cache changes only through resumeActivity,
 * destroyActivity and finishAllActivity, which callers must invoke from their activity lifecycle.
 * The weak references do not keep cached activities reachable.
 */
package cn.com.lo.application;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import cn.com.lo.activity.LoActivity;
import cn.com.lo.utils.LoLog;
import cn.com.lo.utils.PreferenceUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class LoApplication extends Application {

	private static final String TAG = LoActivity.class.getSimpleName();
	protected PreferenceUtil sp = new PreferenceUtil();
	protected ComponentName mComponentNameService;
	protected Map<String, Object> attributes = new HashMap<String, Object>();
	protected Activity mCurrentActivity;
	/**
	 * Null until initTask runs in onCreate, which is why each method checks it for null.
	 */
	private Map<Integer, WeakReference<Activity>> mCacheActivities;

	public ComponentName getComponentName() {
		return mComponentNameService;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		setComponentName();
		initTask();
	}

	/**
	 * you must set {@link #mComponentNameService} in the method.
	 */
	protected abstract void setComponentName();

	private void initTask() {
		mCacheActivities = new LinkedHashMap<Integer, WeakReference<Activity>>();
		sp.init(getApplicationContext(), getApplicationInfo().toString()
				.getClass().getName());
	}

	public void resumeActivity(Activity activity, boolean doResume) {
		mCurrentActivity = activity;
		if (mCacheActivities != null) {
			int activityHashCode = activity.hashCode();
			// A put on an existing key keeps its old position in a LinkedHashMap, so removing
			// first moves a resumed activity to the end and the order follows the latest resume.
			if (mCacheActivities.containsKey(activityHashCode)) {
				mCacheActivities.remove(activityHashCode);
			}
			// 将活动添加到队列
			mCacheActivities.put(activityHashCode,
					new WeakReference<Activity>(activity));
			LoLog.d(TAG, "resumeActivity.activity = "
					+ activity.getClass().getSimpleName()
					+ ", mCacheActivities.size() = "
					+ mCacheActivities.size());
		}
	}

	public Activity getCurrentActivity() {
		return mCurrentActivity;
	}

	/**
	 * 返回桌面,但不销毁Activity
	 */
	public void moveTaskToBack(Activity activity) {
		LoLog.d(TAG, "moveTaskToBack.activity = "
				+ activity.getClass().getSimpleName()
				+ ", mCacheActivities.size() = "
				+ (mCacheActivities == null ? 0 : mCacheActivities.size()));
		// Walks up to the top-level parent so the task is moved back from that activity.
		while (activity.isChild()) {
			activity = activity.getParent();
		}
		activity.moveTaskToBack(true);
	}

	public int finishAllActivity(boolean excludeCurrentActivity) {
		LoLog.d(TAG, "finishAllActivity.mCacheActivities.size() = "
				+ (mCacheActivities == null ? 0 : mCacheActivities.size()));
		int finishCount = 0;
		if (mCacheActivities != null && !mCacheActivities.isEmpty()) {
			// Values are copied first because the loop removes entries from the map, which would
			// break iteration over its entrySet.
			List<WeakReference<Activity>> list = new ArrayList<WeakReference<Activity>>();
			for (Map.Entry<Integer, WeakReference<Activity>> entry : mCacheActivities
					.entrySet()) {
				list.add(entry.getValue());
			}
			for (WeakReference<Activity> weakReference : list) {
				Activity activity = weakReference.get();
				// A cleared reference is skipped, and its entry stays in the map.
				if (activity == null) {
					continue;
				}
				// Every live activity leaves the cache here, including the excluded current one.
				mCacheActivities.remove(activity.hashCode());
				if (!(excludeCurrentActivity && activity == mCurrentActivity)) {
					if (activity == null || activity.isFinishing()) {
						continue;
					}
					LoLog.d(TAG, "finishAllActivity.activity = "
							+ activity.getClass().getSimpleName() + " finished");
					activity.finish();
					// Counts only activities that finish was called on: with three cached, the
					// current one excluded and one already finishing, the result is 1.
					finishCount++;
				}
			}
		}
		LoLog.d(TAG, "finishAllActivity.finishCount = " + finishCount);
		return finishCount;
	}

	/**
	 * 从缓存中移除Activity
	 */
	public void destroyActivity(Activity activity) {
		if (mCacheActivities != null) {
			mCacheActivities.remove(activity.hashCode());
			LoLog.d(TAG, "destroyActivity.activity = "
					+ activity.getClass().getSimpleName()
					+ ", mCacheActivities.size() = "
					+ mCacheActivities.size());
		}
	}

	public Object getAttribute(String name) {
		return attributes.get(name);
	}

	public void setAttribute(String name, Object value) {
		attributes.put(name, value);
	}

	public void sendAction(Intent intent) {
		if (intent != null) {
			intent.setComponent(mComponentNameService);
			startService(intent);
		}
	}

}
