/*
 * Holds the Context and LoadListener shared by every interactor and ties each instance to the
 * default EventBus for its lifetime. The constructor registers the instance and onDestroy
 * unregisters it, so an owner should call onDestroy once it is done with the interactor.
 */
package cn.com.lorravel.common.interactor.impl;

import android.content.Context;

import cn.com.lorravel.common.interactor.BaseInteractor;
import cn.com.lorravel.common.listener.LoadListener;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.ThreadMode;
import de.greenrobot.event.annotation.EventHandler;

public abstract class BaseInteractorImpl implements BaseInteractor {

    private final String TAG = BaseInteractorImpl.class.getSimpleName();
    protected Context context;
    protected LoadListener listener;

    public BaseInteractorImpl(Context context, LoadListener listener) {
        this.context = context;
        this.listener = listener;
        EventBus.getDefault().register(this);
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    @EventHandler(ThreadMode.MainThread)
    public void onMainThread(Object event) {
    }

}
