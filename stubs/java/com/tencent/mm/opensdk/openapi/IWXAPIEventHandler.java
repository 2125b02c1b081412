package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Stand-in for com.tencent.mm.opensdk.openapi.IWXAPIEventHandler of the WeChat open SDK (not
 * served here): takes what IWXAPI.handleIntent finds in an intent from the WeChat app.
 */
public interface IWXAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
