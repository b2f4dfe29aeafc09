package cn.com.lorravel.common.event.bean;

/**
 * 好友变化事件
 * Posted when a friend request arrives and when the new-friend list has been viewed. It carries
 * nothing; listeners refresh their friend lists and new-friend marks.
 */
public class FriendEvent {
}
