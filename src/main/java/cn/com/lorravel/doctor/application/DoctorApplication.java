/*
 * Application class for the doctor app. On start it creates the push-notification receiver and
 * initializes MobSDK. On exit it unregisters that receiver and then hands shutdown to the shared
 * BaseAppManager.
 */
package cn.com.lorravel.doctor.application;

import cn.com.lorravel.common.application.LiverApplication;
import cn.com.lorravel.common.utils.BaseAppManager;
import cn.com.lorravel.doctor.receiver.NotifyReceiver;

import com.mob.MobSDK;

public class DoctorApplication extends LiverApplication {

    //接收推送广播接收者
    private NotifyReceiver mNotifyReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        mNotifyReceiver = new NotifyReceiver(this);
        MobSDK.init(this, "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET");
    }


    @Override
    public void exit() {
        if (mNotifyReceiver != null) {
            unregisterReceiver(mNotifyReceiver);
            // Clearing the field makes a repeated exit skip unregisterReceiver, which Android
            // rejects for a receiver that is no longer registered.
            mNotifyReceiver = null;
        }
        BaseAppManager.getInstance().exit(this);
    }
}
