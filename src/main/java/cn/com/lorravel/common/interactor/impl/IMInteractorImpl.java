/*
 * Wraps the chat SDK for login, logout, building the recent-conversation list and deleting
 * conversations, and reacts to the SDK's message and group-change callbacks. Results go back
 * through the LoadListener from BaseInteractorImpl, tagged with the caller's eventTag. Login and
 * logout report later from SDK callbacks, while loadAllRecentRecord and deleteConversation report
 * before they return. Incoming messages become EventBus events plus preference flags, and a group
 * removal or destruction deletes that group's conversation.
 */
package cn.com.lorravel.common.interactor.impl;

import android.content.Context;
import android.support.v4.util.Pair;

import cn.com.lorravel.common.bean.RecentEntity;
import cn.com.lorravel.common.constant.AppConstant;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.event.bean.FriendEvent;
import cn.com.lorravel.common.event.bean.MessageEvent;
import cn.com.lorravel.common.interactor.IMInteractor;
import cn.com.lorravel.common.listener.LoadListener;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.EaseCommonUtils;
import cn.com.lorravel.common.utils.EaseUI;
import cn.com.lorravel.common.utils.HXUtils;
import cn.com.lorravel.common.utils.LiverUtils;
import cn.com.lo.utils.LoLog;
import cn.com.lo.utils.PreferenceUtil;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMGroupChangeListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

/**
 * Im事务接口实现类
 */
