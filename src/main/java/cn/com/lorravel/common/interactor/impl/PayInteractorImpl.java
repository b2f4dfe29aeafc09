/*
 * Starts payments and related order operations through PayReq and reports outcomes to the listener
 * under the caller's event tag. Plain requests forward the response or the error text directly.
 * WeChat-style payments take the signing fields from the server response, build an SDK PayReq and
 * send it through msgApi; their final result arrives later as a PayEvent on the main thread.
 * Union-style payments finish in onActivityResult. Because those later results carry no tag, each
 * payment method first stores its tag in EVENT_WECHAT_PAY or EVENT_UNION_PAY, and a late result is
 * reported under the tag of the most recent payment of that kind.
 */
package cn.com.lorravel.common.interactor.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.com.lorravel.common.bean.PayResp;
import cn.com.lorravel.common.bean.Result;
import cn.com.lorravel.common.bean.VIPPayRequestBean;
import cn.com.lorravel.common.bean.VIPPayResultBean;
import cn.com.lorravel.common.event.bean.PayEvent;
import cn.com.lorravel.common.interactor.PayInteractor;
import cn.com.lorravel.common.listener.LoadListener;
import cn.com.lorravel.common.net.ApiCallback;
import cn.com.lorravel.common.net.NothingBean;
import cn.com.lorravel.common.net.PayReq;
import cn.com.lorravel.common.net.PayWeChatResp;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.AndroidTools;
import cn.com.lo.utils.LoLog;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.ThreadMode;
import de.greenrobot.event.annotation.EventHandler;

/**
 * 类示意：支付接口实现类
 */

public class PayInteractorImpl extends BaseInteractorImpl implements PayInteractor {
    /**
     * WeChat API handle created with no app id; each payment response registers its own appid
     * right before the request is sent.
     */
    final IWXAPI msgApi;

    /**
     * Tag of the most recent unionPay or unionPayNew call, read by onActivityResult.
     */
    private int EVENT_UNION_PAY;

    /**
     * Tag of the most recent wechatPay, wechatPayNew or vipPay call, read by onMainThreadEvent.
     */
    private int EVENT_WECHAT_PAY;

    /**
     * Value reported by onActivityResult on success; set from the prepay id in wechatPay and
     * wechatPayNew and from the union pay number in vipPay.
     */
    private String payNum;

    public PayInteractorImpl(Context context, LoadListener listener) {
        super(context, listener);

        msgApi = WXAPIFactory.createWXAPI(context, null);
    }

    @Override
    public void unionPay(final int eventTag, String productName, String ProductDesc, int totalFee, int
            consultId) {
        // Stored before the request so the later activity result is reported under this tag.
        EVENT_UNION_PAY = eventTag;
        // The pay-type argument is 1 here, while wechatPay passes 2 and freeOfCharge 3; the IP
        // argument is null, unlike the WeChat calls.
        PayReq.getInstance(context).pay(Account.getUserId(), productName, ProductDesc, 1, totalFee, consultId, null,
                new ApiCallback<PayResp>() {
                    @Override
                    public void onSuccess(PayResp resp) {
                        // Only an empty union pay number produces a callback here; a non-empty one
                        // produces none, so the listener next hears about this tag from
                        // onActivityResult.
                        if (TextUtils.isEmpty(resp.getPayResult().getUnionPayNumber())) {
                            listener.onFailed(eventTag, "请求支付失败");
                        }
                    }

                    @Override
                    public void onFailure(Result<PayResp> resp) {
                        listener.onFailed(eventTag, resp.text);
                    }
                });
    }

