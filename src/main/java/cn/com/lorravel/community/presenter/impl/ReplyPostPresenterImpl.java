/*
 * Sends a reply without taking its content as parameters. At call time it reads the post bean, the
 * reply text and the image list from the ReplyPostView it was built with.
 */
package cn.com.lorravel.community.presenter.impl;

import android.content.Context;

import cn.com.lorravel.common.net.protocol.bean.PostDetailsBean;
import cn.com.lorravel.common.presenter.impl.BasePresenterImpl;
import cn.com.lorravel.common.view.ReplyPostView;
import cn.com.lorravel.community.interactor.SendReplyPostInteractor;
import cn.com.lorravel.community.interactor.impl.SendReplyPostInteractorImpl;
import cn.com.lorravel.community.presenter.ReplyPostPresenter;

/**
 * 回复贴子
 */
public class ReplyPostPresenterImpl extends BasePresenterImpl implements ReplyPostPresenter {
    private SendReplyPostInteractor mSendReplyPostInteractor;
    private ReplyPostView mReplyPostView;
    public ReplyPostPresenterImpl(Context context, ReplyPostView view) {
        super(context, view);
        mReplyPostView=view;
        this.mSendReplyPostInteractor = new SendReplyPostInteractorImpl(context, this);
    }
    @Override
    public void SendReplyPost(boolean apply, int uploadType) {
        mReplyPostView.showLoading();
        // The view must already hold a post bean, because a null bean makes the getTId call below
        // throw.
        PostDetailsBean bean= mReplyPostView.getPostDetailsBean();
        // The bean's TId, GroupId and FansNo fill the interactor's third to fifth arguments in
        // that order, and the seventh argument is always the string "0".
        mSendReplyPostInteractor.SendReplyPost(apply, uploadType, bean.getTId(), bean.getGroupId(), bean.getFansNo(), mReplyPostView.getReplyCotent(), "0", mReplyPostView.getReplyImageList());
    }
}
