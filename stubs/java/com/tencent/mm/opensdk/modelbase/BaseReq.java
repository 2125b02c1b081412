package com.tencent.mm.opensdk.modelbase;

/**
 * Stand-in for com.tencent.mm.opensdk.modelbase.BaseReq of the WeChat open SDK (not served
 * here): a request sent to the WeChat app.
 */
public abstract class BaseReq {
}
