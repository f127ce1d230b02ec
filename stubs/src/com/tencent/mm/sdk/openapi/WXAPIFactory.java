// Stand-in for the WeChat SDK's WXAPIFactory (billing): there is no WeChat app. registerApp and
// sendReq are accepted, nothing is paid and no answer comes back; the last request sent is kept
// for tests (getLastSentReq).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    private static volatile BaseReq lastSentReq;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                lastSentReq = req;
                return true;
            }
        };
    }

    /** Test hook: the request last handed to IWXAPI.sendReq, or null. */
    public static BaseReq getLastSentReq() {
        return lastSentReq;
    }
}
