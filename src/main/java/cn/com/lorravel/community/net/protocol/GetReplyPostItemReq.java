/*
 * Asks the server for the current user's latest comment on a post by sending only FansNo to
 * queryMyLastCommentTieBa, and parses the reply as Result of ReplyPostLastResp.
 */
package cn.com.lorravel.community.net.protocol;

import android.content.Context;

import cn.com.lorravel.common.bean.Result;
import cn.com.lorravel.common.net.ApiCallback;
import cn.com.lorravel.common.net.BaseApi;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.community.bean.ReplyPostLastResp;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class GetReplyPostItemReq extends BaseApi {


    private static GetReplyPostItemReq instance;
    private Context mContext;

    private GetReplyPostItemReq(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * While the static field is null, this returns a newly built request object that holds the
     * given Context.
     */
    public static GetReplyPostItemReq getInstance(Context context) {
        if (instance == null) {
            return new GetReplyPostItemReq(context);
        }
        return instance;
    }

    /**
     * No paging map is used here, so the request carries FansNo alone.
     */
    public void getReplyPostItem( ApiCallback<ReplyPostLastResp> apiCallback) {
        HashMap<String, String> param = new HashMap<>();
        param.put("FansNo", Account.getUserId());
        get(mixInterface("queryMyLastCommentTieBa"), param, new TypeToken<Result<ReplyPostLastResp>>() {
        }.getType(), apiCallback);
    }

}
