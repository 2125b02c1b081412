package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The fallback location that SdkCore sets from the configuration never counts as a position fix. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SdkApplication.class)
public class LocationProvider2Test {

    private final LocationProvider2 provider = SdkCore.locationTracker;

    @After
    public void tearDown() {
        provider.connector.deactivate();
    }

    @Test
    public void availableOnlyOnceARealFixArrives() {
        SdkApplication app = (SdkApplication) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        SdkConfig.Builder api = new SdkConfig.Builder();
        api.baseUrl = api.guestBaseUrl = api.customerBaseUrl = "http://localhost:9";
        NumericPair.Builder fallback = new NumericPair.Builder();
        fallback.first = 48.85;
        fallback.second = 2.35;

        SdkCore.getInstance().initialize(app, api.build(), fallback.build());
        assertEquals(48.85, provider.lastLocation.getLatitude(), 0);

        provider.start();
        assertFalse(provider.available);
        provider.gpsListener.onProviderEnabled(LocationManager.GPS_PROVIDER);
        assertFalse(provider.available);

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.86);
        fix.setLongitude(2.34);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(provider.available);
        provider.gpsListener.onProviderDisabled(LocationManager.GPS_PROVIDER);
        assertFalse(provider.available);
    }
}
