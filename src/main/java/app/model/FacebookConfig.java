/*
 * Gson-mapped Facebook switch; FacebookTracker initialises the SDK only when enabled is true.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class FacebookConfig {

  @Expose
  @SerializedName("enabled")
  public Boolean enabled;

}
