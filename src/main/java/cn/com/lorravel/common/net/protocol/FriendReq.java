/*
 * Sends friend requests: listing all friends and online friends, adding a friend, fetching and
 * answering new friend requests, deleting a friend and looking up avatars and nicknames. Each
 * method fills a map with capitalized keys, names the endpoint through mixInterface and passes a
 * TypeToken, so the reply is read as a Result of FriendResp or NewFriendResp. A single instance is
 * kept once getInstance has created it.
 */
package cn.com.lorravel.common.net.protocol;

import android.content.Context;

import cn.com.lorravel.common.bean.Result;
import cn.com.lorravel.common.net.ApiCallback;
import cn.com.lorravel.common.net.BaseApi;
import cn.com.lorravel.common.utils.CommonUtils;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class FriendReq extends BaseApi{
	/**
	 * Declaring mContext here hides the inherited field of the same name inside this class. The
	 * constructor sets it to the same context it passes to BaseApi, and getAllFriends reads it to
	 * get the user type.
	 */
	private Context mContext;
	
	private static FriendReq instance;
	private FriendReq(Context context) {
		super(context);
		this.mContext = context;
	}
	
	/**
	 * Only the first call creates the instance; its context is kept, and the context arguments of
	 * later calls are ignored.
	 */
	public static FriendReq getInstance(Context context) {
		if (instance == null) {
			instance = new FriendReq(context);
		}
		return instance;
	}


	/**
	 * 查询我的好友
	 * @param myFansNo
	 * @param listener
	 */
	public void getAllFriends(String myFansNo, ApiCallback<FriendResp> listener) {
		Map<String, String> map = new HashMap<>();
		map.put("FansNo", myFansNo);
		map.put("UserType", CommonUtils.getUserType(mContext));
		Type type = new TypeToken<Result<FriendResp>>() {}.getType();
		get(mixInterface("contactFansOne"), map, type, listener);
	}

	/**
	 * 查询在线好友
	 * 
	 * @param myFansNo
	 * @param number
	 * @param page
	 * @param listener
	 */
	public void getOnlineFriends(String myFansNo, int number, int page,
			ApiCallback<FriendResp> listener) {
		Map<String, String> map = new HashMap<>();
		map.put("FansNo", myFansNo);
		// The offset is page times number: page 1 with 20 per page asks from index 20.
		map.put("BeginIndex", String.valueOf(page * number));
		map.put("Number", String.valueOf(number));
		Type type = new TypeToken<Result<FriendResp>>() {
		}.getType();
		get(mixInterface("whileOnline"), map, type, listener);
	}

	/**
	 * 添加好友
	 * 
	 * @param fromFansNo
	 * @param fromNickName
	 * @param toFansNo
	 * @param toNickName
	 * @param requestContent
	 * @param listener
	 */
	public void addFriend(String fromFansNo, String fromNickName,
			String toFansNo, String toNickName, String requestContent,
			ApiCallback<FriendResp> listener) {
		Map<String, String> map = new HashMap<>();
		// Both sides' numbers and nicknames are sent, so the caller must also supply the sender's
		// own nickname.
		map.put("FromFansNo", fromFansNo);
		map.put("FromNickName", fromNickName);
		map.put("ToFansNo", toFansNo);
		map.put("ToNickName", toNickName);
		map.put("RequestContent", requestContent);
		Type type = new TypeToken<Result<FriendResp>>() {
		}.getType();
		get(mixInterface("insertFans"), map, type, listener);
	}

	/**
	 * 获取新朋友
	 * 
	 * @param myFansNo
	 * @param listener
	 */
	public void getNewFriend(String myFansNo, ApiCallback<NewFriendResp> listener) {
		Map<String, String> map = new HashMap<>();
		map.put("FansNo", myFansNo);
		Type type = new TypeToken<Result<NewFriendResp>>() {
		}.getType();
		get(mixInterface("queryReply"), map, type, listener);
	}

	/**
	 * 同意或拒绝好友请求
	 * 
	 * @param id
	 * @param status
	 * @param fromFansNo
	 * @param fromNickName
	 * @param toFansNo
	 * @param toNickName
	 * @param listener
	 */
	public void acceptOrNot(String id, String status, String fromFansNo,
			String fromNickName, String toFansNo, String toNickName,
			ApiCallback<FriendResp> listener) {
		Map<String, String> map = new HashMap<>();
		// Status is sent as the raw string the caller provides; this call carries the same four
		// party fields as addFriend, plus Id and Status.
		map.put("Id", id);
		map.put("Status", status);
		map.put("FromFansNo", fromFansNo);
		map.put("FromNickName", fromNickName);
		map.put("ToFansNo", toFansNo);
		map.put("ToNickName", toNickName);
		Type type = new TypeToken<Result<FriendResp>>() {
		}.getType();
		get(mixInterface("replyFriend"), map, type, listener);
	}

	/**
	 * 删除好友
	 * 
	 * @param myFansNo
	 * @param toDeleteFansNo
	 * @param listener
	 */
	public void deleteFriend(String myFansNo, String toDeleteFansNo,
			ApiCallback<FriendResp> listener) {
		Map<String, String> map = new HashMap<>();
		// Only the two numbers are sent, and the reply decodes into FriendResp like most of the
		// other calls here.
		map.put("FansNo", myFansNo);
		map.put("FriendFansNo", toDeleteFansNo);
		Type type = new TypeToken<Result<FriendResp>>() {
		}.getType();
		get(mixInterface("deleteFriend"), map, type, listener);
	}

	/**
	 * 获取头像和昵称
	 * 
	 * @param fansNos
	 * @param listener
	 */
	public void getAvatarAndNickName(String fansNos, ApiCallback<FriendResp> listener) {
		Map<String, String> map = new HashMap<>();
		// fansNos is one string sent unchanged under FansNos; any joining of several numbers is
		// left to the caller.
		map.put("FansNos", fansNos);
		Type type = new TypeToken<Result<FriendResp>>() {
		}.getType();
		get(mixInterface("queryNickNameFansFace"), map, type, listener);
	}
}
