/*
 * Sets up the shared PeriodicRefresher for each AppStatus value it receives: which of the journey,
 * vehicle and zone refreshes run, and at which interval. The flags are plain fields, and the
 * scheduled task reads them on the executor thread each time it runs. The task is restarted only
 * when the interval changes, because PeriodicRefresher.schedule does nothing while a task already
 * exists.
 */
package app.model;

import io.reactivex.functions.Consumer;

/**
 * Handle the consumer of the status stream
 */
public final class PeriodicRefresherStatusHandler implements Consumer<AppStatus.Status> {

    /**
     * The refresher instance to be updated
     */
    final PeriodicRefresher refresher;

    /**
     * Creates a new handler of app state.
     *
     * @param instance The periodic refresher instance to be updated
     */
    public PeriodicRefresherStatusHandler(PeriodicRefresher instance) {
        refresher = instance;
    }

    /**
     * Handles the new state of the application to adapt
     *
     * @param appStatus The current status of the application
     * @throws Exception is case of issue
     */
    @Override
    public final void accept(final AppStatus.Status appStatus) throws Exception {
        // A null status throws a NullPointerException here; every enum value is handled, and two
        // of them are handled by doing nothing.
        switch (appStatus) {
            case AUTHENTICATION_ERROR:
                // The task keeps its schedule, but each run skips all its work until the resume
                // handler sets sessionValid back to true and reschedules.
                refresher.sessionValid = false;
                break;
            // The refresher keeps its current flags and interval through these transitional
            // states.
            case UNKNOWN:
            case SWITCHING_ACCOUNT:

                break;
            case NETWORK_ERROR:

                // During a network error, only vehicles are refreshed.
                refresher.journeyEnabled = false;
                refresher.vehiclesEnabled = true;
                refresher.zonesEnabled = false;

                // Long values are compared with equals, because == would compare boxed references.
                // Changing the period needs cancel before schedule, since the fixed rate is set
                // when the task is created. For example, going from 10000 to errorInterval 30000
                // cancels and restarts at 30000. ScheduledThreadPoolExecutor rejects a period that
                // is not above zero.
                if (!refresher.interval.equals(PeriodicRefresher.errorInterval)) {
                    refresher.interval = PeriodicRefresher.errorInterval;
                    PeriodicRefresher.cancel();
                    refresher.schedule();
                } else {
                    // With the same interval, schedule only starts a task if none is running.
                    refresher.schedule();
                }

                break;
            case GUEST:
                refresher.journeyEnabled = false;
                refresher.vehiclesEnabled = true;
                // Zones are refreshed only if zonesAllowed is set at the moment this status
                // arrives.
                refresher.zonesEnabled = refresher.zonesAllowed;

                if (!refresher.interval.equals(PeriodicRefresher.guestInterval)) {
                    refresher.interval = PeriodicRefresher.guestInterval;
                    PeriodicRefresher.cancel();
                    refresher.schedule();
                } else {
                    refresher.schedule();
                }

                break;
            case CONNECTED:

                // CONNECTED adds journey refresh to the guest set. Because it also uses
                // guestInterval, moving from GUEST to CONNECTED keeps the running task without
                // restarting it.
                refresher.journeyEnabled = true;
                refresher.vehiclesEnabled = true;
                refresher.zonesEnabled = refresher.zonesAllowed;

                if (!refresher.interval.equals(PeriodicRefresher.guestInterval)) {
                    refresher.interval = PeriodicRefresher.guestInterval;
                    PeriodicRefresher.cancel();
                    refresher.schedule();
                } else {
                    refresher.schedule();
                }

                break;
            case ON_BOOK:
            case IN_TRIP:
            case ON_STOP_OVER:

                refresher.journeyEnabled = true;
                // While a trip is booked or running, vehicle refresh stops, and the journey is
                // polled at tripInterval.
                refresher.vehiclesEnabled = false;
                refresher.zonesEnabled = refresher.zonesAllowed;

                if (!refresher.interval.equals(PeriodicRefresher.tripInterval)) {
                    refresher.interval = PeriodicRefresher.tripInterval;
                    PeriodicRefresher.cancel();
                    refresher.schedule();
                } else {
                    refresher.schedule();
                }

                break;
        }
    }
}