public class IMInteractorImpl extends BaseInteractorImpl implements IMInteractor,
        EMEventListener, EMGroupChangeListener {

    public IMInteractorImpl(Context context, LoadListener listener) {
        super(context, listener);
    }

    /**
     * Success stores the account as the current user id before notifying the listener, so
     * listeners can read Account right away.
     */
    @Override
    public void login(final int eventTag, final String account, String password) {
        // 调用sdk登陆方法登陆聊天服务器
        EMChatManager.getInstance().login(account, password, new EMCallBack() {

            @Override
            public void onSuccess() {
                Account.setUserId(account);
                listener.onSuccess(eventTag, null);
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, final String message) {
                // In debug builds every login error is reported as success, so the checks below
                // only run in release builds.
                if (AppConstant.isDebug()) {
                    listener.onSuccess(eventTag, null);
                    return;
                }
                // Error code -998 gets a fixed "please log in again" message in place of the SDK
                // text.
                if ((-998) == code) {
                    listener.onFailed(eventTag, "请重新登录");
                    return;
                }
                listener.onFailed(eventTag, message);
            }
        });
    }

    @Override
    public void logout(final int eventTag, final String account) {
        // Local account data is cleared only after the SDK confirms logout; on error it stays as
        // it was.
        EMChatManager.getInstance().logout(new EMCallBack() {

            @Override
            public void onSuccess() {
                Account.clearUser();
                listener.onSuccess(eventTag, account);
            }

            @Override
            public void onError(int i, String s) {
                listener.onFailed(eventTag, s);
            }

            @Override
            public void onProgress(int i, String s) {
            }
        });
    }

    /**
     * Conversations arrive newest first from loadConversationsWithRecentChat, and the output keeps
     * that order. Only one-to-one and group chats produce entries; any other chat type is skipped.
     */
    @Override
    public void loadAllRecentRecord(final int eventTag, int start, int count) {
        List<EMConversation> conversations = loadConversationsWithRecentChat();
        List<RecentEntity> recentEntities = new ArrayList<>();
        for (EMConversation conversation : conversations) {
            EMMessage emMessage = conversation.getLastMessage();
            RecentEntity recent;

            switch (emMessage.getChatType()) {
                case Chat:
                    /**
                     *  最近聊天-》 点对点
                     */
                    recent = new RecentEntity();
                    // The raw user name is set as the name first, then replaced by the display
                    // name that LiverUtils looks up.
                    recent.setUserId(conversation.getUserName());
                    recent.setName(conversation.getUserName());
                    recent.setType(RecentEntity.ChatType.CATEGORY_USER_MSG);
                    recent.setName(LiverUtils.getUserName(context, conversation.getUserName()));
                    recent.setContent(HXUtils.getMessageDigest(emMessage, context));
                    recent.setTime(transTime(emMessage.getMsgTime()));
                    recent.setUnreadCount(conversation.getUnreadMsgCount());
                    recentEntities.add(recent);
                    break;
                case GroupChat:
                    /**
                     * 最近聊天-》 群聊
                     */
                    if (EMGroupManager.getInstance().getGroup(conversation.getUserName())
                            != null) {
                        recent = new RecentEntity();
                        recent.setUserId(conversation.getUserName());
                        recent.setName(conversation.getUserName());
                        recent.setType(RecentEntity.ChatType.CATEGORY_PGROUP_MSG);
                        EMGroup group = EMGroupManager.getInstance()
                                .getGroup(conversation.getUserName());
                        if (group != null) {
                            recent.setName(group.getGroupName());
                        }
                        recent.setContent(HXUtils.getMessageDigest(emMessage, context));
                        recent.setTime(transTime(emMessage.getMsgTime()));
                        recent.setUnreadCount(conversation.getUnreadMsgCount());
                        recentEntities.add(recent);
                    }
                    break;
            }
        }
        // This is called before the method returns, even when the list is empty.
        listener.onSuccess(eventTag, recentEntities);
    }

    @Override
    public void deleteConversation(int eventTag, String username, boolean deleteMessages,
                                   boolean removeFromList) {
        // Any SDK exception is turned into a failure callback with a delete-failed message, and
        // the success callback is skipped.
        try {
            EMChatManager.getInstance().deleteConversation(username, deleteMessages, removeFromList);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onFailed(eventTag, "删除失败");
            return;
        }
        listener.onSuccess(eventTag, username);
    }

    /**
     * Formats a millisecond timestamp as hour:minute in the default time zone, for example 0 gives
     * "00:00" in UTC. The date is dropped, and null is returned if formatting throws.
     */
    private String transTime(long time) {
        String timeStr = null;
        try {
            SimpleDateFormat mdf = new SimpleDateFormat("HH:mm");
            Date date = new Date(Long.valueOf(time));
            timeStr = mdf.format(date);
        } catch (Exception e) {
            LoLog.e(getClass().getCanonicalName(), "Exception", e);
        }
        return timeStr;
    }

    /**
     * Returns the conversations that hold at least one message, newest last message first.
     */
    protected List<EMConversation> loadConversationsWithRecentChat() {
        Hashtable<String, EMConversation> conversations =
                EMChatManager.getInstance().getAllConversations();
        List<EMConversation> emConversations = new ArrayList<>();
        List<Pair<Long, EMConversation>> sortList = new ArrayList<>();
        // The iteration holds the table's lock. Each last-message time is copied into a Pair at
        // that moment, so the sort works on fixed keys even if new messages arrive later.
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                if (conversation.getAllMessages().size() != 0) {
                    sortList.add(new Pair<>(conversation.getLastMessage().getMsgTime(),
                            conversation));
                }
            }
        }
        // If sorting throws, the error is only printed and the list keeps its unsorted order.
        try {
            sortConversationByLastChatTime(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (Pair<Long, EMConversation> sortItem : sortList) {
            emConversations.add(sortItem.second);
        }
        return emConversations;
    }

    /**
     * 根据最后一条消息的时间排序
     */
    private void sortConversationByLastChatTime(
            List<Pair<Long, EMConversation>> conversationList) {
        // Orders by time, largest first: con1 at 100 and con2 at 200 returns 1, which puts con2
        // (the newer one) first. Equal times compare as 0.
        Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(final Pair<Long, EMConversation> con1,
                               final Pair<Long, EMConversation> con2) {

                if (con1.first.equals(con2.first)) {
                    return 0;
                } else if (con2.first > con1.first) {
                    return 1;
                } else {
                    return -1;
                }
            }

        });
    }

    @Override
    public void onInvitationReceived(String s, String s1, String s2, String s3) {

    }

    @Override
    public void onApplicationReceived(String s, String s1, String s2, String s3) {

    }

    @Override
    public void onApplicationAccept(String s, String s1, String s2) {

    }

    @Override
    public void onInvitationAccpted(String s, String s1, String s2) {

    }

    @Override
    public void onInvitationDeclined(String s, String s1, String s2) {

    }

    /**
     * Deletes the group's conversation and its messages. The callback goes to the listener with
     * eventTag -1 because no caller request is involved.
     */
    @Override
    public void onUserRemoved(final String s, final String s1) {
        deleteConversation(-1, s, true, true);
    }

    /**
     * Does the same as onUserRemoved when the group is destroyed.
     */
    @Override
    public void onGroupDestroy(String s, String s1) {
        deleteConversation(-1, s, true, true);
    }

    @Override
    public void onApplicationDeclined(String s, String s1, String s2, String s3) {

    }

    @Override
    public void onEvent(EMNotifierEvent event) {
        // message stays null when the event data is not an EMMessage.
        EMMessage message = null;
        if (event.getData() instanceof EMMessage) {
            message = (EMMessage) event.getData();
            LoLog.d(IMInteractorImpl.class.getSimpleName(),
                    "receive the event : " + event.getEvent() + ",id : " + message
                            .getMsgId());
        }

        switch (event.getEvent()) {
            // Saves the sender's user data and shows a notification only when no activity is in
            // the foreground. It then posts a MessageEvent and sets the new-message flag, which
            // other screens can read after the fact.
            case EventNewMessage:
                //消息
                //应用在后台时通知栏提示新消息
                EaseCommonUtils.saveUser(context, message);
                if (!EaseUI.getInstance().hasForegroundActivies()) {
                    EaseUI.getInstance().getNotifier().onNewMsg(message);
                }

                MessageEvent msgEvent = new MessageEvent();
                EventBus.getDefault().post(msgEvent);
                PreferenceUtil.putBool(UserConstant.EXTRA_NEW_MSG_NOTIFY, true);
                break;
            // Command messages carry only an action string. Only "applyRelation" is handled: it
            // posts a FriendEvent and sets the invite flag. Other actions are ignored.
            case EventNewCMDMessage:
                //  透传内容
                CmdMessageBody cmdMsgBody = (CmdMessageBody) message.getBody();
                final String action = cmdMsgBody.action;//获取自定义action
                // 收到透传消息
                if ("applyRelation".equals(action)) {
                    //关注申请
                    FriendEvent event1 = new FriendEvent();
                    EventBus.getDefault().post(event1);
                    PreferenceUtil.putBool(UserConstant.EXTRA_INVITE_NOTIFY, true);
                }
                break;
            default:
                break;
        }
    }
}
