package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * The payment provider's answer.
 */
public final class PaymentNotifyResponse {

    @SerializedName("memo")
    public String memo = null;

    @SerializedName("result")
    public String result = null;

    @SerializedName("resultStatus")
    public String resultStatus = null;
}
