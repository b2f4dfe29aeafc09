/*
 * Sends an account registration request. The phone number becomes FansAccount, the password goes
 * out as Password, and RegFlag is an empty string. User type, channel metadata and the app version
 * code are added before the inherited get parses Result<RegisterRespBean>. The static instance
 * field is public, and getInstance creates it on first use and returns it afterwards.
 */
package cn.com.lorravel.common.net.protocol;

import android.content.Context;

import cn.com.lorravel.common.bean.RegisterRespBean;
import cn.com.lorravel.common.bean.Result;
import cn.com.lorravel.common.net.ApiCallback;
import cn.com.lorravel.common.net.BaseApi;
import cn.com.lorravel.common.utils.AndroidTools;
import cn.com.lorravel.common.utils.CommonUtils;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class RegisterReq extends BaseApi {
    public static RegisterReq instance;
    private Context context;

    private RegisterReq(Context context) {
        super(context);
        this.context = context;
    }

    public static RegisterReq getInstance(Context context) {
        if (instance == null) {
            instance = new RegisterReq(context);
        }

        return instance;
    }

    /**
     * UserType reads the inherited mContext, while Channel and Version read this class's own
     * context field.
     */
    public void register(String phoneNumber, String password, ApiCallback<RegisterRespBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("RegFlag", "");
        params.put("FansAccount", phoneNumber);
        params.put("Password", password);
        params.put("UserType", CommonUtils.getUserType(mContext));
        params.put("Channel", AndroidTools.getMetaData(context, "UMENG_CHANNEL"));
        params.put("Version", AndroidTools.getVersionCode(context));
        get(mixInterface("registerAccount"), params, new TypeToken<Result<RegisterRespBean>>() {
        }.getType(), callback);
    }
}
