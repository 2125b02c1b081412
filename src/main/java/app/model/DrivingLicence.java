/*
 * Models a driving licence as number, country code, province and expiry. All four fields are
 * private with no accessors, so they are set only by Gson through the keys in the annotations.
 * equals, hashCode and toString each consider the same four fields.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

import java.util.Objects;

/**
 * All four fields are optional on the wire. Any key missing from the JSON stays null, including
 * the DateTime expiry.
 */
public final class DrivingLicence {
    @SerializedName("number")
    private String number = null;

    @SerializedName("countryCode")
    private String countryCode = null;

    @SerializedName("province")
    private String province = null;

    @SerializedName("expirationDate")
    private DateTime expirationDate = null;

    @Override
    public final boolean equals(Object rhs) {
        boolean returnValue;
        if (this == rhs) {
            returnValue = true;
        } else if (rhs == null || app.model.DrivingLicence.class != rhs.getClass()) {
            returnValue = false;
        } else {
            app.model.DrivingLicence drivingLicence = (app.model.DrivingLicence)rhs;
            // Joda's DateTime.equals compares both the instant and the chronology, including time
            // zone. The same moment held in two different zones therefore makes two licences
            // unequal.
            returnValue = Objects.equals(this.number, drivingLicence.number) &&
                Objects.equals(this.countryCode, drivingLicence.countryCode) &&
                Objects.equals(this.province, drivingLicence.province) &&
                Objects.equals(this.expirationDate, drivingLicence.expirationDate);
        }
        return returnValue;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.number, this.countryCode, this.province, this.expirationDate);
    }

    @Override
    public final String toString() {
        StringBuilder string = new StringBuilder()
            .append("class SwgDrivingLicence {\n");
        string.append("    number: ").append(app.model.DrivingLicence.indent(this.number)).append("\n");
        string.append("    countryCode: ").append(app.model.DrivingLicence.indent(this.countryCode)).append("\n");
        string.append("    province: ").append(app.model.DrivingLicence.indent(this.province)).append("\n");
        // Joda's DateTime.toString produces ISO-8601 text with the zone offset. A null expiry
        // still prints as null through indent.
        string.append("    expirationDate: ").append(app.model.DrivingLicence.indent(this.expirationDate)).append("\n");
        string.append("}");
        return string.toString();
    }

    /**
     * Null gives null. Otherwise each line break in the text is followed by four spaces.
     */
    private static String indent(Object o) {
        return (Objects.isNull(o)) ? "null" : o.toString().replace("\n", "\n    ");
    }
}
