/*
 * Root of the application configuration read by Gson. It holds a crash-reporting flag, a phone
 * number and one nested object per JSON section: features, map, Mapbox, API, URLs, UI, Google,
 * Facebook, login settings, filters, filter config and feature toggles.
 * RemoteConfigDownloader.config holds the instance that the trackers and the damage report code
 * read. Sections missing from the JSON stay null.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppConfig {

  @Expose
  @SerializedName("crashlyticsEnabled")
  public Boolean crashlyticsEnabled;

  @Expose
  @SerializedName("features")
  public FeaturesConfig features;

  @Expose
  @SerializedName("map")
  public MapConfig map;

  @Expose
  @SerializedName("mapbox")
  public MapboxConfig mapbox;

  @Expose
  @SerializedName("api")
  public ApiConfig api;

  @Expose
  @SerializedName("urls")
  public UrlsConfig urls;

  @Expose
  @SerializedName("ui")
  public UiConfig ui;

  @Expose
  @SerializedName("google")
  public GoogleConfig google;

  @Expose
  @SerializedName("facebook")
  public FacebookConfig facebook;

  @Expose
  @SerializedName("phoneNumber")
  public String phoneNumber;
  @Expose
  @SerializedName("loginSettings")
  public LoginSettingsConfig loginSettings;

  @Expose
  @SerializedName("filters")
  public FiltersConfig filters;

  @Expose
  @SerializedName("filterConfig")
  public FilterConfig filterConfig;

  @Expose
  @SerializedName("featureToggles")
  public FeatureTogglesConfig featureToggles;

}
