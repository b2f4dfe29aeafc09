/*
 * Runs Easemob group operations for the LoadListener and reports each result under the caller's
 * eventTag. Blocking SDK calls each run on a new Thread, and their results are posted back through
 * runOnUiThread on context cast to Activity, so context must be an Activity. loadAllGroup relies
 * on the SDK's own async callback but still posts to the UI thread. Argument checks in
 * removeMemberFromGroup, changeGroupName and blockGroupMessage fail at once on the caller's
 * thread, before any thread starts.
 */
package cn.com.lorravel.common.interactor.impl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.bean.GroupEntity;
import cn.com.lorravel.common.interactor.GroupInteractor;
import cn.com.lorravel.common.listener.LoadListener;

import com.easemob.EMValueCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.NetUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupInteractorImpl extends BaseInteractorImpl implements GroupInteractor {
	
	public GroupInteractorImpl(Context context, LoadListener listener) {
		super(context, listener);
	}

	@Override
	public void loadGroup(final int eventTag, final String groupId) {
		// Created on the caller's thread and filled on the worker; it is handed over only after
		// every field is set.
		final GroupEntity entity = new GroupEntity();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					EMGroup unionGroup = EMGroupManager.getInstance().getGroupFromServer(groupId);
					// The server copy is saved locally first; blockGroupMessage reads the local
					// group, so this keeps its owner check current.
					EMGroupManager.getInstance().createOrUpdateLocalGroup(unionGroup);
					entity.setGroupId(groupId);
					entity.setGroupName(unionGroup.getGroupName());
					entity.setGroupIntro(unionGroup.getDescription());
					entity.setMembers(unionGroup.getMembers());
					entity.setOwner(unionGroup.getOwner());
					entity.setMsgBlock(unionGroup.getMsgBlocked());
					((Activity) context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							listener.onSuccess(eventTag, entity);
						}
					});
				} catch (EaseMobException e) {
					e.printStackTrace();
					// The listener gets a fixed text; the exception message is only printed.
					onFailedOnUiThread(eventTag, "加载失败!");
				}
			}
		}).start();
	}

	@Override
	public void loadAllGroup(final int eventTag, int page, int pageSize) {
		// Maps each group without members or owner, unlike loadGroup, which also sets those.
		EMGroupManager.getInstance().asyncGetGroupsFromServer(new EMValueCallBack<List<EMGroup>>(){
			@Override
			public void onSuccess(List<EMGroup> value) {
				final List<GroupEntity> groupList = new ArrayList<>();
				for (EMGroup emGroup : value) {
					GroupEntity entity = new GroupEntity();
					entity.setGroupId(emGroup.getGroupId());
					entity.setGroupName(emGroup.getGroupName());
					entity.setGroupIntro(emGroup.getDescription());
					entity.setMsgBlock(emGroup.getMsgBlocked());
					groupList.add(entity);
				}
				((Activity) context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						listener.onSuccess(eventTag, groupList);
					}
				});
			}

			@Override
			public void onError(int error, String errorMsg) {
				// The SDK error code is dropped; only its message reaches the listener.
				onFailedOnUiThread(eventTag, errorMsg);
			}
		});
	}

	@Override
	public void createGroup(final int eventTag, final String groupName, final List<String> members) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Creates a public group with a fixed description text and the given members
					// as an array; success delivers the new group's id, not an entity.
					EMGroup emGroup = EMGroupManager.getInstance().createPublicGroup(groupName, "群简介",
							members.toArray(new String[members.size()]), true, 500);
					onSuccessOnUiThread(eventTag, emGroup.getGroupId());
				} catch (EaseMobException e) {
					e.printStackTrace();
					onFailedOnUiThread(eventTag, e.getLocalizedMessage());
				}
			}
		}).start();
	}

	@Override
	public void exitGroup(final int eventTag, final String groupId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					EMGroupManager.getInstance().exitFromGroup(groupId);
					((Activity) context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							listener.onSuccess(eventTag, groupId);
						}
					});
				} catch (EaseMobException e) {
					e.printStackTrace();
					onFailedOnUiThread(eventTag, context.getString(R.string.Exit_the_group_chat_failure) + e.getLocalizedMessage());
				}
			}
		}).start();
	}

	@Override
	public void removeGroup(final int eventTag, final String groupId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					EMGroupManager.getInstance().exitAndDeleteGroup(groupId);
					((Activity) context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							listener.onSuccess(eventTag, groupId);
						}
					});
				} catch (EaseMobException e) {
					e.printStackTrace();
					onFailedOnUiThread(eventTag, context.getString(R.string.Dissolve_group_chat_tofail) + e.getLocalizedMessage());
				}
			}
		}).start();
	}

	@Override
	public void removeMemberFromGroup(final int eventTag, final String username, final String groupId) {
		// Removing yourself is refused before any network call, and this check runs before the
		// network check.
		if (EMChatManager.getInstance().getCurrentUser().equals(username)) {
			listener.onFailed(eventTag, context.getString(R.string.not_delete_myself));
			return;
		}
		if (!NetUtils.hasNetwork(context)) {
			listener.onFailed(eventTag, context.getString(R.string.network_unavailable));
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					EMGroupManager.getInstance().removeUserFromGroup(groupId, username);
				} catch (EaseMobException e) {
					e.printStackTrace();
					onFailedOnUiThread(eventTag, context.getString(R.string.Delete_failed) + e.getLocalizedMessage());
					// Returning here keeps a success from being posted after the failure.
					return;
				}
				((Activity) context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						listener.onSuccess(eventTag, groupId);
					}
				});
			}
		}).start();
	}

	@Override
	public void addMemberToGroup(final int eventTag, final List<String> userIds, final String groupId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					EMGroupManager.getInstance()
							.addUsersToGroup(groupId, userIds.toArray(new String[userIds.size()]));
					((Activity) context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							listener.onSuccess(eventTag, groupId);
						}
					});
				} catch (EaseMobException e) {
					e.printStackTrace();
					onFailedOnUiThread(eventTag, context.getString(R.string.Dissolve_group_chat_tofail) + e.getLocalizedMessage());
				}
			}
		}).start();
	}

	@Override
	public void changeGroupName(final int eventTag, final String groupId, final String groupName) {
		// An empty id or name fails at once with the same text used for a server failure.
		if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(groupName)) {
			listener.onFailed(eventTag, "改变群名称失败，请检查网络或稍后重试");
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					EMGroupManager.getInstance().changeGroupName(groupId, groupName);
				} catch (EaseMobException e) {
					e.printStackTrace();
					onFailedOnUiThread(eventTag, "改变群名称失败，请检查网络或稍后重试");
					return;
				}
				onSuccessOnUiThread(eventTag, groupName);
			}
		}).start();
	}

	@Override
	public void blockGroupMessage(final int eventTag, final String groupId, final boolean block) {
		// Compares the locally stored group's owner with the current user; the owner gets an
		// immediate failure and no thread is started.
		if (EMGroupManager.getInstance().getGroup(groupId).getOwner().equals(EMChatManager.getInstance().getCurrentUser())) {
			listener.onFailed(eventTag, "群主不支持屏蔽群消息");
		} else {
			if (block) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							EMGroupManager.getInstance().blockGroupMessage(groupId);
						} catch (Exception e) {
							e.printStackTrace();
							onFailedOnUiThread(eventTag, "群屏蔽失败，请检查网络或稍后重试");
							return;
						}
						// Passes the requested block flag back so the listener learns the new
						// state.
						onSuccessOnUiThread(eventTag, block);
					}
				}).start();
			} else {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							EMGroupManager.getInstance().unblockGroupMessage(groupId);
						} catch (Exception e) {
							e.printStackTrace();
							onFailedOnUiThread(eventTag, "解除群屏蔽失败，请检查网络或稍后重试");
							return;
						}
						// Unblocking reports false through the same success path as blocking.
						onSuccessOnUiThread(eventTag, block);
					}
				}).start();
			}
		}
	}

	/** Hands a result to the listener on the UI thread. */
	private void onSuccessOnUiThread(final int eventTag, final Object result) {
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				listener.onSuccess(eventTag, result);
			}
		});
	}

	/** Hands a failure to the listener on the UI thread, as the successes are. */
	private void onFailedOnUiThread(final int eventTag, final String text) {
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				listener.onFailed(eventTag, text);
			}
		});
	}
}
