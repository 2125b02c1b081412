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

/** The refresher's interval and parts follow the app status: guest, trip or network error. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PeriodicRefresherTest {

    private final PeriodicRefresher refresher = PeriodicRefresher.getInstance();
    private final PeriodicRefresherStatusHandler statusHandler = new PeriodicRefresherStatusHandler(refresher);

    @Before
    public void setUp() {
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

    @Test
    public void intervalAndPartsFollowTheStatus() throws Exception {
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

    @Test
    public void authenticationErrorPausesUntilTheNextAccount() throws Exception {
        statusHandler.accept(AppStatus.Status.AUTHENTICATION_ERROR);
        assertFalse(refresher.sessionValid);

        new PeriodicRefresherResumeHandler(refresher).accept(new Account2());
        assertTrue(refresher.sessionValid);
    }
}
