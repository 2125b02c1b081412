package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * The payment asked for, under the key of its provider.
 */
public class PaymentNotifyRequest {

    public static final class AlipayPaymentNotifyRequest extends PaymentNotifyRequest {
        @SerializedName("alipay")
        public PaymentModel alipay = null;
    }

    public static final class WechatPaymentNotifyRequest extends PaymentNotifyRequest {
        @SerializedName("wechat")
        public PaymentModel wechat = null;
    }
}
