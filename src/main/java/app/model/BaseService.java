package app.model;

import com.mapbox.services.api.ServicesException;
import com.mapbox.services.commons.utils.MapboxUtils;

/**
 * Base class that provides the controller flexibility to use different services with Mapbox Java SDK.
 *
 */
public abstract class BaseService {

    /**
     * The default endpoint. Subclasses may assign a different one, since the field is protected
     * and not final.
     */
    protected String baseUrl = "https://api.mapbox.com";
    protected String accessToken;

    public final String getBaseUrl() {
        return baseUrl;
    }

    public final String getAccessToken() {
        return accessToken;
    }

    /**
     * Throws rather than returning a flag, so Builder.build() stops before any request object
     * exists.
     */
    protected static void validateAccessToken(String accessToken) throws ServicesException {
        if (!MapboxUtils.isAccessTokenValid(accessToken)) {
            throw new ServicesException("Using Mapbox Services requires setting a valid access token.");
        }
    }
}
