package com.melrivio.carshare.activities;

import static com.melrivio.carshare.AppTestSupport.click;
import static com.melrivio.carshare.AppTestSupport.dialog;
import static com.melrivio.carshare.AppTestSupport.fragment;
import static com.melrivio.carshare.AppTestSupport.locate;
import static com.melrivio.carshare.AppTestSupport.message;
import static com.melrivio.carshare.AppTestSupport.signIn;
import static com.melrivio.carshare.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrivio.carshare.AppTestSupport;
import com.melrivio.carshare.payment.PaymentActivity;
import com.melrivio.carshare.whed.R;

import java.security.Permission;
import java.time.Duration;
import java.util.function.Predicate;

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
import app.model.AppUtils;
import app.model.DbQueries;
import app.model.RemoteConfigDownloader;
import app.model.SdkCore;
import app.model.VlgHomeZone;
import backend.Outage;
import backend.Server;
import backend.Trips;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

/**
 * The map screen's own jobs beside the map and the trip (MapScreenTest): network error and retry,
 * the GPS prompt, helper tips, quit; and the trip's options, proximity rule, rating prompt and
 * payment wait.
 */
@RunWith(RobolectricTestRunner.class)
public class MapScreenJobsTest {

    private Server server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.locationOn();
        server = AppTestSupport.startBackendAndApp();
    }

    @After
    public void tearDown() {
        AppTestSupport.stop(server);
    }

    private void launch() {
        activity = AppTestSupport.openMap();
        waitUntil(() -> SdkCore.realmStore.findVehicle("v-3") != null);
    }

    private AlertDialog alert(String tag) {
        return dialog(activity, tag);
    }

    /** Whether one of the screens the map started since the last look is the one. */
    private boolean started(Predicate<Intent> screen) {
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (screen.test(intent)) {
                return true;
            }
        }
        return false;
    }

    /** Alice books v-3 from its card, standing where the car is (or not). */
    private void aliceBooksV3(boolean atTheCar) {
        signIn("alice@example.com", "alice-pass-1", AccountManager.AccountType.PERSONAL);
        launch();
        locate(atTheCar ? 31.234 : 31.26, atTheCar ? 121.47 : 121.40);
        AppTestSupport.book(activity, "v-3");
        waitUntil(() -> SdkCore.pollingManager.journey.isInRange == atTheCar);
    }

    private void tripSheetClick(int id) {
        click(activity, "bottom_trip", id);
    }

    @Test
    public void theRetryButtonLoadsTheZonesOnceTheBackendAnswersAgain() throws Exception {
        launch();
        View error = activity.findViewById(R.id.network_error_view);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(2, DbQueries.getAll(VlgHomeZone.class).size());

        server.stop();
        waitUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(AppStatus.Status.NETWORK_ERROR, SdkCore.deviceStateManager.status);

        // the backend comes back, with one home zone taken out meanwhile
        Outage.removeHomeZone(server, "hz-2");
        server = Outage.over(server);

        activity.findViewById(R.id.network_retry_btn).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.network_retry_spinner).getVisibility());
        waitUntil(() -> error.getVisibility() == View.GONE);
        assertEquals(AppStatus.Status.GUEST, SdkCore.deviceStateManager.status);
        waitUntil(() -> DbQueries.getAll(VlgHomeZone.class).size() == 1);
    }

    @Test
    public void withLocationOffTheGrantedPermissionLeadsToTheLocationSettings() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        launch();
        assertEquals(10, shadowOf(activity).getLastRequestedPermission().requestCode);

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity.onRequestPermissionsResult(10, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        AlertDialog prompt = alert("gps_dlg");
        assertEquals(activity.getString(R.string.TXT_NO_GPS, activity.getString(R.string.app_name)), message(prompt));
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> true);

        assertTrue(started(intent -> Settings.ACTION_LOCATION_SOURCE_SETTINGS.equals(intent.getAction())));
    }

    private MaterialShowcaseView shownHelper() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof MaterialShowcaseView) {
                return (MaterialShowcaseView) decor.getChildAt(i);
            }
        }
        return null;
    }

    /** The shown helper's title: the first of its texts (the dismiss button is the last). */
    private String helperTitle(MaterialShowcaseView helper) {
        return ((TextView) ((ViewGroup) helper.getChildAt(0)).getChildAt(0)).getText().toString();
    }

    private void dismiss(MaterialShowcaseView helper) {
        ViewGroup box = (ViewGroup) helper.getChildAt(0);
        box.getChildAt(box.getChildCount() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void theReportToolsAreShownOnceAtTheFirstBooking() {
        aliceBooksV3(true);
        waitUntil(() -> shownHelper() != null);
        assertEquals(activity.getString(R.string.TXT_DAMAGE_REPORT_TITLE), helperTitle(shownHelper()));
        dismiss(shownHelper());
        waitUntil(() -> shownHelper() != null);
        assertEquals(activity.getString(R.string.TXT_CLEANLINESS_TITLE), helperTitle(shownHelper()));
        dismiss(shownHelper());
        assertNull(shownHelper());

        // the next start of the map, still booked, shows them no more
        AppTestSupport.closeMaps();
        launch();
        waitUntil(() -> activity.findViewById(R.id.damage_feature).isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(shownHelper());
    }

    @Test
    public void theAppQuitsFromItsCloseDialogAndOnTheExitExtra() {
        launch();
        activity.onBackPressed();
        AlertDialog close = alert("close_dlg");
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            close.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitUntil(() -> true);
            fail("the process goes on");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        assertTrue(activity.isFinishing());
        AppTestSupport.closeMaps();

        // an intent with "exit" closes the running map
        ActivityController<MainActivity> running = Robolectric.buildActivity(MainActivity.class).setup();
        running.newIntent(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("exit", true));
        assertTrue(running.get().isFinishing());
        running.pause().stop().destroy();
    }

    @Test
    public void theChosenTripOptionGoesWithTheTripAndTheThirdTripAsksForARating() throws Exception {
        int trips = RemoteConfigDownloader.config.features.rateMePopup.minNumberOfSuccessfulTrip;
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("rate_me_successful_trip", trips - 1).commit();
        aliceBooksV3(true);
        tripSheetClick(R.id.start_trip);
        AlertDialog options = alert("per_trip_service");
        assertEquals(activity.getString(R.string.TXT_TRIP_OPTION_CHILD_SEAT),
                ((TextView) options.findViewById(R.id.per_trip_options_title)).getText().toString());
        options.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> SdkCore.deviceStateManager.status == AppStatus.Status.IN_TRIP);
        assertEquals("{\"options\":[\"childSeat\"]}", Trips.details(server, SdkCore.pollingManager.journey.id));

        tripSheetClick(R.id.end_trip);
        alert("stop_trip_dlg").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> SdkCore.deviceStateManager.status == AppStatus.Status.CONNECTED);
        alert("rate_me_dlg").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> true);
        assertTrue(started(intent -> AppUtils.getMarketUrl().equals(intent.getDataString())));
    }

    @Test
    public void aMandatoryProximityCheckRefusesTheStartAwayFromTheCar() {
        RemoteConfigDownloader.config.features.proximityCheck.mandatory = true;
        aliceBooksV3(false);
        tripSheetClick(R.id.start_trip);
        AlertDialog refusal = alert("proximity_check_dlg");
        assertEquals(activity.getString(R.string.TXT_PROXIMITY_MANDATORY_NOT_IN_RANGE, activity.getString(R.string.TXT_PROXIMITY_MAXIMUM_DISTANCE),
                activity.getString(R.string.TXT_PROXIMITY_MAXIMUM_DISTANCE_UNIT)), message(refusal));
        // nothing offers to go on
        assertEquals(View.GONE, refusal.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        refusal.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil(() -> fragment(activity, "proximity_check_dlg") == null);
        assertNull(fragment(activity, "per_trip_service"));
        assertEquals(AppStatus.Status.ON_BOOK, SdkCore.deviceStateManager.status);
    }

    @Test
    public void afterATripTheMapWaitsForTheBillAndOpensThePayment() {
        RemoteConfigDownloader.config.features.useSheetV2 = true;
        aliceBooksV3(true);
        tripSheetClick(R.id.start_trip);
        alert("per_trip_service").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil(() -> SdkCore.deviceStateManager.status == AppStatus.Status.IN_TRIP);

        tripSheetClick(R.id.end_trip);
        alert("stop_trip_dlg").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> fragment(activity, "payment_processing_dlg") != null && ((DialogFragment) fragment(activity, "payment_processing_dlg")).getDialog().isShowing());
        // the trip's price is due: the payment screen follows
        waitUntil(() -> started(intent -> intent.getComponent() != null && PaymentActivity.class.getName().equals(intent.getComponent().getClassName())));
        waitUntil(() -> fragment(activity, "payment_processing_dlg") == null);
    }
}
