/*
 * Wraps the payment SDK's IWXAPI and turns its result broadcast into a WxPayCallback. The
 * constructor creates and registers the API object and registers a receiver for the
 * ACTION_WXPAY_RESP action. On Android 13 and later that receiver is marked not exported, so other
 * apps' broadcasts do not reach it. The first matching broadcast notifies the listener once, then
 * unregisters the receiver and releases the API object and context, so each instance handles a
 * single payment result.
 */
package app.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public final class WxPayHandler {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    Context context;
    WxPayCallback listener;

    public IWXAPI api;

    public WxPayHandler(final Context context, final WxPayCallback listener) {
        this.context = context;
        this.listener = listener;

        final String appId = APP_ID;

        this.api = WXAPIFactory.createWXAPI(context, appId);
        this.api.registerApp(appId);

        // register the ACTION_WXPAY_RESP callback
        final IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_WXPAY_RESP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            this.context.registerReceiver(this.resultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else
            this.context.registerReceiver(this.resultReceiver, filter);
    }

    /**
     * Declared as a field initializer, so it already exists when the constructor body registers
     * it.
     */
    BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent.getAction().equals("ACTION_WXPAY_RESP")) {
                // Handle Callback Response
                if (intent.getBooleanExtra("isSuccess", false)) {

                    // Notifies the listener
                    if (WxPayHandler.this.listener != null) {
                        // Success reaches the listener as a map with empty memo and result values
                        // and a fixed resultStatus.
                        final Map<String, String> resultInfo = new HashMap<>();
                        resultInfo.put("memo", "");
                        resultInfo.put("result", "");
                        resultInfo.put("resultStatus", "9000");     // this forces a success

                        WxPayHandler.this.listener.onResult(resultInfo);
                    }
                }
                else {
                    final String errMessage = intent.getStringExtra("reason");

                    // Notifies the listener
                    if (WxPayHandler.this.listener != null) {
                        // Every failure, whatever its reason extra says, reaches the listener as
                        // onCancel.
                        WxPayHandler.this.listener.onCancel();
                    }
                }

                try {
                    // Any exception from unregistering, such as for an already-unregistered
                    // receiver, is swallowed so the cleanup below still runs.
                    WxPayHandler.this.context.unregisterReceiver(WxPayHandler.this.resultReceiver);
                }
                catch (final Exception exc) {
                }

                // After this the handler holds no API object or context, and the receiver is gone,
                // so the instance gets no further results.
                WxPayHandler.this.api.detach();
                WxPayHandler.this.api = null;

                WxPayHandler.this.context = null;
            }
        }
    };

    public interface WxPayCallback {
        void onResult(Map<String, String> data);
        void onCancel();
    }
}
