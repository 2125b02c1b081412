package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The app status, derived from the active account, its booking and the last error, and the
 * refresher's interval and parts, which follow it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppStatusTest {

    private final AppStatus appStatus = AppStatus.getInstance();
    private final PeriodicRefresher refresher = PeriodicRefresher.getInstance();
    private final PeriodicRefresherStatusHandler statusHandler = new PeriodicRefresherStatusHandler(refresher);

    @Before
    public void setUp() {
        appStatus.status = AppStatus.Status.UNKNOWN;
        appStatus.account = null;
        appStatus.booking = null;
        PeriodicRefresher.guestInterval = 60000L;
        PeriodicRefresher.tripInterval = 20000L;
        PeriodicRefresher.errorInterval = 5000L;
        refresher.interval = PeriodicRefresher.guestInterval;
        refresher.sessionValid = true;
    }

    @After
    public void tearDown() {
        PeriodicRefresher.cancel();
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
    public void aGuestNeverShowsTheBookingOfTheAccountBefore() throws Exception {
        new AppStatusAccountHandler(appStatus).accept(account(AccountManager.AccountType.CUSTOMER));
        new AppStatusBookingHandler(appStatus).accept(journey(Journey2.JourneyStatus.IN_TRIP));
        assertEquals(AppStatus.Status.IN_TRIP, appStatus.status);

        new AppStatusAccountHandler(appStatus).accept(account(AccountManager.AccountType.GUEST));
        assertEquals(AppStatus.Status.GUEST, appStatus.status);
    }

    @Test
    public void anAuthenticationErrorHoldsUntilNoErrorAndPausesTheRefresherUntilTheNextAccount() throws Exception {
        new AppStatusAccountHandler(appStatus).accept(account(AccountManager.AccountType.PERSONAL));
        new AppStatusBookingHandler(appStatus).accept(journey(Journey2.JourneyStatus.ON_STOP_OVER));
        AppStatusErrorHandler errors = new AppStatusErrorHandler(appStatus);

        errors.accept(ErrorCode.CODE_1101);
        assertEquals(AppStatus.Status.AUTHENTICATION_ERROR, appStatus.status);
        statusHandler.accept(appStatus.status);
        assertFalse(refresher.sessionValid);
        // An error unrelated to the network or the session leaves the status alone.
        errors.accept(ErrorCode.CODE_1230);
        assertEquals(AppStatus.Status.AUTHENTICATION_ERROR, appStatus.status);
        errors.accept(ErrorCode.NO_ERROR);
        assertEquals(AppStatus.Status.ON_STOP_OVER, appStatus.status);

        new PeriodicRefresherResumeHandler(refresher).accept(new Account2());
        assertTrue(refresher.sessionValid);
    }

    @Test
    public void theRefreshersIntervalAndPartsFollowTheStatus() throws Exception {
        statusHandler.accept(AppStatus.Status.ON_BOOK);
        assertEquals(Long.valueOf(20000L), refresher.interval);
        assertTrue(refresher.journeyEnabled);
        assertFalse(refresher.vehiclesEnabled);

        statusHandler.accept(AppStatus.Status.NETWORK_ERROR);
        assertEquals(Long.valueOf(5000L), refresher.interval);
        assertFalse(refresher.journeyEnabled);
        assertTrue(refresher.vehiclesEnabled);

        statusHandler.accept(AppStatus.Status.GUEST);
        assertEquals(Long.valueOf(60000L), refresher.interval);
        assertFalse(refresher.journeyEnabled);

        statusHandler.accept(AppStatus.Status.CONNECTED);
        assertEquals(Long.valueOf(60000L), refresher.interval);
        assertTrue(refresher.journeyEnabled);
        assertTrue(refresher.vehiclesEnabled);
    }
}
