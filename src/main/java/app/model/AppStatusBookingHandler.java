package app.model;

import android.text.TextUtils;

import io.reactivex.functions.Consumer;

/**
 * Handle the consumer of the booking stream
 */
public final class AppStatusBookingHandler implements Consumer<Journey2> {

    /**
     * The appStatus instance to be updated
     */
    final AppStatus appStatus;

    /**
     * Creates a new handler of status.
     *
     * @param instance The appStatus instance to be updated
     */
    public AppStatusBookingHandler(AppStatus instance) {
        appStatus = instance;
    }

    /**
     * Handles the new state of the application to adapt
     *
     * @throws Exception is case of issue
     */
    @Override
    public final void accept(final Journey2 journey) throws Exception {

        // The booking is stored before the status is derived, so the derivation below uses it.
        appStatus.booking = journey;
        // The derivation gives UNKNOWN for no account or an UNKNOWN role, GUEST for a guest, and
        // otherwise a status from the booking. It is repeated in the account and error handlers
        // and must stay in step with them.
        AppStatus.Status newStatus = AppStatus.Status.UNKNOWN;

        if (appStatus.account == null) {
            newStatus = AppStatus.Status.UNKNOWN;
        } else if (appStatus.account.type == AccountManager.AccountType.UNKNOWN.getValue()) {
            newStatus = AppStatus.Status.UNKNOWN;
        } else if (appStatus.account.type == AccountManager.AccountType.GUEST.getValue()) {
            newStatus = AppStatus.Status.GUEST;
        } else {
            // A null booking, an empty id or an UNKNOWN journey status counts as no booking. When
            // the id is non-empty, booking.status must be non-null or equals throws.
            if (appStatus.booking == null ||
                TextUtils.isEmpty(appStatus.booking.id) ||
                appStatus.booking.status.equals(Journey2.JourneyStatus.UNKNOWN)) {
                newStatus = AppStatus.Status.CONNECTED;
            } else {
                // A journey status other than these three leaves newStatus at UNKNOWN.
                if (appStatus.booking.status.equals(Journey2.JourneyStatus.ON_BOOK)) {
                    newStatus = AppStatus.Status.ON_BOOK;
                } else if (appStatus.booking.status.equals(Journey2.JourneyStatus.IN_TRIP)) {
                    newStatus = AppStatus.Status.IN_TRIP;
                } else if (appStatus.booking.status.equals(Journey2.JourneyStatus.ON_STOP_OVER)) {
                    newStatus = AppStatus.Status.ON_STOP_OVER;
                }
            }
        }

        // Status is emitted only on change, so a repeated booking with the same outcome emits
        // nothing. A differing result replaces an error status.
        if (!appStatus.status.equals(newStatus)) {
            appStatus.updateStatus(newStatus);
        }
    }
}
