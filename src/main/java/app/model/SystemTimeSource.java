/*
 * A Clock reporting wall-clock milliseconds, plus a helper that gives a Location's timestamp in
 * nanoseconds.
 */
package app.model;

import android.location.Location;
import android.os.Build;

public final class SystemTimeSource implements Clock {
    @Override
    public final long getCurrentTime() {
        return java.lang.System.currentTimeMillis();
    }

    public static long getLocationTimeNanos(Location location) {
        if (Build.VERSION.SDK_INT >= 17) {
            return location.getElapsedRealtimeNanos();
        } else  {
            // Before API 17, the millisecond time is scaled to nanoseconds, so 1500 becomes
            // 1500000000.
            return location.getTime() * 1000000;
        }
    }
}
