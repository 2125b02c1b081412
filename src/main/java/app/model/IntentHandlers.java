/*
 * Checks whether any installed activity handles an intent through a filter that names specific
 * data authorities and paths, not just a scheme.
 */
package app.model;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.List;

public final class IntentHandlers {

    @Nullable
    public static String handlerLabel = null;

    /**
     * @return true if an activity resolving the given intent declares both data authorities and data paths
     */
    public static boolean hasSpecializedHandler(@NonNull Context context, @NonNull Intent intent) {
        boolean result = false;
        try {
            PackageManager pm = context.getPackageManager();

            // GET_RESOLVED_FILTER makes each ResolveInfo carry its matched IntentFilter, which the
            // loop inspects; the first filter with at least one path and one authority ends the
            // search with true.
            List<ResolveInfo> resolverList = pm.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);

            if ((resolverList != null) && (resolverList.size() > 0)) {
                for (ResolveInfo entry : resolverList) {
                    if (entry.activityInfo != null) {
                        IntentFilter intentFilter = entry.filter;
                        if ((intentFilter != null) && (intentFilter.countDataPaths() != 0) && (intentFilter.countDataAuthorities() != 0)) {
                            result = true;
                            break;
                        }
                    }
                }
            }
        }
        catch (RuntimeException e) {
            // Package manager failures are logged and reported as false rather than thrown.
            Logger.error(e, "Runtime exception while getting specialized handlers");
        }

        return result;
    }

}
