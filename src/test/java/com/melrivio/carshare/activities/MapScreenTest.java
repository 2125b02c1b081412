package com.melrivio.carshare.activities;

import static com.melrivio.carshare.AppTestSupport.await;
import static com.melrivio.carshare.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PointF;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mapbox.mapboxsdk.annotations.Annotation;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.services.commons.geojson.FeatureCollection;
import com.melrivio.carshare.AppApplication;
import com.melrivio.carshare.AppTestSupport;
import com.melrivio.carshare.whed.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.model.AccountManager;
import app.model.AppStatus;
import app.model.SdkCore;
import app.model.SelectionHolder;
import app.model.VehicleStore;
import backend.Server;

/**
 * The map screen as the app runs it: initialised by AppInitializer against the backend stand-in,
 * then MainActivity with its map, cards and trip sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class MapScreenTest {

    /** One backend for the class: the tokens the app keeps in memory stay valid from test to test. */
    private static Server server;
    private LocationManager locationManager;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private MapboxMap map;
    private long fixes;

    @Before
    public void setUp() throws Exception {
        if (server == null) {
            server = Server.start(Server.configuredPort());
        }
        AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        AppTestSupport.startApp();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
        server = null;
    }

    private void signIn() {
        assertNull(await(cb -> SdkCore.userManager.signInCustomer("alice@example.com", "alice-pass-1",
                AccountManager.AccountType.PERSONAL, cb)));
    }

    private void locate(double lat, double lon) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(System.currentTimeMillis());
        // each fix comes a while after the previous one, as the location requests ask
        fix.setElapsedRealtimeNanos(++fixes * 10_000_000_000L);
        shadowOf(locationManager).simulateLocation(fix);
    }

    private void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ((MapView) activity.findViewById(R.id.mapbox_view)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(MapboxMap mapboxMap) {
                map = mapboxMap;
            }
        });
        // this start's vehicles and parkings are in
        waitUntil(() -> SdkCore.realmStore.findVehicle("v-3") != null && VehicleStore.findById("p-1") != null
                && !VehicleStore.findById("p-1").vehicleIds.isEmpty() && markerAt(31.234, 121.47) != null);
    }

    private Marker markerAt(double lat, double lon) {
        for (Annotation annotation : map == null ? new ArrayList<Annotation>() : map.getAnnotations()) {
            LatLng position = ((Marker) annotation).getPosition();
            if (Math.abs(position.getLatitude() - lat) < 1e-6 && Math.abs(position.getLongitude() - lon) < 1e-6) {
                return (Marker) annotation;
            }
        }
        return null;
    }

    /** A finger tap on the marker's icon. */
    private void tap(Marker marker) {
        View mapView = activity.findViewById(R.id.mapbox_view);
        PointF point = map.getProjection().toScreenLocation(marker.getPosition());
        long time = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, point.x, point.y - 5, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, point.x, point.y - 5, 0));
    }

    private Fragment fragment(String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private void click(String sheetTag, int id) {
        fragment(sheetTag).getView().findViewById(id).performClick();
    }

    /** Presses a button of the alert shown under the tag. */
    private void answer(String tag, int button) {
        waitUntil(() -> fragment(tag) != null && ((DialogFragment) fragment(tag)).getDialog() != null);
        ((AlertDialog) ((DialogFragment) fragment(tag)).getDialog()).getButton(button).performClick();
    }

    private String dialogMessage(String tag) {
        return ((TextView) ((DialogFragment) fragment(tag)).getDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private void bookV3() {
        launch();
        tap(markerAt(31.234, 121.47));
        waitUntil(() -> fragment("bottom_vehicle") != null && fragment("bottom_vehicle").isResumed());
        // the driver walks up to the car
        drive(31.234, 121.47);
        click("bottom_vehicle", R.id.book_vehicle);
        waitUntil(() -> SdkCore.deviceStateManager.status == AppStatus.Status.ON_BOOK && fragment("bottom_trip") != null);
    }

    private void startTrip() {
        // the journey poll finds the driver at the car
        waitUntil(() -> SdkCore.pollingManager.journey.isInRange);
        click("bottom_trip", R.id.start_trip);
        answer("per_trip_service", DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> SdkCore.deviceStateManager.status == AppStatus.Status.IN_TRIP);
    }

    @Test
    public void theMapShowsTheCityVehiclesParkingsAndHomeZones() throws Exception {
        launch();
        // the free vehicles of the seeded data, and the three parkings
        assertNotNull(markerAt(31.234, 121.47));
        assertNotNull(markerAt(31.226, 121.485));
        assertNotNull(markerAt(31.231, 121.474));
        assertNotNull(markerAt(31.238, 121.505));
        assertNotNull(markerAt(31.2365, 121.48));
        // the outline of the home zones (the stand-in keeps the source's features to itself)
        Field features = GeoJsonSource.class.getDeclaredField("featureCollection");
        features.setAccessible(true);
        FeatureCollection zones = (FeatureCollection) features.get(map.getSourceAs("home-zones-line-source"));
        assertTrue(zones.toJson().contains("[121.455,31.222]"));
        assertTrue(map.getCameraPosition().target.distanceTo(new LatLng(31.2304, 121.4737)) < 2000);
    }

    @Test
    public void aTapOnAVehicleOpensItsCard() {
        launch();
        tap(markerAt(31.234, 121.47));
        waitUntil(() -> fragment("bottom_vehicle") != null && fragment("bottom_vehicle").getView() != null
                && ((TextView) fragment("bottom_vehicle").getView().findViewById(android.R.id.summary)).length() > 0);
        View card = fragment("bottom_vehicle").getView();
        assertEquals("64%", ((TextView) card.findViewById(android.R.id.text2)).getText().toString());
        assertEquals("53 Renmin Avenue, Huangpu, Shanghai, China", ((TextView) card.findViewById(android.R.id.summary)).getText().toString());
    }

    @Test
    public void aBookingFromTheCardShowsTheCountdownAndTheSheetCancelsIt() {
        signIn();
        bookV3();
        assertEquals("v-3", SdkCore.pollingManager.journey.vehicleId);
        waitUntil(() -> String.valueOf(((TextView) activity.findViewById(R.id.snackbar_text)).getText()).startsWith(" \u2001Reserved for 1"));
        click("bottom_trip", R.id.cancel);
        waitUntil(() -> SdkCore.deviceStateManager.status == AppStatus.Status.CONNECTED);
    }

    @Test
    public void aTripStartsPausesResumesAndEndsInAHomeZoneOnly() {
        signIn();
        bookV3();
        startTrip();
        // the driver takes the car out of the home zones and stops there
        drive(31.26, 121.40);
        click("bottom_trip", R.id.pause_trip);
        waitUntil(() -> SdkCore.deviceStateManager.status == AppStatus.Status.ON_STOP_OVER);
        click("bottom_trip", R.id.resume_trip);
        waitUntil(() -> SdkCore.deviceStateManager.status == AppStatus.Status.IN_TRIP);
        click("bottom_trip", R.id.end_trip);
        answer("stop_trip_dlg", DialogInterface.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.TXT_ERROR_ENDTRIP_NOT_IN_ZONE), errorMessage());
        assertEquals(AppStatus.Status.IN_TRIP, SdkCore.deviceStateManager.status);

        // back where the car was taken from, the trip ends (its end was confirmed already)
        drive(31.234, 121.47);
        waitUntil(() -> SdkCore.pollingManager.journey.lon == 121.47);
        click("bottom_trip", R.id.end_trip);
        waitUntil(() -> SdkCore.deviceStateManager.status == AppStatus.Status.CONNECTED);
    }

    @Test
    public void theUnlockButtonNeedsTheDriverAtTheCar() {
        signIn();
        bookV3();
        startTrip();
        click("bottom_trip", R.id.pause_trip);
        waitUntil(() -> SdkCore.deviceStateManager.status == AppStatus.Status.ON_STOP_OVER);
        View unlock = activity.findViewById(R.id.map_trunk_unlock);
        assertEquals(View.VISIBLE, unlock.getVisibility());
        drive(31.26, 121.40);
        unlock.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.map_trunk_unlock_progress).getVisibility());
        assertEquals(activity.getString(R.string.TXT_PROXIMITY_MANDATORY_NOT_IN_RANGE,
                activity.getString(R.string.TXT_PROXIMITY_MAXIMUM_DISTANCE),
                activity.getString(R.string.TXT_PROXIMITY_MAXIMUM_DISTANCE_UNIT)), errorMessage());
        assertEquals(View.GONE, activity.findViewById(R.id.map_trunk_unlock_progress).getVisibility());

        drive(31.234, 121.47);
        click("bottom_trip", R.id.resume_trip);
        waitUntil(() -> SdkCore.deviceStateManager.status == AppStatus.Status.IN_TRIP);
        click("bottom_trip", R.id.end_trip);
        answer("stop_trip_dlg", DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> SdkCore.deviceStateManager.status == AppStatus.Status.CONNECTED);
    }

    /** The device's next position fix. */
    private void drive(double lat, double lon) {
        locate(lat, lon);
        waitUntil(() -> SdkCore.locationTracker.lastLocation.getLongitude() == lon);
    }

    /** The message of the error alert, once it shows; the alert is then closed. */
    private String errorMessage() {
        waitUntil(() -> fragment("api_error_dlg") != null && ((DialogFragment) fragment("api_error_dlg")).getDialog() != null);
        String message = dialogMessage("api_error_dlg");
        answer("api_error_dlg", DialogInterface.BUTTON_POSITIVE);
        return message;
    }

    @Test
    public void aParkingCardListsItsCars() {
        launch();
        tap(markerAt(31.231, 121.474));
        waitUntil(() -> fragment("bottom_parking") != null && fragment("bottom_parking").getView() != null);
        View card = fragment("bottom_parking").getView();
        assertEquals("People's Square Parking", ((TextView) card.findViewById(android.R.id.text1)).getText().toString());
        RecyclerView cars = card.findViewById(R.id.available_vehicles_list);
        assertEquals(1, cars.getAdapter().getItemCount());
    }

    @Test
    public void theVehiclesToolListsTheVehicles() {
        launch();
        activity.findViewById(R.id.vehicles).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        VehiclesActivity list = Robolectric.buildActivity(VehiclesActivity.class, started).setup().get();
        RecyclerView rows = (RecyclerView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(4, rows.getAdapter().getItemCount());
        TextView plate = rows.getChildAt(0).findViewById(R.id.vehicle_plate);
        String vehicleId = SdkCore.sensorManager.vehicles.get(0).vehicleId;
        assertEquals(SdkCore.sensorManager.vehicles.get(0).plate, plate.getText().toString());
        rows.getChildAt(0).performClick();
        assertTrue(list.isFinishing());
        assertEquals(vehicleId, SelectionHolder.getInstance().selection.id);
    }
}
