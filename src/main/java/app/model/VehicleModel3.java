/*
 * Holds a plain, mutable vehicle model built from a VehicleModel record, from a VehicleModel2
 * object, or as a placeholder with fixed unknown values. Both conversions turn raw energy type and
 * autonomy unit values into enums through fromValue, and the VehicleModel2 one also builds a
 * templated icon URL. Equality, hashing and the text form all cover the same eight fields, so two
 * models are interchangeable when those fields match.
 */
package app.model;

import android.support.annotation.NonNull;

import app.model.VehicleModel2.AutonomyUnit;

import java.util.Objects;

/**
 * Holds vehicle model information.
 */
public final class VehicleModel3 {

    /** The id of the model. */
    public Integer modelId = null;
    /** The name of the model. */
    public String name = null;
    /** The manufacturer of the model. */
    public String manufacturer = null;
    /** Vehicle energy type. */
    public EnergyType energyType = null;
    /** The unit of autonomy of the vehicle. */
    public AutonomyUnit autonomyUnit = null;
    /** The autonomy of the vehicle. */
    public Integer autonomy = null;
    /** The number of seats in the vehicle. */
    public Integer seats = null;
    /** The model icon url. */
    public String iconUrl = null;

    /**
     * Creates an empty {@link VehicleModel3}.
     */
    public VehicleModel3() {
    }

    /**
     * Copies each field from the given VehicleModel, converting the raw energy type and autonomy
     * unit values through the enums' fromValue lookups.
     */
    public VehicleModel3(@NonNull VehicleModel model) {
        this.modelId = model.getId();
        this.name = model.getName();
        this.manufacturer = model.getManufacturer();
        this.energyType = EnergyType.fromValue(model.getEnergyType());
        this.autonomyUnit = AutonomyUnit.fromValue(model.getAutonomyUnit());
        this.autonomy = model.getAutonomy();
        this.seats = model.getSeats();
        this.iconUrl = model.getIconUrl();
    }

    public VehicleModel3(@NonNull VehicleModel2 vehicleModel) {
        this.modelId = vehicleModel.id;
        this.name = vehicleModel.name;
        this.manufacturer = vehicleModel.manufacturer;
        // A missing energy type or autonomy unit becomes UNKNOWN rather than null; present values
        // are converted by their raw value into the enum types this class holds.
        if (vehicleModel.energyType != null) {
            this.energyType = EnergyType.fromValue(vehicleModel.energyType.getValue());
        } else {
            this.energyType = EnergyType.UNKNOWN;
        }
        if (vehicleModel.autonomyUnit != null) {
            this.autonomyUnit = AutonomyUnit.fromValue(vehicleModel.autonomyUnit.getValue());
        } else {
            this.autonomyUnit = AutonomyUnit.UNKNOWN;
        }
        this.autonomy = vehicleModel.autonomy;
        this.seats = vehicleModel.seats;
        // The icon URL keeps a %1$s slot between the base URL and the token query, so callers can
        // format in a path segment; with base b and token t the result is b/%1$s?t, and a null
        // part is concatenated as the text null.
        this.iconUrl = vehicleModel.iconsUrl + "/%1$s?" + vehicleModel.tokenIconsUrl;
    }

    /**
     * Creates a placeholder model vehicle.
     *
     * @return the created {@link VehicleModel3}
     */
    @NonNull
    public static VehicleModel3 createPlaceholder() {
        // Every field is set to a constant, so all placeholders compare equal to each other and
        // print without null values.
        VehicleModel3 result = new VehicleModel3();
        result.autonomy = 0;
        result.autonomyUnit = AutonomyUnit.UNKNOWN;
        result.energyType = EnergyType.UNKNOWN;
        result.iconUrl = "unknown_url";
        result.modelId = -1;
        result.manufacturer = "unknown";
        result.name = "unknown";
        result.seats = 0;
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        VehicleModel3 that = (VehicleModel3) o;
        // Compares all eight fields with null-safe equality, matching the fields hashed in
        // hashCode so equal models share a hash.
        return Objects.equals(modelId, that.modelId) &&
                Objects.equals(name, that.name) &&
                Objects.equals(manufacturer, that.manufacturer) &&
                Objects.equals(energyType, that.energyType) &&
                Objects.equals(autonomyUnit, that.autonomyUnit) &&
                Objects.equals(autonomy, that.autonomy) &&
                Objects.equals(seats, that.seats) &&
                Objects.equals(iconUrl, that.iconUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hash(modelId, name, manufacturer, energyType, autonomyUnit, autonomy, seats, iconUrl);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The header reads VlgVehicleModel rather than this class's name; each field then goes on
        // its own indented line through formatField.
        sb.append("class VlgVehicleModel {\n");
        sb.append("    id: ").append(formatField(modelId)).append("\n");
        sb.append("    name: ").append(formatField(name)).append("\n");
        sb.append("    manufacturer: ").append(formatField(manufacturer)).append("\n");
        sb.append("    energyType: ").append(formatField(energyType)).append("\n");
        sb.append("    autonomyUnit: ").append(formatField(autonomyUnit)).append("\n");
        sb.append("    autonomy: ").append(formatField(autonomy)).append("\n");
        sb.append("    seats: ").append(formatField(seats)).append("\n");
        sb.append("    iconUrl: ").append(formatField(iconUrl)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    private static String formatField(Object val) {
        // Indents every line break of a nested value by four spaces so multi-line values stay
        // aligned inside the enclosing block; a null value prints as null.
        return val == null ? "null" : val.toString().replace("\n", "\n    ");
    }

}
