package cn.com.lorravel.common.bean;

/**
 * A chat user as EaseUI's user-profile provider hands it out: the chat user name (the fans number).
 */
public class EaseUser {

    private final String username;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }
}
