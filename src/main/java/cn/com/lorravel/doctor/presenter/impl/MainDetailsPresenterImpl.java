/*
 * Implements the common MainDetailsPresenter by passing loadMainDetailsView straight to a
 * doctor-package MainDetailsViewInteractorImpl created with this presenter.
 */
package cn.com.lorravel.doctor.presenter.impl;

import android.content.Context;

import cn.com.lorravel.common.interactor.MainDetailsViewInteractor;
import cn.com.lorravel.common.presenter.MainDetailsPresenter;
import cn.com.lorravel.common.presenter.impl.BasePresenterImpl;
import cn.com.lorravel.common.view.BaseView;
import cn.com.lorravel.doctor.interactor.impl.MainDetailsViewInteractorImpl;

public class MainDetailsPresenterImpl extends BasePresenterImpl implements MainDetailsPresenter
{
    /**
     * Typed as the common-package interface but filled with the doctor-package implementation.
     */
    private MainDetailsViewInteractor mainDetailsViewInteractor;

    public MainDetailsPresenterImpl(Context context, BaseView view)
    {
        super(context, view);
        mainDetailsViewInteractor = new MainDetailsViewInteractorImpl(context, this);
    }


    @Override
    public void loadMainDetailsView(int requestId)
    {
        // Unlike most presenters in this package, this one does not call showLoading before
        // delegating.
        mainDetailsViewInteractor.loadDetailsView(requestId);
    }
}
