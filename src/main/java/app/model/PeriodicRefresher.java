package app.model;

import android.location.Location;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * This class handles the refresh of the three main components on the side of the server activity i.e. User Journey,
 * Vehicles Locations and the Zones. <br><br>
 *
 * This class is built as a singleton sharing a single scheduled task across calls. <br><br>
 *
 * Once started, this refresher schedules a task at regular interval of time through an {@link ScheduledThreadPoolExecutor}
 * <br><br>
 *
 * It can be controlled through:
 * <ul>
 *     <li>
 *         {@link PeriodicRefresher#interval} and its sub values {@link PeriodicRefresher#tripInterval},
 *         {@link PeriodicRefresher#guestInterval} and {@link PeriodicRefresher#errorInterval}
 *         handles the cases at which this interval is to be changed according to the current status of the application.
 *     </li>
 *     <li>
 *         {@link PeriodicRefresher#vehiclesEnabled} handles if the vehicle component is to be refreshed;
 *     </li>
 *     <li>
 *         {@link PeriodicRefresher#journeyEnabled} handles if the journey component is to be refreshed;
 *     </li>
 *     <li>
 *         {@link PeriodicRefresher#zonesEnabled} handles if the zone component is to be refreshed;
 *     </li>
 * </ul>
 *
 */
public final class PeriodicRefresher {

    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static final PeriodicRefresher instance = new PeriodicRefresher();

    /**
     * This executor single instance to be shared across all occurrences
     */
    private static final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);

    /**
     * This scheduled task is to be shared across calls in order to prevent that many instance are running at the same time
     */
    private static ScheduledFuture<?> scheduledTask;

    /**
     * The time interval used while guest or connected
     */
    public static Long guestInterval = 0L;

    /**
     * The time interval used while booking, in trip or on stop over
     */
    public static Long tripInterval = 0L;

    /**
     * The time interval used after a network error
     */
    public static Long errorInterval = 0L;

    /**
     * This boolean keeps track of the current state of the application. <br>
     *
     * When false, the periodic task is paused. When true, it is resumed.
     */
    boolean enabled = false;

    /**
     * This boolean keeps track of the validity of the session. <br>
     *
     * When false, the periodic task is paused. When true, it is resumed.
     */
    boolean sessionValid = true;

    /**
     * The currently active City
     */
    private Integer cityId = null;

    /**
     * The boolean handling the currently active City. The vehicles are refreshed only while it is false.
     */
    private boolean cityEnabled = true;

    /**
     * The boolean indicating if the zone module is allowed
     */
    public boolean zonesAllowed = false;


    /**
     * The periodic task is executed at this configurable interval
     */
    public Long interval = 0L;

    /**
     * The boolean used to check if the periodic task should update the active journey
     */
    boolean journeyEnabled = false;

    /**
     * The boolean used to check if the periodic task should update the available vehicles
     */
    boolean vehiclesEnabled = false;

    /**
     * The boolean used to check if the periodic task should update the available zones
     */
    boolean zonesEnabled = false;

    /**
     * The task of this class
     *
     * This task refreshes the current journey, the available vehicles and the zones.
     */
    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            // Both flags are checked on every tick instead of cancelling the schedule. Clearing
            // either one pauses the work while the timer keeps firing, and work resumes on the
            // first tick after both are true again.
            if (sessionValid) {
                if (enabled) {
                    Logger.info(
                        "Running the periodic Task : status %s",
                        SdkCore.deviceStateManager.status.name());

                    // The coordinates stay null when no location fix is known, and are then sent
                    // as empty strings.
                    if (journeyEnabled) {
                        Double latitude = null;
                        Double longitude = null;

                        // available guards the read of lastLocation, so lastLocation is only
                        // dereferenced when a fix exists.
                        if (SdkCore.locationTracker.available) {
                            Location location = SdkCore.locationTracker.lastLocation;
                            latitude = location.getLatitude();
                            longitude = location.getLongitude();
                        }

                        RemoteApi transferManager = SdkCore.transferManager;
                        // Both outcomes are ignored here, so the periodic task never reacts to a
                        // failed refresh.
                        ResponseCallback callback = new ResponseCallback() {
                            @Override
                            public void onSuccess(final Object element) {

                            }

                            @Override
                            public void onFailure(final ErrorCode error) {

                            }
                        };
                        // With no API client the journey request is skipped for this tick and the
                        // callback is never used.
                        if (transferManager.isApiReady()) {
                            // A null coordinate becomes "" rather than the text "null". For
                            // example, 45.5 is sent as "45.5".
                            String latitudeText = latitude == null ? "" : Double.toString(latitude.doubleValue());
                            String longitudeText = longitude == null ? "" : Double.toString(longitude.doubleValue());
                            transferManager.apiClient.userApi
                                .vversionUserCurrentJourneyGet(true, latitudeText, longitudeText)
                                .enqueue(new RemoteApi$8(transferManager, callback));
                        }
                    }

                    // Vehicles are refreshed only when enabled, when the city is not flagged as
                    // in-zone (cityEnabled false), and when a city id is set. A null cityId skips
                    // this tick.
                    if (vehiclesEnabled && !cityEnabled && cityId != null) {

                        boolean allowedOnly = false;
                        // Without an active account, allowedOnly stays false and the vehicles go
                        // through the shared API client below.
                        if (AccountManager.hasActiveAccount()) {
                            VerificationStatus verificationStatus = RemoteApi
                                .fetchUserProfile(AccountManager.getActiveAccount()).status;
                            Logger.debug("P# - refreshed status : %s",
                                verificationStatus == null ? "null" : verificationStatus.name());
                            // Any status other than APPROVED, including null, takes the guest
                            // client path.
                            allowedOnly = verificationStatus != VerificationStatus.APPROVED;
                        }

                        if (allowedOnly) {
                            RemoteApi transferManager = SdkCore.transferManager;
                            ResponseCallback callback = new ResponseCallback() {
                                @Override
                                public void onSuccess(final Object element) {}

                                @Override
                                public void onFailure(final ErrorCode error) {}
                            };
                            // Vehicles are loaded with a guest client when the user is not approved
                            Account2 guest = AccountManager.loadAccount(AccountManager.AccountType.GUEST);
                            // A fresh client is built on each tick, so this request does not
                            // depend on transferManager having an API client.
                            new CarshareApiClient(AuthClient.ClientType.GUEST, guest).availableVehiclesApi
                                .vversionAvailableVehiclesByCityIdGet(cityId, null, null, null, null)
                                .enqueue(new RemoteApi$12(transferManager, callback));

                        } else {
                            RemoteApi transferManager = SdkCore.transferManager;
                            ResponseCallback callback = new ResponseCallback() {
                                @Override
                                public void onSuccess(final Object element) {

                                }

                                @Override
                                public void onFailure(final ErrorCode error) {

                                }
                            };
                            // Like the journey request, this is skipped silently when there is no
                            // API client.
                            if (transferManager.isApiReady()) {
                                transferManager.apiClient.availableVehiclesApi
                                    .vversionAvailableVehiclesByCityIdGet(cityId, null, null, null, null)
                                    .enqueue(new RemoteApi$10(transferManager, callback));
                            }

                        }
                    }

                    // Zones ignore cityEnabled, and cityId is passed as it stands.
                    if (zonesEnabled) {
                        RemoteApi transferManager = SdkCore.transferManager;
                        ResponseCallback callback = new ResponseCallback() {
                            @Override
                            public void onSuccess(final Object element) {

                            }

                            @Override
                            public void onFailure(final ErrorCode error) {

                            }
                        };
                        if (transferManager.isApiReady()) {
                            transferManager.apiClient.zonesDetailsApi
                                .zonesDetailsByCityIdGet(cityId)
                                .enqueue(new RemoteApi$33(transferManager, callback));
                        }
                    }
                }
            }
        }
    };

    /**
     * Private class constructor
     */
    private PeriodicRefresher() {
    }

    /**
     * This class is built as Singleton
     *
     * @return the single instance of the periodic refresher
     */
    public static PeriodicRefresher getInstance() {

        return instance;
    }

    /**
     * Schedule the next execution of the periodic task with the current interval
     */
    public final void schedule() {
        // A task is created only when none is pending, so repeated calls never stack a second
        // periodic task. To apply a new interval, call cancel() first, as setEnabled and the
        // status handler do.
        if (scheduledTask == null) {
            // The first run comes after 200 ms, then one every interval ms. scheduleAtFixedRate
            // rejects a period of 0 or less, so interval must be positive and non-null before this
            // call; it starts at 0L.
            scheduledTask = executor
                .scheduleAtFixedRate(task, 200L, interval, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * This method is calling the {@link ScheduledFuture#cancel(boolean)} with a true value
     */
    public static void cancel() {

        if (scheduledTask != null) {
            // Passing true interrupts the executor thread if a run is in progress.
            scheduledTask.cancel(true);
            // Clearing the reference is what lets the next schedule() create a new task.
            scheduledTask = null;
        }
    }

    /**
     * Enables or pauses the periodic task. When enabled, the task is rescheduled.
     */
    public final void setEnabled(boolean enabled) {
        // Disabling only sets the flag. The timer keeps running and each tick returns early.
        this.enabled = enabled;
        if (enabled) {
            // Cancelling first makes the new task use the current interval; schedule() alone would
            // keep an existing task unchanged.
            cancel();
            schedule();
        }
    }

    /**
     * This method allows to set the city
     *
     * @param city The id of the city
     * @param inZone When false, the vehicles of the city are refreshed and the task is rescheduled.
     */
    public final void setCity(Integer city, boolean inZone) {

        cityId = city;
        // cityEnabled holds the inZone flag, and vehicles are refreshed only while it is false.
        cityEnabled = inZone;
        // Restarting the timer brings the first vehicle refresh for the new city 200 ms later,
        // instead of after the rest of the current interval.
        if (!cityEnabled) {
            cancel();
            schedule();
        }
    }
}
