package cn.com.lo.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * ThreadPoolExecutor whose workers can be held back with pause() and let go with resume(); a task
 * taken while paused waits before it runs. contains() tells whether an equal task is still
 * queued or running, so callers can skip submitting the same work twice.
 */
public class PausableThreadPoolExecutor extends ThreadPoolExecutor {
	private final ReentrantLock mPauseLock = new ReentrantLock();
	private final Condition mUnpaused = mPauseLock.newCondition();
	private boolean mPaused;
	private final List<Runnable> mRunning = new ArrayList<Runnable>();

	public PausableThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime,
			TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory,
			RejectedExecutionHandler handler) {
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
	}

	@Override
	protected void beforeExecute(Thread t, Runnable r) {
		super.beforeExecute(t, r);
		// Counted as running from here, so a task held back by pause() is still found by contains().
		synchronized (mRunning) {
			mRunning.add(r);
		}
		mPauseLock.lock();
		try {
			while (mPaused) {
				mUnpaused.await();
			}
		} catch (InterruptedException ie) {
			t.interrupt();
		} finally {
			mPauseLock.unlock();
		}
	}

	@Override
	protected void afterExecute(Runnable r, Throwable t) {
		synchronized (mRunning) {
			for (int i = 0; i < mRunning.size(); i++) {
				if (mRunning.get(i) == r) {
					mRunning.remove(i);
					break;
				}
			}
		}
		super.afterExecute(r, t);
	}

	public void pause() {
		mPauseLock.lock();
		try {
			mPaused = true;
		} finally {
			mPauseLock.unlock();
		}
	}

	public void resume() {
		mPauseLock.lock();
		try {
			mPaused = false;
			mUnpaused.signalAll();
		} finally {
			mPauseLock.unlock();
		}
	}

	/**
	 * True if a task equal to r (by its equals) waits in the queue or is running now.
	 */
	public boolean contains(Runnable r) {
		if (r == null) {
			return false;
		}
		synchronized (mRunning) {
			for (Runnable running : mRunning) {
				if (r.equals(running)) {
					return true;
				}
			}
		}
		return getQueue().contains(r);
	}
}
