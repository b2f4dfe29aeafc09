package cn.com.lorravel.common.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.com.lorravel.common.activity.BaseActivity;
import cn.com.lorravel.common.activity.GroupDetailsActivity;
import cn.com.lorravel.common.utils.EaseCommonUtils;
import cn.com.lorravel.common.utils.LiverUtils;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;

/**
 * The app's chat screen: the title is the chat partner's name (the "userName" argument, else the
 * local name of the user) or the group's name; in a group chat the title's right button opens the
 * group details. Each sent message carries the sender's display name (FromNickname), so receivers
 * can show it. When the user has left or dissolved the group in the details screen, the chat
 * closes.
 */
public class ChatFragment extends EaseChatFragment {

    /** whether the group was found when the chat opened */
    private boolean groupKnown;

    @Override
    protected void onSetUpView() {
        if (chatType == CHATTYPE_GROUP) {
            EMGroup group = EMGroupManager.getInstance().getGroup(toChatUsername);
            if (group == null) {
                // the server is asked on a worker thread; the title follows when the group comes
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            EMGroupManager.getInstance().createOrUpdateLocalGroup(
                                    EMGroupManager.getInstance().getGroupFromServer(toChatUsername));
                        } catch (EaseMobException e) {
                            return;
                        }
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    groupKnown = true;
                                    showTitle();
                                }
                            });
                        }
                    }
                }).start();
            }
            groupKnown = group != null;
            if (getActivity() instanceof BaseActivity
                    && ((BaseActivity) getActivity()).getTitleRightTextView() != null) {
                BaseActivity activity = (BaseActivity) getActivity();
                activity.setTitleRightText("群详情");
                activity.setTitleRightOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), GroupDetailsActivity.class)
                                .putExtra("groupId", toChatUsername));
                    }
                });
            }
        }
        showTitle();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (chatType == CHATTYPE_GROUP && groupKnown) {
            if (EMGroupManager.getInstance().getGroup(toChatUsername) == null) {
                getActivity().finish();
                return;
            }
            showTitle();
        }
    }

    @Override
    protected void onSetMessageAttributes(EMMessage message) {
        message.setAttribute(EaseCommonUtils.ATTR_FROM_NICKNAME, LiverUtils.getCurrentUserName());
    }

    private void showTitle() {
        if (getActivity() == null) {
            return;
        }
        String title = null;
        if (chatType == CHATTYPE_GROUP) {
            EMGroup group = EMGroupManager.getInstance().getGroup(toChatUsername);
            title = group != null ? group.getGroupName() : toChatUsername;
        } else if (getArguments() != null) {
            title = getArguments().getString("userName");
        }
        if (TextUtils.isEmpty(title)) {
            title = LiverUtils.getUserName(getActivity(), toChatUsername);
        }
        getActivity().setTitle(title);
    }
}
