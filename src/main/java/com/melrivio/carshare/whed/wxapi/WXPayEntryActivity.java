package com.melrivio.carshare.whed.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.model.WxPayHandler;

/**
 * The activity WeChat hands its pay answer to. The answer goes on to WxPayHandler as the
 * broadcast ACTION_WXPAY_RESP (isSuccess, reason) for this app only; then the activity closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, WxPayHandler.APP_ID).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        sendBroadcast(new Intent("ACTION_WXPAY_RESP").setPackage(getPackageName())
                .putExtra("isSuccess", resp.errCode == BaseResp.ErrCode.ERR_OK)
                .putExtra("reason", resp.errStr));
    }
}
