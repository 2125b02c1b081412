/*
 * Holds an id and arbitrary JSON content as public fields bound by Gson. Because content is typed
 * Object, Gson fills it with its generic tree of maps, lists, strings, numbers and booleans.
 * Equality and hashing therefore compare that structure.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public final class Layer2 {
    @SerializedName("id")
    public String id = null;

    /**
     * As an Object field, JSON numbers arrive as Double, so 3 and 3.0 in the input produce the
     * same value.
     */
    @SerializedName("content")
    public Object content = null;

    @Override
    public final boolean equals(Object rhs) {
        boolean returnValue;
        if (this == rhs) {
            returnValue = true;
        } else if (rhs == null || app.model.Layer2.class != rhs.getClass()) {
            returnValue = false;
        } else {
            app.model.Layer2 layer2 = (app.model.Layer2)rhs;
            returnValue = Objects.equals(this.id, layer2.id) &&
                Objects.equals(this.content, layer2.content);
        }
        return returnValue;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.id, this.content);
    }

    @Override
    public final String toString() {
        StringBuilder string = new StringBuilder()
            .append("class SwgLayer {\n");
        string.append("    id: ").append(app.model.Layer2.indent(this.id)).append("\n");
        string.append("    content: ").append(app.model.Layer2.indent(this.content)).append("\n");
        string.append("}");
        return string.toString();
    }

    /**
     * Null gives null. The printed content's line breaks gain four spaces of indentation.
     */
    private static String indent(Object o) {
        return (Objects.isNull(o)) ? "null" : o.toString().replace("\n", "\n    ");
    }
}
