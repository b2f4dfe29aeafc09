/*
 * Declares void contact requests, each taking an int tag first. The list loaders share a
 * currentPage and size pair; three of them add a keyword, loadInvite takes an int type instead,
 * and loadNearby takes neither.
 */
package cn.com.lorravel.common.interactor;

import java.util.List;

/**
 * 联系人数据获取层
 */
public interface FriendInteractor {

    /**
     * 获取等待验证的好友请求列表
     */
    void loadNewFriend(int tag, int currentPage, int size, String keyword);

    /**
     * 获取好友列表
     */
    void loadFriend(int tag, int currentPage, int size, String keyword);

    /**
     * 查找在线医生
     */
    void loadOnline(int tag, int currentPage, int size, String keyword);

    /**
     * 查找邀请
     */
    void loadInvite(int tag, int currentPage, int size, int type);

    /**
     * 获取附近的人
     */
    void loadNearby(int tag, int currentPage, int size);

    /**
     * 添加好友
     */
    void addFriend(int tag, String userId, String socialNumber);

    /**
     * 删除好友
     */
    void deleteFriend(int tag, String username);

    /**
     * 获取多个医生的图像和昵称信息
     */
    void loadUserAvatarAndNickName(int tag, List<String> userId);

    /**
     * username, type and isOverStr are all Strings, so they must be passed in the declared order.
     */
    void acceptOrNot(int tag, String username, String type, String isOverStr, int isPaperBoolean);

}
