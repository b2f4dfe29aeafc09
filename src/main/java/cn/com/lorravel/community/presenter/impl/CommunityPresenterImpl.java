/*
 * Forwards community list, search, post and follow requests from a BaseView to two interactors,
 * and shows the view's loading state before each call. Follow and unfollow requests go to the
 * OperateCommunityInteractor, and all other methods go to the CommunityInteractor. The constructor
 * builds both interactors with this presenter, so they exist before any method runs. Each method
 * passes its arguments through unchanged and in the same order.
 */
package cn.com.lorravel.community.presenter.impl;

import android.content.Context;

import cn.com.lorravel.common.bean.ImageBean;
import cn.com.lorravel.common.presenter.impl.BasePresenterImpl;
import cn.com.lorravel.common.view.BaseView;
import cn.com.lorravel.community.interactor.CommunityInteractor;
import cn.com.lorravel.community.interactor.OperateCommunityInteractor;
import cn.com.lorravel.community.interactor.impl.CommunityInteractorImpl;
import cn.com.lorravel.community.interactor.impl.OperateCommunityInteractorImpl;
import cn.com.lorravel.community.presenter.CommunityPresenter;

import java.util.List;

public class CommunityPresenterImpl extends BasePresenterImpl implements CommunityPresenter {

    /**
     * Serves group lists, post operations, keyword search, publishing and talent paging, and is
     * built once per presenter.
     */
    private CommunityInteractor ci;

    private OperateCommunityInteractor mopOperateCommunityInteractor;

    /**
     * The view goes to BasePresenterImpl, and the inherited view field is what every method below
     * uses to show loading.
     */
    public CommunityPresenterImpl(Context context, BaseView view) {
        super(context, view);
        ci = new CommunityInteractorImpl(context, this);
        mopOperateCommunityInteractor = new OperateCommunityInteractorImpl(context, this);
    }

    @Override
    public void getGroup(int pageType, String type, int baseId, int pageSize, int sortType) {
        view.showLoading();
        ci.getGroup(pageType, type, baseId, pageSize, sortType);
    }

    @Override
    public void operateCommunity(int followType, String groupId) {
        view.showLoading();
        mopOperateCommunityInteractor.OperateCommunity(followType, groupId);

    }

    @Override
    public void doTieziOperate(int tiezType, String uploadId, String status) {
        view.showLoading();
        ci.doTieziOperate(tiezType, uploadId, status);

    }

    @Override
    public void searchTieziByKey(int tiezType, String keyWord, String groupId, int pageIndex) {
        view.showLoading();
        ci.searchTieziByKey(tiezType, keyWord, groupId, pageIndex);
    }

    @Override
    public void doUploadTiezi(int tiezType, String title, String content, String topId, String postId, String role, List<ImageBean> addList) {
        view.showLoading();
        ci.doUploadTiezi(tiezType, title, content, topId, postId, role, addList);
    }

    @Override
    public void getCommunityTalent(int page, int pageIndex) {
        view.showLoading();
        ci.getCommunityTalent(page, pageIndex);
    }
}
