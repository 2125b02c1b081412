/*
 * Describes one vehicle option, with an id, name, description and two icon URLs, as read from JSON
 * by Gson. All five fields are compared, hashed and printed.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public final class VehicleOption2 {

    @SerializedName("id")
    public Integer id = null;

    @SerializedName("name")
    public String name = null;

    @SerializedName("description")
    public String description = null;

    @SerializedName("iconsUrl")
    public String iconsUrl = null;

    @SerializedName("tokenIconsUrl")
    public String tokenIconsUrl = null;


    @Override
    public final boolean equals(Object obj) {
        // z starts true for the same-instance case; a null argument sets false, and a different
        // class returns false directly.
        boolean z = true;
        if (this != obj) {
            if (obj != null) {
                if (getClass() == obj.getClass()) {
                    VehicleOption2 other = (VehicleOption2) obj;
                    // Each of the five fields must match under Objects.equals, where two nulls
                    // count as equal.
                    z = Objects.equals(this.id, other.id) && Objects.equals(this.name, other.name) && Objects.equals(this.description, other.description) && Objects.equals(this.iconsUrl, other.iconsUrl) && Objects.equals(this.tokenIconsUrl, other.tokenIconsUrl);
                } else {
                    return false;
                }
            } else {
                z = false;
            }
        }
        return z;
    }

    @Override
    public final int hashCode() {
        // Uses exactly the fields equals compares, so equal options share a hash code.
        return Objects.hash(this.id, this.name, this.description, this.iconsUrl, this.tokenIconsUrl);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class SwgVehicleOption {\n");
        sb.append("    id: ").append(toIndentedString(this.id)).append("\n");
        sb.append("    name: ").append(toIndentedString(this.name)).append("\n");
        sb.append("    description: ").append(toIndentedString(this.description)).append("\n");
        sb.append("    iconsUrl: ").append(toIndentedString(this.iconsUrl)).append("\n");
        sb.append("    tokenIconsUrl: ").append(toIndentedString(this.tokenIconsUrl)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Null prints as "null"; each line after the first is indented four spaces.
     */
    private static String toIndentedString(Object obj) {
        return obj == null ? "null" : obj.toString().replace("\n", "\n    ");
    }
}
