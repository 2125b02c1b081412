package app.model;

import android.text.TextUtils;

import io.reactivex.functions.Consumer;

/**
 * Handle the consumer of the account stream
 */
public final class AppStatusAccountHandler implements Consumer<Account2> {

    /**
     * The appStatus instance to be updated
     */
    final AppStatus appStatus;

    /**
     * Creates a new handler of status.
     *
     * @param instance The appStatus instance to be updated
     */
    public AppStatusAccountHandler(AppStatus instance) {
        appStatus = instance;
    }

    /**
     * Handles the new state of the application to adapt
     *
     * @throws Exception is case of issue
     */
    @Override
    public final void accept(final Account2 user) throws Exception {

        // Every account after the first, even the same one again, first emits SWITCHING_ACCOUNT,
        // so subscribers see the switch before the derived status.
        if (appStatus.account != null) {
            appStatus.updateStatus(AppStatus.Status.SWITCHING_ACCOUNT);
        }

        // The booking is not cleared here, so the derivation uses the last booking received until
        // the booking stream emits again.
        appStatus.account = user;
        // Same derivation as the booking and error handlers; keep them in step.
        AppStatus.Status newStatus = AppStatus.Status.UNKNOWN;

        if (appStatus.account == null) {
            newStatus = AppStatus.Status.UNKNOWN;
        } else if (appStatus.account.type == AccountManager.AccountType.UNKNOWN.getValue()) {
            newStatus = AppStatus.Status.UNKNOWN;
        } else if (appStatus.account.type == AccountManager.AccountType.GUEST.getValue()) {
            newStatus = AppStatus.Status.GUEST;
        } else {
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

        // The derived status can never be SWITCHING_ACCOUNT, so after a switch a new status is
        // always emitted.
        if (!appStatus.status.equals(newStatus)) {
            appStatus.updateStatus(newStatus);
        }
    }
}
