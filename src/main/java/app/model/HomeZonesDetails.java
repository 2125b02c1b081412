/*
 * Reports details of a home zone: a type, an id, a count of occupied spots and a list of vehicle
 * strings, all bound by Gson from the annotated keys. type is private with no accessor, while the
 * other fields are public. equals and hashCode use the same four fields, though in a different
 * order, which does not change the result.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

public final class HomeZonesDetails {
    @SerializedName("type")
    private String type = null;

    @SerializedName("id")
    public String id = null;

    /**
     * Boxed, so a missing key leaves null rather than 0.
     */
    @SerializedName("occupiedSpots")
    public Integer occupiedSpots = null;

    @SerializedName("vehicles")
    public List<String> vehicles = null;

    @Override
    public final boolean equals(Object rhs) {
        boolean returnValue;
        if (this == rhs) {
            returnValue = true;
        } else if (rhs == null || app.model.HomeZonesDetails.class != rhs.getClass()) {
            returnValue = false;
        } else {
            app.model.HomeZonesDetails homeZonesDetails = (app.model.HomeZonesDetails)rhs;
            // Compares all four fields. The vehicles list must match element by element and in
            // order.
            returnValue = Objects.equals(this.id, homeZonesDetails.id) &&
                Objects.equals(this.type, homeZonesDetails.type) &&
                Objects.equals(this.occupiedSpots, homeZonesDetails.occupiedSpots) &&
                Objects.equals(this.vehicles, homeZonesDetails.vehicles);
        }
        return returnValue;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.type, this.id, this.occupiedSpots, this.vehicles);
    }

    @Override
    public final String toString() {
        StringBuilder string = new StringBuilder()
            .append("class SwgHomeZonesDetails {\n");
        string.append("    type: ").append(app.model.HomeZonesDetails.indent(this.type)).append("\n");
        string.append("    id: ").append(app.model.HomeZonesDetails.indent(this.id)).append("\n");
        string.append("    occupiedSpots: ").append(app.model.HomeZonesDetails.indent(this.occupiedSpots)).append("\n");
        // The label printed here is vehiclesIds even though the JSON key and the field are named
        // vehicles.
        string.append("    vehiclesIds: ").append(app.model.HomeZonesDetails.indent(this.vehicles)).append("\n");
        string.append("}");
        return string.toString();
    }

    /**
     * Null prints as null, and line breaks in the text are indented by four spaces.
     */
    private static String indent(Object o) {
        return (Objects.isNull(o)) ? "null" : o.toString().replace("\n", "\n    ");
    }
}
