/*
 * Shows the view's loading state and then asks a MainCommunityInteractor for main community data
 * by page type, post id and page index. The constructor creates the interactor with this
 * presenter.
 */
package cn.com.lorravel.community.presenter.impl;

import android.content.Context;

import cn.com.lorravel.common.presenter.impl.BasePresenterImpl;
import cn.com.lorravel.common.view.BaseView;
import cn.com.lorravel.community.interactor.MainCommunityInteractor;
import cn.com.lorravel.community.interactor.impl.MainCommunityInteractorImpl;
import cn.com.lorravel.community.presenter.MainCommunityPresenter;

public class MainCommunityPresenterImpl extends BasePresenterImpl implements MainCommunityPresenter {

    private MainCommunityInteractor mainCommunityInteractor;

    public MainCommunityPresenterImpl(Context context, BaseView view) {
        super(context, view);
        mainCommunityInteractor = new MainCommunityInteractorImpl(context, this);
    }

    @Override
    public void loadMainCommunityData(int pageType, String postId, int pageIndex) {
        // When pageType is 277, loading is shown one extra time. The unconditional call below
        // still runs for every page type.
        if (277 == pageType) {
            view.showLoading();
        }
        view.showLoading();

        mainCommunityInteractor.getMainCommunityData(pageType, postId, pageIndex);

    }
}
