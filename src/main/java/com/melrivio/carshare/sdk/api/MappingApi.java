package com.melrivio.carshare.sdk.api;

import java.util.List;

import app.model.HomeZone;
import app.model.Layer2;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The by-id calls return Call<Object>, so their result has no typed model and its shape depends on
 * how the registered converter maps untyped JSON. The list calls decode into HomeZone and Layer2.
 */
public interface MappingApi {
  /**
   * Get the home zones for the code provided
   * 
   * @param id Homezone id.
   * @return Call&lt;Object&gt;
   */
  
    @GET("mapping/homezones/{id}")
    Call<Object> vversionMappingHomezonesByIdGet(
            @retrofit2.http.Path("id") String id
    );
  
  /**
   * Get all home zones managed by the system
   * 
   * @return Call&lt;List&lt;HomeZone&gt;&gt;
   */
  
    @GET("mapping/homezones")
    Call<List<HomeZone>> vversionMappingHomezonesGet();
  
  /**
   * Get the mapping layers for the code provided
   * 
   * @param id Layer Id.
   * @return Call&lt;Object&gt;
   */
  
    @GET("mapping/layers/{id}")
    Call<Object> vversionMappingLayersByIdGet(
            @retrofit2.http.Path("id") String id
    );
  
  /**
   * Get all mapping layers managed by the system
   * 
   * @return Call&lt;List&lt;Layer2&gt;&gt;
   */
  
    @GET("mapping/layers")
    Call<List<Layer2>> vversionMappingLayersGet();
  
}
