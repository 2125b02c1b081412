package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * OAuth2 token answer of the identity server (POST token).
 */
public final class TokenResponse {

    @SerializedName("access_token")
    public String accessToken = null;

    @SerializedName("refresh_token")
    public String refreshToken = null;

    @SerializedName("token_type")
    public String tokenType = null;

    /** Validity of the access token in seconds. */
    @SerializedName("expires_in")
    public int expiresIn = 0;
}
