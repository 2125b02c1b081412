package com.tencent.mm.opensdk.modelbase;

/**
 * Stand-in for com.tencent.mm.opensdk.modelbase.BaseResp of the WeChat open SDK (not served
 * here): an answer the WeChat app hands back, with its error code (ErrCode) and text.
 */
public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;
    public String errStr;
}
