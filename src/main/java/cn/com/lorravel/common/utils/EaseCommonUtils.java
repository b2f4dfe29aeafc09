package cn.com.lorravel.common.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import cn.com.lorravel.common.dao.bean.User;

import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;

/**
 * Chat helpers: the one-line text of a message, keeping a sender's nickname, the SD-card check.
 */
public class EaseCommonUtils {

    /** Message attribute with the sender's display name, set by the sending chat screen. */
    public static final String ATTR_FROM_NICKNAME = "FromNickname";

    /**
     * The text a message shows in a list or notification: the text of a text message, "[消息]" plus
     * the action for a command message.
     */
    public static String getMessageDigest(EMMessage message, Context context) {
        switch (message.getType()) {
            case TXT:
                return ((TextMessageBody) message.getBody()).getMessage();
            case CMD:
                return "[消息]" + ((CmdMessageBody) message.getBody()).action;
            default:
                return "";
        }
    }

    /**
     * Keeps the nickname a received message carries (attribute FromNickname) as the sender's
     * nickName in the local User table, so names resolve by LiverUtils.getUserName. Messages
     * without a nickname, or from the signed-in user, change nothing.
     */
    public static void saveUser(Context context, EMMessage message) {
        if (message == null || TextUtils.isEmpty(message.getFrom())
                || message.getFrom().equals(Account.getUserId())) {
            return;
        }
        String nickName;
        try {
            nickName = message.getStringAttribute(ATTR_FROM_NICKNAME);
        } catch (EaseMobException e) {
            return;
        }
        if (TextUtils.isEmpty(nickName)) {
            return;
        }
        User user = LiverUtils.getUser(context, message.getFrom());
        if (user == null) {
            user = new User();
            user.setUserId(message.getFrom());
        } else if (nickName.equals(user.getNickName())) {
            return;
        }
        user.setNickName(nickName);
        DBUtils.insertOrUpdate(context, user);
    }

    /** Whether external storage (where voice files are recorded) is mounted. */
    public static boolean isExitsSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
