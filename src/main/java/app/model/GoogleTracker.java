/*
 * Creates the Google Analytics tracker from the configured tracking id and opts the app in. If
 * creation throws, including when the config or its google section is missing, it opts the app out
 * and leaves tracker null, so isAvailable returns false.
 */
package app.model;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

final class GoogleTracker {

    Tracker tracker;

    GoogleTracker(Context context){
        try {
            tracker = GoogleAnalytics.getInstance(context).newTracker(RemoteConfigDownloader.config.google.gaTrackingId);
            setEnabled(context, true);
        } catch (Exception e) {
            setEnabled(context, false);
            tracker = null;
        }

    }

    final boolean isAvailable(){
        return tracker != null;
    }

    private static void setEnabled(final Context context, final boolean enable) {
        final GoogleAnalytics ga = GoogleAnalytics.getInstance(context);
        if (ga != null) {
            // Opt-out is the inverse of enable.
            ga.setAppOptOut(!enable);
            Logger.debug("Analytics enabled: %b", enable);
        }
    }
}
