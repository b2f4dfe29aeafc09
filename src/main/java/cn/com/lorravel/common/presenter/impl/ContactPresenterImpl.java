/*
 * Presenter for the contacts screens. It lists online, nearby, friend, invite and new friend
 * entries, sends, answers and deletes friend requests, and looks up avatars and nicknames. Each
 * method shows the view's loading indicator first. It then forwards its arguments unchanged to a
 * FriendInteractor that the constructor builds with this presenter. No state is kept besides that
 * interactor.
 */
package cn.com.lorravel.common.presenter.impl;

import android.content.Context;

import cn.com.lorravel.common.interactor.FriendInteractor;
import cn.com.lorravel.common.interactor.impl.FriendInteractorImpl;
import cn.com.lorravel.common.presenter.ContactPresenter;
import cn.com.lorravel.common.view.BaseView;

import java.util.List;

public class ContactPresenterImpl extends BasePresenterImpl implements ContactPresenter {

    /**
     * Built once in the constructor, used by every method and never reassigned.
     */
    private FriendInteractor friendInteractor;

    public ContactPresenterImpl(Context mContext, BaseView view) {
        super(mContext, view);
        friendInteractor = new FriendInteractorImpl(mContext, this);
    }

    @Override
    public void loadOnline(int userId, int role, int pageNum, String token) {
        view.showLoading();
        friendInteractor.loadOnline(userId, role, pageNum, token);
    }

    @Override
    public void loadNearby(int userId, int role, int pageNum) {
        view.showLoading();
        friendInteractor.loadNearby(userId, role, pageNum);
    }

    @Override
    public void loadFriend(int userId, int role, int pageNum, String token) {
        view.showLoading();
        friendInteractor.loadFriend(userId, role, pageNum, token);
    }

    /**
     * Takes a receiverId as its last argument instead of the token that loadOnline and loadFriend
     * take.
     */
    @Override
    public void loadInvite(int userId, int role, int pageNum, int receiverId) {
        view.showLoading();
        friendInteractor.loadInvite(userId, role, pageNum, receiverId);
    }

    @Override
    public void addFriend(int userId, String friendId, String message) {
        view.showLoading();
        friendInteractor.addFriend(userId, friendId, message);
    }

    @Override
    public void loadNewFriend(int userId, int role, int pageNum, String token) {
        view.showLoading();
        friendInteractor.loadNewFriend(userId, role, pageNum, token);
    }

    /**
     * accetpState is forwarded as spelled, with type as the final argument after the token.
     */
    @Override
    public void acceptOrNot(int userId, String friendId, String accetpState, String token, int type) {
        view.showLoading();
        friendInteractor.acceptOrNot(userId, friendId, accetpState, token, type);
    }

    @Override
    public void deleteFriend(int userId, String friendId) {
        view.showLoading();
        friendInteractor.deleteFriend(userId, friendId);
    }

    /**
     * The uIds list is handed over as the same reference, and an empty list is still forwarded
     * with loading shown.
     */
    @Override
    public void loadUserAvatarAndNickName(int userId, List<String> uIds) {
        view.showLoading();
        friendInteractor.loadUserAvatarAndNickName(userId, uIds);
    }
}
