package app.model;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The app status is derived from the active account, its booking and the last network error. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppStatusTest {

    private final AppStatus appStatus = AppStatus.getInstance();

    @Before
    public void setUp() {
        appStatus.status = AppStatus.Status.UNKNOWN;
        appStatus.account = null;
        appStatus.booking = null;
    }

    private static Account2 account(AccountManager.AccountType type) {
        Account2 account = new Account2();
        account.type = type.getValue();
        return account;
    }

    private static Journey2 journey(Journey2.JourneyStatus status) {
        Journey2 journey = new Journey2();
        journey.id = "journey-1";
        journey.status = status;
        return journey;
    }

    @Test
    public void statusFollowsAccountAndBooking() throws Exception {
        new AppStatusAccountHandler(appStatus).accept(account(AccountManager.AccountType.CUSTOMER));
        assertEquals(AppStatus.Status.CONNECTED, appStatus.status);

        new AppStatusBookingHandler(appStatus).accept(journey(Journey2.JourneyStatus.ON_BOOK));
        assertEquals(AppStatus.Status.ON_BOOK, appStatus.status);
        new AppStatusBookingHandler(appStatus).accept(journey(Journey2.JourneyStatus.IN_TRIP));
        assertEquals(AppStatus.Status.IN_TRIP, appStatus.status);

        // A guest never shows the booking of the previous account.
        new AppStatusAccountHandler(appStatus).accept(account(AccountManager.AccountType.GUEST));
        assertEquals(AppStatus.Status.GUEST, appStatus.status);

        new AppStatusAccountHandler(appStatus).accept(account(AccountManager.AccountType.BUSINESS));
        new AppStatusBookingHandler(appStatus).accept(new Journey2());
        assertEquals(AppStatus.Status.CONNECTED, appStatus.status);
    }

    @Test
    public void errorsOverrideTheStatusUntilNoError() throws Exception {
        new AppStatusAccountHandler(appStatus).accept(account(AccountManager.AccountType.PERSONAL));
        new AppStatusBookingHandler(appStatus).accept(journey(Journey2.JourneyStatus.ON_STOP_OVER));
        AppStatusErrorHandler errors = new AppStatusErrorHandler(appStatus);

        errors.accept(ErrorCode.CODE_1002);
        assertEquals(AppStatus.Status.NETWORK_ERROR, appStatus.status);
        errors.accept(ErrorCode.NO_ERROR);
        assertEquals(AppStatus.Status.ON_STOP_OVER, appStatus.status);

        errors.accept(ErrorCode.CODE_1101);
        assertEquals(AppStatus.Status.AUTHENTICATION_ERROR, appStatus.status);
        // An error unrelated to the network or the session leaves the status alone.
        errors.accept(ErrorCode.CODE_1230);
        assertEquals(AppStatus.Status.AUTHENTICATION_ERROR, appStatus.status);
        errors.accept(ErrorCode.NO_ERROR);
        assertEquals(AppStatus.Status.ON_STOP_OVER, appStatus.status);
    }
}
