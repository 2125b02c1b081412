package com.melrivio.carshare;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melrivio.carshare.activities.MainActivity;
import com.melrivio.carshare.whed.R;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import app.model.AccountManager;
import app.model.AccountSetup;
import app.model.AppConfig;
import app.model.AppInitializer;
import app.model.AppStatus;
import app.model.AuthClient;
import app.model.ErrorCode;
import app.model.PeriodicRefresher;
import app.model.RemoteConfigDownloader;
import app.model.ResponseCallback;
import app.model.SdkConfig;
import app.model.SdkCore;
import app.model.SdkPrefs;
import app.model.SelectionHolder;
import backend.Server;
import io.realm.Realm;
import io.realm.RealmConfiguration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Setup shared by the screen tests: the backend stand-in, the app started against it as a fresh
 * install (an empty store, a new guest session, AppInitializer), the map screen, a customer's
 * sign-in, the device's position, and waiting for what the app shows.
 */
public final class AppTestSupport {

    private static final List<ActivityController<MainActivity>> maps = new ArrayList<>();
    private static long fixes;

    private AppTestSupport() {
    }

    /** Starts the backend stand-in and the app against it; end the test with {@link #stop}. */
    public static Server startBackendAndApp() throws Exception {
        Server server = Server.start(Server.configuredPort());
        configureAndSignInGuest();
        startApp();
        return server;
    }

    /** Closes the map screens and stops the backend. */
    public static void stop(Server server) {
        closeMaps();
        server.stop();
    }

    /** Closes the map screens that {@link #openMap} opened. */
    public static void closeMaps() {
        for (ActivityController<MainActivity> map : maps) {
            if (!map.get().isDestroyed()) {
                map.pause().stop().destroy();
            }
        }
        maps.clear();
    }

