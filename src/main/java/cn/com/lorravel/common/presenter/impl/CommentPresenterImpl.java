/*
 * Presenter for posting and fetching comments. Each of its four methods shows the view's loading
 * indicator and then forwards its arguments unchanged to a CommentInteractor, which the
 * constructor builds with this presenter.
 */
package cn.com.lorravel.common.presenter.impl;

import android.content.Context;

import cn.com.lorravel.common.interactor.CommentInteractor;
import cn.com.lorravel.common.interactor.impl.CommentInteractorImpl;
import cn.com.lorravel.common.presenter.CommentPresenter;
import cn.com.lorravel.common.view.BaseView;

public class CommentPresenterImpl extends BasePresenterImpl implements CommentPresenter{

    /**
     * Sole collaborator, created once in the constructor and used by every method.
     */
    private CommentInteractor ci;

    public CommentPresenterImpl(Context mContext, BaseView view) {
        super(mContext, view);
        ci=new CommentInteractorImpl(mContext,this);
    }

    @Override
    public void doComment(int user_id, int type, String token, String typeInfo, String comment) {
     view.showLoading();
        ci.doComment(user_id,type,token,typeInfo,comment);
    }

    @Override
    public void getComment(int user_id, int type, String token, int typeInfo) {
        view.showLoading();
        ci.getComment(user_id,type,token,typeInfo);
    }

    @Override
    public void getPatientComment(int user_id, String token, int pageNum) {
        view.showLoading();
        ci.getPatientComment(user_id,token,pageNum);
    }

    @Override
    public void patientDoComment(int user_id, String token, String typeInfo, String comment) {
        view.showLoading();
        ci.patientDoComment(user_id,token,typeInfo,comment);

    }
}
