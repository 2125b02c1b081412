/*
 * Shows, dismisses and checks DialogFragments by tag, and reports whether the GPS provider is on.
 * Every fragment operation first passes isContextAlive, so calls made against a finishing or
 * destroyed activity do nothing and report false.
 */
package app.model;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

public final class DialogHelper {

    public static boolean isGpsEnabled(@NonNull Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @TargetApi(17)
    private static boolean isContextAlive(@Nullable Context context) {
        boolean result;
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            // An Activity counts as alive only while it is not finishing and, on API 17 and above
            // where isDestroyed exists, not destroyed; any other Context counts as alive when
            // non-null, so null gives false.
            result = !(ApiLevelUtils.isApiLevelAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR1)
                            && activity.isDestroyed()) && !activity.isFinishing();

        } else {
            result = (context != null);
        }

        return result;
    }

    public static boolean showDialog(@Nullable FragmentActivity activity, @NonNull DialogFragment dialog, @NonNull String tag) {
        boolean result = false;
        boolean contextAlive = isContextAlive(activity);
        try {
            if (contextAlive) {
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                // A fragment already holding the tag is removed first, so the new dialog replaces
                // it instead of stacking on it; if that commit fails after state was saved, the
                // failure is logged and the show still goes ahead.
                Fragment alreadyRegisteredDialog = fragmentManager.findFragmentByTag(tag);
                if (alreadyRegisteredDialog != null) {
                    try {
                        fragmentManager.beginTransaction().remove(alreadyRegisteredDialog).commit();
                    }
                    catch (IllegalStateException e) {
                        Logger.warn(e, "Error removing dialog: %s", tag);
                    }
                }
                dialog.show(fragmentManager, tag);
                result = true;

            }
        }
        catch (Exception e) {
            // Any exception from show is logged and becomes a false result instead of propagating.
            Logger.error(e, "Error showing dialog: %s", tag);
        }
        return result;

    }

    /**
     * Dismiss a dialog fragment registered with the given tag, in the given activity
     */
    public static void dismissDialog(@Nullable FragmentActivity activity, @NonNull String tag) {
        if (isContextAlive(activity)) {
            final FragmentManager fragmentManager = activity.getSupportFragmentManager();
            final Fragment dialog = fragmentManager.findFragmentByTag(tag);
            if (dialog instanceof DialogFragment) {
                // dismiss throws IllegalStateException once the activity state is saved; the
                // fallback dismisses anyway and accepts losing that state.
                try {
                    ((DialogFragment) dialog).dismiss();
                }
                catch (IllegalStateException e) {
                    ((DialogFragment) dialog).dismissAllowingStateLoss();
                }
            }
        }
    }

    /**
     * Check if a dialog fragment is still showing in the given activity
     *
     * @return <code>true</code> if a dialog fragment is showing, <code>false</code> otherwise
     */
    public static boolean isDialogShowing(@NonNull FragmentActivity activity, @NonNull final String tag) {
        if (isContextAlive(activity)) {
            // True only when the tag resolves to a DialogFragment; another fragment type under the
            // same tag gives false.
            return (activity.getSupportFragmentManager().findFragmentByTag(tag) instanceof DialogFragment);
        }
        return false;
    }
}
