/*
 * Relays payment requests from a view to a PayInteractor built with this presenter. It also
 * forwards the Activity's onActivityResult and onDestroy to that interactor. Request methods show
 * the loading indicator before handing off, while the two lifecycle relays do not. The view has to
 * call those two from its own lifecycle for the interactor to receive them.
 */
package cn.com.lorravel.common.presenter.impl;

import android.content.Context;
import android.content.Intent;

import cn.com.lorravel.common.bean.VIPPayRequestBean;
import cn.com.lorravel.common.interactor.PayInteractor;
import cn.com.lorravel.common.interactor.impl.PayInteractorImpl;
import cn.com.lorravel.common.presenter.PayPresenter;
import cn.com.lorravel.common.view.BaseView;

public class PayPresenterImpl extends BasePresenterImpl implements PayPresenter {

	private PayInteractor payInteractor;

	public PayPresenterImpl(Context context, BaseView view) {
		super(context, view);
		this.payInteractor = new PayInteractorImpl(context, this);
	}

	/**
	 * unionPay and wechatPay share one signature and differ only in the interactor method they
	 * call.
	 */
	@Override
	public void unionPay(int accountType, String asccountId, String orderId, int itemType, int paymentType) {
		view.showLoading();
		payInteractor.unionPay(accountType, asccountId, orderId, itemType, paymentType);
	}

	@Override
	public void wechatPay(int accountType, String asccountId, String orderId, int itemType, int paymentType) {
		view.showLoading();
		payInteractor.wechatPay(accountType, asccountId, orderId, itemType, paymentType);
	}

	/**
	 * No loading state here; the request and result codes and the Intent, which Android may
	 * deliver as null, go to the interactor as received.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		payInteractor.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void queryPayResult(int accountType, String orderId) {
		view.showLoading();
		payInteractor.queryPayResult(accountType, orderId);
	}

	/**
	 * Only the interactor is notified; the view is not touched.
	 */
	@Override
	public void onDestroy() {
		payInteractor.onDestroy();
	}

	/**
	 * wechatPayNew below adds a patientId that this method lacks; otherwise the two argument lists
	 * match in order.
	 */
	@Override
	public void unionPayNew(int accountType, String accountId, String doctorId, String orderId, int itemType, String sourceOrderId, int paymentType) {
		view.showLoading();
		payInteractor.unionPayNew(accountType, accountId, doctorId, orderId, itemType, sourceOrderId, paymentType);
	}

	@Override
	public void wechatPayNew(int accountType, String accountId, String doctorId, String orderId, String patientId, int itemType, String sourceOrderId, int paymentType) {
		view.showLoading();
		payInteractor.wechatPayNew(accountType, accountId, doctorId, orderId, patientId, itemType, sourceOrderId, paymentType);
	}

	/**
	 * Both times are strings forwarded as given; nothing here parses them or checks their order.
	 */
	@Override
	public void modifyConsTime(int accountType, String accountId, String orderId, String consultEndTime, String consultTime) {
		view.showLoading();
		payInteractor.modifyConsTime(accountType, accountId, orderId, consultEndTime, consultTime);
	}

	/**
	 * Follows wechatPayNew's argument order, with userId and sourceId in the places of accountId
	 * and sourceOrderId.
	 */
	@Override
	public void freeOfCharge(int accountType, String userId, String doctorId, String orderId, String patientId, int itemType, String sourceId, int paymentType) {
		view.showLoading();
		payInteractor.freeOfCharge(accountType, userId, doctorId, orderId, patientId, itemType, sourceId, paymentType);
	}

	/**
	 * The whole request bean is passed on; this presenter reads none of its fields.
	 */
	@Override
	public void vipPay(int accountType, VIPPayRequestBean vipPaybean) {
		view.showLoading();
		payInteractor.vipPay(accountType, vipPaybean);
	}

	@Override
	public void vipPayFree(int accountType, String accountId) {
		view.showLoading();
		payInteractor.vipPayFree(accountType, accountId);
	}

	@Override
	public void docAcceptAndToExp(int accountType, String doctorId, String patientId, String conId) {
		view.showLoading();
		payInteractor.docAcceptAndToExp(accountType, doctorId, patientId, conId);
	}

	@Override
	public void payBackAgain(int accountType, String accountId, String consultId) {
		view.showLoading();
		payInteractor.payBackAgain(accountType, accountId, consultId);
	}
}
