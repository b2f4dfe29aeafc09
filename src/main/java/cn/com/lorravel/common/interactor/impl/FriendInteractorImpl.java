/*
 * Turns the server's friend data into list entities and delivers them to the shared LoadListener,
 * tagging every reply with the caller's eventTag so one listener can tell the requests apart.
 * Network-backed methods go through the FriendReq singleton with an ApiCallback: on success the
 * response beans are mapped to FriendEntity or NewFriendEntity lists, and on failure only
 * result.text is passed on. Online users, friends and avatar lookups are also upserted as User
 * rows through DBUtils.insertOrUpdate, keyed by the same id. The invite and nearby lists are built
 * locally and handed to the listener before the method returns.
 */
package cn.com.lorravel.common.interactor.impl;

import android.content.Context;
import android.text.TextUtils;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.bean.FriendEntity;
import cn.com.lorravel.common.bean.InviteEntity;
import cn.com.lorravel.common.bean.NewFriendEntity;
import cn.com.lorravel.common.bean.Result;
import cn.com.lorravel.common.dao.bean.User;
import cn.com.lorravel.common.interactor.FriendInteractor;
import cn.com.lorravel.common.listener.LoadListener;
import cn.com.lorravel.common.net.ApiCallback;
import cn.com.lorravel.common.net.protocol.FriendReq;
import cn.com.lorravel.common.net.protocol.FriendResp;
import cn.com.lorravel.common.net.protocol.NewFriendResp;
import cn.com.lorravel.common.net.protocol.bean.FriendBean;
import cn.com.lorravel.common.net.protocol.bean.NewFriendBean;
import cn.com.lorravel.common.net.protocol.bean.OnlineFriendBean;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.DBUtils;
import cn.com.lorravel.common.utils.LiverUtils;
import cn.com.lo.utils.LoLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FriendInteractorImpl extends BaseInteractorImpl implements
		FriendInteractor {
	private final String TAG = FriendInteractorImpl.class.getSimpleName();

	public FriendInteractorImpl(Context context, LoadListener listener) {
		super(context, listener);
	}

	/**
	 * Sends distance, page and pageSize to the server and maps each online user to a FriendEntity,
	 * keeping the server's order.
	 */
	@Override
	public void loadOnline(final int eventTag, int page, int pageSize,
			String distance) {
		FriendReq.getInstance(context).getOnlineFriends(
				distance,
				page,
				pageSize,
				new ApiCallback<FriendResp>() {
					@Override
					public void onSuccess(FriendResp resp) {
						LoLog.d(FriendInteractorImpl.class.getSimpleName(),
								resp.toString());
						List<FriendEntity> entityList = new ArrayList<>();
						for (OnlineFriendBean onlineFans : resp
								.getOnlineFans()) {
							FriendEntity entity = new FriendEntity();
							// The response's total count is copied onto every entity of the page;
							// when it is null the entity keeps its default.
							if(resp.getTotalNumber() != null){
								entity.setTotalNum(resp.getTotalNumber());
							}
							entity.setUserId(onlineFans.getFansNo());
							entity.setName(onlineFans.getNickName());
							entity.setAvatar(onlineFans.getFansFace());
							entity.setGender(onlineFans.getFansSex());
							entity.setDistance(onlineFans.getDistance());
							// Only a user type of exactly 0 maps to PATIENT; null or any other
							// value, for example 1 or 2, maps to DOCTOR.
							if (onlineFans.getUserType() != null && onlineFans.getUserType() == 0) {
								entity.setUserType(FriendEntity.UserType.PATIENT);
							} else {
								entity.setUserType(FriendEntity.UserType.DOCTOR);
							}
							LiverUtils.setUserLetter(entity);
							entityList.add(entity);

							// Each online user is also upserted as a User row keyed by the same
							// fans number, carrying nickname and avatar.
							User user = new User();
							user.setUserId(onlineFans.getFansNo());
							user.setNickName(onlineFans.getNickName());
							user.setAvatar(onlineFans.getFansFace());
							DBUtils.insertOrUpdate(context, user);
						}
						listener.onSuccess(eventTag, entityList);
					}

					@Override
					public void onFailure(Result<FriendResp> result) {
						listener.onFailed(eventTag, result.text);
					}
				});
	}

	@Override
	public void loadNearby(int eventTag, int page, int pageSize) {
		List<FriendEntity> entityList = new ArrayList<>();
		FriendEntity entity = new FriendEntity();
		entity.setName("  nearby");
		entity.setDistance("10");
		entityList.add(entity);
		entityList.add(entity);
		entityList.add(entity);
		entityList.add(entity);
		entityList.add(entity);
		entityList.add(entity);
		entityList.add(entity);
		entityList.add(entity);
		entityList.add(entity);
		listener.onSuccess(eventTag, entityList);
	}

	/**
	 * Sends only userId to the server. Each entity's display name comes from the locally stored
	 * User, if one exists, and its nickname comes from the response.
	 */
	@Override
	public void loadFriend(final int eventTag, int page, int pageSize, String userId) {
		final List<FriendEntity> entityList = new ArrayList<>();
		FriendReq.getInstance(context).getAllFriends(
				userId,
				new ApiCallback<FriendResp>() {
					@Override
					public void onSuccess(FriendResp resp) {
						LoLog.d(TAG, resp.toString());
						List<FriendBean> myfriendsBeen = resp.getMyfriends();
						for (FriendBean myfriendsBean : myfriendsBeen) {
							FriendEntity entity = new FriendEntity();
							// This lookup runs before this bean's own User row is upserted below,
							// so it sees whatever was stored before this response.
							User user = LiverUtils.getUser(context,
									myfriendsBean.getFansNo());
							// With no local user the name stays empty, and the sort below falls
							// back to the nickname or the user id.
							if (user != null) {
								entity.setName(user.getName());
							}
							entity.setNickName(myfriendsBean.getToNickName());
							entity.setUserId(myfriendsBean.getFansNo());
							entity.setAvatar(myfriendsBean.getFansFace());
							LiverUtils.setUserLetter(entity);
							entityList.add(entity);

							User user2 = new User();
							user2.setUserId(myfriendsBean.getFansNo());
							user2.setNickName(myfriendsBean.getToNickName());
							user2.setAvatar(myfriendsBean.getFansFace());
							DBUtils.insertOrUpdate(context, user2);
						}
						// Orders by index letter with the "#" group last, then within one letter
						// by name when both have one, else by nickname when both have one, else by
						// user id. Example: letters "B", "#", "A" come out as A, B, #; two "A"
						// friends where only one has a name are compared by nickname.
						Collections.sort(entityList, new Comparator<FriendEntity>() {
							@Override
							public int compare(FriendEntity a,
									FriendEntity b) {
								// Relies on setUserLetter having given every entity a non-null
								// letter, since equals is called on a's letter.
								if (a.getLetter().equals(b.getLetter())) {
									if (!TextUtils.isEmpty(a.getName()) && !TextUtils.isEmpty(b.getName())) {
										return a.getName().compareTo(b.getName());
									} else if (!TextUtils.isEmpty(a.getNickName()) && !TextUtils.isEmpty(b.getNickName())) {
										return a.getNickName().compareTo(b.getNickName());
									} else {
										// Reached when either side lacks both a name and a
										// nickname, so every entity needs a non-null user id here.
										return a.getUserId().compareTo(b.getUserId());
									}
								}else {
									if ("#".equals(a.getLetter())) {
										return 1;
									} else if ("#".equals(b.getLetter())) {
										return -1;
									}
									return a.getLetter().compareTo(b.getLetter());
								}
							}
						});
						listener.onSuccess(eventTag, entityList);
					}

					@Override
					public void onFailure(Result<FriendResp> result) {
						listener.onFailed(eventTag, result.text);
					}
				});

	}

	/**
	 * userType 0 gets all four invite rows including the online one, 1 gets the first three, and
	 * any other value gets an empty list that is still delivered through onSuccess.
	 */
	@Override
	public void loadInvite(final int eventTag, int page, int pageSize, int userType) {
		List<InviteEntity> entityList = new ArrayList<>();
		InviteEntity entity = new InviteEntity();
		entity.setName("邀请微信");
		entity.setContent("邀请微信中的好友");
		entity.setIconRes(R.drawable.invite_wechat_icon);

		InviteEntity entity1 = new InviteEntity();
		entity1.setName("邀请QQ");
		entity1.setContent("邀请QQ中的好友");
		entity1.setIconRes(R.drawable.invite_qq_icon);

		InviteEntity entity2 = new InviteEntity();
		entity2.setName("邀请好友");
		entity2.setContent("邀请通讯录中的朋友");
		entity2.setIconRes(R.drawable.invite_contacts_icon);

		InviteEntity entity3 = new InviteEntity();
		entity3.setName("同时在线");
		entity3.setContent("添加同时在线的朋友");
		entity3.setIconRes(R.drawable.invite_online_icon);
		
		if(userType == 0){
			entityList.add(entity);
			entityList.add(entity1);
			entityList.add(entity2);
			entityList.add(entity3);
		} else if(1 == userType){
			entityList.add(entity);
			entityList.add(entity1);
			entityList.add(entity2);
		}
		listener.onSuccess(eventTag, entityList);
	}

	/**
	 * Sends a request from the current account to otherId, using objective as the receiver's name
	 * and a fixed request text.
	 */
	@Override
	public void addFriend(final int eventTag, String otherId, String objective) {
		final String fromUserId = Account.getUserId();
		String fromUserName = LiverUtils.getCurrentUserName();
		String toUserId = otherId;
		String toUserName = objective;
		String requestContent = "请求加为好友";
		// The argument order is sender id, sender name, receiver id, receiver name, then content.
		FriendReq.getInstance(context).addFriend(fromUserId, fromUserName, toUserId, toUserName, requestContent,
				new ApiCallback<FriendResp>() {
					@Override
					public void onSuccess(FriendResp resp) {
						// The response body is not read; the listener gets a fixed confirmation
						// text.
						listener.onSuccess(eventTag, "好友申请已发送");
					}

					@Override
					public void onFailure(Result<FriendResp> result) {
						listener.onFailed(eventTag, result.text);
					}
				});
	}

	/**
	 * Maps each pending reply to a NewFriendEntity, turning the numeric ids into strings with
	 * String.valueOf.
	 */
	@Override
	public void loadNewFriend(final int eventTag, int page, int pageSize, String userId) {
		FriendReq.getInstance(context).getNewFriend(userId,
				new ApiCallback<NewFriendResp>() {
					@Override
					public void onSuccess(NewFriendResp resp) {
						LoLog.d(TAG, resp.toString());
						final List<NewFriendEntity> newFriendList = new ArrayList<>();
						for (NewFriendBean newFriendBean : resp.getReplys()) {
							NewFriendEntity entity = new NewFriendEntity();
							entity.setUserId(String.valueOf(newFriendBean.getFromFansNo()));
							entity.setAvatar(newFriendBean.getFansFace());
							entity.setNickName(newFriendBean.getNickName());
							entity.setId(String.valueOf(newFriendBean.getId()));
							entity.setContent(newFriendBean.getRequestContent());
							entity.setToUserId(String.valueOf(newFriendBean.getToFansNo()));
							// The receiver name is always the current user's name, not a field of
							// the bean.
							entity.setToUserName(LiverUtils.getCurrentUserName());
							entity.setType(newFriendBean.getType());
							newFriendList.add(entity);
						}
						listener.onSuccess(eventTag, newFriendList);
					}

					@Override
					public void onFailure(Result<NewFriendResp> result) {
						listener.onFailed(eventTag, result.text);
					}
				});
	}

	/**
	 * The current account is the receiver of the original request and fromId is the requester;
	 * status is sent as text, so 1 becomes "1".
	 */
	@Override
	public void acceptOrNot(final int eventTag, String fromId, String fromName, String id, int status) {
		String toUserId = Account.getUserId();
		String toUserName = LiverUtils.getCurrentUserName();
		String fromUserId = fromId;
		String fromUserName = fromName;
		FriendReq.getInstance(context).acceptOrNot(fromUserId, String.valueOf(status), fromUserName,
				id, toUserId, toUserName, new ApiCallback<FriendResp>() {
					@Override
					public void onSuccess(FriendResp resp) {
						listener.onSuccess(eventTag, "成功");
					}

					@Override
					public void onFailure(Result<FriendResp> result) {
						listener.onFailed(eventTag, result.text);
					}
				});
	}

	@Override
	public void deleteFriend(final int eventTag, String otherId) {
		// Removes the link between the current account and otherId; success returns only a fixed
		// text.
		FriendReq.getInstance(context).deleteFriend(Account.getUserId(), otherId,
				new ApiCallback<FriendResp>() {
					@Override
					public void onSuccess(FriendResp resp) {
						listener.onSuccess(eventTag, "成功");
					}

					@Override
					public void onFailure(Result<FriendResp> result) {
						listener.onFailed(eventTag, result.text);
					}
				});
	}

	@Override
	public void loadUserAvatarAndNickName(final int eventTag, List<String> userIds) {
		// A null or empty id list fails at once with null text and sends no request.
		if (userIds == null || userIds.size() == 0) {
			listener.onFailed(eventTag, null);
			return;
		}
		StringBuilder users = new StringBuilder();
		// Joins the ids with commas and no trailing comma, so ["a", "b", "c"] becomes "a,b,c".
		for (int i = 0; i < userIds.size(); i++) {
			if (i == userIds.size() - 1) {
				users.append(userIds.get(i));
			} else {
				users.append(userIds.get(i));
				users.append(",");
			}
		}
		FriendReq.getInstance(context).getAvatarAndNickName(users.toString(), new ApiCallback<FriendResp>() {
			@Override
			public void onSuccess(FriendResp friendResp) {
				List<FriendBean> fansNickNameBeens = friendResp.getFansNickName();
				// Each returned user is upserted locally, then the raw FriendBean list, not
				// entities, goes to the listener.
				for (FriendBean fansNickNameBean : fansNickNameBeens) {
					User user = new User();
					user.setUserId(fansNickNameBean.getFansNo());
					user.setNickName(fansNickNameBean.getNickName());
					user.setAvatar(fansNickNameBean.getFansFace());
					DBUtils.insertOrUpdate(context, user);
				}
				listener.onSuccess(eventTag, fansNickNameBeens);
			}

			@Override
			public void onFailure(Result<FriendResp> result) {
				listener.onFailed(eventTag, result.text);
			}
		});
	}
}
