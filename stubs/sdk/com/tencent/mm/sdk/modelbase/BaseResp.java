/*
 * Stand-in for the old WeChat open SDK package com.tencent.mm.sdk (not served by any registry in
 * this package; WeChat pay is a billing service). Own code written from the app's caller,
 * WXPayEntryActivity, which reads errCode.
 *
 * A response WeChat hands back through IWXAPI.handleIntent. The stand-in IWXAPI never delivers
 * one, since no WeChat app exists to send it.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    /** The outcome: 0 done, -1 failed, -2 cancelled by the user. */
    public int errCode;
}
