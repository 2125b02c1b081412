/*
 * Gson-mapped feature flags of the app configuration. Most are nullable Booleans, alongside nested
 * settings for damage report, cleanliness, proximity check and the rate-me popup, and a list of
 * additional service options. Keys missing from the JSON leave their fields null. Code that
 * unboxes a flag directly therefore needs the key to be present, as AnalyticsTracker does with
 * dirtyEventsEnabled and DamageReportPagerAdapter with damageReport.pictureEnabled.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class FeaturesConfig {

  @Expose
  @SerializedName("bleEnabled")
  public Boolean bleEnabled;

  @Expose
  @SerializedName("freeMinutesEnabled")
  public Boolean freeMinutesEnabled;

  /**
   * Gates AnalyticsTracker.logDirtyEvent: when false, no dynamic_data events reach Google.
   */
  @Expose
  @SerializedName("dirtyEventsEnabled")
  public Boolean dirtyEventsEnabled;

  @Expose
  @SerializedName("pushNotificationEnabled")
  public Boolean pushNotificationEnabled;

  @Expose
  @SerializedName("helpersEnabled")
  public Boolean helpersEnabled;

  @Expose
  @SerializedName("noInternetScreenEnabled")
  public Boolean noInternetScreenEnabled;

  @Expose
  @SerializedName("autonomyInsteadOfEnergyLevel")
  public Boolean autonomyInsteadOfEnergyLevel;

  @Expose
  @SerializedName("stopOverEnabled")
  public Boolean stopOverEnabled;

  @Expose
  @SerializedName("parkingEnabled")
  public Boolean parkingEnabled;

  @Expose
  @SerializedName("qrCodeEnabled")
  public Boolean qrCodeEnabled;

  /**
   * DamageReportPagerAdapter.getCount reads pictureEnabled from here to add or drop the picture
   * section.
   */
  @Expose
  @SerializedName("damageReport")
  public DamageReportConfig damageReport;

  @Expose
  @SerializedName("cleanliness")
  public CleanlinessConfig cleanliness;

  @Expose
  @SerializedName("proximityCheck")
  public ProximityCheckConfig proximityCheck;

  /**
   * Null when the key is absent and empty for an empty JSON array; entries keep their JSON order.
   */
  @Expose
  @SerializedName("additionalServices")
  public List<AdditionalServiceOption> additionalServices;

  @Expose
  @SerializedName("nearestCar")
  public Boolean nearestCar;

  @Expose
  @SerializedName("freeFloatingForBusiness")
  public Boolean freeFloatingForBusiness;

  @Expose
  @SerializedName("unlockWhileInTripEnabled")
  public Boolean unlockWhileInTripEnabled;

  /**
   * Null when the rateMePopup key is absent, so readers must check it before reading its
   * thresholds.
   */
  @Expose
  @SerializedName("rateMePopup")
  public RateMePopupConfig rateMePopup;

  @Expose
  @SerializedName("chinaTwain")
  public Boolean chinaTwain;
  /**
   * When true, DirectionsManager asks the China Mapbox host (api.mapbox.cn) for walking routes.
   */
  @Expose
  @SerializedName("chinaMapbox")
  public Boolean chinaMapbox;
  /**
   * When true, AppInitializer enables the periodic refresh of journey, vehicles and zones.
   */
  @Expose
  @SerializedName("poolingEnabled")
  public Boolean poolingEnabled;

  @Expose
  @SerializedName("showJourneyPanel")
  public Boolean showJourneyPanel;

  @Expose
  @SerializedName("showVehicleCounts")
  public Boolean showVehicleCounts;

  @Expose
  @SerializedName("projectCoordinates")
  public Boolean projectCoordinates;

  @Expose
  @SerializedName("multiAccountEnabled")
  public Boolean multiAccountEnabled;

  @Expose
  @SerializedName("useSheetV2")
  public Boolean useSheetV2;

  @Expose
  @SerializedName("menuBadge")
  public Boolean menuBadge;

  @Expose
  @SerializedName("autoNearestCar")
  public Boolean autoNearestCar;

  @Expose
  @SerializedName("parkingDetailsEnabled")
  public Boolean parkingDetailsEnabled;

  @Expose
  @SerializedName("useOffsetCoordinates")
  public Boolean useOffsetCoordinates;

  @Expose
  @SerializedName("trackingEnabled")
  public Boolean trackingEnabled;

  @Expose
  @SerializedName("analyticsEnabled")
  public Boolean analyticsEnabled;

  @Expose
  @SerializedName("newLayoutEnabled")
  public Boolean newLayoutEnabled;

  @Expose
  @SerializedName("messagesEnabled")
  public Boolean messagesEnabled;

}
