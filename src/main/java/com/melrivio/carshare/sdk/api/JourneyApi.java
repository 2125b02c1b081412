package com.melrivio.carshare.sdk.api;

import app.model.ExtendedJourney;
import app.model.Journey;
import app.model.TripDetails;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface JourneyApi {
  /**
   * Locks the vehicle
   * 
   * @param journeyId Code of the journey.
   * @param userLat Latitude of the user.
   * @param userLon Longitude of the user.
   * @return Call&lt;Journey&gt;
   */
  
    @POST("journeys/{journeyId}/lock")
    Call<Journey> vversionJourneysByJourneyIdLockPost(
            @retrofit2.http.Path("journeyId") String journeyId, 
            @retrofit2.http.Header("user-lat") String userLat, 
            @retrofit2.http.Header("user-lon") String userLon
    );
  
  /**
   * Unlocks the vehicle
   * 
   * @param journeyId Code of the journey.
   * @param userLat Latitude of the user.
   * @param userLon Longitude of the user.
   * @return Call&lt;Journey&gt;
   */
  
    @DELETE("journeys/{journeyId}/lock")
    Call<Journey> vversionJourneysByJourneyIdLockDelete(
            @retrofit2.http.Path("journeyId") String journeyId, 
            @retrofit2.http.Header("user-lat") String userLat, 
            @retrofit2.http.Header("user-lon") String userLon
    );
  
  /**
   * Pause journey
   * 
   * @param id Code of the journey.
   * @param userLat Latitude of the user.
   * @param userLon Longitude of the user.
   * @return Call&lt;ExtendedJourney&gt;
   */
  
    @POST("journeys/{id}/pause")
    Call<ExtendedJourney> vversionJourneysByIdPausePost(
            @retrofit2.http.Path("id") String id, 
            @retrofit2.http.Header("user-lat") String userLat, 
            @retrofit2.http.Header("user-lon") String userLon
    );
  
  /**
   * Resume journey
   * 
   * @param id Code of the journey.
   * @param userLat Latitude of the user.
   * @param userLon Longitude of the user.
   * @return Call&lt;Void&gt;
   */
  
    @DELETE("journeys/{id}/pause")
    Call<Void> vversionJourneysByIdPauseDelete(
            @retrofit2.http.Path("id") String id, 
            @retrofit2.http.Header("user-lat") String userLat, 
            @retrofit2.http.Header("user-lon") String userLon
    );
  
  /**
   * Delete the booking of a journey
   * 
   * @param id Code of the journey.
   * @return Call&lt;Void&gt;
   */
  
    @DELETE("journeys/{id}/booking")
    Call<Void> vversionJourneysByIdBookingDelete(
            @retrofit2.http.Path("id") String id
    );
  
  /**
   * Start trip
   * 
   * @param id Code of the journey.
   * @param userLat Latitude of the user.
   * @param userLon Longitude of the user.
   * @param body Trip details.
   * @return Call&lt;Journey&gt;
   */
  
    @Headers({
        "Content-Type:application/json"
    })
    @POST("journeys/{id}/trip")
    Call<Journey> vversionJourneysByIdTripPost(
            @retrofit2.http.Path("id") String id, 
            @retrofit2.http.Header("user-lat") String userLat, 
            @retrofit2.http.Header("user-lon") String userLon, 
            @retrofit2.http.Body TripDetails body
    );
  
  /**
   * Delete the trip of a journey
   * 
   * @param id Code of the journey.
   * @return Call&lt;Void&gt;
   */
  
    @DELETE("journeys/{id}/trip")
    Call<Void> vversionJourneysByIdTripDelete(
            @retrofit2.http.Path("id") String id
    );
  
  /**
   * Send trip information of a journey
   * 
   * @param id Code of the journey.
   * @param body Trip details.
   * @return Call&lt;TripDetails&gt;
   */
  
    @Headers({
        "Content-Type:application/json"
    })
    @POST("journeys/{id}/tripinformation")
    Call<TripDetails> vversionJourneysByIdTripinformationPost(
            @retrofit2.http.Path("id") String id, 
            @retrofit2.http.Body TripDetails body
    );
  
}
