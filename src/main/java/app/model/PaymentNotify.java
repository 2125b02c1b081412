package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST user/notifyAppPaymentTransaction: the payment asked for and the provider's answer.
 */
public final class PaymentNotify {

    @SerializedName("paymentRequest")
    public PaymentNotifyRequest paymentRequest = null;

    @SerializedName("providerResponse")
    public PaymentNotifyResponse providerResponse = null;
}
