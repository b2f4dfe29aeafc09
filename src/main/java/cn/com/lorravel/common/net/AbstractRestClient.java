/*
 * Base for HTTP clients: subclasses send GET requests and file uploads, and ParseResult turns a
 * response body into a Result and routes it to an ApiCallback. A null or empty body, a Result
 * whose isError is true, and any exception while parsing all end in onFailure. Only a successful
 * Result passes its data to onSuccess.
 */
package cn.com.lorravel.common.net;

import android.content.Context;

import cn.com.lorravel.common.bean.FileUploadBean;
import cn.com.lorravel.common.bean.Result;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractRestClient {
    protected Context mContext = null;
    private Gson mGson;

    public abstract <T> void get(String url, Map<String, String> params,
                                 Type type, ApiCallback<T> cb);

    public abstract <T> void upLoadFile(String url, Map<String, String> stringparams,
                                        ArrayList<FileUploadBean> fileparams, Type type, ApiCallback<T> cb);

    public AbstractRestClient(Context context) {
        mContext = context;
        mGson = new GsonBuilder().serializeNulls().create();
    }

    @SuppressWarnings("unchecked")
    public <T> void ParseResult(int statusCode, String result, Type type,
                                ApiCallback<T> cb) {
        // Without a callback the response is dropped and nothing is parsed.
        if (cb == null)
            return;
        Result<T> bean;
        try {
            if (result == null || result.equals("")) {
                bean = new Result<T>();
                // With no body, the HTTP status code is the only failure information passed on.
                bean.code = statusCode;
                cb.onFailure(bean);
            } else {
                // type must describe Result<T>, such as a TypeToken of Result<PayResp>; the cast
                // is unchecked.
                bean = (Result<T>) mGson.fromJson(result, type);

                if (!bean.isError()) {
                    cb.onSuccess(bean.data);

                } else {
                    cb.onFailure(bean);
                    Logger.e(bean.text);
                }
            }
        } catch (Exception e) {

            // Exceptions thrown from onSuccess land here too, so onFailure then runs with only the
            // status code.
            Logger.e(e.getMessage());
            bean = new Result<T>();
            bean.code = statusCode;
            cb.onFailure(bean);

        }
    }
}
