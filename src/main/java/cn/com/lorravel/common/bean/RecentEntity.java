package cn.com.lorravel.common.bean;

/**
 * One recent conversation: a single chat (CATEGORY_USER_MSG, userId is the other user) or a group
 * chat (CATEGORY_PGROUP_MSG, userId is the group id). avatar is not filled by the chat list.
 */
public class RecentEntity {
    private String userId;
    private String name;
    private String avatar;
    private ChatType type;
    private String content;
    private String time;
    private int unreadCount;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public ChatType getType() {
        return type;
    }

    public void setType(ChatType type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public enum ChatType {
        CATEGORY_USER_MSG, CATEGORY_PGROUP_MSG
    }
}
