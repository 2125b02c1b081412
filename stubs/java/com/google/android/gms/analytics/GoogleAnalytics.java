package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for com.google.android.gms.analytics.GoogleAnalytics of Google Play services
 * analytics (not served here): makes trackers. There is no analytics host, so no hit is ever
 * dispatched and the app-wide opt-out has nothing to stop.
 */
public final class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }

    public void setAppOptOut(boolean optOut) {
    }
}
