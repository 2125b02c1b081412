/*
 * Gson-mapped cleanliness flags for the before-unlock and after-unlock stages, each null when
 * absent.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class CleanlinessConfig {

  @Expose
  @SerializedName("beforeUnlockEnabled")
  public Boolean beforeUnlockEnabled;

  @Expose
  @SerializedName("afterUnlockEnabled")
  public Boolean afterUnlockEnabled;
}
