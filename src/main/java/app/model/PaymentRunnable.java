/*
 * Runs a payment for an order string and posts the result map to the helper's handler as message
 * code 1.
 */
package app.model;

import android.app.Activity;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

public final class PaymentRunnable implements Runnable {

    final String orderInfo;
    final PaymentHelper paymentHelper;

    public PaymentRunnable(PaymentHelper helper, String orderInfo) {
        this.paymentHelper = helper;
        this.orderInfo = orderInfo;
    }

    @Override
    public void run() {
        // The helper's context must be an Activity, or this cast throws ClassCastException.
        PayTask payTask = new PayTask((Activity)paymentHelper.context);

        Map<String, String> result = payTask.pay(orderInfo);

        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        paymentHelper.handler.sendMessage(msg);
    }
}
