/*
 * Gson-mapped Mapbox settings: an access token and a style string, each null when absent.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class MapboxConfig {

  @Expose
  @SerializedName("accessToken")
  public String accessToken;

  @Expose
  @SerializedName("style")
  public String style;

}
