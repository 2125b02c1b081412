package com.melrivio.carshare.sdk.api;

import java.util.List;

import app.model.City;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * Takes no parameters. The path is relative, so it resolves against the base URL.
 */
public interface CityApi {
  /**
   * List the cities known in the system
   * 
   * @return Call&lt;List&lt;City&gt;&gt;
   */
  
    @GET("cities")
    Call<List<City>> vversionCitiesGet();
  
}
