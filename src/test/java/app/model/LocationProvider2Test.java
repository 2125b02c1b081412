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

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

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

    @Test
    public void aTrackFileIsReplayedPointByPoint() throws Exception {
        File track = File.createTempFile("track", ".gpx");
        Files.write(track.toPath(), ("<gpx><trk><trkseg><trkpt lat=\"48.85\" lon=\"2.35\"><speed>3.5</speed></trkpt>"
                + "<trkpt lat=\"48.86\" lon=\"2.34\"><speed>4</speed></trkpt></trkseg></trk></gpx>").getBytes(StandardCharsets.UTF_8));
        List<Location> replayed = new ArrayList<>();
        GpxLocationProvider gpx = new GpxLocationProvider(RuntimeEnvironment.getApplication(), (source, location) -> replayed.add(location));
        gpx.file = track;
        LocationRequest request = new LocationRequest();
        request.fastestInterval = 0;

        gpx.setRequest(request);
        gpx.replayThread.join();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, replayed.size());
        assertEquals(48.86, gpx.getLocation().getLatitude(), 0);
        assertEquals(4f, gpx.getLocation().getSpeed(), 0);
    }
}
