/*
 * Feeds the main screen's sections (function items, search, doctors, "my" items and doctor
 * invitations). Each load call goes straight to a MainDetailsViewInteractorImpl, without showing a
 * loading indicator. A JumpInteractorImpl is also built in the constructor with this presenter and
 * exposed as a public field.
 */
package cn.com.lorravel.doctor.presenter.impl;

import android.content.Context;

import cn.com.lorravel.common.interactor.MainDetailsViewInteractor;
import cn.com.lorravel.common.presenter.impl.BasePresenterImpl;
import cn.com.lorravel.common.view.BaseView;
import cn.com.lorravel.doctor.interactor.impl.JumpInteractorImpl;
import cn.com.lorravel.doctor.interactor.impl.MainDetailsViewInteractorImpl;
import cn.com.lorravel.doctor.presenter.MainPresenter;

public class MainPresenterImpl extends BasePresenterImpl implements MainPresenter
{

    /**
     * Receives all five load calls.
     */
    private MainDetailsViewInteractor mainDetailsViewInteractor;
    /**
     * Public, so code outside this presenter can reach it directly.
     */
    public JumpInteractorImpl jumpInteractor;

    public MainPresenterImpl(Context context, BaseView view)
    {
        super(context, view);
        jumpInteractor = new JumpInteractorImpl(context, this);
        mainDetailsViewInteractor = new MainDetailsViewInteractorImpl(context, this);
    }


    @Override
    public void loadFunctionItem(int requestId)
    {
        // Forwards only the requestId; the same applies to the four methods below.
        mainDetailsViewInteractor.loadFunctionItem(requestId);
    }

    @Override
    public void loadSearchItem(int requestId)
    {
        mainDetailsViewInteractor.loadSearchItem(requestId);
    }

    @Override
    public void loadDoctorItem(int requestId)
    {
        mainDetailsViewInteractor.loadDoctorItem(requestId);
    }

    @Override
    public void loadMyItem(int requestId)
    {
        mainDetailsViewInteractor.loadMyItem(requestId);
    }

    @Override
    public void loadInviteDoctorItem(int requestId)
    {
        mainDetailsViewInteractor.loadInviteDoctorItem(requestId);
    }
}
