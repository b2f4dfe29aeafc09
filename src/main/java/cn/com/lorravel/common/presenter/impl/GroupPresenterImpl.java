/*
 * Routes group operations from a view to a GroupInteractor: loading, creating, renaming, adding
 * and removing members, exiting, removing and blocking messages. Every method first shows the
 * view's loading indicator. It then passes its arguments unchanged to the interactor method of the
 * same name. The interactor was built with this presenter so it can report back.
 */
package cn.com.lorravel.common.presenter.impl;

import android.content.Context;

import cn.com.lorravel.common.interactor.GroupInteractor;
import cn.com.lorravel.common.interactor.impl.GroupInteractorImpl;
import cn.com.lorravel.common.presenter.GroupPresenter;
import cn.com.lorravel.common.view.BaseView;

import java.util.List;

public class GroupPresenterImpl extends BasePresenterImpl implements GroupPresenter {

	private GroupInteractor groupInteractor;

	public GroupPresenterImpl(Context context, BaseView view) {
		super(context, view);
		// Built after the super call with this presenter passed in; it is the only collaborator
		// the methods below use.
		this.groupInteractor = new GroupInteractorImpl(context, this);
	}

	@Override
	public void loadGroup(int accountType, String accountId) {
		view.showLoading();
		groupInteractor.loadGroup(accountType, accountId);
	}

	@Override
	public void loadAllGroup(int accountType, int sort, int isMine) {
		view.showLoading();
		groupInteractor.loadAllGroup(accountType, sort, isMine);
	}

	/**
	 * userIds is not checked for null or emptiness here before it is forwarded.
	 */
	@Override
	public void createGroup(int accountType, String accountId, List<String> userIds) {
		view.showLoading();
		groupInteractor.createGroup(accountType, accountId, userIds);
	}

	@Override
	public void exitGroup(int accountType, String groupId) {
		view.showLoading();
		groupInteractor.exitGroup(accountType, groupId);
	}

	@Override
	public void removeGroup(int accountType, String groupId) {
		view.showLoading();
		groupInteractor.removeGroup(accountType, groupId);
	}

	@Override
	public void removeMemberFromGroup(int accountType, String accountId, String userId) {
		view.showLoading();
		groupInteractor.removeMemberFromGroup(accountType, accountId, userId);
	}

	/**
	 * The argument order differs from createGroup: userIds comes before accountId, and the
	 * interactor call keeps that order.
	 */
	@Override
	public void addMemberToGroup(int accountType, List<String> userIds, String accountId) {
		view.showLoading();
		groupInteractor.addMemberToGroup(accountType, userIds, accountId);
	}

	@Override
	public void changeGroupName(int accountType, String groupId, String groupName) {
		view.showLoading();
		groupInteractor.changeGroupName(accountType, groupId, groupName);
	}

	/**
	 * The same method serves both setting and clearing the flag; isBlock is forwarded as given.
	 */
	@Override
	public void blockGroupMessage(int accountType, String groupId, boolean isBlock) {
		view.showLoading();
		groupInteractor.blockGroupMessage(accountType, groupId, isBlock);
	}
}
