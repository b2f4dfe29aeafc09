package cn.com.lorravel.common.bean;

/**
 * Answer of queryNoReadMessage: how many of the user's messages (post replies, cooperation
 * requests) are unread. The main screen shows a mark while it is above 0.
 */
public class NoReadMsgBean {
    /** 未读消息数 */
    private int Count;

    public int getCount() {
        return Count;
    }
}
