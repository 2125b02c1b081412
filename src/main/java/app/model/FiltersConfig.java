package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class FiltersConfig {

  /**
   * Unboxed by FilterEnergyLevelFragment: true scales the energy filter by the models' autonomy
   * instead of 0-100.
   */
  @Expose
  @SerializedName("useAutonomy")
  public Boolean useAutonomy;

}
