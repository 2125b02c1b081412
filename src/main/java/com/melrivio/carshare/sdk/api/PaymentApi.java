package com.melrivio.carshare.sdk.api;

import app.model.PaymentNotify;
import app.model.PaymentOptions;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * notifyAppPaymentTransaction declares no Content-Type header, so the converter's own content type
 * is used for the body.
 */
public interface PaymentApi {
    /**
     * Get payment method options for the current user
     *
     * @return Call&lt;PaymentOptions&gt;
     */

    @GET("paymentOptions")
    Call<PaymentOptions> getPaymentOptions();

    /**
     * Notify the server of an app payment transaction
     *
     * @param body Payment transaction details
     * @return Call&lt;Void&gt;
     */

    @POST("user/notifyAppPaymentTransaction")
    Call<Void> notifyAppPaymentTransaction(
            @retrofit2.http.Body PaymentNotify body
    );
}
