/*
 * Pairs a zone id with zone data of unspecified shape, both public and bound by Gson. The zone
 * field is typed Object, so Gson parses it into its generic maps and lists. equals and hashCode
 * then compare those parsed structures field by field.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public final class HomeZone {
    @SerializedName("id")
    public String id = null;

    @SerializedName("zone")
    public Object zone = null;

    @Override
    public final boolean equals(Object rhs) {
        boolean returnValue;
        if (this == rhs) {
            returnValue = true;
        } else if (rhs == null || app.model.HomeZone.class != rhs.getClass()) {
            returnValue = false;
        } else {
            app.model.HomeZone homeZone = (app.model.HomeZone)rhs;
            // Two home zones are equal when the ids match and the zone trees contain equal
            // entries. The map comparison ignores key order.
            returnValue = Objects.equals(this.id, homeZone.id) &&
                Objects.equals(this.zone, homeZone.zone);
        }
        return returnValue;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.id, this.zone);
    }

    @Override
    public final String toString() {
        StringBuilder string = new StringBuilder()
            .append("class SwgHomeZone {\n");
        string.append("    id: ").append(app.model.HomeZone.indent(this.id)).append("\n");
        string.append("    zone: ").append(app.model.HomeZone.indent(this.zone)).append("\n");
        string.append("}");
        return string.toString();
    }

    /**
     * Null prints as null. Otherwise the zone's text is indented after each line break.
     */
    private static String indent(Object o) {
        return (Objects.isNull(o)) ? "null" : o.toString().replace("\n", "\n    ");
    }
}
