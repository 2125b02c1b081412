package app.model;

import io.realm.RealmList;

/**
 * Accessors for RlmCity; homezones and layers hold its linked VlgHomeZone and RlmLayer objects.
 */
public interface CityProxyInterface {

    Integer getId();

    void setId(Integer id);

    String getName();

    void setName(String name);

    Double getLat();

    void setLat(Double lat);

    Double getLon();

    void setLon(Double lon);

    Integer getRadius();

    void setRadius(Integer radius);

    Integer getZoomLevel();

    void setZoomLevel(Integer zoomLevel);

    String getIconUrl();

    void setIconUrl(String iconUrl);

    Integer getVehiclesInService();

    void setVehiclesInService(Integer vehiclesInService);

    String getCulture();

    void setCulture(String culture);

    String getTimeZone();

    void setTimeZone(String timeZone);

    RealmList<VlgHomeZone> getHomezones();

    void setHomezones(RealmList<VlgHomeZone> homezones);

    RealmList<RlmLayer> getLayers();

    void setLayers(RealmList<RlmLayer> layers);

    String getTermsAndConditionsUrl();

    void setTermsAndConditionsUrl(String termsAndConditionsUrl);

    String getTermsAndConditionsUpdateDate();

    void setTermsAndConditionsUpdateDate(String termsAndConditionsUpdateDate);
}
