package com.melrivio.carshare.sdk.api;

import java.util.HashMap;

import app.model.ApplyPromocode;
import app.model.Credential;
import app.model.CredentialWithToken;
import app.model.ExtendedJourney;
import app.model.LocatedVehicle;
import app.model.UserDataV4;
import app.model.UserDocuments;
import app.model.UserDocumentCollection;
import app.model.UserProfile;
import app.model.UserRegistration;
import app.model.UserResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;

/**
 * Account, profile and current-journey calls. Some bodies are plain values: sendLostPasswordEmail
 * takes a String, vversionUserAgreementsPost an Integer and vversionUserDocumentsPost a HashMap.
 * Their wire form is whatever the registered converter makes of those types rather than of a model
 * class. The user path is reached with three verbs: GET reads it, PUT sends UserDataV4 through
 * update, and POST sends UserRegistration. Both update and vversionUserPost return Call<Object>,
 * which leaves the reply untyped. In the current-journey lookups, a null includeKey drops the
 * query parameter and a null position drops its header. The server then sees these as absent
 * rather than false or zero. A null body on any posting method makes Retrofit throw before a
 * request is sent.
 */
public interface UserApi {
  /**
   * Send a lost password email.
   * 
   * @param body Request body
   * @return Call&lt;Void&gt;
   */
  
    @Headers({
        "Content-Type:application/json"
    })
    @POST("sendLostPasswordEmail")
    Call<Void> sendLostPasswordEmail(
            @retrofit2.http.Body String body
    );
  
  /**
   * Reset a lost password
   * 
   * @param body The credential infos
   * @return Call&lt;Void&gt;
   */
  
    @Headers({
        "Content-Type:application/json"
    })
    @POST("resetLostPassword")
    Call<Void> resetLostPassword(
            @retrofit2.http.Body CredentialWithToken body
    );
  
  /**
   * Change password of logged user
   * 
   * @param body New password of the logged user.
   * @return Call&lt;Void&gt;
   */
  
    @Headers({
        "Content-Type:application/json"
    })
    @POST("changePassword")
    Call<Void> changePassword(
            @retrofit2.http.Body Credential body
    );
  
  /**
   * Get user documents
   * 
   * @return Call&lt;UserDocumentCollection&gt;
   */
  
    @GET("user/documents")
    Call<UserDocumentCollection> vversionUserDocumentsGet();
  
  /**
   * Retrieve logged user informations
   * 
   * @return Call&lt;UserResult&gt;
   */
  
    @GET("user")
    Call<UserResult> vversionUserGet();
  
  /**
   * Update logged user profile information
   * 
   * @param body New informations of the logged user.
   * @return Call&lt;Object&gt;
   */
  
    @Headers({
        "Content-Type:application/json"
    })
    @PUT("user")
    Call<Object> update(
            @retrofit2.http.Body UserDataV4 body
    );
  
  /**
   * Send user profile information
   * 
   * @param body Profile information of the user.
   * @return Call&lt;Object&gt;
   */
  
    @Headers({
        "Content-Type:application/json"
    })
    @POST("user")
    Call<Object> vversionUserPost(
            @retrofit2.http.Body UserRegistration body
    );
  
  /**
   * Retrieve user profile
   * 
   * @return Call&lt;UserProfile&gt;
   */
  
    @GET("user/profile")
    Call<UserProfile> vversionUserProfileGet();
  
  /**
   * Retrieve the journey a user is currently on
   * 
   * @param includeKey 
   * @param userLat Latitude of the user.
   * @param userLon Longitude of the user.
   * @return Call&lt;ExtendedJourney&gt;
   */
  
    @GET("user/currentJourney")
    Call<ExtendedJourney> vversionUserCurrentJourneyGet(
            @retrofit2.http.Query("includeKey") Boolean includeKey, 
            @retrofit2.http.Header("user-lat") String userLat, 
            @retrofit2.http.Header("user-lon") String userLon
    );
  
  /**
   * Retrieve the vehicle a user is currently on
   * 
   * @param userLat Latitude of the user.
   * @param userLon Longitude of the user.
   * @return Call&lt;LocatedVehicle&gt;
   */
  
    @GET("user/currentJourney/vehicle")
    Call<LocatedVehicle> vversionUserCurrentJourneyVehicleGet(
            @retrofit2.http.Header("user-lat") String userLat, 
            @retrofit2.http.Header("user-lon") String userLon
    );
  
  /**
   * Add user profile document
   * 
   * @param body Document data.
   * @return Call&lt;UserDocuments&gt;
   */
  
    @Headers({
        "Content-Type:application/json"
    })
    @POST("user/documents")
    Call<UserDocuments> vversionUserDocumentsPost(
            @retrofit2.http.Body HashMap<String,String> body
    );

  /**
   * Add user agreement
   * 
   * @return Call&lt;Void&gt;
   */
  
    @Headers({
        "Content-Type:application/json"
    })
    @POST("user/agreements")
    Call<Void> vversionUserAgreementsPost(
            @retrofit2.http.Body Integer body
    );
  
  /**
   * Applies promo code
   * 
   * @param body Promo code information.
   * @return Call&lt;Void&gt;
   */
  
    @Headers({
        "Content-Type:application/json"
    })
    @POST("promocodes")
    Call<Void> vversionPromocodesPost(
            @retrofit2.http.Body ApplyPromocode body
    );
  
}
