package backend;

import java.lang.reflect.Field;
import java.util.Map;

/** For tests: what the backend stand-in keeps of a user's journeys. */
public final class Trips {

    private Trips() {
    }

    /** The trip details (chosen options) last sent for the journey, as JSON. */
    public static String details(final Server server, final String journeyId) throws Exception {
        final Field journeys = Backend.class.getDeclaredField("journeys");
        journeys.setAccessible(true);
        synchronized (server.backend) {
            return String.valueOf(((Map<String, Backend.Journey>) journeys.get(server.backend)).get(journeyId).tripDetails);
        }
    }
}
