/*
 * Describes one vehicle as read from JSON by Gson: ids, model, plate, city, option ids and icon
 * URLs. equals and hashCode cover all nine fields, and toString prints them as an indented block.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

public final class VehicleDetails {

    @SerializedName("id")
    public String id = null;

    /**
     * Private with no accessor here, unlike the public modelId.
     */
    @SerializedName("model")
    private String model = null;

    @SerializedName("plate")
    public String plate = null;

    @SerializedName("cityId")
    public Integer cityId = null;

    @SerializedName("name")
    public String name = null;

    @SerializedName("modelId")
    public Integer modelId = null;

    /**
     * Order matters for equality: [1, 2] and [2, 1] make two otherwise identical vehicles unequal.
     */
    @SerializedName("optionIds")
    public List<Integer> optionIds = null;

    @SerializedName("iconsUrl")
    public String iconsUrl = null;

    @SerializedName("tokenIconsUrl")
    public String tokenIconsUrl = null;


    @Override
    public final boolean equals(Object obj) {
        // z starts true for the same-instance case; null or another class gives false, and
        // otherwise each field is compared with Objects.equals.
        boolean z = true;
        if (this != obj) {
            if (obj != null) {
                if (getClass() == obj.getClass()) {
                    VehicleDetails other = (VehicleDetails) obj;
                    z = Objects.equals(this.id, other.id) && Objects.equals(this.model, other.model) && Objects.equals(this.plate, other.plate) && Objects.equals(this.cityId, other.cityId) && Objects.equals(this.name, other.name) && Objects.equals(this.modelId, other.modelId) && Objects.equals(this.optionIds, other.optionIds) && Objects.equals(this.iconsUrl, other.iconsUrl) && Objects.equals(this.tokenIconsUrl, other.tokenIconsUrl);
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
        // Uses exactly the nine fields equals compares, so equal vehicles share a hash code.
        return Objects.hash(this.id, this.model, this.plate, this.cityId, this.name, this.modelId, this.optionIds, this.iconsUrl, this.tokenIconsUrl);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class SwgVehicleDetails {\n");
        sb.append("    id: ").append(toIndentedString(this.id)).append("\n");
        sb.append("    model: ").append(toIndentedString(this.model)).append("\n");
        sb.append("    plate: ").append(toIndentedString(this.plate)).append("\n");
        sb.append("    cityId: ").append(toIndentedString(this.cityId)).append("\n");
        sb.append("    name: ").append(toIndentedString(this.name)).append("\n");
        sb.append("    modelId: ").append(toIndentedString(this.modelId)).append("\n");
        sb.append("    optionIds: ").append(toIndentedString(this.optionIds)).append("\n");
        sb.append("    iconsUrl: ").append(toIndentedString(this.iconsUrl)).append("\n");
        sb.append("    tokenIconsUrl: ").append(toIndentedString(this.tokenIconsUrl)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Null prints as "null"; inner newlines gain four spaces so nested blocks line up.
     */
    private static String toIndentedString(Object obj) {
        return obj == null ? "null" : obj.toString().replace("\n", "\n    ");
    }
}
