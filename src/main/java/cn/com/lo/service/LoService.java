/*
 * Base for services that run each start intent's work off the main thread, one intent at a time,
 * on a pausable single-worker executor, handing the intent to the subclass's onHandleAction.
 * onCreate seeds a NetworkManager with the current connectivity and registers a receiver that
 * keeps it updated, and subclasses send HTTP requests through that manager. onDestroy unregisters
 * the receiver, tears down the manager and the log, then kills the hosting process.
 */
package cn.com.lo.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.util.Log;

import cn.com.lo.broadcast.ConnectivityReceiver;
import cn.com.lo.network.http.HttpRequest;
import cn.com.lo.network.http.NetworkManager;
import cn.com.lo.utils.AndroidUtil;
import cn.com.lo.utils.LoLog;
import cn.com.lo.utils.PausableThreadPoolExecutor;
import cn.com.lo.utils.PriorityThreadFactory;

import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * define base service
 * 
 */
public abstract class LoService extends Service {
	private static final String TAG = LoService.class.getSimpleName();
	
	/**
	 * Created in onCreate, and every onStartCommand queues work onto it, so onCreate must have run
	 * first.
	 */
	private PausableThreadPoolExecutor mExecutorAccount;
	private ConnectivityReceiver mConnectivityReceiver;
	private NetworkManager mNetworkManager;
	
	@Override
	public void onCreate() {
		LoLog.d(TAG, "onCreate.processName = " + 
				AndroidUtil.getProcessName(this) + 
				", processId = " + android.os.Process.myPid());
		
		mNetworkManager = new NetworkManager();
		// Seeding the current state before registering the receiver gives the manager a known
		// state before the first connectivity broadcast arrives.
		boolean nw = AndroidUtil.isNetworkConnected(this);
		mNetworkManager.onNetworkChanged(nw);
		
		mConnectivityReceiver = new ConnectivityReceiver(mNetworkManager);
		this.registerReceiver(mConnectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		
		//single worker thread: actions are handled one at a time
		mExecutorAccount = new PausableThreadPoolExecutor(0, 1, 10000, 
				TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), 
				new PriorityThreadFactory(TAG), 
				new RejectedExecutionHandler() {
					// Runs only when the executor refuses a task; a FutureTask is cancelled with
					// interruption so callers waiting on its result are released, and every
					// rejected task is logged.
					@Override
					public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
						if (r instanceof FutureTask) {
							FutureTask<?> ft = (FutureTask<?>)r;
							ft.cancel(true);
						}
						LoLog.d(TAG, "mExecutorAccount.rejectedExecution.r = " + r);
					}
				});
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {
		// Any Throwable from onHandleAction is caught here, so a failing intent is only logged and
		// does not escape the worker as an uncaught exception, and later queued intents still run.
		mExecutorAccount.execute(new Runnable() {
			@Override
			public void run() {
				try {
					onHandleAction(intent);
				} catch(Throwable e) {
					Log.e("LoService", e.toString());
					e.printStackTrace();
				}
			}
		});

		// The return value comes from Service unchanged, so restart behaviour is the platform
		// default.
		return super.onStartCommand(intent, flags, startId);
	}
	
	/**
	 * Called on the executor's worker thread, never on the main thread, with the intent as
	 * delivered, which may be null.
	 */
	public abstract void onHandleAction(Intent intent);
	
	@Override
	public void sendBroadcast(Intent intent) {
		// The intent is formatted only when debug logging is on, which avoids the string work
		// otherwise.
		if (LoLog.getDebug()) {
			LoLog.d(TAG, "sendBroadcast.intent = " + AndroidUtil.toString(intent));
		}
		super.sendBroadcast(intent);
	}
	
	/**
	 * Delegates to the manager created in onCreate, so it is usable only after onCreate.
	 */
	public void sendHttpRequest(HttpRequest request) {
		mNetworkManager.sendHttpRequest(request);
	}
    
    @Override
	public void onDestroy() {
		super.onDestroy();
		LoLog.d(TAG, "destroy");
		// Errors during cleanup are swallowed so the process kill below still runs.
		try {
			if (mConnectivityReceiver != null) {
				this.unregisterReceiver(mConnectivityReceiver);
			}
			mNetworkManager.destroy();
			LoLog.destroy();
		} catch(Exception e) {
		}
		int pid = android.os.Process.myPid();
		LoLog.d(TAG, "onDestroy.myPid = " + pid);
		// Killing its own process ends every thread still running in it, including the executor's
		// worker.
		android.os.Process.killProcess(pid);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is unsupported, so clients can only start this service with intents.
		return null;
	}
	
}
