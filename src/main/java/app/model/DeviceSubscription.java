/*
 * Pairs a device token with an application name as public mutable fields that Gson fills from the
 * matching JSON keys. Two subscriptions are equal only when both strings match case-sensitively or
 * are both null. hashCode mixes the same two values, so changing either field after the object is
 * placed in a hash set or map changes its hash.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public final class DeviceSubscription {
    @SerializedName("deviceToken")
    public String deviceToken = null;

    @SerializedName("applicationName")
    public String applicationName = null;

    @Override
    public final boolean equals(Object rhs) {
        boolean returnValue;
        if (this == rhs) {
            returnValue = true;
        } else if (rhs == null || app.model.DeviceSubscription.class != rhs.getClass()) {
            returnValue = false;
        } else {
            app.model.DeviceSubscription deviceSubscription = (app.model.DeviceSubscription)rhs;
            returnValue = Objects.equals(this.deviceToken, deviceSubscription.deviceToken) &&
                Objects.equals(this.applicationName, deviceSubscription.applicationName);
        }
        return returnValue;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.deviceToken, this.applicationName);
    }

    @Override
    public final String toString() {
        StringBuilder string = new StringBuilder()
            .append("class SwgDeviceSubscription {\n");
        string.append("    deviceToken: ").append(app.model.DeviceSubscription.indent(this.deviceToken)).append("\n");
        string.append("    applicationName: ").append(app.model.DeviceSubscription.indent(this.applicationName)).append("\n");
        string.append("}");
        return string.toString();
    }

    /**
     * Formats a field for toString: null prints as null, and embedded newlines are indented by
     * four spaces.
     */
    private static String indent(Object o) {
        return (Objects.isNull(o)) ? "null" : o.toString().replace("\n", "\n    ");
    }
}
