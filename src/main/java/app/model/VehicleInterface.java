package app.model;

import io.realm.RealmList;

/**
 * Accessors for VlgVehicle; model links to a stored VehicleModel, optionIds to stored
 * VehicleOption objects.
 */
public interface VehicleInterface {

    String getId();

    void setId(String id);

    String getPlate();

    void setPlate(String plate);

    String getName();

    void setName(String name);

    Integer getEnergyLevel();

    void setEnergyLevel(Integer energyLevel);

    String getAddress();

    void setAddress(String address);

    Double getLat();

    void setLat(Double lat);

    Double getLon();

    void setLon(Double lon);

    String getIconUrl();

    void setIconUrl(String iconUrl);

    Integer getCityId();

    void setCityId(Integer cityId);

    VehicleModel getModel();

    void setModel(VehicleModel model);

    RealmList<VehicleOption> getOptionIds();

    void setOptionIds(RealmList<VehicleOption> optionIds);
}
