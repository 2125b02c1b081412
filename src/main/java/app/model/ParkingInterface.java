/*
 * Declares getter and setter pairs for a parking entry: id, type, name, description, Double
 * coordinates, a vehicle id list, Integer spot counts and a details link. ParkingRealmProxy
 * implements each pair against a stored row.
 */
package app.model;

import io.realm.RealmList;

public interface ParkingInterface {
    String getId();

    void setId(String value);

    String getType();

    void setType(String value);

    String getName();

    void setName(String value);

    String getDescription();

    void setDescription(String value);

    Double getLat();

    void setLat(Double value);

    Double getLon();

    void setLon(Double value);

    RealmList<RealmString> getVehicleIds();

    void setVehicleIds(RealmList<RealmString> list);

    Integer getMaxSpots();

    void setMaxSpots(Integer value);

    Integer getOccupiedSpots();

    void setOccupiedSpots(Integer value);

    String getDetailsUrl();

    void setDetailsUrl(String value);
}
