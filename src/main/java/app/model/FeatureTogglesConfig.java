package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Map toggles read by MarkerManager: badged parking icons, and the offset user position.
 */
public final class FeatureTogglesConfig {

  @Expose
  @SerializedName("useCustomIcons")
  public Boolean useCustomIcons;

  @Expose
  @SerializedName("offsetUserPosition")
  public Boolean offsetUserPosition;

}
