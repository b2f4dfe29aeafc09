/*
 * Mutable description of one HTTP request: URL, method, optional headers and body, timeouts,
 * response callback, a stream flag and retry bookkeeping. NetworkManager calls tickRetryCount
 * before each send attempt, and after a failure it asks isCanRetry whether to resubmit the same
 * object.
 */
package cn.com.lo.network.http;

import cn.com.lo.utils.FileUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 封装Http请求类，如果直接使用{@link HttpClient}则要注意
 * 调用{@link HttpClient#setDefaultAcceptCharset(String)}等来实现指定缺省请求字符集
 * 
 */
public class HttpRequest {

	public static String CHARSET_UTF8 = "UTF-8";
	public static String CHARSET_GBK = "GBK";
	public static String CHARSET_BIG5 = "BIG5";

	public static String GET = "GET";
	public static String POST = "POST";

	private String url;
	// GET,POST,...
	private String requestMethod;
	/**
	 * Null until the first addHeader, so getHeaders returns null for a request without headers.
	 */
	private Map<String, String> headers;
	private byte[] body;
	private OnHttpResponse onHttpResponse;
	// 是否需要响应中的Stream
	private boolean needStream;

	/**
	 * Both timeouts stay 0 unless set.
	 */
	private int connectTimeout;
	private int readTimeout;

	// 允许重试次数
	private int retryCount;
	// 已重试次数
	private int retryCountFlag;

	public boolean isNeedStream() {
		return needStream;
	}

	public void setNeedStream(boolean needStream) {
		this.needStream = needStream;
	}

	/**
	 * Requests built by this or the next constructor have no callback until setOnHttpResponse is
	 * called, so NetworkManager delivers nothing for them.
	 */
	public HttpRequest(String url, String requestMethod) {
		this.url = url;
		this.requestMethod = requestMethod;
	}

	public HttpRequest(String url, String requestMethod, byte[] body) {
		this.url = url;
		this.requestMethod = requestMethod;
		this.body = body;
	}

	public HttpRequest(String url, String requestMethod,
			OnHttpResponse onHttpResponse) {
		this.url = url;
		this.requestMethod = requestMethod;
		this.onHttpResponse = onHttpResponse;
		this.retryCountFlag = 0;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getRequestMethod() {
		return requestMethod;
	}

	public void setRequestMethod(String requestMethod) {
		this.requestMethod = requestMethod;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public void addHeader(String name, String value) {
		// A null name is ignored; a repeated name keeps the last value.
		if (name == null) {
			return;
		}
		if (headers == null) {
			headers = new HashMap<String, String>();
		}
		headers.put(name, value);
	}

	public byte[] getBody() {
		return body;
	}

	public void setBody(byte[] body) {
		this.body = body;
	}

	public void setOnHttpResponse(OnHttpResponse onHttpResponse) {
		this.onHttpResponse = onHttpResponse;
	}

	public OnHttpResponse getOnHttpResponse() {
		return onHttpResponse;
	}

	public int getConnectTimeout() {
		return connectTimeout;
	}

	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}

	public int getReadTimeout() {
		return readTimeout;
	}

	public void setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	/**
	 * Counts attempts, not retries. With retryCount 2, the first attempt ticks to 1 (1 < 2, may
	 * retry) and the second to 2 (no more), so a request gets max(1, retryCount) attempts in all.
	 */
	public void tickRetryCount() {
		retryCountFlag++;
	}

	public boolean isCanRetry() {
		return (retryCountFlag < retryCount);
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("HttpRequest [url=");
		builder.append(url);
		builder.append(", requestMethod=");
		builder.append(requestMethod);
		builder.append(", headers=");
		builder.append(headers);
		builder.append(", connectTimeout=");
		builder.append(connectTimeout);
		builder.append(", readTimeout=");
		builder.append(readTimeout);
		builder.append(", isCanRetry=");
		builder.append(isCanRetry());
		builder.append(", body=");
		// The body appears only as its formatted length, or 0 when absent.
		builder.append(FileUtil.formatSize((body == null) ? 0 : body.length));
		builder.append(", onHttpResponse=");
		builder.append(onHttpResponse);
		builder.append("]");
		return builder.toString();
	}

}
