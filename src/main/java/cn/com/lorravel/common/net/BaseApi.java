/*
 * Base for API classes: it builds endpoint URLs, adds the parameter OS "0" to each request, and
 * passes the request to the rest client from VolleyRequestClient. Subclasses call get or
 * uploadFiles with a Gson Type for Result<T>, and getBaseParams supplies paging parameters.
 */
package cn.com.lorravel.common.net;

import android.content.Context;

import cn.com.lorravel.common.bean.FileUploadBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BaseApi {
    private AbstractRestClient mRestClient = null;
    protected Context mContext = null;

    public BaseApi(Context context) {
        mContext = context.getApplicationContext();
        mRestClient = VolleyRequestClient.getInstance(context);
    }

    protected <T> void get(String api, Map<String, String> params,
                           Type type, ApiCallback<T> cb) {
        // A null map is replaced; a caller's non-null map gains the OS entry in place.
        if (params == null) {
            params = new HashMap<String, String>();
        }
        params.put("OS", "0");
        mRestClient.get(api, params, type, cb);
    }

    protected <T> void uploadFiles(String url, Map<String, String> stringparams,
                                   ArrayList<FileUploadBean> fileparams, Type type, ApiCallback<T> cb) {
        // Unlike get, this needs a non-null stringparams.
        stringparams.put("OS", "0");
        mRestClient.upLoadFile(url, stringparams, fileparams, type, cb);
    }

    protected HashMap<String, String> getBaseParams(int index) {
        HashMap<String, String> map = new HashMap<String, String>();
        // Both spellings are sent with a fixed page size of 20: index 40 gives BeginIndex and
        // beginIndex "40", and Number and number "20".
        map.put("BeginIndex", index + "");
        map.put("Number", 20 + "");
        map.put("beginIndex", index + "");
        map.put("number", 20 + "");
        return map;
    }

    /**
     * 接口地址拼接
     *
     * @param func 接口方法名
     * @return 完整的接口地址
     */
    protected static String mixInterface(String func) {
        // The base comes from the system property liver.server when it is set; "patientPay"
        // becomes base + "/mobile/patientPay?".
        return System.getProperty("liver.server", "https://app.example") + "/mobile/" + func + "?";
    }

    /**
     * 文件上传拼接地址
     */
    protected static String mixUploadParams(String func) {
        return System.getProperty("liver.server", "https://res.app.example") + "/upload/" + func + "?";
    }

}
