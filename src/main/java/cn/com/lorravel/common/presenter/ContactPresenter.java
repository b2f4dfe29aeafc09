/*
 * Declares contact operations, each void and each keyed by an int request code. The list loads
 * take a start and a count, and loadInvite and acceptOrNot also carry a friendType int.
 */
package cn.com.lorravel.common.presenter;

import java.util.List;

public interface ContactPresenter {
    void loadFriend(int requestCode, int start, int count,String userId);

    void loadNewFriend(int requestCode, int start, int count,String userId);

    void loadOnline(int requestCode, int start, int count,String userId);

    /**
     * Unlike the other list loads above it, this takes no userId.
     */
    void loadNearby(int requestCode, int start, int count);

    void loadInvite(int requestCode, int start, int count,int friendType);

    void acceptOrNot(int requestCode, String userId, String friendId, String operateType,int friendType);

    void deleteFriend(int requestCode, String friendId);

    /**
     * Takes many target ids in one List, so a caller can ask for several users' avatars and
     * nicknames in a single request.
     */
    void loadUserAvatarAndNickName(int requestCode, List<String> targetIds);

    void addFriend(int requestCode, String doctorId, String msg);
}
