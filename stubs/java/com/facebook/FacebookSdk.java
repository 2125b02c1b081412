package com.facebook;

import android.content.Context;

/**
 * Stand-in for com.facebook.FacebookSdk of the Facebook Android SDK (not served here): remembers
 * that it was initialised. It talks to no Facebook host.
 */
public final class FacebookSdk {

    private static volatile boolean initialized;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context applicationContext) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
