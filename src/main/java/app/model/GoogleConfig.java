/*
 * Gson-mapped Google section; GoogleTracker creates its tracker with gaTrackingId.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class GoogleConfig {

  @Expose
  @SerializedName("gaTrackingId")
  public String gaTrackingId;

}
