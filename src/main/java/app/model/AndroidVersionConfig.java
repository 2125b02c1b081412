/*
 * Gson-mapped android section of the remote configuration: a force-install flag and a minimum
 * build number.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class AndroidVersionConfig {

  @Expose
  @SerializedName("forceInstall")
  public Boolean forceInstall;

  @Expose
  @SerializedName("minBuildNumber")
  public Integer minBuildNumber;

}
