/*
 * Stand-in for the old WeChat open SDK package com.tencent.mm.sdk (not served by any registry in
 * this package; WeChat pay is a billing service). Own code written from the app's caller,
 * WXPayEntryActivity, which implements it and passes itself to IWXAPI.handleIntent.
 *
 * Receives what WeChat sends back to the app. The stand-in IWXAPI never calls it.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    /** A request WeChat sends to this app. */
    void onReq(BaseReq req);

    /** WeChat's answer to a request this app sent. */
    void onResp(BaseResp resp);
}
