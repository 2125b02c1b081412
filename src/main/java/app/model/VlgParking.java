/*
 * Stores a parking place as a Realm object built from a Parking. Scalar fields are copied as they
 * are, and the list of vehicle id strings becomes a RealmList of RealmString wrappers. RlmLayer
 * creates one of these for each Parking in a layer's content. Both constructors first null every
 * field through its setter, and the copying constructor then fills them from fields read directly
 * on the source. equals, hashCode and toString cover the same ten fields through the getters.
 */
package app.model;

import java.util.Iterator;
import java.util.Objects;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class VlgParking extends RealmObject implements ParkingInterface {

    /**
     * id is the primary key, taken unchanged from parking.id.
     */
    @PrimaryKey
    private String id;
    private String type;
    private String name;
    private String description;
    private Double lat;
    private Double lon;
    /**
     * vehicleIds holds RealmString wrappers, one per id string, rather than the strings
     * themselves.
     */
    private RealmList<RealmString> vehicleIds;
    /**
     * maxSpots and occupiedSpots are boxed, so a missing count stays null instead of becoming 0.
     */
    private Integer maxSpots;
    private Integer occupiedSpots;
    private String detailsUrl;

    public VlgParking() {
        // proxy subclasses are initialised before any field is set
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setId(null);
        setType(null);
        setName(null);
        setDescription(null);
        setLat(null);
        setLon(null);
        setVehicleIds(null);
        setMaxSpots(null);
        setOccupiedSpots(null);
        setDetailsUrl(null);
    }

    /**
     * parking must not be null, since every source field is read directly.
     */
    public VlgParking(Parking parking) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Resetting each field to null first makes the copy start from the same state as the
        // no-argument constructor. vehicleIds stays null unless the source list is non-null.
        setId(null);
        setType(null);
        setName(null);
        setDescription(null);
        setLat(null);
        setLon(null);
        setVehicleIds(null);
        setMaxSpots(null);
        setOccupiedSpots(null);
        setDetailsUrl(null);

        setId(parking.id);
        setType(parking.type);
        setName(parking.name);
        setDescription(parking.description);
        setLat(parking.lat);
        setLon(parking.lon);
        setMaxSpots(parking.maxSpots);
        setOccupiedSpots(parking.occupiedSpots);
        setDetailsUrl(parking.detailsUrl);

        // A null vehicleIds list stays null, and an empty one gives an empty RealmList. Each string is
        // wrapped in a new RealmString in source order. A null id does not fail: it becomes a
        // RealmString whose value is null, because that constructor only stores its argument.
        if (parking.vehicleIds != null) {
            Iterator<String> vehicleIdIterator = parking.vehicleIds.iterator();
            // The RealmList must be set before the loop because each id is added through
            // getVehicleIds().
            setVehicleIds(new RealmList<RealmString>());
            while (vehicleIdIterator.hasNext()) {
                String vehicleId = vehicleIdIterator.next();
                // Duplicate ids are each wrapped in their own RealmString, so ids ["a", "a"] give
                // a list of two elements.
                getVehicleIds().add(new RealmString(vehicleId));
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        VlgParking parking = (VlgParking) o;
        // All ten fields must match, and a null vehicleIds differs from an empty one. By the List
        // contract, two vehicleIds lists match only when they hold equal RealmStrings in the same
        // order. RealmString equality looks only at the wrapped value.
        return Objects.equals(getId(), parking.getId()) &&
                Objects.equals(getType(), parking.getType()) &&
                Objects.equals(getName(), parking.getName()) &&
                Objects.equals(getDescription(), parking.getDescription()) &&
                Objects.equals(getLat(), parking.getLat()) &&
                Objects.equals(getLon(), parking.getLon()) &&
                Objects.equals(getVehicleIds(), parking.getVehicleIds()) &&
                Objects.equals(getMaxSpots(), parking.getMaxSpots()) &&
                Objects.equals(getOccupiedSpots(), parking.getOccupiedSpots()) &&
                Objects.equals(getDetailsUrl(), parking.getDetailsUrl());
    }

    @Override
    public int hashCode() {
        // Objects.hash over the same ten values keeps equal parkings hashing alike. A null list or
        // coordinate adds 0.
        return Objects.hash(getId(), getType(), getName(), getDescription(), getLat(), getLon(), getVehicleIds(), getMaxSpots(), getOccupiedSpots(), getDetailsUrl());
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class VlgParking {\n");
        sb.append("    id: ").append(toIndentedString(getId())).append("\n");
        sb.append("    type: ").append(toIndentedString(getType())).append("\n");
        sb.append("    name: ").append(toIndentedString(getName())).append("\n");
        sb.append("    description: ").append(toIndentedString(getDescription())).append("\n");
        sb.append("    lat: ").append(toIndentedString(getLat())).append("\n");
        sb.append("    lon: ").append(toIndentedString(getLon())).append("\n");
        // The vehicleIds list prints through its own toString, and toIndentedString pushes any of
        // its newlines four spaces in.
        sb.append("    vehicleIds: ").append(toIndentedString(getVehicleIds())).append("\n");
        sb.append("    maxSpots: ").append(toIndentedString(getMaxSpots())).append("\n");
        sb.append("    occupiedSpots: ").append(toIndentedString(getOccupiedSpots())).append("\n");
        sb.append("    detailsUrl: ").append(toIndentedString(getDetailsUrl())).append("\n");
        sb.append("}");
        return sb.toString();
    }

    private static String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        // For a non-null value, each newline gains four following spaces. A null value prints as
        // null.
        return o.toString().replace("\n", "\n    ");
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public void setLat(Double lat) {
        this.lat = lat;
    }

    @Override
    public void setMaxSpots(Integer maxSpots) {
        this.maxSpots = maxSpots;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setVehicleIds(RealmList vehicleIds) {
        this.vehicleIds = vehicleIds;
    }

    @Override
    public void setLon(Double lon) {
        this.lon = lon;
    }

    @Override
    public Integer getMaxSpots() {
        return maxSpots;
    }

    @Override
    public void setOccupiedSpots(Integer occupiedSpots) {
        this.occupiedSpots = occupiedSpots;
    }

    @Override
    public Double getLon() {
        return lon;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public void setType(String type) {
        this.type = type;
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
    public String getDescription() {
        return description;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public Double getLat() {
        return lat;
    }

    @Override
    public void setDetailsUrl(String detailsUrl) {
        this.detailsUrl = detailsUrl;
    }

    /**
     * Returns the stored list itself, so adding through it changes this parking. The copying
     * constructor relies on that.
     */
    @Override
    public RealmList<RealmString> getVehicleIds() {
        return vehicleIds;
    }

    @Override
    public Integer getOccupiedSpots() {
        return occupiedSpots;
    }

    @Override
    public String getDetailsUrl() {
        return detailsUrl;
    }
}
