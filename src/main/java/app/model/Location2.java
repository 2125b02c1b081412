/*
 * Combines an address with a position, both nested model objects bound by Gson. Equality and
 * hashing delegate to those two types and treat two nulls as equal.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public final class Location2 {
    @SerializedName("address")
    public Address address = null;

    @SerializedName("position")
    public Position2 position = null;

    @Override
    public final boolean equals(Object rhs) {
        boolean returnValue;
        if (this == rhs) {
            returnValue = true;
        } else if (rhs == null || app.model.Location2.class != rhs.getClass()) {
            returnValue = false;
        } else {
            app.model.Location2 location2 = (app.model.Location2)rhs;
            // Requires both the address and the position to match.
            returnValue = Objects.equals(this.address, location2.address) &&
                Objects.equals(this.position, location2.position);
        }
        return returnValue;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.address, this.position);
    }

    @Override
    public final String toString() {
        // The printed header reads SwgLocation, not the class name.
        StringBuilder string = new StringBuilder()
            .append("class SwgLocation {\n");
        string.append("    address: ").append(app.model.Location2.indent(this.address)).append("\n");
        string.append("    position: ").append(app.model.Location2.indent(this.position)).append("\n");
        string.append("}");
        return string.toString();
    }

    /**
     * Indents each continuation line of a nested block by four spaces, and prints null for a
     * missing part.
     */
    private static String indent(Object o) {
        return (Objects.isNull(o)) ? "null" : o.toString().replace("\n", "\n    ");
    }
}
