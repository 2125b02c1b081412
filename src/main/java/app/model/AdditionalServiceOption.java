/*
 * Holds one additional-service option read from JSON by Gson, with each field bound to the JSON
 * key named in its SerializedName.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class AdditionalServiceOption {

  @Expose
  @SerializedName("optionId")
  public String id;

  @Expose
  @SerializedName("optionEnabled")
  public Boolean enabled;

  @Expose
  @SerializedName("titleKey")
  public String title;

  @Expose
  @SerializedName("descriptionKey")
  public String description;
}
