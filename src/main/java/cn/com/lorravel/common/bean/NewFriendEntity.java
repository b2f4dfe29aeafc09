package cn.com.lorravel.common.bean;

/**
 * A friend request as the new-friend list shows it. id is the request id, userId the sender and
 * toUserId/toUserName the receiver. type 1 means already accepted; a null passed to setType is
 * stored as 0. name is never filled from the server, so filtering falls back to nickName.
 */
public class NewFriendEntity {
    private String id;
    private String userId;
    private String avatar;
    private String nickName;
    private String name;
    private String content;
    private String toUserId;
    private String toUserName;
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public int getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type == null ? 0 : type;
    }
}
