/*
 * Groups a vehicle's status, its descriptive details and its location, each a nested model object
 * bound by Gson from the annotated keys. equals, hashCode and toString all delegate to those
 * nested types, so their definitions of equality and text decide the result here.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public final class LocatedVehicle {
    @SerializedName("status")
    public VehicleStatus status = null;

    @SerializedName("description")
    public VehicleDetails description = null;

    @SerializedName("location")
    public Location2 location = null;

    @Override
    public final boolean equals(Object rhs) {
        boolean returnValue;
        if (this == rhs) {
            returnValue = true;
        } else if (rhs == null || app.model.LocatedVehicle.class != rhs.getClass()) {
            returnValue = false;
        } else {
            app.model.LocatedVehicle locatedVehicle = (app.model.LocatedVehicle)rhs;
            // All three parts must be equal by their own equals methods, with two null parts
            // counting as equal.
            returnValue = Objects.equals(this.status, locatedVehicle.status) &&
                Objects.equals(this.description, locatedVehicle.description) &&
                Objects.equals(this.location, locatedVehicle.location);
        }
        return returnValue;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.status, this.description, this.location);
    }

    @Override
    public final String toString() {
        StringBuilder string = new StringBuilder()
            .append("class SwgLocatedVehicle {\n");
        string.append("    status: ").append(app.model.LocatedVehicle.indent(this.status)).append("\n");
        string.append("    description: ").append(app.model.LocatedVehicle.indent(this.description)).append("\n");
        // The location prints its own nested block. indent shifts that block's inner lines by four
        // spaces under this label.
        string.append("    location: ").append(app.model.LocatedVehicle.indent(this.location)).append("\n");
        string.append("}");
        return string.toString();
    }

    /**
     * Null prints as null. Otherwise each line break in a nested block is followed by four spaces.
     */
    private static String indent(Object o) {
        return (Objects.isNull(o)) ? "null" : o.toString().replace("\n", "\n    ");
    }
}
