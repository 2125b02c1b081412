package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Stand-in for com.tencent.mm.opensdk.modelpay.PayResp of the WeChat open SDK (not served here):
 * the answer to a PayReq.
 */
public class PayResp extends BaseResp {
}
