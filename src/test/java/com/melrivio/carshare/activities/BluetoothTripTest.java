package com.melrivio.carshare.activities;

import static com.melrivio.carshare.AppTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

import com.melrivio.carshare.AppApplication;
import com.melrivio.carshare.AppTestSupport;
import com.melrivio.carshare.whed.R;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.model.AccountManager;
import app.model.AppStatus;
import app.model.RemoteApi$34;
import app.model.SdkCore;
import backend.Server;
import backend.Trips;
import backend.Vubox;

/** The trip actions over Bluetooth with the car's box (the stand-in Vubox) in reach. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothTripTest {

    private Server server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = Server.start(Server.configuredPort());
        AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        AppTestSupport.startApp();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    @Test
    public void theTripStartsPausesAndResumesThroughTheBox() throws Exception {
        Vubox box = new Vubox(server, "VBX-SH-000000003", "Ym94LWtleS1zaC0wMDAwMw==", "dmJ4LXRva2VuLXNoLTAwMyFapQP/AIB/");
        box.comeInReach();
        assertNull(await(cb -> SdkCore.userManager.signInCustomer("alice@example.com", "alice-pass-1",
                AccountManager.AccountType.PERSONAL, cb)));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // the driver stands at v-3
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.234);
        fix.setLongitude(121.47);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(10_000_000_000L);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        assertNull(await(cb -> SdkCore.transferManager.apiClient.vehicleApi.vversionVehiclesByIdJourneyPost("v-3")
                .enqueue(new RemoteApi$34(SdkCore.transferManager, cb))));

        // the journey brings the box's key: MainActivity finds the box, connects and authenticates
        run(() -> SdkCore.bluetoothController.isConnectedAndReady() && SdkCore.pollingManager.journey.isInRange
                && fragment("bottom_trip") != null);
        click(R.id.start_trip);
        confirm("per_trip_service");
        run(() -> SdkCore.deviceStateManager.status == AppStatus.Status.IN_TRIP);
        assertTrue(Trips.details(server, SdkCore.pollingManager.journey.id).contains("childSeat"));

        click(R.id.pause_trip);
        run(() -> SdkCore.deviceStateManager.status == AppStatus.Status.ON_STOP_OVER);
        click(R.id.resume_trip);
        run(() -> SdkCore.deviceStateManager.status == AppStatus.Status.IN_TRIP);
        assertEquals(Arrays.asList("Activate", "Confirm", "Switch"), box.done);

        click(R.id.end_trip);
        confirm("stop_trip_dlg");
        run(() -> SdkCore.deviceStateManager.status == AppStatus.Status.CONNECTED);
    }

    private Fragment fragment(String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private void click(int id) {
        fragment("bottom_trip").getView().findViewById(id).performClick();
    }

    /** Presses the positive button of the alert shown under the tag. */
    private void confirm(String tag) throws InterruptedException {
        run(() -> fragment(tag) != null && ((DialogFragment) fragment(tag)).getDialog() != null);
        ((AlertDialog) ((DialogFragment) fragment(tag)).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Lets the app, the box and the backend run until the condition holds: the main looper's clock
     * goes on 100 ms a step (the app writes a frame every 200 ms).
     */
    private static void run(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
