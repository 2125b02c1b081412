/*
 * Gson-mapped UI settings: flags for the powered-by text, the BLE indicator, the messages menu
 * entry, the menu badge and the messages badge. It also holds a list of filter strings, which
 * stays null when its key is absent.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class UiConfig {

  @Expose
  @SerializedName("poweredByVisible")
  public Boolean poweredByVisible;

  @Expose
  @SerializedName("bleIndicatorEnabled")
  public Boolean bleIndicatorEnabled;

  @Expose
  @SerializedName("myMessagesMenuEntryVisible")
  public Boolean myMessagesMenuEntryVisible;

  @Expose
  @SerializedName("filters")
  public List<String> filters;

  @Expose
  @SerializedName("showMenuBadge")
  public Boolean showMenuBadge;

  @Expose
  @SerializedName("messagesBadgeEnabled")
  public Boolean messagesBadgeEnabled;

}
