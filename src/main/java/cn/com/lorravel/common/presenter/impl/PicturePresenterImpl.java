/*
 * Delegates photograph, picture and onActivityResult calls to a PictureInteractor built with this
 * presenter, without showing any loading indicator.
 */
package cn.com.lorravel.common.presenter.impl;

import android.content.Context;
import android.content.Intent;

import cn.com.lorravel.common.interactor.PictureInteractor;
import cn.com.lorravel.common.interactor.impl.PictureInteractorImpl;
import cn.com.lorravel.common.presenter.PicturePresenter;
import cn.com.lorravel.common.view.BaseView;

public class PicturePresenterImpl extends BasePresenterImpl implements PicturePresenter{
	
	private PictureInteractor pictureInteractor;

	public PicturePresenterImpl(Context context, BaseView view) {
		super(context, view);
		this.pictureInteractor = new PictureInteractorImpl(context, this);
	}

	/**
	 * photograph and picture differ only in the interactor method called; each takes just a
	 * request code.
	 */
	@Override
	public void photograph(int requestCode) {
		pictureInteractor.photograph(requestCode);
	}

	@Override
	public void picture(int requestCode) {
		pictureInteractor.picture(requestCode);
	}

	/**
	 * The caller must route its Activity's onActivityResult here for the interactor to get the
	 * result.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		pictureInteractor.onActivityResult(requestCode, resultCode, data);
	}
}
