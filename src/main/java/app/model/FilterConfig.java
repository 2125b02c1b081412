package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class FilterConfig {

  /**
   * The filter panels FiltersActivity shows, in order: models, options, energyType, numberOfSeats,
   * energyLevel.
   */
  @Expose
  @SerializedName("filterNames")
  public List<String> filterNames;

}
