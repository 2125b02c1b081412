/*
 * Gson-mapped rate-me popup settings: an enable flag and two integer thresholds,
 * minNumberOfSuccessfulTrip and minNumberOfSuccessfulTripAfterDelayedRating, each null when
 * absent.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class RateMePopupConfig {

  @Expose
  @SerializedName("enabled")
  public Boolean enabled;

  @Expose
  @SerializedName("minNumberOfSuccessfulTrip")
  public Integer minNumberOfSuccessfulTrip;

  @Expose
  @SerializedName("minNumberOfSuccessfulTripAfterDelayedRating")
  public Integer minNumberOfSuccessfulTripAfterDelayedRating;

}
