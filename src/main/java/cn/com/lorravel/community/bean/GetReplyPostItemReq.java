/*
 * Asks the queryMyLastCommentTieBa interface, through BaseApi, for data about the current user.
 * getInstance hands back a request object. getReplyPostItem sends the user id as FansNo and has
 * the reply read as Result<ReplyPostBean> before it reaches the callback.
 */
package cn.com.lorravel.community.bean;

import android.content.Context;

import cn.com.lorravel.common.bean.Result;
import cn.com.lorravel.common.net.ApiCallback;
import cn.com.lorravel.common.net.BaseApi;
import cn.com.lorravel.common.net.protocol.bean.ReplyPostBean;
import cn.com.lorravel.common.utils.Account;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 回复评论的 是否需要加个 楼主吧？？
 */

public class GetReplyPostItemReq extends BaseApi {
    private Context mContext;
    private static GetReplyPostItemReq instance;

    private GetReplyPostItemReq(Context context) {
        super(context);
        mContext = context;
    }

    public static GetReplyPostItemReq getInstance(Context context) {
        if (instance == null) {
            return new GetReplyPostItemReq(context);
        } else {
            return instance;
        }
    }

    public void getReplyPostItem(ApiCallback<ReplyPostBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("FansNo", Account.getUserId());
        // The anonymous TypeToken subclass keeps the generic Result<ReplyPostBean> type at
        // runtime, which a plain class literal would lose.
        Type type = new TypeToken<Result<ReplyPostBean>>() {
        }.getType();
        get(mixInterface("queryMyLastCommentTieBa"), params, type, callback);
    }
}
