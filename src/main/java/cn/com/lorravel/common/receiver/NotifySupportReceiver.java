/*
 * Base broadcast receiver for push notifications. When a notification-received broadcast's alert
 * text contains the consultation marker, it posts an AdvisoryEvent on the default EventBus and
 * stores a flag in preferences, then passes the intent on to onNotifyReceive. Subclasses supply
 * their actions through registerAction. That method runs from the constructor, before any subclass
 * constructor body, so it must not rely on subclass fields.
 */
package cn.com.lorravel.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import cn.com.lorravel.common.application.LiverApplication;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.event.bean.AdvisoryEvent;
import cn.com.lo.utils.PreferenceUtil;
import cn.jpush.android.api.JPushInterface;

import com.easemob.chat.EMChat;

import de.greenrobot.event.EventBus;

public abstract class NotifySupportReceiver extends BroadcastReceiver {
    private static final String TAG = NotifySupportReceiver.class.getSimpleName();

    protected final IntentFilter mIntentFilter = new IntentFilter();

    private LiverApplication mApplication;
    private Context mContext;

    public NotifySupportReceiver() {
        // The priority is set before registerAction, so a subclass can still override it there.
        mIntentFilter.setPriority(3);
        registerAction(mIntentFilter);
    }

    public NotifySupportReceiver(Context context) {
        this();
        this.mContext = context;
        mApplication = (LiverApplication) context.getApplicationContext();
        // Registers this instance with the filter filled by registerAction, so the caller that
        // builds it this way must unregister it later.
        context.registerReceiver(this, mIntentFilter);
        EMChat.getInstance().setAppInited();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
            String nString = intent.getExtras().getString(JPushInterface.EXTRA_ALERT);
            if (nString.contains("咨询:")) {
                AdvisoryEvent advisoryEvent = new AdvisoryEvent();
                EventBus.getDefault().post(advisoryEvent);
                PreferenceUtil.putBool(UserConstant.EXTRA_ADVISORY_NOTIFY, true);
            }
        }
        onNotifyReceive(context, intent);
    }

    protected abstract void registerAction(IntentFilter intentFilter);

    protected abstract void onNotifyReceive(Context context, Intent intent);
}
