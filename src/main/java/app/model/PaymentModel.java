package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * One way to pay the balance: the amount, its currency and the order string for the provider.
 */
public final class PaymentModel {

    @SerializedName("amountToPay")
    public String amountToPay = null;

    @SerializedName("amountCurrency")
    public String amountCurrency = null;

    @SerializedName("providerInvokeUri")
    public String providerInvokeUri = null;
}
