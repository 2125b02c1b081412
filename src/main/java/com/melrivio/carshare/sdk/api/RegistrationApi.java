package com.melrivio.carshare.sdk.api;

import com.google.gson.JsonObject;
import com.melrivio.carshare.sdk.model.swg.DLVerificationModel;
import com.melrivio.carshare.sdk.model.swg.IDVerificationModel;

import app.model.UserRegistration;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * createUser posts to usersWithInvoice, not to user. resetPinCode carries the phone number as a
 * path segment, so the number must not be null.
 */
public interface RegistrationApi {
  /**
   * Create new user
   * 
   * @param body User registration details.
   * @return Call&lt;Void&gt;
   */
  
    @Headers({
        "Content-Type:application/json"
    })
    @POST("usersWithInvoice")
    Call<Void> createUser(
            @retrofit2.http.Body UserRegistration body
    );
  
  /**
   * Reset user PIN code
   * 
   * @param phoneNumber Phone number of the user for which the PIN code will be reset.
   * @param body Request body.
   * @return Call&lt;Void&gt;
   */
  
    @Headers({
            "Content-Type:application/json"
    })
    @POST("password/{phone_number}")
    Call<Void> resetPinCode(
            @retrofit2.http.Path("phone_number") String phoneNumber, 
            @retrofit2.http.Body RequestBody body
    );


  /**
   * The three document uploads send a raw Gson JsonObject, so nothing here checks its field names.
   * Building the body is up to the caller.
   */
  @POST("idcard")
  Call<IDVerificationModel> uploadIdCard(@retrofit2.http.Body JsonObject jsonRequestBody);

  @POST("selfie")
  Call<IDVerificationModel> uploadSelfie(@retrofit2.http.Body JsonObject jsonRequestBody);

  @POST("drivingLicense")
  Call<DLVerificationModel> uploadDlCard(@retrofit2.http.Body JsonObject jsonRequestBody);
  
}
