/*
 * Describes a vehicle model read from JSON by Gson, with energy type and autonomy unit held as
 * nested enums. Each enum carries its JSON string and a @JsonAdapter: read turns the incoming
 * string into a constant through fromValue, and write emits getValue, so the JSON keeps the
 * lowercase words. equals, hashCode and toString cover all nine fields.
 */
package app.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Objects;

public final class VehicleModel2 {

    /**
     * Parsed by EnergyTypeAdapter; an unrecognised JSON string leaves null here, not UNKNOWN.
     */
    @SerializedName("energyType")
    public EnergyType energyType = null;

    @SerializedName("autonomyUnit")
    public AutonomyUnit autonomyUnit = null;

    @SerializedName("name")
    public String name = null;

    @SerializedName("id")
    public Integer id = null;

    @SerializedName("manufacturer")
    public String manufacturer = null;

    @SerializedName("seats")
    public Integer seats = null;

    @SerializedName("autonomy")
    public Integer autonomy = null;

    @SerializedName("iconsUrl")
    public String iconsUrl = null;

    @SerializedName("tokenIconsUrl")
    public String tokenIconsUrl = null;


    @Override
    public final boolean equals(Object obj) {
        boolean z = true;
        if (this != obj) {
            if (obj != null) {
                if (getClass() == obj.getClass()) {
                    VehicleModel2 other = (VehicleModel2) obj;
                    z = Objects.equals(this.energyType, other.energyType) && Objects.equals(this.autonomyUnit, other.autonomyUnit) && Objects.equals(this.name, other.name) && Objects.equals(this.id, other.id) && Objects.equals(this.manufacturer, other.manufacturer) && Objects.equals(this.seats, other.seats) && Objects.equals(this.autonomy, other.autonomy) && Objects.equals(this.iconsUrl, other.iconsUrl) && Objects.equals(this.tokenIconsUrl, other.tokenIconsUrl);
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
        return Objects.hash(this.energyType, this.autonomyUnit, this.name, this.id, this.manufacturer, this.seats, this.autonomy, this.iconsUrl, this.tokenIconsUrl);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class SwgVehicleModel {\n");
        // The enums print through their own toString, which gives the JSON word, such as
        // "electric", rather than the constant name.
        sb.append("    energyType: ").append(toIndentedString(this.energyType)).append("\n");
        sb.append("    autonomyUnit: ").append(toIndentedString(this.autonomyUnit)).append("\n");
        sb.append("    name: ").append(toIndentedString(this.name)).append("\n");
        sb.append("    id: ").append(toIndentedString(this.id)).append("\n");
        sb.append("    manufacturer: ").append(toIndentedString(this.manufacturer)).append("\n");
        sb.append("    seats: ").append(toIndentedString(this.seats)).append("\n");
        sb.append("    autonomy: ").append(toIndentedString(this.autonomy)).append("\n");
        sb.append("    iconsUrl: ").append(toIndentedString(this.iconsUrl)).append("\n");
        sb.append("    tokenIconsUrl: ").append(toIndentedString(this.tokenIconsUrl)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    private static String toIndentedString(Object obj) {
        return obj == null ? "null" : obj.toString().replace("\n", "\n    ");
    }

    /**
     * The annotation makes Gson use AutonomyUnitAdapter for every value of this type.
     */
    @JsonAdapter(AutonomyUnit.AutonomyUnitAdapter.class)
    public enum AutonomyUnit {
        KM("km"),
        MI("mi"),
        UNKNOWN("unknown");

        private String value;

        private AutonomyUnit(String str) {
            this.value = str;
        }

        public final String getValue() {
            return this.value;
        }

        /**
         * Returns the JSON string, so printing KM gives "km".
         */
        @Override
        public final String toString() {
            return String.valueOf(this.value);
        }

        /**
         * Scans the constants for an exact, case-sensitive match on the JSON string: "mi" gives
         * MI, while "MI", "miles" or null give null rather than UNKNOWN.
         */
        public static AutonomyUnit fromValue(String str) {
            for (AutonomyUnit unit : values()) {
                if (String.valueOf(unit.value).equals(str)) {
                    return unit;
                }
            }
            return null;
        }

        /**
         * Raw TypeAdapter, so read returns Object and write casts its argument to AutonomyUnit.
         */
        public static final class AutonomyUnitAdapter extends TypeAdapter {

            @Override
            public final Object read(JsonReader jsonReader) throws IOException {
                // nextString also accepts a JSON number and returns its text; that text matches no
                // constant and yields null.
                return AutonomyUnit.fromValue(String.valueOf(jsonReader.nextString()));
            }

            @Override
            public final void write(JsonWriter jsonWriter, Object obj) throws IOException {
                // Writes the lowercase string, which read maps back to the same constant.
                jsonWriter.value(((AutonomyUnit) obj).getValue());
            }
        }
    }

    /**
     * Uses the same pattern as AutonomyUnit: fixed JSON strings, an exact-match lookup and an
     * adapter attached through the annotation.
     */
    @JsonAdapter(EnergyType.EnergyTypeAdapter.class)
    public enum EnergyType {
        UNKNOWN("unknown"),
        HYBRID("hybrid"),
        FUEL("fuel"),
        ELECTRIC("electric");

        private String value;

        private EnergyType(String str) {
            this.value = str;
        }

        public final String getValue() {
            return this.value;
        }

        @Override
        public final String toString() {
            return String.valueOf(this.value);
        }

        /**
         * Returns null for any string other than the four listed, for example "diesel" or "Fuel".
         */
        public static EnergyType fromValue(String str) {
            for (EnergyType type : values()) {
                if (String.valueOf(type.value).equals(str)) {
                    return type;
                }
            }
            return null;
        }

        public static final class EnergyTypeAdapter extends TypeAdapter {

            @Override
            public final Object read(JsonReader jsonReader) throws IOException {
                return EnergyType.fromValue(String.valueOf(jsonReader.nextString()));
            }

            @Override
            public final void write(JsonWriter jsonWriter, Object obj) throws IOException {
                // Emits the constant's lowercase value, the inverse of read for each constant.
                jsonWriter.value(((EnergyType) obj).getValue());
            }
        }
    }

}
