package com.melrivio.carshare.sdk.api;

import java.util.List;

import app.model.LocatedVehicle;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * Vehicle search endpoint. A null cityId makes Retrofit reject the call. A null boundary is only
 * left out of the query string, so the server sees that side of the box as open.
 */
public interface AvailableVehiclesApi {
  /**
   * Get available vehicles list for a city sent as parameter.
   * @param cityId Code of the city.
   * @param minLon Minimal lon boundary to use for vehicule research.
   * @param maxLon Maximal lon boundary to use for vehicule research.
   * @param minLat Minimal lat boundary to use for vehicule research.
   * @param maxLat Maximal lat boundary to use for vehicule research.
   * @return Call&lt;List&lt;LocatedVehicle&gt;&gt;
   */
  
    @GET("availableVehicles/{cityId}")
    Call<List<LocatedVehicle>> vversionAvailableVehiclesByCityIdGet(
            @retrofit2.http.Path("cityId") Integer cityId, 
            @retrofit2.http.Query("minLon") Double minLon, 
            @retrofit2.http.Query("maxLon") Double maxLon, 
            @retrofit2.http.Query("minLat") Double minLat, 
            @retrofit2.http.Query("maxLat") Double maxLat
    );
  
}
