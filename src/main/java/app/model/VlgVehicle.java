/*
 * Stores a vehicle as a Realm object built from a Vehicle. Its scalar fields are copied, its model
 * becomes a VehicleModel, and each of its options becomes a VehicleOption kept in a RealmList.
 * Several fields are renamed on the way: vehicleId becomes id, latitude becomes lat and longitude
 * becomes lon. Both constructors first null every field through its setter, and the copying
 * constructor then fills them. equals, hashCode and toString cover the same eleven fields through
 * the getters.
 */
package app.model;

import java.util.Iterator;
import java.util.Objects;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class VlgVehicle extends RealmObject implements VehicleInterface {

    /**
     * The primary key comes from the source's vehicleId field, not from a field named id.
     */
    @PrimaryKey
    private String id;
    private String plate;
    private String name;
    /**
     * energyLevel is a boxed Integer copied unchanged, so a missing level stays null rather than
     * 0.
     */
    private Integer energyLevel;
    private String address;
    private Double lat;
    private Double lon;
    private String iconUrl;
    /**
     * cityId holds a plain Integer value rather than a reference to an RlmCity object.
     */
    private Integer cityId;
    /**
     * model is a single nested VehicleModel object. It stays null when the source has no model.
     */
    private VehicleModel model;
    /**
     * Despite the name, optionIds holds whole VehicleOption objects built from the source options.
     */
    private RealmList<VehicleOption> optionIds;

    public VlgVehicle() {
        // proxy subclasses are initialised before any field is set
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setId(null);
        setPlate(null);
        setName(null);
        setEnergyLevel(null);
        setAddress(null);
        setLat(null);
        setLon(null);
        setIconUrl(null);
        setCityId(null);
        setModel(null);
        setOptionIds(null);
    }

    /**
     * vehicle must not be null, since its fields are read directly. A null model or a null options
     * list is allowed and leaves the matching field null.
     */
    public VlgVehicle(Vehicle vehicle) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setId(null);
        setPlate(null);
        setName(null);
        setEnergyLevel(null);
        setAddress(null);
        setLat(null);
        setLon(null);
        setIconUrl(null);
        setCityId(null);
        setModel(null);
        setOptionIds(null);

        setId(vehicle.vehicleId);
        setPlate(vehicle.plate);
        setName(vehicle.name);
        setEnergyLevel(vehicle.energyLevel);
        setAddress(vehicle.address);
        setLat(vehicle.latitude);
        setLon(vehicle.longitude);
        setIconUrl(vehicle.iconUrl);
        setCityId(vehicle.cityId);

        if (vehicle.model != null) {
            // The VehicleModel constructor is called only when the source model is non-null, so it
            // never gets a null argument from here.
            setModel(new VehicleModel(vehicle.model));
        }

        // A null options list leaves optionIds null, and an empty one gives an empty RealmList. Each
        // VehicleOption3 becomes a VehicleOption in source order.
        if (vehicle.options != null) {
            Iterator<VehicleOption3> optionIdsIterator = vehicle.options.iterator();
            // The RealmList must be set before the loop because each option is added through
            // getOptionIds().
            setOptionIds(new RealmList<VehicleOption>());
            while (optionIdsIterator.hasNext()) {
                VehicleOption3 option = optionIdsIterator.next();
                // Each option is converted on its own, in source order. For two source options the
                // list ends with two VehicleOption elements, duplicates included.
                getOptionIds().add(new VehicleOption(option));
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        VlgVehicle vehicle = (VlgVehicle) o;
        // All eleven fields take part, in a different order from the field declarations. model and
        // the option list compare through their own equals, and a null list differs from an empty
        // one.
        return Objects.equals(getId(), vehicle.getId()) &&
                Objects.equals(getPlate(), vehicle.getPlate()) &&
                Objects.equals(getName(), vehicle.getName()) &&
                Objects.equals(getLat(), vehicle.getLat()) &&
                Objects.equals(getLon(), vehicle.getLon()) &&
                Objects.equals(getAddress(), vehicle.getAddress()) &&
                Objects.equals(getEnergyLevel(), vehicle.getEnergyLevel()) &&
                Objects.equals(getIconUrl(), vehicle.getIconUrl()) &&
                Objects.equals(getCityId(), vehicle.getCityId()) &&
                Objects.equals(getModel(), vehicle.getModel()) &&
                Objects.equals(getOptionIds(), vehicle.getOptionIds());
    }

    @Override
    public int hashCode() {
        // Hashes the same eleven values as equals, in the same order, so equal vehicles share a
        // hash.
        return Objects.hash(getId(), getPlate(), getName(), getLat(), getLon(), getAddress(), getEnergyLevel(), getIconUrl(), getCityId(), getModel(), getOptionIds());
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class VlgVehicle {\n");
        sb.append("    id: ").append(toIndentedString(getId())).append("\n");
        sb.append("    plate: ").append(toIndentedString(getPlate())).append("\n");
        sb.append("    name: ").append(toIndentedString(getName())).append("\n");
        sb.append("    lat: ").append(toIndentedString(getLat())).append("\n");
        sb.append("    lon: ").append(toIndentedString(getLon())).append("\n");
        sb.append("    address: ").append(toIndentedString(getAddress())).append("\n");
        sb.append("    energyLevel: ").append(toIndentedString(getEnergyLevel())).append("\n");
        sb.append("    iconUrl: ").append(toIndentedString(getIconUrl())).append("\n");
        sb.append("    cityId: ").append(toIndentedString(getCityId())).append("\n");
        // The model is printed under the label modelId. Its value is the VehicleModel's own
        // toString, indented by toIndentedString.
        sb.append("    modelId: ").append(toIndentedString(getModel())).append("\n");
        sb.append("    optionIds: ").append(toIndentedString(getOptionIds())).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Null prints as null. Otherwise each newline is followed by four spaces, so "x\ny" becomes
     * "x\n    y".
     */
    private static String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

    @Override
    public String getPlate() {
        return plate;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setLat(Double lat) {
        this.lat = lat;
    }

    @Override
    public void setEnergyLevel(Integer energyLevel) {
        this.energyLevel = energyLevel;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public void setModel(VehicleModel model) {
        this.model = model;
    }

    @Override
    public void setOptionIds(RealmList optionIds) {
        this.optionIds = optionIds;
    }

    @Override
    public void setLon(Double lon) {
        this.lon = lon;
    }

    @Override
    public void setCityId(Integer cityId) {
        this.cityId = cityId;
    }

    @Override
    public void setPlate(String plate) {
        this.plate = plate;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public Integer getEnergyLevel() {
        return energyLevel;
    }

    @Override
    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public String getAddress() {
        return address;
    }

    @Override
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @Override
    public Double getLat() {
        return lat;
    }

    @Override
    public Double getLon() {
        return lon;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public Integer getCityId() {
        return cityId;
    }

    @Override
    public VehicleModel getModel() {
        return model;
    }

    @Override
    public RealmList<VehicleOption> getOptionIds() {
        // Returns the stored list itself, not a copy. The copying constructor adds options through
        // it.
        return optionIds;
    }

}
