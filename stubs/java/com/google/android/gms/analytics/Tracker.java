package com.google.android.gms.analytics;

import java.util.Map;

/**
 * Stand-in for com.google.android.gms.analytics.Tracker of Google Play services analytics: there
 * is no analytics host, so the parameters set on it (such as "&cd", the screen name) and the hits
 * sent are recorded nowhere.
 */
public class Tracker {

    Tracker(String trackingId) {
    }

    public void set(String key, String value) {
    }

    public void send(Map<String, String> hit) {
    }
}
