package app.model;

import android.content.SharedPreferences;

/**
 * Gives access to the stored SDK version.
 */
public final class SdkPrefs {
    /** The shared preferences holding the SDK version code. */
    public static SharedPreferences prefs;

    /**
     * @return the stored SDK version code, or -1 if none is stored.
     */
    public static int getSdkVersionCode() {
        // prefs must be assigned before this call, otherwise it throws NullPointerException.
        return prefs.getInt("sdk_version_code", -1);
    }

}
