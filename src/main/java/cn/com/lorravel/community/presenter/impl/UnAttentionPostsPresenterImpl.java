/*
 * Shows the view's loading state, then asks an UnAttentionPostsInteractor for a page of posts by
 * page type, post id, group top id and page index. The constructor builds the interactor with this
 * presenter.
 */
package cn.com.lorravel.community.presenter.impl;

import android.content.Context;

import cn.com.lorravel.common.presenter.impl.BasePresenterImpl;
import cn.com.lorravel.common.view.BaseView;
import cn.com.lorravel.community.interactor.UnAttentionPostsInteractor;
import cn.com.lorravel.community.interactor.impl.UnAttentionPostsInteractorImpl;
import cn.com.lorravel.community.presenter.UnAttentionPostsPresenter;

/**
 * 未关注贴子列表
 */
public class UnAttentionPostsPresenterImpl extends BasePresenterImpl implements UnAttentionPostsPresenter {
    private UnAttentionPostsInteractor mAttentionPostsInteractor;

    public UnAttentionPostsPresenterImpl(Context context, BaseView view) {
        super(context, view);
        this.mAttentionPostsInteractor = new UnAttentionPostsInteractorImpl(context, this);
    }

    @Override
    public void loadNetList(int pageType, String postId, String groupTopId, int pageIndex) {
        view.showLoading();
        this.mAttentionPostsInteractor.getUnAttenPosts(pageType, postId, groupTopId, pageIndex);
    }
}
