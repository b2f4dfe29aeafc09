/*
 * Runs HttpRequests asynchronously on a pausable background pool of at most three threads and
 * reports each outcome through the request's OnHttpResponse. sendHttpRequest wraps the request in
 * HttpRequestCallable and HttpRequestTask. The callable sends through the shared HttpClient only
 * while the flag set by onNetworkChanged is true; otherwise it returns a disconnected status
 * response. When the task completes, done passes the response on, resubmits the request while it
 * may retry, or reports a timeout or send-failure status. The flag starts false, so requests
 * report disconnected until onNetworkChanged is first called with true.
 */
package cn.com.lo.network.http;

import android.os.Process;

import cn.com.lo.utils.LoLog;
import cn.com.lo.utils.PausableThreadPoolExecutor;
import cn.com.lo.utils.PriorityThreadFactory;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Http网络请求的封装，使用{@link HttpClient}来处理
 * 
 */
public class NetworkManager {

	/**
	 * Millisecond values: 60 s, 5 min and 5 s.
	 */
	public static final long TIMEOUT_SOCKET_RESPONSE = 60 * 1000;
	public static final long TIMEOUT_MESSAGE_SOCKET_RESPONSE = 5 * 60 * 1000;
	public static final long TIMEOVER_SENSITIVITY = 5 * 1000;

	private final String fTag = "NetworkManager";
	private final String fHttpDefaultAcceptCharset = "UTF-8";
	private final String fHttpDefaultAcceptLanguage = "zh";

	// 最大请求缓存队列大小
	private final int fMaxQueueSize = 512;
	private final HttpClient mHttpClient;
	// Executor线程池，用来执行Http请求发送
	private final PausableThreadPoolExecutor mExecutorHttpRequest;

	// 是否有网络连接
	private volatile boolean mIsNetworkConnected;

	public NetworkManager() {
		mHttpClient = new HttpClient();
		mHttpClient.setDefaultAcceptCharset(fHttpDefaultAcceptCharset);
		mHttpClient.setDefaultAcceptLanguage(fHttpDefaultAcceptLanguage);
		mExecutorHttpRequest = new PausableThreadPoolExecutor(0, 3, 5,
				TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
				new PriorityThreadFactory("ExecutorHttpRequest",
						Process.THREAD_PRIORITY_BACKGROUND),
				new RejectedExecutionHandler() {
					@Override
					public void rejectedExecution(Runnable r,
							ThreadPoolExecutor executor) {
						// A task rejected by the pool is cancelled, and HttpRequestTask.cancel
						// reports NC_REQUEST_SEND_FAILED to its callback, so the request still
						// gets an answer.
						if (r instanceof FutureTask) {
							((FutureTask<?>) r).cancel(true);
						}
						LoLog.e(fTag,
								"ExecutorHttpRequest.rejectedExecution.r = "
										+ r);
					}
				});
	}

	private int getQueueSize() {
		// This sum of running and queued tasks is the count compared with the 512 limit.
		int httpRequestCount = mExecutorHttpRequest.getActiveCount()
				+ mExecutorHttpRequest.getQueue().size();
		LoLog.d(fTag, "httpRequestCount = " + httpRequestCount);
		return httpRequestCount;
	}

	public void onNetworkChanged(boolean isConnected) {
		this.mIsNetworkConnected = isConnected;
		LoLog.d(fTag, "onNetworkChanged.mIsNetworkConnected = "
				+ mIsNetworkConnected);
	}

	/**
	 * 异步发送Http请求，队列已满时直接回调失败
	 * 
	 * @param request
	 */
	public void sendHttpRequest(HttpRequest request) {
		HttpRequestTask httpRequestTask = new HttpRequestTask(
				new HttpRequestCallable(request));
		// With 3 running and 509 queued, the count is 512 and the new task never runs: cancel(int)
		// only reports NC_REQUEST_QUEUE_FULLED to the callback.
		if (getQueueSize() >= fMaxQueueSize) {
			httpRequestTask
					.cancel(NativeStatusCode.NC_REQUEST_QUEUE_FULLED.getCode());
		} else {
			mExecutorHttpRequest.execute(httpRequestTask);
		}
	}

