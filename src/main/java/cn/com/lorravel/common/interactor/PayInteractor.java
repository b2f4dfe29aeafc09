/*
 * Mixes payment requests with onDestroy and onActivityResult, which take no tag, so the owning
 * screen has to forward those callbacks itself for the implementation to see them.
 */
package cn.com.lorravel.common.interactor;

import android.content.Intent;

import cn.com.lorravel.common.bean.VIPPayRequestBean;

/**
 * 支付相关数据请求层
 */
public interface PayInteractor {

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void modifyConsTime(int tag, String consultId, String advisoryId, String startTime, String endTime);

    /**
     * The tag parameter is named payTag here, and amounts are Strings rather than numbers in every
     * pay method.
     */
    void unionPay(int payTag, String orderId, String totalAmount, int type, int currentType);

    void unionPayNew(int payTag, String orderId, String price, String consultId, int type, String isManagerId, int cityCode);

    /**
     * isManagerId is an int here but a String in unionPayNew and wechatPayNew, so the same value
     * needs converting between these calls.
     */
    void wechatPay(int payTag, String orderId, String price, int type, int isManagerId);

    void wechatPayNew(int payTag, String orderId, String price, String consultId, String modifyStartTime, int type, String isManagerId, int cityCode);


    void queryPayResult(int tag, String orderId);

    void vipPay(int tag, VIPPayRequestBean requestBean);

    void vipPayFree(int tag, String orderId);

    void freeOfCharge(int tag, String consultId, String freeStart, String freeEnd, String freeRemarke, int freeType, String expertId, int tagExp);

    void docAcceptAndToExp(int tag, String doctorId, String consultId, String accept);

    void payBackAgain(int tag, String userId, String cardId);
}
