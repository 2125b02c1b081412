/*
 * Turns each error code from the error stream into an AppStatus change. CODE_1001 to CODE_1003
 * give NETWORK_ERROR and CODE_1101 gives AUTHENTICATION_ERROR. NO_ERROR clears either of those two
 * states by working out the status again from the stored account and booking, using the same rules
 * as the account and booking handlers.
 */
package app.model;

import android.text.TextUtils;

import io.reactivex.functions.Consumer;

/**
 * Handle the consumer of the error stream
 */
public final class AppStatusErrorHandler  implements Consumer<ErrorCode> {

    /**
     * The appStatus instance to be updated
     */
    final AppStatus appStatus;

    /**
     * Creates a new handler of status.
     *
     * @param instance The appStatus instance to be updated
     */
    public AppStatusErrorHandler(AppStatus instance) {
        appStatus = instance;
    }

    /**
     * Handles the new state of the application to adapt
     *
     * @throws Exception is case of issue
     */
    @Override
    public final void accept(final ErrorCode error) throws Exception {

        // Any code not listed here leaves the status unchanged; a null error throws a
        // NullPointerException when the switch unboxes the enum.
        switch (error) {
            case CODE_1001:
            case CODE_1002:
            case CODE_1003:
                // updateStatus emits on every call, so repeated network codes send NETWORK_ERROR
                // again even when it is already the current status.
                appStatus.updateStatus(AppStatus.Status.NETWORK_ERROR);
                break;
            case CODE_1101:
                appStatus.updateStatus(AppStatus.Status.AUTHENTICATION_ERROR);
                break;
            case NO_ERROR:
                // NO_ERROR has no effect unless the app is currently in one of the two error
                // states.
                if (appStatus.status.equals(AppStatus.Status.NETWORK_ERROR) ||
                    appStatus.status.equals(AppStatus.Status.AUTHENTICATION_ERROR)) {

                    // UNKNOWN is kept if the booking status is none of the three trip states. For
                    // example, a non-guest account with a booking whose id is non-empty and whose
                    // status is IN_TRIP ends as IN_TRIP.
                    AppStatus.Status newStatus = AppStatus.Status.UNKNOWN;

                    if (appStatus.account == null) {
                        newStatus = AppStatus.Status.UNKNOWN;
                    } else if (appStatus.account.type == AccountManager.AccountType.UNKNOWN.getValue()) {
                        newStatus = AppStatus.Status.UNKNOWN;
                    } else if (appStatus.account.type == AccountManager.AccountType.GUEST.getValue()) {
                        newStatus = AppStatus.Status.GUEST;
                    } else {
                        // Short-circuit order matters here: booking.status is only read once the
                        // booking is non-null and has a non-empty id.
                        if (appStatus.booking == null ||
                            TextUtils.isEmpty(appStatus.booking.id) ||
                            appStatus.booking.status.equals(Journey2.JourneyStatus.UNKNOWN)) {
                            newStatus = AppStatus.Status.CONNECTED;
                        } else {
                            if (appStatus.booking.status.equals(Journey2.JourneyStatus.ON_BOOK)) {
                                newStatus = AppStatus.Status.ON_BOOK;
                            } else if (appStatus.booking.status.equals(Journey2.JourneyStatus.IN_TRIP)) {
                                newStatus = AppStatus.Status.IN_TRIP;
                            } else if (appStatus.booking.status.equals(Journey2.JourneyStatus.ON_STOP_OVER)) {
                                newStatus = AppStatus.Status.ON_STOP_OVER;
                            }
                        }
                    }

                    // The current status here is always one of the two error states and the new
                    // status never is, so this check always passes on this path.
                    if (!appStatus.status.equals(newStatus)) {
                        appStatus.updateStatus(newStatus);
                    }
                }
                break;
        }
    }
}
