package com.melrivio.carshare.activities;

import static com.melrivio.carshare.AppTestSupport.await;
import static com.melrivio.carshare.AppTestSupport.click;
import static com.melrivio.carshare.AppTestSupport.dialog;
import static com.melrivio.carshare.AppTestSupport.fragment;
import static com.melrivio.carshare.AppTestSupport.locate;
import static com.melrivio.carshare.AppTestSupport.message;
import static com.melrivio.carshare.AppTestSupport.signIn;
import static com.melrivio.carshare.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.os.SystemClock;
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
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.services.commons.geojson.FeatureCollection;
import com.melrivio.carshare.AppTestSupport;
import com.melrivio.carshare.whed.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model.AccountManager;
import app.model.AppStatus;
import app.model.ErrorCode;
import app.model.RemoteApi;
import app.model.RemoteApi$34;
import app.model.SdkCore;
import app.model.SelectionHolder;
import app.model.VehicleStore;
import backend.Server;

/** The map screen as the app runs it: the map, the cards, the booking and the trip sheet. */
@RunWith(RobolectricTestRunner.class)
public class MapScreenTest {

    private Server server;
    private MainActivity activity;
    private MapboxMap map;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.locationOn();
        server = AppTestSupport.startBackendAndApp();
    }

    @After
    public void tearDown() {
        AppTestSupport.stop(server);
    }

    /** The map with this start's vehicles and parkings drawn. */
    private void launch() {
        activity = AppTestSupport.openMap();
        ((MapView) activity.findViewById(R.id.mapbox_view)).getMapAsync(mapboxMap -> map = mapboxMap);
        waitUntil(() -> SdkCore.realmStore.findVehicle("v-3") != null && VehicleStore.findById("p-1") != null && !VehicleStore.findById("p-1").vehicleIds.isEmpty()
                && markerAt(31.234, 121.47) != null);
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

    /** Alice, standing at v-3, books it and starts the trip. */
    private void startTripInV3() {
        signIn("alice@example.com", "alice-pass-1", AccountManager.AccountType.PERSONAL);
        launch();
        locate(31.234, 121.47);
        AppTestSupport.book(activity, "v-3");
        // the journey poll finds the driver at the car
        waitUntil(() -> SdkCore.pollingManager.journey.isInRange);
        click(activity, "bottom_trip", R.id.start_trip);
        ((AlertDialog) dialog(activity, "per_trip_service")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> SdkCore.deviceStateManager.status == AppStatus.Status.IN_TRIP);
    }

    /** The message of the error alert, once it shows; the alert is then closed. */
    private String errorMessage() {
        AlertDialog error = dialog(activity, "api_error_dlg");
        String message = message(error);
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return message;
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

    /** On a fresh start the map asks for the location; once granted, the next fix shows the user and the "Me" button. */
    @Test
    public void aGrantedLocationShowsTheUserOnTheMap() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        launch();
        assertEquals(10, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity.onRequestPermissionsResult(10, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});

        locate(31.2355, 121.476);
        waitUntil(() -> markerAt(31.2355, 121.476) != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.map_nav).getVisibility());
    }

    @Test
    public void aTapOnAVehicleOpensItsCard() {
        launch();
        tap(markerAt(31.234, 121.47));
        waitUntil(() -> fragment(activity, "bottom_vehicle") != null && fragment(activity, "bottom_vehicle").getView() != null
                && ((TextView) fragment(activity, "bottom_vehicle").getView().findViewById(android.R.id.summary)).length() > 0);
        View card = fragment(activity, "bottom_vehicle").getView();
        assertEquals("64%", ((TextView) card.findViewById(android.R.id.text2)).getText().toString());
        assertEquals("53 Renmin Avenue, Huangpu, Shanghai, China", ((TextView) card.findViewById(android.R.id.summary)).getText().toString());
    }

    @Test
    public void aBookingFromTheCardShowsTheCountdownRefusesASecondAndTheSheetCancelsIt() {
        signIn("alice@example.com", "alice-pass-1", AccountManager.AccountType.PERSONAL);
        launch();
        AppTestSupport.book(activity, "v-3");
        assertEquals("v-3", SdkCore.pollingManager.journey.vehicleId);
        waitUntil(() -> String.valueOf(((TextView) activity.findViewById(R.id.snackbar_text)).getText()).startsWith(" \u2001Reserved for 1"));
        RemoteApi api = SdkCore.transferManager;
        assertEquals(ErrorCode.CODE_1210, await(cb -> api.apiClient.vehicleApi.vversionVehiclesByIdJourneyPost("v-2")
                .enqueue(new RemoteApi$34(api, cb))));

        click(activity, "bottom_trip", R.id.cancel);
        waitUntil(() -> SdkCore.deviceStateManager.status == AppStatus.Status.CONNECTED);
    }

    @Test
    public void aTripStartsPausesResumesAndEndsInAHomeZoneOnly() {
        startTripInV3();
        // the driver takes the car out of the home zones and stops there
        locate(31.26, 121.40);
        click(activity, "bottom_trip", R.id.pause_trip);
        waitUntil(() -> SdkCore.deviceStateManager.status == AppStatus.Status.ON_STOP_OVER);
        click(activity, "bottom_trip", R.id.resume_trip);
        waitUntil(() -> SdkCore.deviceStateManager.status == AppStatus.Status.IN_TRIP);
        click(activity, "bottom_trip", R.id.end_trip);
        ((AlertDialog) dialog(activity, "stop_trip_dlg")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(activity.getString(R.string.TXT_ERROR_ENDTRIP_NOT_IN_ZONE), errorMessage());
        assertEquals(AppStatus.Status.IN_TRIP, SdkCore.deviceStateManager.status);

        // back where the car was taken from, the trip ends (its end was confirmed already)
        locate(31.234, 121.47);
        waitUntil(() -> SdkCore.pollingManager.journey.lon == 121.47);
        click(activity, "bottom_trip", R.id.end_trip);
        waitUntil(() -> SdkCore.deviceStateManager.status == AppStatus.Status.CONNECTED);
    }

    @Test
    public void theUnlockButtonNeedsTheDriverAtTheCar() {
        startTripInV3();
        click(activity, "bottom_trip", R.id.pause_trip);
        waitUntil(() -> SdkCore.deviceStateManager.status == AppStatus.Status.ON_STOP_OVER);
        View unlock = activity.findViewById(R.id.map_trunk_unlock);
        assertEquals(View.VISIBLE, unlock.getVisibility());
        locate(31.26, 121.40);
        unlock.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.map_trunk_unlock_progress).getVisibility());
        assertEquals(activity.getString(R.string.TXT_PROXIMITY_MANDATORY_NOT_IN_RANGE,
                activity.getString(R.string.TXT_PROXIMITY_MAXIMUM_DISTANCE),
                activity.getString(R.string.TXT_PROXIMITY_MAXIMUM_DISTANCE_UNIT)), errorMessage());
        assertEquals(View.GONE, activity.findViewById(R.id.map_trunk_unlock_progress).getVisibility());
    }

    @Test
    public void aParkingCardListsItsCars() {
        launch();
        tap(markerAt(31.231, 121.474));
        waitUntil(() -> fragment(activity, "bottom_parking") != null && fragment(activity, "bottom_parking").getView() != null);
        View card = fragment(activity, "bottom_parking").getView();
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
        String vehicleId = SdkCore.vehicleFilters.vehicles.get(0).vehicleId;
        assertEquals(SdkCore.vehicleFilters.vehicles.get(0).plate, plate.getText().toString());
        rows.getChildAt(0).performClick();
        assertTrue(list.isFinishing());
        assertEquals(vehicleId, SelectionHolder.getInstance().selection.id);
    }
}
