/*
 * Fetches one post and a page of its replies. getPostDetailsData sends the post id, display mode,
 * page and user details to queryTieById and parses the reply into PostDetailsResp.
 */
package cn.com.lorravel.community.net.protocol;

import android.content.Context;

import cn.com.lorravel.common.bean.Result;
import cn.com.lorravel.common.net.ApiCallback;
import cn.com.lorravel.common.net.BaseApi;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.CommonUtils;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * 帖子详情页加载数据
 */

public class PostDetailsReq extends BaseApi {
    private static PostDetailsReq instance;

    private PostDetailsReq(Context context) {
        super(context);
    }

    /**
     * Lazily creates the one cached object with the first Context passed.
     */
    public static PostDetailsReq getInstance(Context context) {
        if (instance == null) {
            instance = new PostDetailsReq(context);
        }
        return instance;
    }

    public void getPostDetailsData(String TId, int showType, int pageindex, ApiCallback<PostDetailsResp> apiCallback) {
        HashMap<String, String> param = getBaseParams(pageindex);
        param.put("FansNo", Account.getUserId());
        // showType travels as decimal text, e.g. 2 becomes "2"; the page number is added by
        // getBaseParams.
        param.put("ShowType", showType+"");
        param.put("TId", TId);
        param.put("UserType", CommonUtils.getUserType(mContext));

        get(mixInterface("queryTieById"), param, new TypeToken<Result<PostDetailsResp>>() {
        }.getType(), apiCallback);
    }

}
