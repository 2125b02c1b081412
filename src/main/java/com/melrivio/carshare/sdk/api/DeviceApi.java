package com.melrivio.carshare.sdk.api;

import app.model.DeviceSubscription;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Subscribe and unsubscribe share the device/notification prefix. On delete, applicationName and
 * deviceToken become URL-encoded path segments, so a slash inside a token cannot split the path.
 * Neither may be null.
 */
public interface DeviceApi {
  /**
   * Declare a device to be notified
   * 
   * @param body Notification subscription request
   * @return Call&lt;Void&gt;
   */
  
    @Headers({
        "Content-Type:application/json"
    })
    @POST("device/notification")
    Call<Void> vversionDeviceNotificationPost(
            @retrofit2.http.Body DeviceSubscription body
    );
  
  /**
   * Remove subscription
   * 
   * @param applicationName Application name.
   * @param deviceToken Device token.
   * @return Call&lt;Void&gt;
   */
  
    @DELETE("device/notification/{applicationName}/{deviceToken}")
    Call<Void> vversionDeviceNotificationByApplicationNameByDeviceTokenDelete(
            @retrofit2.http.Path("applicationName") String applicationName, 
            @retrofit2.http.Path("deviceToken") String deviceToken
    );
  
}
