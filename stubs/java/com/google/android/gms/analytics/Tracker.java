package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for com.google.android.gms.analytics.Tracker of Google Play services analytics: keeps
 * the parameters set on it (such as "&cd", the screen name) for the next hits; hits are recorded
 * nowhere, as there is no analytics host.
 */
public class Tracker {

    private final Map<String, String> params = new HashMap<>();

    Tracker(String trackingId) {
        params.put("&tid", trackingId);
    }

    public void set(String key, String value) {
        params.put(key, value);
    }

    public void send(Map<String, String> hit) {
    }
}