    /**
     * Configures the clients and an empty store from res/raw/configuration (as AppInitializer
     * does), then signs in as a guest of this backend, as a relaunch finds it (an earlier test's
     * session would be unknown to it).
     */
    public static void configureAndSignInGuest() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        try (InputStream in = context.getResources().openRawResource(R.raw.configuration)) {
            RemoteConfigDownloader.config = new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), AppConfig.class);
        }
        final AppConfig config = RemoteConfigDownloader.config;
        final SdkConfig.Builder api = new SdkConfig.Builder();
        api.baseUrl = config.api.identityBaseUrl;
        api.guestClientId = config.api.anonymousClientId;
        api.guestClientSecret = config.api.anonymousClientSecret;
        api.guestScope = config.api.anonymousScope;
        api.guestBaseUrl = config.api.anonymousBaseUrl;
        api.guestApiKey = config.api.anonymousApiKey;
        api.customerClientId = config.api.secureClientId;
        api.customerClientSecret = config.api.secureClientSecret;
        api.customerScope = config.api.secureScope;
        api.customerBaseUrl = config.api.secureBaseUrl;
        api.customerApiKey = config.api.secureApiKey;
        AuthClient.configure(api.build());
        SdkPrefs.prefs = context.getSharedPreferences("melrivio_sdk_prefs", 0);
        SdkPrefs.prefs.edit().clear().commit();
        Realm.init(context);
        final RealmConfiguration realm = new RealmConfiguration.Builder().build();
        Realm.deleteRealm(realm);
        Realm.setDefaultConfiguration(realm);

        StartExample.pointHostsAtBackend();
        // The account setup of an earlier start in this JVM, still subscribed to the accounts,
        // leaves this sign-in alone (startApp runs it afresh).
        SdkCore.accountSetup.started = true;
        if (await(callback -> SdkCore.userManager.signInGuest(callback)) != null) {
            throw new IllegalStateException("guest sign-in failed");
        }
    }

    /** The app's singletons as a new process has them: the refresher stopped, the setup not run, nothing selected. */
    public static void newProcess() {
        PeriodicRefresher.cancel();
        AccountSetup setup = SdkCore.accountSetup;
        setup.progressCallback = null;
        setup.started = setup.finished = setup.failed = setup.authError = false;
        setup.stepCount = setup.phaseTwoCount = setup.progressPercent = 0;
        AppInitializer.getInstance().initProgressSubject = null;
        SelectionHolder.getInstance().setSelection(null, null);
    }

    /** Starts the app as its launcher does: AppInitializer, in the AppApplication of the manifest. */
    public static void startApp() {
        StartExample.pointHostsAtBackend();
        newProcess();
        final AppInitializer initializer = AppInitializer.getInstance();
        initializer.app = (AppApplication) RuntimeEnvironment.getApplication();
        initializer.start();
        waitUntil(() -> initializer.initProgressSubject.hasComplete() || initializer.initProgressSubject.hasThrowable());
        if (initializer.initProgressSubject.hasThrowable()) {
            throw new AssertionError("the start failed", initializer.initProgressSubject.getThrowable());
        }
    }

    /** Opens the map screen (closed again by {@link #stop}). */
    public static MainActivity openMap() {
        ActivityController<MainActivity> map = Robolectric.buildActivity(MainActivity.class).setup();
        maps.add(map);
        return map.get();
    }

    /** Signs a customer of the backend's data file in; the account becomes the active one. */
    public static void signIn(String email, String password, AccountManager.AccountType type) {
        assertNull(await(callback -> SdkCore.userManager.signInCustomer(email, password, type, callback)));
    }

    /** The device may locate itself, and its GPS is on. */
    public static void locationOn() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((android.app.Application) app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** The device's next position fix (a while after the one before, as the location requests ask), once the app has it. */
    public static void locate(double lat, double lon) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(++fixes * 10_000_000_000L);
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        waitUntil(() -> SdkCore.locationTracker.lastLocation.getLatitude() == lat
                && SdkCore.locationTracker.lastLocation.getLongitude() == lon);
    }

    /** Books the vehicle from its card on the map; returns once the trip sheet shows the booking. */
    public static void book(MainActivity map, String vehicleId) {
        waitUntil(() -> SdkCore.realmStore.findVehicle(vehicleId) != null);
        SelectionHolder.getInstance().selectVehicle(vehicleId);
        waitUntil(() -> fragment(map, "bottom_vehicle") != null && fragment(map, "bottom_vehicle").isResumed());
        click(map, "bottom_vehicle", R.id.book_vehicle);
        waitUntil(() -> SdkCore.deviceStateManager.status == AppStatus.Status.ON_BOOK
                && fragment(map, "bottom_trip") != null && fragment(map, "bottom_trip").getView() != null);
    }

    public static Fragment fragment(FragmentActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Clicks a view of the fragment shown under the tag (a card, a sheet). */
    public static void click(FragmentActivity activity, String tag, int id) {
        fragment(activity, tag).getView().findViewById(id).performClick();
    }

    /** The dialog shown under the tag, once it shows. */
    @SuppressWarnings("unchecked")
    public static <T extends Dialog> T dialog(FragmentActivity activity, String tag) {
        waitUntil(() -> fragment(activity, tag) != null && ((DialogFragment) fragment(activity, tag)).getDialog() != null);
        return (T) ((DialogFragment) fragment(activity, tag)).getDialog();
    }

    public static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Runs one asynchronous call and returns null on success, else its error code. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static ErrorCode await(final Consumer<ResponseCallback> call) {
        final AtomicReference<Object> result = new AtomicReference<>();
        call.accept(new ResponseCallback<Object>() {
            @Override public void onSuccess(final Object response) { result.set("ok"); }
            @Override public void onFailure(final ErrorCode error) { result.set(error); }
        });
        waitUntil(() -> result.get() != null);
        return result.get() instanceof ErrorCode ? (ErrorCode) result.get() : null;
    }

    /**
     * Lets the main looper run (network answers, AsyncTasks, Rx) until the condition holds; fails
     * after 30 s. The app's refresher asks the backend every 5 to 10 s of real time.
     */
    public static void waitUntil(final BooleanSupplier condition) {
        waitUntil(condition, Duration.ZERO);
    }

    /** The same, with the main looper's clock going on by the step each round (for the app's and the box's timers). */
    public static void waitUntil(final BooleanSupplier condition, final Duration step) {
        final long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(30);
        while (true) {
            if (step.isZero()) {
                shadowOf(Looper.getMainLooper()).idle();
            } else {
                shadowOf(Looper.getMainLooper()).idleFor(step);
            }
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() > deadline) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError("interrupted");
            }
        }
    }
}