    @Override
    public void wechatPay(final int eventTag, String productName, String ProductDesc, int totalFee, int consultId) {
        EVENT_WECHAT_PAY = eventTag;
        // The device's WiFi address is sent along with the order.
        PayReq.getInstance(context).pay(Account.getUserId(), productName, ProductDesc, 2, totalFee, consultId,
                AndroidTools.getWIFIAddress(context), new ApiCallback<PayResp>() {
                    @Override
                    public void onSuccess(PayResp resp) {
                        // The whole response is logged at error level before any field is read.
                        LoLog.e("WXPayEntryActivity", resp.toString());
                        String appid = resp.getPayResult().getAppid();
                        String partnerid = resp.getPayResult().getPartnerid();
                        String prepayid = resp.getPayResult().getPrepayid();
                        String sign = resp.getPayResult().getSign();
                        String noncestr = resp.getPayResult().getNoncestr();
                        String timestamp = resp.getPayResult().getTimestamp();
                        String tempPackageValue = resp.getPayResult().getExt();

                        // The appid comes from the server response, so registration happens for
                        // each payment right before sendReq.
                        msgApi.registerApp(appid);
                        com.tencent.mm.sdk.modelpay.PayReq req = new com.tencent.mm.sdk.modelpay.PayReq();
                        req.appId = appid;
                        req.partnerId = partnerid;
                        // The prepay id is kept as payNum.
                        payNum = prepayid;
                        req.prepayId = prepayid;
                        // The response's ext field is used as the package value.
                        req.packageValue = tempPackageValue;
                        req.nonceStr = noncestr;
                        req.timeStamp = timestamp;
                        req.sign = sign;
                        // sendReq only hands the request to WeChat; the success or failure comes
                        // back later through onMainThreadEvent, not through this callback.
                        msgApi.sendReq(req);
                    }

                    @Override
                    public void onFailure(Result<PayResp> resp) {
                        listener.onFailed(eventTag, resp.text);
                    }
                });
    }

