package com.mapbox.mapboxsdk;

import android.content.Context;

/**
 * Stand-in for com.mapbox.mapboxsdk.Mapbox of the Mapbox Maps SDK for Android (a native renderer
 * that is not served here). There is no native library to load and no tile server to reach, so
 * the access token is not used.
 */
public final class Mapbox {

    private static Mapbox instance;

    private Mapbox() {
    }

    public static synchronized Mapbox getInstance(Context context, String accessToken) {
        if (instance == null) {
            instance = new Mapbox();
        }
        return instance;
    }
}
