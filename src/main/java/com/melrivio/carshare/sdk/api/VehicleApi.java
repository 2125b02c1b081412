package com.melrivio.carshare.sdk.api;

import java.util.List;

import app.model.Journey;
import app.model.ReportDetails;
import app.model.UploadItem;
import app.model.VehicleDetails;
import app.model.VehicleModel2;
import app.model.VehicleOption2;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * All the types come from app.model. The report call needs
 * both vehicleId and journeyId in the path, neither may be null, and it answers with a list of
 * UploadItem. Starting a journey posts no body, only the vehicle id.
 */
public interface VehicleApi {
  /**
   * Get vehicle model informations
   * 
   * @return Call&lt;List&lt;VehicleModel2&gt;&gt;
   */
  
    @GET("models")
    Call<List<VehicleModel2>> vversionModelsGet();
  
  /**
   * Get vehicle option informations
   * 
   * @return Call&lt;List&lt;VehicleOption2&gt;&gt;
   */
  
    @GET("options")
    Call<List<VehicleOption2>> vversionOptionsGet();
  
  /**
   * Get a vehicle with code provided
   * 
   * @param id Vehicle id.
   * @return Call&lt;Vehicle&gt;
   */
  
    @GET("vehicles/{id}")
    Call<VehicleDetails> vversionVehiclesByIdGet(
            @retrofit2.http.Path("id") String id
    );
  
  /**
   * Start journey on the vehicle with code provided
   * 
   * @param id Vehicle id.
   * @return Call&lt;Journey&gt;
   */
  
    @POST("vehicles/{id}/journey")
    Call<Journey> vversionVehiclesByIdJourneyPost(
            @retrofit2.http.Path("id") String id
    );
  
  /**
   * Send a report for a journey on a vehicle
   * 
   * @param vehicleId Vehicle identifier.
   * @param journeyId The ID of the journey.
   * @param body Report details.
   * @return Call&lt;List&lt;UploadItem&gt;&gt;
   */
  
    @Headers({
        "Content-Type:application/json"
    })
    @POST("vehicles/{vehicleId}/journeys/{journeyId}/reports")
    Call<List<UploadItem>> vversionVehiclesByVehicleIdJourneysByJourneyIdReportsPost(
            @retrofit2.http.Path("vehicleId") String vehicleId, 
            @retrofit2.http.Path("journeyId") String journeyId, 
            @retrofit2.http.Body ReportDetails body
    );
  
}
