/*
 * Reports a loaded page with its response, or a failure code and message.
 */
package cn.com.lorravel.common.listener;

/**
 * 请求的回调接口
 */
public interface LoadListener<T> {

    public void onSuccess(int page, T response);

    public void onFailed(int code, String message);

}
