package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/**
 * Stand-in for com.tencent.mm.opensdk.openapi.IWXAPI of the WeChat open SDK (not served here):
 * the app's link to the WeChat app.
 */
public interface IWXAPI {

    /** @return false when WeChat could not take the registration */
    boolean registerApp(String appId);

    /** @return false when the request could not be handed to WeChat */
    boolean sendReq(BaseReq req);

    /** @return false when the intent carries nothing from WeChat; else the handler has it */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

    void detach();
}
