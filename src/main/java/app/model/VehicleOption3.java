/*
 * Holds a plain, mutable vehicle option copied either from a VehicleOption record or from a
 * VehicleOption2 object. Equality, hashing and the text form all cover its four fields.
 */
package app.model;

import android.support.annotation.NonNull;

import java.util.Objects;

/**
 * Holds vehicle options.
 */
public final class VehicleOption3 {
    /** The id of the option. */
    public Integer optionId = null;
    /** The name of the option. */
    public String name = null;
    /** The description of the option. */
    public String description = null;
    /** The iconUrl of the option. */
    public String iconUrl = null;

    /**
     * Creates an empty {@link VehicleOption3}.
     */
    public VehicleOption3() {
    }

    /**
     * Copies the four fields through the record's getters without conversion.
     */
    public VehicleOption3(@NonNull VehicleOption option) {
        this.optionId = option.getId();
        this.name = option.getName();
        this.description = option.getDescription();
        this.iconUrl = option.getIconUrl();
    }

    public VehicleOption3(@NonNull VehicleOption2 option) {
        this.optionId = option.id;
        this.name = option.name;
        this.description = option.description;
        // Builds the icon URL as base/%1$s?token, leaving the %1$s slot for callers to format; a
        // null part becomes the text null.
        this.iconUrl = option.iconsUrl + "/%1$s?" + option.tokenIconsUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        VehicleOption3 that = (VehicleOption3) o;
        // Null-safe comparison of the same four fields hashed below, so equal options hash alike.
        return Objects.equals(optionId, that.optionId)
                && Objects.equals(name, that.name)
                && Objects.equals(description, that.description)
                && Objects.equals(iconUrl, that.iconUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hash(optionId, name, description, iconUrl);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class VlgVehicleOption {\n");
        sb.append("    id: ").append(formatField(optionId)).append("\n");
        sb.append("    name: ").append(formatField(name)).append("\n");
        sb.append("    description: ").append(formatField(description)).append("\n");
        sb.append("    iconUrl: ").append(formatField(iconUrl)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    private static String formatField(Object val) {
        // Shifts each line break in a value four spaces right so nested text lines up under this
        // block; a null value prints as null.
        return val == null ? "null" : val.toString().replace("\n", "\n    ");
    }

}
