package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for io.fabric.sdk.android.Fabric of the Fabric SDK (not served here): the single
 * instance started with the app's kits. The kits here report to no host.
 */
public class Fabric {

    private static Fabric singleton;

    private Fabric() {
    }

    /**
     * The first call sets up the instance; later calls return it unchanged, as in the SDK.
     */
    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric();
        }
        return singleton;
    }
}
