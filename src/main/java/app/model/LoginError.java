package app.model;

/**
 * Maps the error strings of a login failure to constants, with UNKNOWN as the fallback for any
 * text that is not recognised.
 */
public enum LoginError {
    UNKNOWN(""),
    LOGIN_UNSUPPORTED_GRANT_TYPE("unsupported_grant_type"),
    LOGIN_INVALID_GRANT("invalid_grant"),
    LOGIN_INVALID_SCOPE("invalid_scope"),
    LOGIN_INVALID_CLIENT("invalid_client");

    private String value;

    LoginError(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }

    @Override
    public final String toString() {
        return String.valueOf(this.value);
    }

    /**
     * Starts from UNKNOWN and returns the first constant whose text equals the input exactly. For
     * example, invalid_grant gives LOGIN_INVALID_GRANT. Null or any other string falls back to
     * UNKNOWN, so this method never returns null.
     */
    public static app.model.LoginError fromValue(String value) {
        app.model.LoginError returnValue = UNKNOWN;
        for (app.model.LoginError loginError: app.model.LoginError.values()) {
            if (String.valueOf(loginError.value).equals(value)) {
                returnValue = loginError;
                break;
            }
        }
        return returnValue;
    }
}
