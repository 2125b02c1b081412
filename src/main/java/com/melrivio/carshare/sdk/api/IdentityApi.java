package com.melrivio.carshare.sdk.api;

import app.model.TokenResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * All three methods post a form to the same token endpoint. Only the fields sent and the grantType
 * the caller passes tell the server which flow is meant. Fields left null are dropped from the
 * form rather than sent empty, so a null scope or secret simply goes missing from the request.
 */
public interface IdentityApi {
  /**
   * Get a new accesstoken corresponding to credentials sent
   * 
   * @param username 
   * @param password 
   * @param scope 
   * @param clientId 
   * @param clientSecret 
   * @param grantType 
   * @return Call&lt;TokenResponse&gt;
   */
  
    @FormUrlEncoded
    @POST("token")
    Call<TokenResponse> getNewAccessToken(
            @Field("username") String username, 
            @Field("password") String password, 
            @Field("scope") String scope, 
            @Field("client_id") String clientId, 
            @Field("client_secret") String clientSecret, 
            @Field("grant_type") String grantType
    );
  
  /**
   * Get a new guest accesstoken
   * 
   * @param scope 
   * @param clientId 
   * @param clientSecret 
   * @param grantType 
   * @return Call&lt;TokenResponse&gt;
   */
  
    @FormUrlEncoded
    @POST("token")
    Call<TokenResponse> getGuestToken(
            @Field("scope") String scope, 
            @Field("client_id") String clientId, 
            @Field("client_secret") String clientSecret, 
            @Field("grant_type") String grantType
    );
  
  /**
   * Get a new accesstoken from a refresh token
   * 
   * @param refreshToken 
   * @param clientId 
   * @param clientSecret 
   * @param grantType 
   * @return Call&lt;TokenResponse&gt;
   */
  
    @FormUrlEncoded
    @POST("token")
    Call<TokenResponse> getRefreshAccessToken(
            @Field("refresh_token") String refreshToken, 
            @Field("client_id") String clientId, 
            @Field("client_secret") String clientSecret, 
            @Field("grant_type") String grantType
    );
  
}
