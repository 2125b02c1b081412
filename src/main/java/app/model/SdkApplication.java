/*
 * The background flag is shared statically. enterBackground and enterForeground act only on a real
 * transition, so repeated calls do nothing. Going to the background tears down location updates,
 * the connectivity and status subscriptions, periodic refresh, the Bluetooth receiver and the BLE
 * link, and going to the foreground rebuilds the same areas. Memory trim callbacks can also force
 * the background state and release SQLite memory.
 */
package app.model;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.text.format.Formatter;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.observable.ObservableTimeInterval;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.Timed;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Tracks whether the app is in the foreground by counting started activities. On each transition
 * it starts or stops location, connectivity, status, polling and Bluetooth work, but only once
 * AppInitializer has set initialized.
 */
public class SdkApplication extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Starts true so the first started activity triggers enterForeground.
     */
    public static boolean inBackground = true;
    private static int activityCount = 0;

    /**
     * While false, transitions only update inBackground and the activity count, and the SDK
     * services are left untouched.
     */
    public boolean initialized = false;

    @Override
    public void onCreate() {
        super.onCreate();

        registerActivityLifecycleCallbacks(this);
    }

    public static boolean isBackground() {
        return inBackground;
    }

    /**
     * Only ACCESS_FINE_LOCATION has an effect: location tracking starts and the Bluetooth status
     * is refreshed. This runs whatever the value of initialized.
     */
    public static void onPermissionsGranted(List<String> permissions) {
        for (String permission : permissions) {
            Logger.info("Granted permission : %s", permission);

            if (permission.contentEquals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                SdkCore.locationTracker.start();
                SdkCore.bluetoothController.refreshStatus();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Starts are counted rather than resumes. If activity B starts before A stops, the count
        // goes 1, 2, 1 and the app stays in the foreground.
        activityCount++;
        if (SdkApplication.inBackground) {
            enterForeground();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        activityCount--;
        // enterBackground resets the count to zero, so stops arriving after a trim-forced
        // background would go negative without this clamp.
        if (activityCount < 0) {
            activityCount = 0;
        }

        if (activityCount <= 0) {
            enterBackground();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public final void onTrimMemory(int trimLevel) {
        super.onTrimMemory(trimLevel);

        // UI_HIDDEN forces the background state even while activities are still counted as
        // started.
        if (trimLevel == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            enterBackground();
        }

        // The two ranges cover RUNNING_MODERATE to RUNNING_CRITICAL and MODERATE to COMPLETE and
        // leave out UI_HIDDEN and BACKGROUND, so SQLite memory is released only under those
        // pressure levels.
        if ((trimLevel >= ComponentCallbacks2.TRIM_MEMORY_MODERATE && trimLevel <= ComponentCallbacks2.TRIM_MEMORY_COMPLETE)
                || (trimLevel >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE && trimLevel <= ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL)) {
            long bytesReleased = SQLiteDatabase.releaseMemory();
            Logger.debug("Number of bytes actually released %s", Formatter.formatFileSize(this, bytesReleased));
        }
    }


    public final void enterBackground() {
        if (!SdkApplication.inBackground) {
            Logger.debug(">> BACKGROUND");

            SdkApplication.inBackground = true;
            // Clearing the count makes a later start count from one.
            activityCount = 0;

            if (initialized) {
                LocationProvider2 locationProvider = SdkCore.locationTracker;
                // Location updates are removed only when the connector is active, and the provider
                // is then marked unavailable.
                if (locationProvider.connector.isActive()) {
                    Logger.debug("Stop Loc Update");
                    LocationHolder.locationSource.removeUpdates(locationProvider.locationCallback);
                    locationProvider.connector.deactivate();
                    locationProvider.locationManager.removeUpdates(locationProvider.gpsListener);
                    locationProvider.setAvailable(Boolean.valueOf(false));
                }

                ByteUtils2.closeAll(SdkCore.connectivityMonitor.checkSubscription);

                AppStatus appStatus = SdkCore.deviceStateManager;
                ByteUtils2.closeAll(appStatus.bookingDisposable, appStatus.accountDisposable, appStatus.errorDisposable);
                // The reset status is pushed on statusRelay, so subscribers see UNKNOWN, with
                // booking and account cleared, right away.
                appStatus.status = AppStatus.Status.UNKNOWN;
                appStatus.booking = null;
                appStatus.account = null;
                appStatus.statusRelay.onNext(appStatus.status);

                PeriodicRefresher.cancel();

                BluetoothStateManager bluetoothManager = SdkCore.bluetoothController;
                // Unregistering a receiver that is not registered throws IllegalArgumentException,
                // which is logged and ignored so the BLE disconnect still runs.
                try {
                    bluetoothManager.context.unregisterReceiver(bluetoothManager.stateReceiver);
                } catch (IllegalArgumentException e) {
                    Logger.error("Bluetooth receiver exception - silently continue : %s", e.getMessage());
                }
                // The BLE disconnect also cancels the current queued action.
                bluetoothManager.bluetoothDelegate.disconnect();
            }
        }
    }

    public final void enterForeground() {
        if (SdkApplication.inBackground) {
            Logger.debug(">>         FOREGROUND");
            SdkApplication.inBackground = false;

            if (initialized) {
                SdkCore.locationTracker.start();

                ConnectivityChecker connectivityChecker = SdkCore.connectivityMonitor;
                Context context = connectivityChecker.context;
                ConnectionStrategy strategy;
                // The connectivity strategy is chosen by API level: one for 23 and above, one for
                // 21 to 22 and one for older.
                if (Build.VERSION.SDK_INT >= 23) {
                    strategy = new ConnectivityObservable();
                } else if (Build.VERSION.SDK_INT >= 21) {
                    strategy = new LollipopNetworkStrategy();
                } else {
                    strategy = new ConnectivityChangeObservable();
                }
                ObjectHelper.requireNonNull(context, "context == null");
                ObjectHelper.requireNonNull(strategy, "strategy == null");
                // Observation runs on the io scheduler and results arrive on the main thread; the
                // disposable is stored so enterBackground can close it.
                connectivityChecker.checkSubscription = strategy.observe(context)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ConnectivityChecker$1(connectivityChecker));

                AppStatus appStatus = SdkCore.deviceStateManager;
                // The booking and account subscriptions are kept on AppStatus so that
                // enterBackground can close them.
                appStatus.bookingDisposable = SdkCore.pollingManager.subscribe(new AppStatusBookingHandler(appStatus));
                appStatus.accountDisposable = SdkCore.userManager.subscribe(new AppStatusAccountHandler(appStatus));

                // Connectivity events paired with the time elapsed since the previous one
                final AppStatusErrorHandler connectivityConsumer = new AppStatusErrorHandler(appStatus);
                Observable<ErrorCode> observable = SdkCore.connectivityMonitor.errorSubject.observeOn(AndroidSchedulers.mainThread());
                TimeUnit unit = TimeUnit.MILLISECONDS;
                Scheduler scheduler = AndroidSchedulers.mainThread();
                ObjectHelper.requireNonNull(unit, "unit is null");
                ObjectHelper.requireNonNull(scheduler, "scheduler is null");
                appStatus.errorDisposable = RxJavaPlugins.onAssembly(new ObservableTimeInterval<ErrorCode>(observable, unit, scheduler))
                        .subscribe(new Consumer<Timed<ErrorCode>>() {
                            @Override
                            public void accept(Timed<ErrorCode> timed) throws Exception {
                                // Only the error code reaches the handler; the interval is dropped.
                                connectivityConsumer.accept(timed.value());
                            }
                        });

                SdkCore.periodicRefresher.schedule();

                BluetoothStateManager bluetoothManager = SdkCore.bluetoothController;
                // The action is the adapter state-change broadcast, and this registration is
                // paired with the unregister in enterBackground.
                IntentFilter filter = new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED");
                bluetoothManager.context.registerReceiver(bluetoothManager.stateReceiver, filter);
                // Refreshing after registering picks up the current adapter state, since the
                // receiver only sees later changes.
                bluetoothManager.refreshStatus();
            }
        }
    }
}
