/*
 * Gson-mapped map settings: a starting latitude, longitude and zoom, plus an integer selectedZoom.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class MapConfig {

  @Expose
  @SerializedName("latitude")
  public Double latitude;

  @Expose
  @SerializedName("longitude")
  public Double longitude;

  @Expose
  @SerializedName("zoom")
  public Double zoom;

  @Expose
  @SerializedName("selectedZoom")
  public Integer selectedZoom;

}
