package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * The payment providers offered for the balance (GET paymentOptions); an absent one is null.
 */
public final class PaymentOptions {

    @SerializedName("alipay")
    public PaymentModel alipay = null;

    @SerializedName("wechat")
    public PaymentModel wechat = null;
}
