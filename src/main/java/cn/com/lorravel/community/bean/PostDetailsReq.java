/*
 * Fetches one post's details and its replies from the queryTieById interface. getInstance creates
 * a PostDetailsReq on first use and then keeps it. getPostDetailsData builds the paged base
 * parameters, adds the user id, ShowType and post id, then has BaseApi read the reply as
 * Result<PostDetailsResp>.
 */
package cn.com.lorravel.community.bean;

import android.content.Context;

import cn.com.lorravel.common.bean.Result;
import cn.com.lorravel.common.net.ApiCallback;
import cn.com.lorravel.common.net.BaseApi;
import cn.com.lorravel.common.utils.Account;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

public class PostDetailsReq extends BaseApi {
    private static PostDetailsReq instance;

    private PostDetailsReq(Context mContext) {
        super(mContext);
    }

    /**
     * Once instance is set, later calls return that same object and ignore the Context they pass.
     */
    public static PostDetailsReq getInstance(Context context) {
        if (instance == null) {
            instance = new PostDetailsReq(context);
        }
        return instance;
    }

    //method:queryTieById
    //TId： 帖子ID
    //ShowType： 0：获取楼层时用的接口  1:循环楼层用的接口
    public void getPostDetailsData(String postId, int ShowType, int pageNum, ApiCallback<PostDetailsResp> callback) {
        // getBaseParams is inherited from BaseApi and given pageNum. The keys put after it are
        // added to its map, or replace any same-named key it already holds.
        HashMap<String, String> params = getBaseParams(pageNum);
        params.put("FansNo", Account.getUserId());
        // ShowType + "" turns the int into its decimal text; for example, 1 becomes "1".
        params.put("ShowType", ShowType + "");
        params.put("TId", postId);
        Type type = new TypeToken<Result<PostDetailsResp>>() {
        }.getType();
        get(mixInterface("queryTieById"), params, type, callback);
    }
}
