package com.chengyi.liver.doctor.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.com.lo.utils.LoLog;
import cn.com.lorravel.common.event.bean.PayEvent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

/**
 * 类示意：微信支付结果回调页
 * WeChat opens this activity (<applicationId>.wxapi.WXPayEntryActivity) with the payment result.
 * It hands the result on as a PayEvent, which PayInteractorImpl waits for, and closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXPayEntryActivity";

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No app id here: PayInteractorImpl registers the server-supplied one before paying.
        api = WXAPIFactory.createWXAPI(this, null);
        handleResult(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleResult(intent);
    }

    /** An intent that carries nothing from WeChat leaves nothing to show: close at once. */
    private void handleResult(Intent intent) {
        if (!api.handleIntent(intent, this)) {
            LoLog.d(TAG, "no WeChat result in the intent");
            finish();
        }
    }

    /** The payment page takes no requests from WeChat; it only closes. */
    @Override
    public void onReq(BaseReq req) {
        LoLog.d(TAG, "onReq " + req.getClass().getSimpleName() + " ignored");
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        LoLog.d(TAG, "onResp errCode = " + resp.errCode);
        EventBus.getDefault().post(new PayEvent(resp.errCode));
        finish();
    }
}
