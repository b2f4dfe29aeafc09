/*
 * Sends every request through one shared Volley RequestQueue and hands each outcome, with a status
 * code, to ParseResult and the ApiCallback. get and HttpPost post form parameters in a single
 * five-second attempt, and fall back to the queue's cached entry for the URL on error. upLoadFile
 * runs UploadUtil on its own thread and posts the result to the main thread. getInstance builds
 * the one instance on first use and refreshes the static TAG that labels later requests.
 */
package cn.com.lorravel.common.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.com.lorravel.common.bean.FileUploadBean;
import cn.com.lorravel.common.bean.Result;
import cn.com.lorravel.common.constant.AppConstant;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VolleyRequestClient extends AbstractRestClient {
	private static VolleyRequestClient instance;
	private RequestQueue requestQueue;
	private Context context;
	/**
	 * Five-second timeout, zero retries and zero backoff multiplier, so a timed-out request fails
	 * at once.
	 */
	private DefaultRetryPolicy policy = new DefaultRetryPolicy(5000, 0, 0);
	/**
	 * Static and rewritten by each getInstance call with a non-null Context, so requests carry the
	 * class name of the latest caller.
	 */
	private static String TAG = "";

	private VolleyRequestClient(Context context) {
		super(context.getApplicationContext());
		this.context = context.getApplicationContext();
		if (null == requestQueue) {
			requestQueue =
					Volley.newRequestQueue(context.getApplicationContext());
		}
	}

	/**
	 * Recreates the queue from the application context only if it is null; otherwise returns the
	 * one built in the constructor.
	 */
	public RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			requestQueue =
					Volley.newRequestQueue(context.getApplicationContext());
		}
		return requestQueue;
	}

	public static VolleyRequestClient getInstance(Context context) {
		synchronized (VolleyRequestClient.class) {
			if (null == instance) {
				instance = new VolleyRequestClient(context);
			}
			if(context !=null)
				TAG = context.getClass().getName();
			return instance;
		}
	}

	/**
	 * Posts paramMap as form fields to url, using the shared policy and the TAG current at send
	 * time.
	 */
	private  <T> void HttpPost(final String url, final Map<String, String> paramMap, final Type type , final ApiCallback<T> apiCallback) {
		StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				ParseResult(0, response, type, apiCallback);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// fall back to the cached response when the request fails
				if (requestQueue.getCache().get(url) != null) {
					// Code -3 marks a body read from the cache instead of the network; -1 passes
					// the error message in place of a body.
					ParseResult(-3, new String(requestQueue.getCache().get(url).data), type, apiCallback);
				} else {
					ParseResult(-1, error.getMessage(), type, apiCallback);
				}
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				return paramMap;
			}
		};
		request.setRetryPolicy(policy);
		request.setTag(TAG);
		requestQueue.add(request);
	}

	@Override
	public <T> void upLoadFile(final String url, final Map<String, String> params, final ArrayList<FileUploadBean> files, final Type type, final ApiCallback<T> apiCallback) {
		// The upload runs on a new plain thread; its answer is handed to the main thread, where the
		// callers toast and touch their views.
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Example: url u with params a=1 and b=2 logs ua=1&b=2; HashMap iteration decides
				// the pair order.
				if(AppConstant.isDebug()){
					Object[] key = params.keySet().toArray();
					String s = url;
					for(int i=0;i<key.length;i++){
						s+=key[i];
						s+="=";
						s+=params.get(key[i]);
						if(i!=key.length - 1){
							s+="&";
						}
					}
					Logger.e(s);
				}
				byte[] data;
				try {
					data = UploadUtil.uploadFile(files, params, url);
				} catch (Exception e) {
					e.printStackTrace();
					// A null body is the failure signal checked on the main thread below.
					data = null;
				}
				final byte[] body = data;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						// Failures go straight to onFailure with code -1 and skip ParseResult.
						if (body == null) {
							Result result = new Result();
							result.code = -1;
							apiCallback.onFailure(result);
						} else {
							ParseResult(0, new String(body, StandardCharsets.UTF_8), type, apiCallback);
						}
					}
				});

			}
		}).start();
    }

	@Override
	public <T> void get(String url, Map<String, String> params,
						   final Type type, final ApiCallback<T> callback) {
		// Every get is sent as a POST through HttpPost.
		HttpPost(url, params, type, callback);
	}
}
