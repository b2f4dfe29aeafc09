/*
 * Fetches one page of system messages for the signed-in account. getBaseParams adds paging from
 * the page number, FansNo comes from Account.getUserId() and UserType from the stored context. The
 * reply is parsed as Result<ReceiveMessageResp>.
 */
package cn.com.lorravel.common.net.protocol;

import android.content.Context;

import cn.com.lorravel.common.bean.Result;
import cn.com.lorravel.common.net.ApiCallback;
import cn.com.lorravel.common.net.BaseApi;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.CommonUtils;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * 系统消息
 * */

public class ReceiveMessageReq extends BaseApi {

	private Context context;
	private static ReceiveMessageReq stance;

	public ReceiveMessageReq(Context context) {
		super(context);
		this.context = context;
	}

	public static ReceiveMessageReq getInstance(Context context) {
		if (stance == null) {
			stance = new ReceiveMessageReq(context);
		}
		return stance;
	}

	/**
	 * Takes no user id argument. The account is read from Account at call time, so the FansNo sent
	 * is whatever getUserId returns at that moment.
	 */
	public void getReceiveMessages(int pageNumber,ApiCallback<ReceiveMessageResp> callback) {
		HashMap<String, String> params = getBaseParams(pageNumber);
		params.put("FansNo", Account.getUserId());
		params.put("UserType", CommonUtils.getUserType(context));
		get(mixInterface("queryMyMessage"), params, new TypeToken<Result<ReceiveMessageResp>>() {
		}.getType(), callback);
	
	}

}
