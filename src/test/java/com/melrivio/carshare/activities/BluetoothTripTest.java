package com.melrivio.carshare.activities;

import static com.melrivio.carshare.AppTestSupport.await;
import static com.melrivio.carshare.AppTestSupport.click;
import static com.melrivio.carshare.AppTestSupport.dialog;
import static com.melrivio.carshare.AppTestSupport.fragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;

import com.melrivio.carshare.AppTestSupport;
import com.melrivio.carshare.whed.R;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model.AccountManager;
import app.model.AppStatus;
import app.model.RemoteApi$34;
import app.model.SdkCore;
import app.model.VuboxStatus;
import backend.Server;
import backend.Trips;
import backend.Vubox;

/** The trip actions over Bluetooth with the car's box (the stand-in Vubox) in reach. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothTripTest {

    private Server server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        AppTestSupport.locationOn();
        server = AppTestSupport.startBackendAndApp();
    }

    @After
    public void tearDown() {
        AppTestSupport.stop(server);
    }

    @Test
    public void theTripStartsPausesAndResumesThroughTheBox() throws Exception {
        Vubox box = new Vubox(server, "VBX-SH-000000003", "Ym94LWtleS1zaC0wMDAwMw==", "dmJ4LXRva2VuLXNoLTAwMyFapQP/AIB/");
        box.comeInReach();
        AppTestSupport.signIn("alice@example.com", "alice-pass-1", AccountManager.AccountType.PERSONAL);
        activity = AppTestSupport.openMap();
        // the driver stands at v-3 and books it
        AppTestSupport.locate(31.234, 121.47);
        assertNull(await(cb -> SdkCore.transferManager.apiClient.vehicleApi.vversionVehiclesByIdJourneyPost("v-3")
                .enqueue(new RemoteApi$34(SdkCore.transferManager, cb))));

        // the journey brings the box's key: MainActivity finds the box, connects, authenticates and asks for its state
        run(() -> SdkCore.bluetoothController.isConnectedAndReady() && SdkCore.pollingManager.journey.isInRange
                && fragment(activity, "bottom_trip") != null
                && SdkCore.bluetoothController.vuboxStatus.status == VuboxStatus.BoxState.STATE_WAITING_CLIENT);
        click(activity, "bottom_trip", R.id.start_trip);
        confirm("per_trip_service");
        run(() -> SdkCore.deviceStateManager.status == AppStatus.Status.IN_TRIP);
        assertTrue(Trips.details(server, SdkCore.pollingManager.journey.id).contains("childSeat"));

        click(activity, "bottom_trip", R.id.pause_trip);
        run(() -> SdkCore.deviceStateManager.status == AppStatus.Status.ON_STOP_OVER);
        click(activity, "bottom_trip", R.id.resume_trip);
        run(() -> SdkCore.deviceStateManager.status == AppStatus.Status.IN_TRIP);
        assertEquals(Arrays.asList("Activate", "Confirm", "Switch"), box.done);

        click(activity, "bottom_trip", R.id.end_trip);
        confirm("stop_trip_dlg");
        run(() -> SdkCore.deviceStateManager.status == AppStatus.Status.CONNECTED);
    }

    /** Presses the positive button of the alert shown under the tag. */
    private void confirm(String tag) {
        run(() -> fragment(activity, tag) != null);
        ((AlertDialog) dialog(activity, tag)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Lets the app, the box and the backend run until the condition holds: the main looper's clock
     * goes on 100 ms a round (the box advertises every 500 ms, the app writes a frame every 200 ms).
     */
    private static void run(BooleanSupplier condition) {
        AppTestSupport.waitUntil(condition, Duration.ofMillis(100));
    }
}
