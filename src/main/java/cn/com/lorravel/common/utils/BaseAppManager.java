package cn.com.lorravel.common.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

/**
 * Stack of the app's open activities, oldest first. Activities add themselves when created and
 * remove themselves when destroyed.
 */
public class BaseAppManager {

    private static BaseAppManager instance;
    private final List<Activity> mActivities = new ArrayList<Activity>();

    private BaseAppManager() {
    }

    public static BaseAppManager getInstance() {
        if (instance == null) {
            synchronized (BaseAppManager.class) {
                if (instance == null) {
                    instance = new BaseAppManager();
                }
            }
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        if (!mActivities.contains(activity)) {
            mActivities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * The activity under the top one, i.e. the screen that opened the current screen; null when
     * fewer than two are open.
     */
    public synchronized Activity getForwardActivity() {
        int size = mActivities.size();
        return (size >= 2) ? mActivities.get(size - 2) : null;
    }

    /**
     * Leaves the app: finishes every open activity, newest first, then ends the process.
     */
    public void exit(Context context) {
        List<Activity> activities;
        synchronized (this) {
            activities = new ArrayList<Activity>(mActivities);
            mActivities.clear();
        }
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        Process.killProcess(Process.myPid());
    }
}
