/*
 * Groups a token, a session key and a device name read from JSON by Gson, and compares, hashes and
 * prints all three fields.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public final class VehicleKey {

    @SerializedName("token")
    public String token = null;

    @SerializedName("sessionKey")
    public String sessionKey = null;

    @SerializedName("deviceName")
    public String deviceName = null;


    @Override
    public final boolean equals(Object obj) {
        boolean z = true;
        if (this != obj) {
            if (obj != null) {
                if (getClass() == obj.getClass()) {
                    VehicleKey other = (VehicleKey) obj;
                    // All three strings must match, with two nulls counting as a match.
                    z = Objects.equals(this.token, other.token) && Objects.equals(this.sessionKey, other.sessionKey) && Objects.equals(this.deviceName, other.deviceName);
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
        // Hashes the three fields in the order equals checks them.
        return Objects.hash(this.token, this.sessionKey, this.deviceName);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        // Each value is printed in full on its own line.
        sb.append("class SwgVehicleKey {\n");
        sb.append("    token: ").append(toIndentedString(this.token)).append("\n");
        sb.append("    sessionKey: ").append(toIndentedString(this.sessionKey)).append("\n");
        sb.append("    deviceName: ").append(toIndentedString(this.deviceName)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Null becomes "null"; each line after the first is indented four spaces.
     */
    private static String toIndentedString(Object obj) {
        return obj == null ? "null" : obj.toString().replace("\n", "\n    ");
    }
}
