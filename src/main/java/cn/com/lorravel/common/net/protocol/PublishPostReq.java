/*
 * Requests one page of a user's own posts. getBaseParams seeds the map from the page number,
 * FansNo is added, and the reply is parsed as Result<PublishPostResp>.
 */
package cn.com.lorravel.common.net.protocol;

import android.content.Context;

import cn.com.lorravel.common.bean.Result;
import cn.com.lorravel.common.net.ApiCallback;
import cn.com.lorravel.common.net.BaseApi;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class PublishPostReq extends BaseApi {
    private static PublishPostReq stance;
    private static Context mContext;

    public PublishPostReq(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * The cached instance is built from context.getApplicationContext() rather than from the
     * passed context itself, and later calls reuse it.
     */
    public static PublishPostReq getInstance(Context context) {
        if (stance == null) {
            stance = new PublishPostReq(context.getApplicationContext());
        }
        return stance;
    }

    /**
     * The paging keys come from getBaseParams, and only FansNo is added here.
     */
    public void getPublishPostData(String fansNo, int pageNumber, ApiCallback<PublishPostResp> callback) {
        HashMap<String, String> params = getBaseParams(pageNumber);
        params.put("FansNo",fansNo);
        get(mixInterface("queryMyTieBa"), params, new TypeToken<Result<PublishPostResp>>() {
        }.getType(), callback);
    }
}
