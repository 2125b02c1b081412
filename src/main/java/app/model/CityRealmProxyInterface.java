/*
 * Declares the getter and setter pairs that CityRealmProxy's copy, update and detached-copy code
 * calls. That code casts both managed proxies and plain RlmCity objects to this type, so values
 * can be read from one object and written to the other field by field.
 */
package app.model;

import io.realm.RealmList;

public interface CityRealmProxyInterface {
    String getName();



    Integer getId();



    void setLat(Double lat);



    /**
     * CityRealmProxy's implementation never stores the id: it throws when proxyState.e() is false
     * and returns without writing otherwise.
     */
    void setId(Integer id);


    void setName(String name);

    void setHomezones(RealmList<VlgHomeZone> homezones);




    void setLon(Double lon);



    void setRadius(Integer radius);



    void setIconUrl(String iconUrl);



    void setLayers(RealmList<RlmLayer> layers);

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

    RealmList<VlgHomeZone> getHomezones();

    RealmList<RlmLayer> getLayers();

    String getTermsAndConditionsUrl();

    String getTermsAndConditionsUpdateDate();
}
