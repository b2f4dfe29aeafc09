/*
 * Stand-in for the old WeChat open SDK package com.tencent.mm.sdk (not served by any registry in
 * this package). Own code written from the app's caller, PayInteractorImpl:
 * createWXAPI(Context, appId).
 *
 * WeChat pay is billing: the IWXAPI made here never pays. There is no WeChat app to hand a
 * request to, so registerApp and sendReq answer false, and no payment response (so no success)
 * ever reaches the app: handleIntent finds none and answers false without calling the handler.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new UnavailableWXAPI(appId);
    }

    private static final class UnavailableWXAPI implements IWXAPI {
        private static final String TAG = "WXAPI";
        private String appId;

        UnavailableWXAPI(String appId) {
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            Log.w(TAG, "registerApp(" + appId + "): WeChat is not available");
            return false;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (req == null || !req.checkArgs()) {
                Log.w(TAG, "sendReq: request is incomplete, not sent");
            } else {
                Log.w(TAG, "sendReq " + req.getClass().getSimpleName() + " for app " + appId
                        + ": WeChat is not available, nothing paid");
            }
            return false;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            // Only the WeChat app sends results, and there is none: this intent carries no
            // request or response, so the handler is not called.
            Log.w(TAG, "handleIntent: WeChat is not available, no result to hand on");
            return false;
        }
    }
}
