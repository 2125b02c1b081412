/*
 * Holds a login and password pair that Gson fills from the JSON keys named in the annotations.
 * There are no accessors, so Gson reads and writes the private fields directly. Equality and
 * hashing cover both fields, and toString renders them as an indented block.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public final class Credential {
    @SerializedName("login")
    private String login = null;

    @SerializedName("password")
    private String password = null;

    @Override
    public final boolean equals(Object rhs) {
        boolean returnValue;
        if (this == rhs) {
            returnValue = true;
        } else if (rhs == null || app.model.Credential.class != rhs.getClass()) {
            returnValue = false;
        } else {
            app.model.Credential credential = (app.model.Credential)rhs;
            returnValue = Objects.equals(this.login, credential.login) &&
                Objects.equals(this.password, credential.password);
        }
        return returnValue;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.login, this.password);
    }

    @Override
    public final String toString() {
        StringBuilder string = new StringBuilder()
            .append("class SwgCredential {\n");
        string.append("    login: ").append(app.model.Credential.indent(this.login)).append("\n");
        string.append("    password: ").append(app.model.Credential.indent(this.password)).append("\n");
        string.append("}");
        return string.toString();
    }

    /**
     * Null prints as the word null. Otherwise every newline in the value's text gains four spaces,
     * so a two-line value keeps its second line aligned under the field label.
     */
    private static String indent(Object o) {
        return (Objects.isNull(o)) ? "null" : o.toString().replace("\n", "\n    ");
    }
}
