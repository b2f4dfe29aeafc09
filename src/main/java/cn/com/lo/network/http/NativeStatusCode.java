package cn.com.lo.network.http;

/**
 * Codes reported in place of an HTTP status when a request fails before any answer arrives. They
 * are negative, so they never match a real HTTP status.
 */
public enum NativeStatusCode {

	// the request queue was full, the request was not queued
	NC_REQUEST_QUEUE_FULLED(-1),
	// no network connection, the request was not sent
	NC_NETWORK_DISCONNECTED(-2),
	// no answer in time, retries used up
	NC_NETWORK_TIMEOUT(-3),
	// sending failed or the request was cancelled
	NC_REQUEST_SEND_FAILED(-4);

	private final int code;

	private NativeStatusCode(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

}
