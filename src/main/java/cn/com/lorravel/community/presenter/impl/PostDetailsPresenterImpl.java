/*
 * Backs the post-detail screen with five interactors, one per action, all built in the constructor
 * with this presenter. Loading a post, following a group and paging reply floors show the view's
 * loading state before they delegate. Fetching a single reply item and sending a reply delegate
 * without showing it. Each method passes its arguments through unchanged and in the same order.
 */
package cn.com.lorravel.community.presenter.impl;

import android.content.Context;

import cn.com.lorravel.common.bean.ImageBean;
import cn.com.lorravel.common.presenter.impl.BasePresenterImpl;
import cn.com.lorravel.common.view.BaseView;
import cn.com.lorravel.community.interactor.GetReplyFloorDataInteractor;
import cn.com.lorravel.community.interactor.GetReplyPostItemInteractor;
import cn.com.lorravel.community.interactor.OperateCommunityInteractor;
import cn.com.lorravel.community.interactor.PostDetailsInteractor;
import cn.com.lorravel.community.interactor.SendReplyPostInteractor;
import cn.com.lorravel.community.interactor.impl.GetReplyFloorDataInteractorImpl;
import cn.com.lorravel.community.interactor.impl.GetReplyPostItemInteractorImpl;
import cn.com.lorravel.community.interactor.impl.OperateCommunityInteractorImpl;
import cn.com.lorravel.community.interactor.impl.PostDetailsInteractorImpl;
import cn.com.lorravel.community.interactor.impl.SendReplyPostInteractorImpl;
import cn.com.lorravel.community.presenter.PostDetailsPresenter;

import java.util.List;

public class PostDetailsPresenterImpl extends BasePresenterImpl implements PostDetailsPresenter {

    private PostDetailsInteractor mPostDetailsInteractor;
    private GetReplyPostItemInteractor mGetReplyPostItemInteractor;
    private OperateCommunityInteractor mopOperateCommunityInteractor;
    private GetReplyFloorDataInteractor mDataInteractor;
    /**
     * This is the same interactor type that ReplyPostPresenterImpl uses, but here it receives its
     * arguments directly from the caller.
     */
    private SendReplyPostInteractor mInteractor;

    public PostDetailsPresenterImpl(Context context, BaseView view) {
        super(context, view);

        mPostDetailsInteractor = new PostDetailsInteractorImpl(context, this);
        mGetReplyPostItemInteractor = new GetReplyPostItemInteractorImpl(context, this);
        mopOperateCommunityInteractor = new OperateCommunityInteractorImpl(context, this);
        mDataInteractor = new GetReplyFloorDataInteractorImpl(context, this);
        mInteractor = new SendReplyPostInteractorImpl(context, this);
    }

    @Override
    public void loadNetPublishPost(int pageType, String postTitle, int baseId, int size) {
        view.showLoading();
        this.mPostDetailsInteractor.getPostDetailsData(pageType, postTitle, baseId, size);
    }

    @Override
    public void getReplyPostItem(int id) {
        // Unlike the detail and floor loads, this shows no loading state.
        this.mGetReplyPostItemInteractor.getReplyPostItem(id);
    }

    @Override
    public void operateCommunity(int followType, String groupId) {
        view.showLoading();
        mopOperateCommunityInteractor.OperateCommunity(followType, groupId);

    }

    @Override
    public void LoadNetReplyFloorData(int pageType, String pstId, int pageIndex) {
        view.showLoading();
        mDataInteractor.getReplyFloorData(pageType, pstId, pageIndex);
    }

    @Override
    public void SendReplyPost(boolean apply, int uploadType, String groupId, String pstId, String tpic, String content, String pGroup, List<ImageBean> imgList) {
        // Arguments go through by position, so the caller must supply groupId, pstId, tpic,
        // content and pGroup in the order the interactor expects. No loading state is shown.
        mInteractor.SendReplyPost(apply, uploadType, groupId, pstId, tpic, content, pGroup, imgList);
    }
}
