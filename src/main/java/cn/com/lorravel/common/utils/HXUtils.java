package cn.com.lorravel.common.utils;

import android.content.Context;

import com.easemob.chat.EMMessage;

/**
 * Text of the recent-conversation list.
 */
public class HXUtils {

    /**
     * The message's text as the recent-conversation list shows it: in a group, a message from
     * someone else is prefixed with the sender's name ("张三: 你好").
     */
    public static String getMessageDigest(EMMessage message, Context context) {
        String digest = EaseCommonUtils.getMessageDigest(message, context);
        if (message.getChatType() != EMMessage.ChatType.Chat
                && message.getDirect() == EMMessage.Direct.RECEIVE) {
            digest = LiverUtils.getUserName(context, message.getFrom()) + ": " + digest;
        }
        return digest;
    }
}
