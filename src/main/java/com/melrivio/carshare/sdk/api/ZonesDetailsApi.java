package com.melrivio.carshare.sdk.api;

import java.util.List;

import app.model.HomeZonesDetails;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ZonesDetailsApi {
  /**
   * Get home zone details for the city provided
   * 
   * @param cityId City Id.
   * @return Call&lt;List&lt;HomeZonesDetails&gt;&gt;
   */
  
    @GET("zonesDetails/{city_id}")
    Call<List<HomeZonesDetails>> zonesDetailsByCityIdGet(
            @retrofit2.http.Path("city_id") Integer cityId
    );
  
}