	/**
	 * 得到Http响应结果
	 */
	public HttpResponse getHttpResult(HttpRequest request) throws IOException {
		// Runs synchronously on the caller's thread. An IOException propagates to the caller; for
		// pool tasks it surfaces in done as an ExecutionException.
		return mHttpClient.send(request);
	}

	private class HttpRequestCallable implements Callable<HttpResponse> {

		private final HttpRequest mRequest;

		private HttpRequestCallable(HttpRequest request) {
			this.mRequest = request;
		}

		@Override
		public HttpResponse call() throws Exception {
			if (mIsNetworkConnected) {
				// Only connected attempts are counted; the disconnected branch returns normally,
				// so done delivers its response and no retry follows.
				mRequest.tickRetryCount();
				return getHttpResult(mRequest);
			} else {
				return new HttpResponse(null,
						NativeStatusCode.NC_NETWORK_DISCONNECTED.getCode(),
						null);
			}
		}

	}

	private class HttpRequestTask extends FutureTask<HttpResponse> {

		private final HttpRequestCallable mCallable;

		private HttpRequestTask(Callable<HttpResponse> callable) {
			super(callable);
			this.mCallable = (HttpRequestCallable) callable;
		}

		@Override
		protected void done() {
			try {
				HttpResponse response = get();
				if (response == null) {
					return;
				}
				if (!isCancelled()
						&& mCallable.mRequest.getOnHttpResponse() != null) {
					mCallable.mRequest.getOnHttpResponse().onHttpResponse(
							response);
				}
			} catch (InterruptedException e) {
				LoLog.e(fTag, "InterruptedException", e);
			} catch (ExecutionException e) {
				LoLog.e(fTag, "ExecutionException", e);
				// The same request object is resubmitted as a new task, so its attempt count
				// carries over and the queue limit is checked again; the callback hears nothing
				// about the failed attempt.
				if (mCallable.mRequest.isCanRetry()) {
					sendHttpRequest(mCallable.mRequest);
				} else {
					// A timeout is reported as NC_NETWORK_TIMEOUT; any other failure goes through
					// cancel(true), which reports NC_REQUEST_SEND_FAILED.
					if (e.getCause() instanceof SocketTimeoutException) {
						cancel(NativeStatusCode.NC_NETWORK_TIMEOUT.getCode());
					} else {
						cancel(true);
					}
				}
			} catch (CancellationException e) {
				LoLog.e(fTag, "CancellationException", e);
			}
		}

		@Override
		public boolean cancel(boolean mayInterruptIfRunning) {
			// Every cancel(boolean), including those from the rejection handler and shutdownNow,
			// reports the failure to the callback before the FutureTask itself is cancelled.
			cancel(NativeStatusCode.NC_REQUEST_SEND_FAILED.getCode());
			return super.cancel(mayInterruptIfRunning);
		}

		private void cancel(int nativeStatusCode) {
			LoLog.w(fTag, "cancel.nativeStatusCode = " + nativeStatusCode
					+ ", " + this);
			if (mCallable.mRequest.getOnHttpResponse() != null) {
				mCallable.mRequest.getOnHttpResponse().onHttpResponse(
						new HttpResponse(null, nativeStatusCode, null));
			}
		}

		@Override
		public String toString() {
			final StringBuffer sb = new StringBuffer();
			sb.append("HttpRequestTask [request = ");
			sb.append(mCallable.mRequest);
			sb.append("]");
			return sb.toString();
		}
	}

	public void destroy() {
		LoLog.d(fTag, "destroy");
		shutdownNow(mExecutorHttpRequest);
	}

	private void shutdownNow(ThreadPoolExecutor executor) {
		// shutdownNow returns the tasks that never started. Each task submitted here is an
		// HttpRequestTask, so the cast holds and each one gets a send-failure callback.
		List<Runnable> list = executor.shutdownNow();
		LoLog.e(fTag,
				"shutdownNow.list.size() = "
						+ (list == null ? 0 : list.size()));
		if (list != null) {
			for (final Runnable r : list) {
				((FutureTask<?>) r).cancel(true);
			}
			list.clear();
		}
	}

}
