package app.model;

import app.model.bdc;

/**
 * Accessors shared by RlmCity and CityRealmProxy. The copy, update and detached-copy routines in
 * CityRealmProxy read and write every field only through these methods, so each stored column
 * needs both a getter and a setter here.
 */
public interface CityRealmProxyInterface {
    String getName();



    Integer getId();



    void setLat(Double lat);



    void setId(Integer id);


    void setName(String name);

    void setHomezones(bdc<RlmHomeZone> homezones);




    void setLon(Double lon);



    void setRadius(Integer radius);



    void setIconUrl(String iconUrl);



    void setLayers(bdc<RlmLayer> layers);

    Double getLat();



    void setZoomLevel(Integer zoomLevel);

    void setCulture(String culture);



    Double getLon();



    void setVehiclesInService(Integer vehiclesInService);

    void setTimeZone(String timeZone);


    Integer getRadius();

    void setTermsAndConditionsUrl(String termsAndConditionsUrl);

    Integer getZoomLevel();

    void setTermsAndConditionsUpdateDate(String termsAndConditionsUpdateDate);

    String getIconUrl();

    Integer getVehiclesInService();

    String getCulture();


    String getTimeZone();

    bdc<RlmHomeZone> getHomezones();

    bdc<RlmLayer> getLayers();

    String getTermsAndConditionsUrl();

    String getTermsAndConditionsUpdateDate();
}
