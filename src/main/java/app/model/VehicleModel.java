package app.model;

import java.util.Objects;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

/**
 * Stored copy of a VehicleModel3. The energy type and autonomy unit are kept as their string
 * values.
 */
public class VehicleModel extends RealmObject implements VehicleModelInterface {

    @PrimaryKey
    private Integer id;
    private String name;
    private String manufacturer;
    private String energyType;
    private String autonomyUnit;
    private Integer autonomy;
    private Integer seats;
    private String iconUrl;

    public VehicleModel() {
        // proxy subclasses are initialised before any field is set
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * model must not be null. A null energy type or autonomy unit stays null.
     */
    public VehicleModel(VehicleModel3 model) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setId(model.modelId);
        setName(model.name);
        setManufacturer(model.manufacturer);
        if (model.energyType != null) {
            setEnergyType(model.energyType.getValue());
        }
        if (model.autonomyUnit != null) {
            setAutonomyUnit(model.autonomyUnit.getValue());
        }
        setAutonomy(model.autonomy);
        setSeats(model.seats);
        setIconUrl(model.iconUrl);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        VehicleModel that = (VehicleModel) o;
        return Objects.equals(getId(), that.getId()) &&
                Objects.equals(getName(), that.getName()) &&
                Objects.equals(getManufacturer(), that.getManufacturer()) &&
                Objects.equals(getEnergyType(), that.getEnergyType()) &&
                Objects.equals(getAutonomyUnit(), that.getAutonomyUnit()) &&
                Objects.equals(getAutonomy(), that.getAutonomy()) &&
                Objects.equals(getSeats(), that.getSeats()) &&
                Objects.equals(getIconUrl(), that.getIconUrl());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getId(), getName(), getManufacturer(), getEnergyType(), getAutonomyUnit(), getAutonomy(), getSeats(), getIconUrl());
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class RlmVehicleModel {\n");
        sb.append("    id: ").append(toIndentedString(getId())).append("\n");
        sb.append("    name: ").append(toIndentedString(getName())).append("\n");
        sb.append("    manufacturer: ").append(toIndentedString(getManufacturer())).append("\n");
        sb.append("    energyType: ").append(toIndentedString(getEnergyType())).append("\n");
        sb.append("    autonomyUnit: ").append(toIndentedString(getAutonomyUnit())).append("\n");
        sb.append("    autonomy: ").append(toIndentedString(getAutonomy())).append("\n");
        sb.append("    seats: ").append(toIndentedString(getSeats())).append("\n");
        sb.append("    iconUrl: ").append(toIndentedString(getIconUrl())).append("\n");
        sb.append("}");
        return sb.toString();
    }

    private static String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

    @Override
    public Integer getId() {
        return id;
    }

    @Override
    public void setId(Integer id) {
        this.id = id;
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
    public String getManufacturer() {
        return manufacturer;
    }

    @Override
    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    @Override
    public String getEnergyType() {
        return energyType;
    }

    @Override
    public void setEnergyType(String energyType) {
        this.energyType = energyType;
    }

    @Override
    public String getAutonomyUnit() {
        return autonomyUnit;
    }

    @Override
    public void setAutonomyUnit(String autonomyUnit) {
        this.autonomyUnit = autonomyUnit;
    }

    @Override
    public Integer getAutonomy() {
        return autonomy;
    }

    @Override
    public void setAutonomy(Integer autonomy) {
        this.autonomy = autonomy;
    }

    @Override
    public Integer getSeats() {
        return seats;
    }

    @Override
    public void setSeats(Integer seats) {
        this.seats = seats;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
