package app.model;

import android.content.Context;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;

/**
 * Gather the application preferences currently available
 */

public final class AppPreferences {

    //app settings
    private static final String DAMAGE_REPORT_COMPLETED         = "damage_report_completed";
    /**
     * The key strings are the stored names. Renaming one drops values already saved under the old
     * name.
     */
    private static final String USER_LAST_CITY_ID               = "last_city_id";
    //RATE ME
    private static final String RATE_ME_IS_DELAYED              = "rate_me_is_delayed";
    private static final String RATE_ME_SUCCESSFUL_TRIPS        = "rate_me_successful_trip";
    /**
     * Must be assigned before any accessor runs, since every read and write looks up the default
     * preferences through it.
     */
    @Nullable
    public static Context appContext;

    /**
     * Notify the app that user completed a damage report.
     *
     * @param completed true if already completed, false otherwise.
     */
    public static void setDamageReportCompleted(boolean completed) {
        // apply writes to disk asynchronously, and reads see the new value at once.
        PreferenceManager.getDefaultSharedPreferences(appContext)
                         .edit()
                         .putBoolean(DAMAGE_REPORT_COMPLETED, completed)
                         .apply();
    }

    /**
     * We use this method to determine if user completed a damage report.
     *
     * @return <b>true</b> if user completed a damage report.
     */
    public static boolean isDamageReportCompleted() {
        return PreferenceManager.getDefaultSharedPreferences(appContext)
                                .getBoolean(DAMAGE_REPORT_COMPLETED, false);
    }

    /**
     * Store the most recent fetched city id
     */
    public static void setLastCityId(Integer cityId) {
        // The value is unboxed for putInt, so a null cityId throws NullPointerException.
        PreferenceManager.getDefaultSharedPreferences(appContext)
                .edit()
                .putInt(USER_LAST_CITY_ID, cityId)
                .apply();
    }

    public static boolean isRateMeDelayed() {
        // Defaults to false when never stored. Nothing in this class sets it.
        return PreferenceManager.getDefaultSharedPreferences(appContext).getBoolean(RATE_ME_IS_DELAYED, false);
    }

    public static void resetRateMeSuccessfulTrip() {
        PreferenceManager.getDefaultSharedPreferences(appContext)
                         .edit()
                         .putInt(RATE_ME_SUCCESSFUL_TRIPS, 0)
                         .apply();
    }

    public static int getRateMeSuccessfulTrip() {
        // Returns 0 when never stored or after resetRateMeSuccessfulTrip.
        return PreferenceManager.getDefaultSharedPreferences(appContext)
                                .getInt(RATE_ME_SUCCESSFUL_TRIPS, 0);
    }
}
