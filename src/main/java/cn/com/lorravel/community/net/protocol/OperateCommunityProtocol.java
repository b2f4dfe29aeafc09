/*
 * Loads the community home feed, the groups the user has not joined filtered by tag, and the
 * replies under one comment. Each call builds a paged parameter map with getBaseParams, adds its
 * own keys and issues a GET whose Result is parsed through a Gson TypeToken into the named
 * response type. The constructor is public, so objects can exist apart from the one cached by
 * getInstance.
 */
package cn.com.lorravel.community.net.protocol;

import android.content.Context;

import cn.com.lorravel.common.bean.Result;
import cn.com.lorravel.common.net.ApiCallback;
import cn.com.lorravel.common.net.BaseApi;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.community.bean.ReplyFloorResp;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class OperateCommunityProtocol extends BaseApi {

    private static OperateCommunityProtocol instance;

    public OperateCommunityProtocol(Context context) {
        super(context);
    }

    /**
     * Caches the first object built; later Context arguments have no effect.
     */
    public static OperateCommunityProtocol getInstance(Context context) {
        if (instance == null) {
            instance = new OperateCommunityProtocol(context);
        }
        return instance;
    }

    /**
     * @param apiCallback 返回圈子内容
     * @param pageNum     页码
     */
    public void getMainCommunityData(String userType, ApiCallback<MainCommunityResp> apiCallback, int pageNum) {
        // userType comes from the caller here rather than from CommonUtils.
        HashMap<String, String> params = getBaseParams(pageNum);
        params.put("FansNo", Account.getUserId());
        params.put("UserType", userType);
        get(mixInterface("quanzi"), params, new TypeToken<Result<MainCommunityResp>>() {
        }.getType(), apiCallback);
    }

    /**
     * 获取未关注的圈子帖子
     *
     * @param apiCallback 响应
     * @param classId     标签id
     * @param pageNum     页码
     */
    public void getUnAttentionPosts(String userType, String classId, int pageNum, ApiCallback<UnAttentionPostsResp> apiCallback) {
        // ClassId selects the tag whose groups are listed; classList in the reply supplies those
        // tags.
        HashMap<String, String> params = getBaseParams(pageNum);
        params.put("FansNo", Account.getUserId());
        params.put("UserType", userType);
        params.put("ClassId", classId);
        get(mixInterface("queryGroups"), params, new TypeToken<Result<UnAttentionPostsResp>>() {
        }.getType(), apiCallback);
    }


    /**
     * Only the comment id and the paging keys go out; no user id is sent for reply floors.
     */
    public void getReplyFloorData(String commentId, int pageIndex, ApiCallback<ReplyFloorResp> apiCallback) {
        HashMap<String, String> param = getBaseParams(pageIndex);
        param.put("ComId", commentId);
        get(mixInterface("queryCommentByComId"), param, new TypeToken<Result<ReplyFloorResp>>() {
        }.getType(), apiCallback);
    }


}
