/*
 * Geographic helpers built on the Mapbox SDK types: a square bounding box around a point, reverse
 * geocoding of a coordinate to an address, and a fixed coordinate offset transform. reverseGeocode
 * runs ReverseGeocodeTask as an AsyncTask. Its background step builds a geocoding request from
 * mapboxBaseUrl and the access token in RemoteConfigDownloader.config, and the result reaches the
 * AddressCallback in onPostExecute.
 */
package app.model;

import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.services.api.geocoding.v5.models.CarmenFeature;
import com.mapbox.services.api.geocoding.v5.models.GeocodingResponse;
import com.mapbox.services.commons.models.Position;
import com.mapbox.services.commons.utils.TextUtils;

import java.io.IOException;
import java.util.Locale;

public final class GeoUtils {

    /** The base URL of the Mapbox web services (geocoding, directions). */
    public static String mapboxBaseUrl = "https://api.mapbox.com";

    public interface AddressCallback {
        void onAddressResolved(@Nullable String address);
    }

    /**
     * Returns a LatLngBounds which is a square centered at latLng and of a side defined by delta + delta
     *
     * @param latLng latitude and longitude of the square center
     * @param delta  half span in meter
     */
    @NonNull
    public static LatLngBounds boundsAround(@NonNull LatLng latLng, int delta) {
        // Converts the half span in meters to degrees of latitude using a 6371000 m sphere radius,
        // then widens it for longitude by 1/cos(latitude). For delta 1000 at latitude 60°,
        // deltaLat ≈ 0.008993 and deltaLng ≈ 0.017986; near the poles cos approaches 0 and the
        // longitude span grows without bound.
        double deltaLat = delta / 6371000d * (180d / Math.PI);
        double deltaLng = deltaLat / Math.cos(latLng.getLatitude() * Math.PI / 180);
        double topLat = latLng.getLatitude() + deltaLat;
        double bottomLat = latLng.getLatitude() - deltaLat;
        double rightLng = latLng.getLongitude() + deltaLng;
        double leftLng = latLng.getLongitude() - deltaLng;
        // The two opposite corners, top-left and bottom-right, are enough for the builder to span
        // the whole square.
        return new LatLngBounds.Builder().include(new LatLng(topLat, leftLng)).include(new LatLng(bottomLat, rightLng)).build();

    }

    public static void reverseGeocode(final @NonNull LatLng latLng, final @NonNull AddressCallback callback) {
        final ReverseGeocodeTask task = new ReverseGeocodeTask() {
            @Override
            protected void onPostExecute(@Nullable String address) {
                super.onPostExecute(address);
                // Runs on the main thread after the background lookup; the callback receives an
                // empty string, not null, when no address was found.
                callback.onAddressResolved(address);
            }
        };
        task.execute(latLng);
    }

    public static LatLng offsetCoordinate(LatLng originalLatLng) {
        // Null input returns null. Otherwise both helper polynomials are evaluated at the
        // coordinate shifted by -105 in longitude and -35 in latitude, scaled into degrees with
        // latitude-dependent factors built from a and ee, and added to the original point.
        if (originalLatLng == null)
            return null;

        double wgLat = originalLatLng.getLatitude();
        double wgLon = originalLatLng.getLongitude();

        double[] latlng = new double[2];
        final double a = 6378137.0;
        final double ee = 0.00669342162296594323;
        double dLat = transformLatGCJ02toBGD09(wgLon - 105.0, wgLat - 35.0);
        double dLon = transformLonGCJ02toBGD09(wgLon - 105.0, wgLat - 35.0);
        double radLat = wgLat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - ee * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((a * (1 - ee)) / (magic * sqrtMagic) * Math.PI);
        dLon = (dLon * 180.0) / (a / sqrtMagic * Math.cos(radLat) * Math.PI);
        latlng[0] = dLat;
        latlng[1] = dLon;
        return new LatLng(originalLatLng.getLatitude() + latlng[0], latlng[1] + originalLatLng.getLongitude());
    }

    private static double transformLatGCJ02toBGD09(double x, double y) {
        double lat_ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        lat_ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        lat_ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        lat_ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return lat_ret;
    }

    private static double transformLonGCJ02toBGD09(double x, double y) {
        double lon_ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        lon_ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        lon_ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        lon_ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return lon_ret;
    }

    static class ReverseGeocodeTask extends AsyncTask<LatLng, Void, String> {
        @Override
        protected String doInBackground(LatLng... params) {
            return geocodeAddress(params);
        }

        @Nullable
        private static String geocodeAddress(@NonNull LatLng... params) {
            String address = null;
            // Only the first coordinate passed to execute is used; the query is written as
            // longitude,latitude with Locale.US, so the decimal separator stays a dot whatever the
            // device locale.
            GeocodingRequest.Builder call = new GeocodingRequest.Builder<>();
            call.accessToken2 = RemoteConfigDownloader.config.mapbox.accessToken;
            call.baseUrl = mapboxBaseUrl;
            Position position = Position.fromLngLat(params[0].getLongitude(), params[0].getLatitude());
            if (position != null) {
                call.query = String.format(Locale.US, "%s,%s", TextUtils.formatCoordinate(position.getLongitude()),
                        TextUtils.formatCoordinate(position.getLatitude()));
            }
            call.mode = String.format(Locale.US, "%d", 1);

            GeocodingRequest geocodingRequest = call.build();
            GeocodingResponse response;
            try {
                response = (GeocodingResponse) geocodingRequest.execute().body();
            }
            catch (IOException ioException) {
                // A network failure is logged and treated as no result, so the caller still gets
                // an empty string.
                Logger.debug("Reverse geocoding failure : %s", ioException.getMessage());
                response = null;
            }
            if (response != null && response.getFeatures() != null && !response.getFeatures().isEmpty()) {
                CarmenFeature feature = response.getFeatures().get(0);
                // From the first feature, the "address" property is preferred, then the place
                // name, then the feature text; the first non-null one wins.
                if (feature.hasNonNullValueForProperty("address")) {
                    address = feature.getStringProperty("address");
                }
                if (address == null) {
                    address = feature.getPlaceName();
                }
                if (address == null) {
                    address = feature.getText();
                }
            }
            return (address == null) ? "" : address;
        }
    }
}
