/*
 * Receives each request's response, or a failure-status response, from NetworkManager.
 */
package cn.com.lo.network.http;

public interface OnHttpResponse {

	public void onHttpResponse(HttpResponse response);

}
