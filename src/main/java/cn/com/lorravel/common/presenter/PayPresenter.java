package cn.com.lorravel.common.presenter;

import android.content.Intent;

import cn.com.lorravel.common.bean.VIPPayRequestBean;

/**
 * @描述：PayPresenter
 */
public interface PayPresenter {
    /**
     * 修改咨询时间
     *
     * @param what
     * @param consultId
     * @param consultTime
     */
    void modifyConsTime(int what, String consultId, String consultTime, String pwd, String magnifyTime);

    /**
     * 免费处理
     *
     * @param what
     * @param consultId
     */
    void freeOfCharge(int what, String consultId, String param, String patId, String twoId, int Type, String name, int pCount);

    /**
     * 向微信请求支付
     *
     * @param requestCode
     * @param userType
     * @param magnifyTime
     */
    void wechatPay(int requestCode, String userType, String magnifyTime, int magnifyPrice, int averPrice);


    /**
     * 挽回订单使用
     *
     * @param requestCode
     * @param orderStr
     */
    public void payBackAgain(int requestCode, String orderStr, String payType);

    /**
     * 医生接受并预约
     *
     * @param requestCode
     * @param consultId
     * @param userType
     * @param orderTime
     */
    void docAcceptAndToExp(int requestCode, String consultId, String userType, String orderTime);


    /**
     * 向银联请求支付
     *
     * @param requestCode
     * @param userType
     * @param magnifyTime
     */
    void unionPay(int requestCode, String userType, String magnifyTime, int magnifyPrice, int averPrice);

    /**
     * 支付结果查询
     *
     * @param requestCode
     * @param orderStr
     */
    void queryPayResult(int requestCode, String orderStr);

    /**
     * onDestroy and onActivityResult mirror Activity callbacks; this interface is not an Activity,
     * so the host has to forward them itself.
     */
    void onDestroy();

    /**
     * REQ_CODE comes first, matching the requestCode, resultCode, data order of
     * Activity.onActivityResult.
     */
    void onActivityResult(int REQ_CODE, int resultCode, Intent data);

    /**
     * vipPayFree takes the request as a prebuilt String, while vipPay takes a VIPPayRequestBean.
     */
    void vipPayFree(int requestCode, String dataStr);

    void vipPay(int requestCode, VIPPayRequestBean vipPayRequestBean);

    /**
     * 向微信请求支付
     *
     * @param requestCode
     * @param patientId
     * @param consultId
     * @param payType
     * @param payMoney
     */
    void wechatPayNew(int requestCode, String patientId, String consultId, String payType,String actId,int payMoney,String consType, int averPrice);

    /**
     * 向银联请求支付
     *
     * @param requestCode
     * @param patientId
     * @param consultId
     * @param payType
     * @param payMoney
     */
    void unionPayNew(int requestCode, String patientId, String consultId, String payType,int payMoney,String consType, int averPrice);
}
