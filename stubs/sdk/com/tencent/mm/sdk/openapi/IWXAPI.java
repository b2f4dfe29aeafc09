/*
 * Stand-in for the old WeChat open SDK package com.tencent.mm.sdk (not served by any registry in
 * this package; WeChat pay is a billing service). Own code written from the app's caller,
 * PayInteractorImpl: registerApp, sendReq; and WXPayEntryActivity: handleIntent.
 *
 * The link to the WeChat app. The stand-in (WXAPIFactory.createWXAPI) finds no WeChat app and
 * never pays: registerApp and sendReq answer false and no response ever comes back, so
 * handleIntent finds none and answers false.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    /** Registers this app with WeChat under the given app id; true when WeChat took it. */
    boolean registerApp(String appId);

    /** Hands a request to WeChat; true when WeChat took it. */
    boolean sendReq(BaseReq req);

    /**
     * Reads a request or response WeChat sent in the intent and hands it to the handler; true when
     * the intent carried one.
     */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
