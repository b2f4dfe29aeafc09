package cn.com.lo.utils;

import android.os.Process;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes pool threads named "<name>-<n>" that run at the given Linux thread priority
 * (android.os.Process.THREAD_PRIORITY_*; THREAD_PRIORITY_DEFAULT when none is given).
 */
public class PriorityThreadFactory implements ThreadFactory {
	private final String mName;
	private final int mPriority;
	private final AtomicInteger mNumber = new AtomicInteger(1);

	public PriorityThreadFactory(String name) {
		this(name, Process.THREAD_PRIORITY_DEFAULT);
	}

	public PriorityThreadFactory(String name, int priority) {
		mName = name;
		mPriority = priority;
	}

	@Override
	public Thread newThread(final Runnable r) {
		return new Thread(new Runnable() {
			@Override
			public void run() {
				Process.setThreadPriority(mPriority);
				r.run();
			}
		}, mName + "-" + mNumber.getAndIncrement());
	}
}
