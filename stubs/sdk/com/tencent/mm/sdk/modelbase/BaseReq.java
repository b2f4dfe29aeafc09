/*
 * Stand-in for the old WeChat open SDK package com.tencent.mm.sdk (not served by any registry in
 * this package; WeChat pay is a billing service). Own code written from the app's caller,
 * PayInteractorImpl.
 *
 * A request handed to IWXAPI.sendReq.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    /** Set by the caller to match a response to its request. */
    public String transaction;

    /** Whether the request carries everything it needs to be sent. */
    public abstract boolean checkArgs();
}
