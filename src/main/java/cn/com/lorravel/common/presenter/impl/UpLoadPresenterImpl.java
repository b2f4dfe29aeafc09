/*
 * Hands upload requests to an UpLoadInteractor built with this presenter: avatars, case-history
 * images, upLoadCreifiedImage files, voice and opinion images. Each method shows the loading
 * indicator first and passes its arguments through unchanged. Some methods take a single file or
 * directory string, while others take lists of image strings or one key.
 */
package cn.com.lorravel.common.presenter.impl;

import android.content.Context;

import cn.com.lorravel.common.interactor.UpLoadInteractor;
import cn.com.lorravel.common.interactor.impl.UpLoadInteractorImpl;
import cn.com.lorravel.common.presenter.UpLoadPresenter;
import cn.com.lorravel.common.view.BaseView;

import java.util.List;

public class UpLoadPresenterImpl extends BasePresenterImpl implements UpLoadPresenter{
	
	private UpLoadInteractor upInter;

	public UpLoadPresenterImpl(Context context, BaseView view) {
		super(context, view);
		this.upInter = new UpLoadInteractorImpl(context, this);
	}

	@Override
	public void upLoadAvatar(int accountType, String accountId, String file, String imageTag) {
		view.showLoading();
		upInter.upLoadAvatar(accountType, accountId, file, imageTag);
	}

	/**
	 * Here and in upDataVoice the first argument is named type rather than accountType, but it
	 * sits in the same first position.
	 */
	@Override
	public void upLoadCaseHistoryImage(int type, String fileDirPath, String imageTag) {
		view.showLoading();
		upInter.upLoadCaseHistoryImage(type, fileDirPath, imageTag);
	}

	@Override
	public void upLoadCreifiedImage(int accountType, String file) {
		view.showLoading();
		upInter.upLoadCreifiedImage(accountType, file);
	}

	/**
	 * The two image lists are forwarded as separate arguments; nothing here checks that they have
	 * the same size.
	 */
	@Override
	public void upDataCaseHistoryImages(int accountType, int consultationId, String doctorId, String consultId, String recipe,
			List<String> caseHisotryImages, List<String> caseHistoryBigImages) {
		view.showLoading();
		upInter.upDataCaseHistoryImages(accountType, consultationId, doctorId, consultId, recipe, caseHisotryImages, caseHistoryBigImages);
	}

	@Override
	public void upDataVoice(int type, String fileDir, String key) {
		view.showLoading();
		upInter.upDataVoice(type, fileDir, key);
	}

	/**
	 * The two updataOpinionImages overloads differ in the last argument, a List of images or a
	 * single qiniuKeyId string. A bare null there matches both and fails to compile without a
	 * cast.
	 */
	@Override
	public void updataOpinionImages(int accountType, String opinionId, String doctorId, List<String> images) {
		view.showLoading();
		upInter.updataOpinionImages(accountType, opinionId, doctorId, images);
	}

	@Override
	public void updataOpinionImages(int accountType, String opinionId, String doctorId, String qiniuKeyId) {
		view.showLoading();
		upInter.updataOpinionImages(accountType, opinionId, doctorId, qiniuKeyId);
	}

	/**
	 * The images list goes on unchanged, together with the doctor, patient and case ids.
	 */
	@Override
	public void updataOfflinePatientRecordImages(int accountType, String doctorId, String patientId, String caseId, List<String> images) {
		view.showLoading();
		upInter.updataOfflinePatientRecordImages(accountType, doctorId, patientId, caseId, images);
	}
}
