/*
 * Gson-mapped proximity check flags: whether the check is enabled and whether it is mandatory.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class ProximityCheckConfig {

  @Expose
  @SerializedName("enabled")
  public Boolean enabled;


  @Expose
  @SerializedName("mandatory")
  public Boolean mandatory;

}
