/*
 * Base activity that sends request intents to the application's service component and hands the
 * replies, which come back as broadcasts, to per-request callbacks. sendAction adds the intent's
 * action to a shared IntentFilter, files the callback in a list under that action and tags the
 * intent with the callback's hash code. CommonReceiver later matches a broadcast to its callback
 * by that code, runs it once and forgets it. The filter and receiver are created by
 * setContentView, registered in onResume and unregistered in onPause (unless turned off) and in
 * onDestroy. setContentView must therefore run before onResume, and before sendAction with a
 * callback.
 */
package cn.com.lo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import cn.com.lo.application.LoApplication;
import cn.com.lo.callback.ActionCallback;
import cn.com.lo.utils.AndroidUtil;
import cn.com.lo.utils.LoLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class LoActivity extends FragmentActivity {

	private static final String TAG = LoActivity.class.getSimpleName();
	/**
	 * Grows by one action for each new action passed to sendAction with a callback; no action is
	 * ever removed from it.
	 */
	protected IntentFilter mIntentFilter;
	// 待处理的动作
	protected Map<String, List<ActionCallback>> mOnActions;
	protected BroadcastReceiver mReceiverBase;
	/**
	 * True while mReceiverBase is registered, so it is registered at most once and only a
	 * registered receiver is unregistered.
	 */
	private boolean registerBaseReceiver = false;
	/**
	 * When false, onPause keeps the receiver registered so replies still arrive while paused;
	 * onDestroy unregisters it either way.
	 */
	private boolean whetherUnregisterBaseReceiver = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mOnActions = new HashMap<String, List<ActionCallback>>();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Each call builds a new empty filter and receiver, so actions added before a later call
		// are not in the new filter.
		initReceiver();
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		initReceiver();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		initReceiver();
	}

	private void initReceiver() {
		mIntentFilter = new IntentFilter();
		mReceiverBase = new CommonReceiver();
	}

	public boolean isWhetherUnregisterBaseReceiver() {
		return whetherUnregisterBaseReceiver;
	}

	public void setWhetherUnregisterBaseReceiver(
			boolean whetherUnregisterBaseReceiver) {
		this.whetherUnregisterBaseReceiver = whetherUnregisterBaseReceiver;
	}

	@Override
	protected void onResume() {
		if (!registerBaseReceiver) {
			registerReceiver(mReceiverBase, mIntentFilter);
			registerBaseReceiver = true;
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		if (isWhetherUnregisterBaseReceiver() && registerBaseReceiver) {
			unregisterReceiver(mReceiverBase);
			registerBaseReceiver = false;
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (registerBaseReceiver) {
			unregisterReceiver(mReceiverBase);
			mReceiverBase = null;
			registerBaseReceiver = false;
		}
		mOnActions.clear();
		super.onDestroy();
	}

	public void sendAction(Intent intent) {
		if (intent != null) {
			intent.setComponent(((LoApplication) getApplication())
					.getComponentName());
			startService(intent);
		}
	}

	public void sendAction(Intent intent, ActionCallback action) {
		if (intent != null) {
			String strAction = intent.getAction();
			// A registered receiver is registered again with the widened filter so the newly added
			// action is delivered; otherwise onResume registers it with the widened filter.
			if (!mIntentFilter.hasAction(strAction)) {
				mIntentFilter.addAction(strAction);
				if (registerBaseReceiver) {
					unregisterReceiver(mReceiverBase);
					registerReceiver(mReceiverBase, mIntentFilter);
				}
			}
			if (!mOnActions.containsKey(strAction)) {
				mOnActions.put(strAction, Collections
						.synchronizedList(new ArrayList<ActionCallback>()));
			}
			mOnActions.get(strAction).add(action);
			// CommonReceiver matches a reply to its callback only through this extra. For example,
			// with callbacks of hash 11 and 22 waiting on one action, a reply carrying 22 runs and
			// removes the second callback and leaves the first waiting.
			intent.putExtra(ActionCallback.EXTRA_ACTION_HASHCODE, action
					.hashCode());
			intent.setComponent(((LoApplication) getApplication())
					.getComponentName());
			startService(intent);
		}
	}

	private class CommonReceiver extends BroadcastReceiver {
		/**
		 * Logic统一广播，回调处理
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			LoLog.d(TAG, "onReceive.intent = " + AndroidUtil.toString(intent));
			String action = intent.getAction();
			if (mOnActions == null || !mOnActions.containsKey(action)) {
				return;
			}
			int actionHashCode = intent.getIntExtra(
					ActionCallback.EXTRA_ACTION_HASHCODE, -1);
			// Removed so the callback receives the intent without the routing extra; a reply that
			// lacks the extra reads -1 above.
			intent.removeExtra(ActionCallback.EXTRA_ACTION_HASHCODE);
			List<ActionCallback> actions = mOnActions.get(action);
			if (actions != null) {
				int i;
				int pos = -1;
				for (i = 0; i < actions.size(); i++) {
					if (actionHashCode == actions.get(i).hashCode()) {
						pos = i;
						break;
					}
				}
				if (pos >= 0) {
					// Removing the callback before running it means it fires at most once.
					actions.remove(pos).callback(intent);
				} else {
					LoLog.e(TAG, "action's hashcode not found, "
							+ "CommonReceiver.onReceive.mOnActions = "
							+ mOnActions + ", intent = "
							+ AndroidUtil.toString(intent));
				}
				// Once the list is empty the action's entry goes, so a later reply for that action
				// returns at the containsKey check.
				if (actions.isEmpty()) {
					mOnActions.remove(action);
				}
			}
		}
	}

}
