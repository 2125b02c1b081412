/*
 * Holds the SDK's singletons in static fields and wires them together in initialize. initialize
 * first finds this process's name and does nothing in a process whose name contains ":lost".
 * Otherwise it configures the auth client, preferences and Realm, and restores or creates an
 * account. It then seeds location, vehicle, offer, city and status data, sets the polling
 * intervals and creates the BLE connection manager.
 */
package app.model;

import android.app.ActivityManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.melrivio.carshare.whed.R;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.exceptions.RealmFileException;

public final class SdkCore {

    /**
     * Each field is filled from its class's getInstance when SdkCore is first loaded.
     */
    public static AccountSetup accountSetup = AccountSetup.getInstance();
    public static LocationProvider2 locationTracker = LocationProvider2.getInstance();
    public static ConnectivityChecker connectivityMonitor = ConnectivityChecker.getInstance();
    public static NotificationStore notificationStore = NotificationStore.getInstance();
    public static VehicleRepository realmStore = VehicleRepository.getInstance();
    public static VehicleStore vehicleStore = VehicleStore.getInstance();
    public static OfferStore offerStore = OfferStore.getInstance();
    public static AccountManager userManager = AccountManager.getInstance();
    public static JourneyTracker pollingManager = JourneyTracker.getInstance();
    public static AppStatus deviceStateManager = AppStatus.getInstance();
    public static RemoteApi transferManager = RemoteApi.getInstance();
    public static PeriodicRefresher periodicRefresher = PeriodicRefresher.getInstance();
    public static VehicleFilters vehicleFilters = VehicleFilters.getInstance();
    public static BluetoothStateManager bluetoothController = BluetoothStateManager.getInstance();
    public static ItemStore cityStore = ItemStore.getInstance();


    private static SdkCore instance = null;

    Context appContext;

    private SdkCore() {
    }

    /**
     * Lazily creates the single instance on first call.
     */
    public static SdkCore getInstance() {
        if (instance == null) {
            instance = new SdkCore();
        }

        return instance;
    }

    public final void initialize(SdkApplication application, SdkConfig config, NumericPair fallbackLocation) {

        application.getApplicationContext();
        ActivityManager am = (ActivityManager) (application.getSystemService(Context.ACTIVITY_SERVICE));
        String processName = "";
        // Matches this process's pid among the running processes; when none matches, the name
        // stays empty and initialization proceeds.
        for (ActivityManager.RunningAppProcessInfo pi : am.getRunningAppProcesses()) {
            if (android.os.Process.myPid() == pi.pid) {
                processName = pi.processName;
                break;
            }
        }

        Logger.debug("P# - Sdk Init start ! : %s", processName);

        if (!processName.contains(":lost")) {
            SdkModule module = SdkModule.INSTANCE;
            appContext = application.getApplicationContext();

            AuthClient.configure(config);

            SdkPrefs.prefs = appContext.getSharedPreferences("melrivio_sdk_prefs", 0);

            Realm.init(appContext);
            // Realm is reset rather than migrated when the schema changes.
            RealmConfiguration configuration = new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build();
            Realm.setDefaultConfiguration(configuration);
            // Opening and closing the default instance once checks that the file can be opened; on
            // RealmFileException the file is deleted and an equivalent configuration is set.
            try {
                Realm.getDefaultInstance().close();
            } catch (RealmFileException e) {
                Realm.deleteRealm(configuration);
                Realm.setDefaultConfiguration(new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build());
            }

            Account2 account = AccountManager.getActiveAccount();
            // A stored non-guest account becomes active; with no stored account, or a guest one, a
            // guest sign-in starts with an EmptyCallback.
            if (account != null && account.type != AccountManager.AccountType.GUEST.getValue()) {
                userManager.setActiveAccount(account);
            } else {
                userManager.signInGuest(new EmptyCallback());
            }

            LocationProvider2 locationProvider = locationTracker;
            Double latitude = fallbackLocation.first;
            Double longitude = fallbackLocation.second;
            locationProvider.context = appContext;
            locationProvider.defaultLocation = new Location("Melrivio_SDK");
            locationProvider.defaultLocation.setLatitude(latitude);
            locationProvider.defaultLocation.setLongitude(longitude);
            // lastLocation starts as a copy of the fallback location, so a location is available
            // before the first fix.
            locationProvider.lastLocation = new Location(locationProvider.defaultLocation);
            locationProvider.connector = new LocationEngine.Factory(locationProvider.context).create();
            // GpsListener is an inner class, so it is created through the provider instance.
            locationProvider.gpsListener = locationProvider.new GpsListener((byte) 0);
            locationProvider.locationManager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);

            connectivityMonitor.context = appContext;
            notificationStore.readSubject.onNext(NotificationStore.hasUnread());

            VehicleRepository vehicleRepository = realmStore;
            Realm realm = Realm.getDefaultInstance();
            // The cleanup runs inside a Realm transaction on its own instance, which is closed
            // straight after.
            realm.executeTransaction(new VehicleRepositoryCleanup(vehicleRepository));
            realm.close();

            vehicleStore.vehiclesSubject.onNext(VehicleStore.loadAll());
            offerStore.load();
            JourneyTracker.init();

            AppStatus appStatus = deviceStateManager;
            appStatus.statusRelay.onNext(appStatus.status);

            RemoteApi.init();

            PeriodicRefresher refresher = periodicRefresher;
            // Intervals come from integer resources in milliseconds. Polling starts at the guest
            // interval, and the refresher then subscribes to status and account changes.
            PeriodicRefresher.guestInterval = (long) appContext.getResources().getInteger(R.integer.pooling_duration_ms);
            PeriodicRefresher.tripInterval = (long) appContext.getResources().getInteger(R.integer.pooling_booked_duration_ms);
            PeriodicRefresher.errorInterval = (long) appContext.getResources().getInteger(R.integer.internet_retry_duration_ms);
            refresher.interval = PeriodicRefresher.guestInterval;
            deviceStateManager.subscribe(new PeriodicRefresherStatusHandler(refresher));
            userManager.subscribe(new PeriodicRefresherResumeHandler(refresher));

            vehicleFilters.load();
            cityStore.subject.onNext(ItemStore.load());

            accountSetup.context = appContext;

            BluetoothStateManager bluetoothManager = bluetoothController;
            Context context = bluetoothManager.context = appContext;
            // The state manager both owns the BLE connection manager and serves as its state
            // listener.
            bluetoothManager.bluetoothDelegate = new BleConnectionManager(context, bluetoothManager);
            bluetoothManager.refreshStatus();

            Logger.info("Acme SDK initialized : version=%s, code=%d, debug=%s", "0.0.1", 1, false);
            // The stored SDK version code is compared with 1; on a mismatch it is logged and
            // overwritten with 1, so this branch runs once per change.
            if (1 != SdkPrefs.getSdkVersionCode()) {
                Logger.error("Sdk updated from %d to %d", SdkPrefs.getSdkVersionCode(), 1);
                SdkPrefs.prefs.edit().putInt("sdk_version_code", 1).apply();
            }
        }

    }
}
