package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for com.alipay.sdk.app.PayTask of the Alipay SDK (not served here). Without the
 * Alipay app or its servers no order can be paid: every payment comes back as cancelled by the
 * user (resultStatus "6001"), in the result map the SDK returns.
 */
public class PayTask {

    /** Alipay's result status for a payment the user cancelled. */
    private static final String RESULT_STATUS_CANCELLED = "6001";

    public PayTask(Activity activity) {
    }

    /**
     * Runs on the caller's (worker) thread and answers at once: unpaid.
     */
    public synchronized Map<String, String> pay(String orderInfo) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", RESULT_STATUS_CANCELLED);
        result.put("memo", "Payment cancelled");
        result.put("result", "");
        return result;
    }
}
