/*
 * Wraps a single energy level read from JSON by Gson, with value-based equality and an indented
 * text form.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public final class VehicleStatus {

    @SerializedName("energyLevel")
    public Integer energyLevel = null;


    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        // Two statuses are equal when their levels are equal or both null.
        return Objects.equals(this.energyLevel, ((VehicleStatus) obj).energyLevel);
    }

    @Override
    public final int hashCode() {
        // Objects.hash on one value gives 31 plus that value's hash: a level of 50 hashes to 81,
        // and a null level to 31.
        return Objects.hash(this.energyLevel);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class SwgVehicleStatus {\n");
        sb.append("    energyLevel: ");
        Integer num = this.energyLevel;
        // Does inline the null and indentation handling that the other models put in
        // toIndentedString.
        sb.append(num == null ? "null" : num.toString().replace("\n", "\n    "));
        sb.append("\n");
        sb.append("}");
        return sb.toString();
    }
}