    /**
     * Runs on the main thread and reports under EVENT_WECHAT_PAY: "0" on success and a fixed
     * message on error or cancel; any other code is ignored.
     */
    @EventHandler(ThreadMode.MainThread)
    public void onMainThreadEvent(PayEvent payEvent) {
        if (PayEvent.SUCCESS == payEvent.getCode()) {
            listener.onSuccess(EVENT_WECHAT_PAY, "0");
        } else if (PayEvent.ERROR == payEvent.getCode()) {
            listener.onFailed(EVENT_WECHAT_PAY, "支付失败！");
        } else if (PayEvent.CANCEL == payEvent.getCode()) {
            listener.onFailed(EVENT_WECHAT_PAY, "取消了本次支付！");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without intent data nothing is reported.
        if (data == null) {
            return;
        }
        // Reads the "pay_result" extra and compares it case-insensitively with success, fail and
        // cancel; any other value reports nothing. The union methods do not set payNum, so success
        // carries whatever the last WeChat or VIP payment stored there, or null if none ran.
        String str = data.getExtras().getString("pay_result");
        if (str.equalsIgnoreCase("success")) { // 支付成功
            listener.onSuccess(EVENT_UNION_PAY, payNum);
        } else if (str.equalsIgnoreCase("fail")) { // 支付失败
            listener.onFailed(EVENT_UNION_PAY, "支付失败！");
        } else if (str.equalsIgnoreCase("cancel")) { // 取消支付
            listener.onFailed(EVENT_UNION_PAY, "取消了本次支付！");
        }
    }

    @Override
    public void queryPayResult(final int eventTag, String unionPayNumber) {
        // The result lookup reports the server response as is, with no stored tag involved.
        PayReq.getInstance(context).queryPayResult(unionPayNumber, new ApiCallback<PayWeChatResp>() {
            @Override
            public void onSuccess(PayWeChatResp resp) {
                listener.onSuccess(eventTag, resp);
            }

            @Override
            public void onFailure(Result<PayWeChatResp> resp) {
                listener.onFailed(eventTag, resp.text);
            }
        });
    }

    @Override
    public void unionPayNew(final int eventTag, String WXpayment, String ProductDesc, String productId, int
            totalFee, String XZSaccess, int consultId) {
        // Stored before the request so the later activity result is reported under this tag.
        EVENT_UNION_PAY = eventTag;
        // Pay-type 1 with no IP, as in unionPay, but through payNew with the caller's product id
        // and extra fields.
        PayReq.getInstance(context).payNew(WXpayment, Account.getUserId(), ProductDesc, productId, 1, totalFee,
                XZSaccess, null, consultId, new ApiCallback<PayResp>() {
                    @Override
                    public void onSuccess(PayResp resp) {
                        //如果返回的是一个状态码，代表支付成功
                        if (1 == resp.getStatus()) {
                            // A status of 1 ends the flow here with success reported as "1";
                            // otherwise it behaves like unionPay and fails only on an empty union
                            // pay number.
                            listener.onSuccess(eventTag, String.valueOf(resp.getStatus()));
                        } else {
                            if (TextUtils.isEmpty(resp.getPayResult().getUnionPayNumber())) {
                                listener.onFailed(eventTag, "请求支付失败");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Result<PayResp> resp) {
                        listener.onFailed(eventTag, resp.text);
                    }
                });
    }

    @Override
    public void vipPay(final int eventTag, VIPPayRequestBean bean) {
        // VIP payments share EVENT_WECHAT_PAY, so their final result also arrives through
        // onMainThreadEvent.
        EVENT_WECHAT_PAY = eventTag;
        // The device IP is set on the bean only when it is non-null; a null bean is still passed
        // to the request.
        if (null != bean) {
            bean.ip = AndroidTools.getWIFIAddress(context);
        }
        PayReq.getInstance(context).vipPay(bean, new ApiCallback<PayResp>() {
            @Override
            public void onSuccess(PayResp resp) {
                //如果返回的是一个状态码，代表支付成功
                if (1 == resp.getStatus()) {
                    // A status of 1 ends the flow here, reporting "1" with no WeChat step.
                    listener.onSuccess(eventTag, String.valueOf(resp.getStatus()));
                } else {
                    String appid = resp.getPayResult().getAppid();
                    String partnerid = resp.getPayResult().getPartnerid();
                    String prepayid = resp.getPayResult().getPrepayid();
                    String sign = resp.getPayResult().getSign();
                    String noncestr = resp.getPayResult().getNoncestr();
                    String timestamp = resp.getPayResult().getTimestamp();
                    String tempPackageValue = resp.getPayResult().getExt();

                    msgApi.registerApp(appid);
                    com.tencent.mm.sdk.modelpay.PayReq req = new com.tencent.mm.sdk.modelpay.PayReq();
                    req.appId = appid;
                    req.partnerId = partnerid;
                    // Unlike the other WeChat paths, payNum takes the union pay number rather than
                    // the prepay id.
                    payNum = resp.getPayResult().getUnionPayNumber();
                    req.prepayId = prepayid;
                    req.packageValue = tempPackageValue;
                    req.nonceStr = noncestr;
                    req.timeStamp = timestamp;
                    req.sign = sign;
                    msgApi.sendReq(req);
                }
            }

            @Override
            public void onFailure(Result<PayResp> resp) {
                listener.onFailed(eventTag, resp.text);
            }
        });
    }

    @Override
    public void wechatPayNew(final int eventTag, String WXpayment, String userId, String ProductDesc, String
            productId, int totalFee, String XZSaccess, int consultId) {
        // Stored before the request so the later PayEvent is reported under this tag.
        EVENT_WECHAT_PAY = eventTag;
        // Pay-type 2 with the device IP; here the user id comes from the caller rather than from
        // Account.
        PayReq.getInstance(context).payNew(WXpayment, userId, ProductDesc, productId, 2, totalFee, XZSaccess,
                AndroidTools.getWIFIAddress(context), consultId, new ApiCallback<PayResp>() {
            @Override
            public void onSuccess(PayResp resp) {
                //如果返回的是一个状态码，代表支付成功
                if (1 == resp.getStatus()) {
                    // A status of 1 ends the flow here, reporting "1" with no WeChat step.
                    listener.onSuccess(eventTag, String.valueOf(resp.getStatus()));
                } else {
                    String appid = resp.getPayResult().getAppid();
                    String partnerid = resp.getPayResult().getPartnerid();
                    String prepayid = resp.getPayResult().getPrepayid();
                    String sign = resp.getPayResult().getSign();
                    String noncestr = resp.getPayResult().getNoncestr();
                    String timestamp = resp.getPayResult().getTimestamp();
                    String tempPackageValue = resp.getPayResult().getExt();

                    msgApi.registerApp(appid);
                    com.tencent.mm.sdk.modelpay.PayReq req = new com.tencent.mm.sdk.modelpay.PayReq();
                    req.appId = appid;
                    req.partnerId = partnerid;
                    payNum = prepayid;
                    req.prepayId = prepayid;
                    req.packageValue = tempPackageValue;
                    req.nonceStr = noncestr;
                    req.timeStamp = timestamp;
                    req.sign = sign;
                    msgApi.sendReq(req);
                }
            }

            @Override
            public void onFailure(Result<PayResp> resp) {
                listener.onFailed(eventTag, resp.text);
            }
        });
    }

    @Override
    public void modifyConsTime(final int eventTag, String consultId, String confirmTime, String reason, String doctorNo) {
        PayReq.getInstance(context).modifyConsTime(consultId, confirmTime, reason, doctorNo, new
                ApiCallback<NothingBean>() {
            @Override
            public void onSuccess(NothingBean resp) {
                listener.onSuccess(eventTag, resp);
            }

            @Override
            public void onFailure(Result<NothingBean> resp) {
                listener.onFailed(eventTag, resp.text);
            }
        });
    }

    @Override
    public void freeOfCharge(final int eventTag, String WXpayment, String userId, String ProductDesc, String
            productId, int totalFee, String XZSaccess, int consultId) {
        // Pay-type 3 with no IP, and no event tag is stored, so no later event or activity result
        // is tied to this call.
        PayReq.getInstance(context).payNew(WXpayment, userId, ProductDesc, productId, 3, totalFee, XZSaccess,
                null, consultId, new ApiCallback<PayResp>() {
            @Override
            public void onSuccess(PayResp resp) {
                // Every server success is reported as the status in string form, whatever its
                // value.
                listener.onSuccess(eventTag, String.valueOf(resp.getStatus()));
            }

            @Override
            public void onFailure(Result<PayResp> resp) {
                listener.onFailed(eventTag, resp.text);
            }
        });
    }

    @Override
    public void vipPayFree(final int eventTag, String orderNumber) {
        PayReq.getInstance(context).vipPayFree(orderNumber, new ApiCallback<NothingBean>() {
            @Override
            public void onSuccess(NothingBean resp) {
                // The VIP flag is set before notifying, so the listener already sees the account
                // as VIP.
                Account.setVip(1);
                listener.onSuccess(eventTag, resp);
            }

            @Override
            public void onFailure(Result<NothingBean> resp) {
                listener.onFailed(eventTag, resp.text);
            }
        });
    }

    @Override
    public void docAcceptAndToExp(final int eventTag, String userId, String doctor_userId, String doctor_GroupId) {
        PayReq.getInstance(context).docAcceptAndToExp(userId, doctor_userId, doctor_GroupId, new
                ApiCallback<NothingBean>() {
            @Override
            public void onSuccess(NothingBean resp) {
                listener.onSuccess(eventTag, resp);
            }

            @Override
            public void onFailure(Result<NothingBean> resp) {
                listener.onFailed(eventTag, resp.text);
            }
        });
    }

    @Override
    public void payBackAgain(final int eventTag, String incResultShort, String unionPayNumber) {
        // Forwards the re-submission result bean unchanged under the caller's tag.
        PayReq.getInstance(context).payBackAgain(incResultShort, unionPayNumber, new
                ApiCallback<VIPPayResultBean>() {
            @Override
            public void onSuccess(VIPPayResultBean resp) {
                listener.onSuccess(eventTag, resp);
            }

            @Override
            public void onFailure(Result<VIPPayResultBean> resp) {
                listener.onFailed(eventTag, resp.text);
            }
        });
    }
}
