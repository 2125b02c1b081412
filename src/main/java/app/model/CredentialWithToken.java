/*
 * Carries a UUID token together with a login and password. Gson binds each field to the JSON key
 * in its annotation and leaves it null when that key is absent. equals, hashCode and toString all
 * walk the three fields in the same order, so two instances are equal only when token, login and
 * password all match.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;
import java.util.UUID;

public final class CredentialWithToken {
    /**
     * Gson converts UUID to and from its standard string form through UUID.fromString, so a
     * malformed token string makes parsing fail rather than leaving the field null.
     */
    @SerializedName("token")
    private UUID token = null;

    @SerializedName("login")
    private String login = null;

    @SerializedName("password")
    private String password = null;

    @Override
    public final boolean equals(Object rhs) {
        boolean returnValue;
        if (this == rhs) {
            returnValue = true;
        } else if (rhs == null || app.model.CredentialWithToken.class != rhs.getClass()) {
            returnValue = false;
        } else {
            app.model.CredentialWithToken credentialWithToken = (app.model.CredentialWithToken)rhs;
            returnValue = Objects.equals(this.token, credentialWithToken.token) &&
                Objects.equals(this.login, credentialWithToken.login) &&
                Objects.equals(this.password, credentialWithToken.password);
        }
        return returnValue;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.token, this.login, this.password);
    }

    @Override
    public final String toString() {
        StringBuilder string = new StringBuilder()
            .append("class SwgCredentialWithToken {\n");
        string.append("    token: ").append(app.model.CredentialWithToken.indent(this.token)).append("\n");
        string.append("    login: ").append(app.model.CredentialWithToken.indent(this.login)).append("\n");
        string.append("    password: ").append(app.model.CredentialWithToken.indent(this.password)).append("\n");
        string.append("}");
        return string.toString();
    }

    /**
     * Null becomes the text null. Any other value has each line break followed by four spaces.
     */
    private static String indent(Object o) {
        return (Objects.isNull(o)) ? "null" : o.toString().replace("\n", "\n    ");
    }
}
