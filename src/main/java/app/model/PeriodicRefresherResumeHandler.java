package app.model;

import io.reactivex.functions.Consumer;

/**
 * Handle the consumer of the resume stream
 */
public final class PeriodicRefresherResumeHandler  implements Consumer {

    /**
     * The refresher instance to be updated
     */
    final PeriodicRefresher refresher;

    /**
     * Creates a new handler of resume.
     *
     * @param instance The periodic refresher instance to be updated
     */
    public PeriodicRefresherResumeHandler(PeriodicRefresher instance) {
        refresher = instance;
    }

    /**
     * Handles the new session validation of the application to adapt
     *
     * @throws Exception is case of issue
     */
    @Override
    public final void accept(final Object value) throws Exception {

        // Marks the session valid and restarts the timer, so the next run comes 200 ms later
        // rather than at the old timer's next tick.
        refresher.sessionValid = true;
        PeriodicRefresher.cancel();
        refresher.schedule();
    }
}
