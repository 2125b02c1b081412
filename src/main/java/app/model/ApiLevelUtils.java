/*
 * Checks whether the running device's SDK level meets a given minimum.
 */
package app.model;

import android.os.Build;

public final class ApiLevelUtils {
    public static boolean isApiLevelAtLeast(int apiLevel) {
        return (apiLevel <= Build.VERSION.SDK_INT);
    }
}
