/*
 * Receives a payment result map on its Handler and reports it to a callback: a resultStatus of
 * 9000 calls onSuccess with the map, and anything else calls onFailure.
 */
package app.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.Map;

public final class PaymentHelper {
    PaymentCallback callback;
    Context context;
    /**
     * The no-argument Handler binds to the Looper of the thread constructing this helper, so
     * construct it on a thread that has one; results then arrive on that thread.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message code 1, the code PaymentRunnable sends, is handled; other codes are
            // ignored.
            switch (msg.what) {
                case 1: {
                    @SuppressWarnings("unchecked")
                    Map<String, String> result = (Map<String, String>) msg.obj;

                    String resultInfo = result.get("resultStatus");

                    if (TextUtils.equals(resultInfo, "9000")) {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    public PaymentHelper(Context context, PaymentCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public interface PaymentCallback {

        void onSuccess(Map<String, String> result);
        void onFailure();
    }
}
