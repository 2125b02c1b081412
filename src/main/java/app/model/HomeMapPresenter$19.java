package app.model;

import android.location.Location;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;

import java.util.List;

/**
 * Selects the first city, in list order, whose bounds contain the last known location.
 */
public final class HomeMapPresenter$19 implements Runnable {

    final HomeMapPresenter presenter;

    public HomeMapPresenter$19(HomeMapPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {

        // Check whether the user's location is included in one of the app cities. If it is, select this city

        List<City2> cities = SdkCore.cityStore.load();

        // Does nothing when location is unavailable or there are no cities.
        if (SdkCore.locationTracker.available &&!cities.isEmpty()) {

            Location location = SdkCore.locationTracker.lastLocation;
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());

            for (City2 city : cities) {

                LatLngBounds bounds = GeoUtils.boundsAround(
                        // LatLng for the city center
                        new LatLng(city.lat, city.lon),
                        (int) city.radius);

                // When city bounds overlap, the earlier city in the list wins.
                if (bounds.contains(latLng)) {
                    ProgressTracker.getInstance().setProgress(city.id);
                    return;
                }
            }
        }
    }
}
