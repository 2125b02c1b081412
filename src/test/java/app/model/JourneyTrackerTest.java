package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A journey reaches subscribers once, and only together with its vehicle. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JourneyTrackerTest {

    private final JourneyTracker tracker = JourneyTracker.getInstance();
    private final List<Journey2> published = new ArrayList<>();
    private Disposable subscription;

    @Before
    public void setUp() {
        tracker.journey = new Journey2();
        tracker.vehicle = null;
        SdkCore.transferManager.apiClient = null;
        subscription = tracker.subscribe(new Consumer<Journey2>() {
            @Override
            public void accept(Journey2 journey) {
                published.add(journey);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        published.clear();
    }

    @After
    public void tearDown() {
        subscription.dispose();
    }

    @Test
    public void emptyJourneyIsPublishedOnceAndDropsTheVehicle() {
        tracker.vehicle = new Vehicle();
        Journey2 ended = new Journey2();
        ended.status = Journey2.JourneyStatus.IN_TRIP;

        tracker.updateJourney(ended);
        tracker.updateJourney(ended);
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(tracker.vehicle);
        assertEquals(1, published.size());
        assertSame(ended, published.get(0));
    }

    @Test
    public void journeyWithAnUnknownVehicleWaitsForIt() {
        Journey2 booked = new Journey2();
        booked.id = "journey-1";
        booked.vehicleId = "vehicle-1";
        booked.status = Journey2.JourneyStatus.ON_BOOK;
        Journey2 before = tracker.journey;

        // No API client: the vehicle cannot be fetched, so the journey is not published.
        tracker.updateJourney(booked);
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(before, tracker.journey);
        assertEquals(0, published.size());
    }
}
