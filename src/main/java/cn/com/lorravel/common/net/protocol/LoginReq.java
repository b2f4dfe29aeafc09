/*
 * Builds the query parameters for account login and for SMS verification-code requests. Each set
 * is handed to the inherited get together with a Gson TypeToken for Result<BasicInfoResp>, and the
 * parsed reply goes to the caller's ApiCallback. Both requests read the user type from the context
 * kept at construction, so that context has to stay usable for later calls.
 */
package cn.com.lorravel.common.net.protocol;

import android.content.Context;

import cn.com.lorravel.common.bean.Result;
import cn.com.lorravel.common.net.ApiCallback;
import cn.com.lorravel.common.net.BaseApi;
import cn.com.lorravel.common.utils.AndroidTools;
import cn.com.lorravel.common.utils.CommonUtils;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class LoginReq extends BaseApi {
    private static LoginReq instance;
    private Context mContext;

    private LoginReq(Context context) {
        super(context);
        mContext = context;
    }

    public static LoginReq getInstance(Context context) {
        return (instance == null) ? new LoginReq(context) : instance;
    }

    /**
     * The password goes out as NewFansPass only when loginType is 1. With type 2, for example, the
     * map carries the account and LoginType "2" but no password entry. Longitude and latitude are
     * sent as their String.valueOf text, so 116.4 becomes "116.4".
     */
    public void login(String account, String password, double longitude, double latitude, int loginType, ApiCallback<BasicInfoResp> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("FansAccount", account);
        if (loginType == 1) {
            params.put("NewFansPass", password);
        }
        params.put("LoginType", loginType + "");
        params.put("UserType", CommonUtils.getUserType(mContext));
        params.put("Channel", AndroidTools.getMetaData(mContext, "UMENG_CHANNEL"));
        params.put("Version", AndroidTools.getVersionCode(mContext));
        params.put("Longitude", String.valueOf(longitude));
        params.put("Latitude", String.valueOf(latitude));
        get(mixInterface("login"), params, new TypeToken<Result<BasicInfoResp>>() {
        }.getType(), callback);
    }

    /**
     * The phone number is sent as DesMobile and the code as ValidateNo to sendSmsRegister, and the
     * reply is parsed like a login reply.
     */
    public void securityCode(String phoneNumber, String securityCode, ApiCallback<BasicInfoResp> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("DesMobile", phoneNumber);
        params.put("ValidateNo", securityCode);
        params.put("UserType", CommonUtils.getUserType(mContext));
        get(mixInterface("sendSmsRegister"), params, new TypeToken<Result<BasicInfoResp>>() {
        }.getType(), callback);
    }

}
