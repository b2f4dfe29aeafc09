/*
 * Builds payment and booking requests. Each method fills a string map of form parameters, picks an
 * endpoint name, and sends it through BaseApi.get with a Gson Type for the expected Result, so the
 * answer arrives on the given ApiCallback. Key case differs between endpoints, for example fansNo
 * for patientPay and FansNo for memberPay, so each key must match its endpoint exactly. Numbers go
 * as decimal strings, and optional values are either sent as empty strings or left out.
 */
package cn.com.lorravel.common.net;

import android.content.Context;
import android.text.TextUtils;

import cn.com.lorravel.common.bean.PayResp;
import cn.com.lorravel.common.bean.Result;
import cn.com.lorravel.common.bean.VIPPayRequestBean;
import cn.com.lorravel.common.bean.VIPPayResultBean;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.LiverUtils;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

public class PayReq extends BaseApi {
    private static PayReq instance;
    /**
     * Holds the context as passed, unlike BaseApi's field, which keeps the application context;
     * payNew uses it to tell the patient package apart.
     */
    private Context mContext;

    private PayReq(Context context) {
        super(context);
        mContext = context;
    }

    public static PayReq getInstance(Context context) {
        PayReq temp = instance;
        if (temp == null) {
            temp = new PayReq(context);
        }
        return temp;
    }

    /**
     * 支付接口
     *
     * @param fansNo   用户Id
     * @param doctorId 医生Id
     * @param expertId 专科Id
     * @param payType  支付类型
     * @param consType 咨询类型
     * @param ip       用户ip
     * @param cb       支付接口返回数据
     */

