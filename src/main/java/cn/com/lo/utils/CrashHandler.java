/*
 * Installs a process-wide handler for uncaught exceptions that logs the crash and runs
 * OnCrash.onPreTerminate on a new looper thread. It then waits a fixed time on the crashing thread
 * before calling onTerminate there.
 */
package cn.com.lo.utils;

import android.os.Looper;
import android.os.SystemClock;

/**
 * define exception handler
 * 
 */
public class CrashHandler {
	private final String mTag;
	private final String fTag = "CrashHandler";
	private long mPreTerminateMillis;
	private OnCrash mOnCrash;
	
	public CrashHandler(String tag) {
		mTag = tag;
	}
	
	/**
	 * init app exception handler
	 * @param preTerminateMillis milliseconds to wait between onPreTerminate and onTerminate
	 */
	public void init(long preTerminateMillis, OnCrash crash) {
		mPreTerminateMillis = preTerminateMillis;
		mOnCrash = crash;
		// Replaces whatever default handler was installed before, and a later init call replaces
		// this one.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(final Thread thread, final Throwable ex) {
				LoLog.e(fTag, "mTag = " + mTag + ", thread = " + thread, ex);
				new Thread() {
					@Override
					public void run() {
						// The helper thread gets its own Looper so onPreTerminate can post
						// Looper-bound work, and loop() keeps that thread alive.
						Looper.prepare();
						if (mOnCrash != null) {
							mOnCrash.onPreTerminate(thread, ex);
						}
						Looper.loop();
					}
				}.start();
				
				// Gives onPreTerminate this many milliseconds before onTerminate runs; for
				// example, 3000 waits three seconds.
				SystemClock.sleep(mPreTerminateMillis);
				if (mOnCrash != null) {
					mOnCrash.onTerminate(thread, ex);
				}
			}
		});
	}

	public static interface OnCrash {
		public void onPreTerminate(Thread thread, Throwable ex);
		public void onTerminate(Thread thread, Throwable ex);
	}

	
}
