/*
 * A fixed US locale keeps formatted strings the same on every device, and the default user agent
 * is built with it.
 */
package app.model;

import java.util.Locale;

/**
 * Mapbox constants
 */
@SuppressWarnings("WeakerAccess")
public final class MapboxConstants {

    public static final Locale locale = Locale.US;
    public static final String userAgent = String.format(MapboxConstants.locale,"MapboxJava/%s (%s)", "2.1.0-SNAPSHOT", "5a18dbc");
}