    public void pay(String fansNo, String doctorId, String expertId, int payType, int consType, int plusType, String ip, ApiCallback<PayResp> cb) {
        // expertId and ip are sent as empty strings instead of null; fansNo and doctorId are put
        // as given.
        if (expertId == null) {
            expertId = "";
        }
        if (ip == null) {
            ip = "";
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("fansNo", fansNo);
        map.put("doctorId", doctorId);
        map.put("expertId", expertId);
        // Ints become decimal strings, so payType 1 is sent as "1".
        map.put("payType", payType + "");
        map.put("consType", consType + "");
        map.put("plusType", plusType + "");
        map.put("ip", ip);
        // The anonymous TypeToken subclass keeps the generic type Result<PayResp>, so Gson can
        // fill data with a PayResp.
        Type type = new TypeToken<Result<PayResp>>() {
        }.getType();
        get(mixInterface("patientPay"), map, type, cb);
    }

    public void payNew(String classId, String fansNo, String doctorId, String expertId, int payType, int consType, String consNumber, String ip, int payPrice, ApiCallback<PayResp> cb) {
        if (expertId == null) {
            expertId = "";
        }
        if (ip == null) {
            ip = "";
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("fansNo", fansNo);
        map.put("doctorId", doctorId);
        map.put("expertId", expertId);
        map.put("payType", "" + payType);
        map.put("consType", consType + "");
        map.put("consNumber", consNumber);
        map.put("ip", ip);
        map.put("payPrice", payPrice + "");
        String url = "";
        // The patient package uses endpoint patientPayCons with key ClassId, otherwise
        // doctorPayCons with classId; either key is added only when classId is non-empty.
        if (LiverUtils.isPatientPackage(mContext)) {//患者包
            if (!TextUtils.isEmpty(classId)) {
                map.put("ClassId", classId);
            }
            url = "patientPayCons";
        } else {
            if (!TextUtils.isEmpty(classId)) {
                map.put("classId", classId);
            }
            url = "doctorPayCons";
        }
        Type type = new TypeToken<Result<PayResp>>() {
        }.getType();
        get(mixInterface(url), map, type, cb);
    }

    public void vipPay(VIPPayRequestBean bean, ApiCallback<PayResp> cb) {
        HashMap<String, String> map = new HashMap<>();
        // Null fields are replaced on the caller's bean itself, so after the call it still holds
        // the empty strings.
        if (bean.expertId == null) {
            bean.expertId = "";
        }
        if (bean.ip == null) {
            bean.ip = "";
        }
        map.put("Id", bean.Id);
        map.put("FansNo", bean.fansNo);
        map.put("DoctorId", bean.doctorId);
        map.put("ExpertId", bean.expertId);
        // The payment type is always sent as "2" here.
        map.put("PayType", 2 + "");
        map.put("CardType", bean.cardType + "");
        map.put("Ip", bean.ip);
        map.put("PayPrice", bean.price + "");

        Type type = new TypeToken<Result<PayResp>>() {
        }.getType();
        get(mixInterface("memberPay"), map, type, cb);
    }

    /**
     * 预约挂号无费用时调用
     */
    public void vipPayFree(String id, ApiCallback<NothingBean> cb) {
        HashMap<String, String> map = new HashMap<>();
        map.put("Id", id);
        // The user id comes from Account, not from a parameter.
        map.put("FansNo", Account.getUserId());
        Type type = new TypeToken<Result<NothingBean>>() {
        }.getType();
        get(mixInterface("payCardOk"), map, type, cb);
    }

    /**
     * 支付后订单继续
     *
     * @param consNumber 订单号
     * @param telTime    电话咨询时间
     * @param clinicTime 门诊预约时间
     * @param clinicType 门诊上下午
     * @param cb         支付接口返回数据
     */
    public void modifyConsTime(String consNumber, String telTime, String clinicTime, String clinicType, ApiCallback<NothingBean> cb) {
        HashMap<String, String> map = new HashMap<>();
        map.put("consNumber", consNumber);
        // A phone time takes precedence: when telTime is non-empty the clinic fields are not sent;
        // when it is empty, clinicTime and clinicType are each sent only if non-empty.
        if (!TextUtils.isEmpty(telTime)) {
            map.put("telTime", telTime);
        } else {
            if (!TextUtils.isEmpty(clinicTime)) {
                map.put("clinicTime", clinicTime);
            }
            if (!TextUtils.isEmpty(clinicType)) {
                map.put("clinicType", clinicType);
            }
        }
        Type type = new TypeToken<Result<NothingBean>>() {
        }.getType();
        get(mixInterface("modifyConsTime"), map, type, cb);
    }

    /**
     * 确认支付结果
     *
     * @param payNumber 支付号
     * @param cb        支付接口返回数据
     */
    public void queryPayResult(String payNumber, ApiCallback<PayWeChatResp> cb) {
        HashMap<String, String> map = new HashMap<>();
        map.put("payNumber", payNumber);
        // The response data is parsed as PayWeChatResp, not PayResp.
        Type type = new TypeToken<Result<PayWeChatResp>>() {
        }.getType();
        get(mixInterface("queryPayResult"), map, type, cb);
    }

    /**
     * 持月卡（会员卡）预约挂号
     **/
    public void payBackAgain(String id, String unionPayNumber, ApiCallback<VIPPayResultBean> cb) {
        HashMap<String, String> map = new HashMap<>();
        // FansNo is the current Account user id, as in vipPayFree.
        map.put("FansNo", Account.getUserId());
        map.put("Id", id);
        map.put("unionPayNumber", unionPayNumber);
        Type type = new TypeToken<Result<VIPPayResultBean>>() {
        }.getType();
        get(mixInterface("payBackAgain"), map, type, cb);
    }

    /**
     * 医生未接入，进入专家会诊
     */
    public void docAcceptAndToExp(String ClassId, String ConsNumber, String DocFansNo, ApiCallback<NothingBean> cb) {
        HashMap<String, String> map = new HashMap<>();
        map.put("consNumber", ConsNumber);
        map.put("fansNo", Account.getUserId());
        // classId is lower-case here, as in the doctor branch of payNew, and is left out when
        // empty.
        if (!TextUtils.isEmpty(ClassId)) {
            map.put("classId", ClassId);
        }
        Type type = new TypeToken<Result<NothingBean>>() {
        }.getType();
        get(mixInterface("docAcceptAndToExp"), map, type, cb);
    }
}
