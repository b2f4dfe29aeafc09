/*
 * Joins or leaves a group for the current user: operateCommunity sends GroupId and FansNo to
 * attendGroup or unAttendGroup and parses the reply as Result of NothingBean.
 */
package cn.com.lorravel.community.net.protocol;

import android.content.Context;

import cn.com.lorravel.common.bean.Result;
import cn.com.lorravel.common.net.ApiCallback;
import cn.com.lorravel.common.net.BaseApi;
import cn.com.lorravel.common.net.NothingBean;
import cn.com.lorravel.common.utils.Account;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class OperateCommunityReq extends BaseApi {

    private static OperateCommunityReq instance;

    public OperateCommunityReq(Context context) {
        super(context);
    }

    /**
     * Keeps the first Context given; the public constructor can still build other objects.
     */
    public static OperateCommunityReq getInstance(Context context){
        if (instance == null){
            instance = new OperateCommunityReq(context);
        }
        return instance;
    }


    public void operateCommunity(String groupId, int itemType, ApiCallback<NothingBean> apiCallback){
        HashMap<String,String> params = new HashMap<>();
        params.put("GroupId", groupId);
        params.put("FansNo", Account.getUserId());
        // 858 加入圈子, 其余退出圈子
        String url;
        // Only 858 joins; every other itemType, including zero or negative values, leaves the
        // group.
        if (itemType == 858){
            url = "attendGroup";
        }else {
            url = "unAttendGroup";
        }
        get(mixInterface(url),params,new TypeToken<Result<NothingBean>>(){}.getType(),apiCallback);
    }

}
