package app.model;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * View utilities
 */

public final class ViewUtils {

    /**
     * Typesafe findViewById variant capable of handling Activity objects. This is typesafe in the sense of avoiding
     * typecasts but will not ensure that views of a specific type are returned.
     *
     * @return The view or <b>null</b> if none was found or the given object was <b>null</b>.
     */
    @Nullable
    public static <T extends View> T findViewOrNull(@Nullable Activity obj, int id) {
        // Unchecked cast: a view of another type fails with ClassCastException at the caller's
        // assignment, not here.
        return obj == null ? null : (T) obj.findViewById(id);
    }

    /**
     * Safe findViewById utility function. Returns <b>null</b> if the given view object is <b>null</b>.
     *
     * @return The view object or <b>null</b> if none was found or the given object was <b>null</b>.
     */
    @Nullable
    public static <T extends View> T findViewOrNull(@Nullable View obj, int id) {
        return obj == null ? null : (T) obj.findViewById(id);
    }

    /**
     * @see #requireView(View, int)
     */
    public static <T extends View> T requireView(@Nullable Activity obj, int id) {
        // Throws NullPointerException without a message if obj is null or the id is not found.
        return Preconditions.checkNotNull(findViewOrNull(obj, id));
    }

    /**
     * Wrapper for {@link #findViewOrNull(View, int)}.
     * <p/>
     * A NullPointerException will be thrown if the specified view object is <b>null</b> or no view with the
     * requested id was found. It will be ensured that no <b>null</b> value is returned.
     *
     * @return The view object
     * @throws NullPointerException if the view object is <b>null</b> or no view with the requested id was found
     */
    public static <T extends View> T requireView(@Nullable View obj, int id) {
        return Preconditions.checkNotNull(findViewOrNull(obj, id));
    }

    /**
     * Utility method to set a progress indicator's visibility
     *
     * @param sourceView A parent view
     * @param visibility The visibility status to set the progress view to
     */
    public static void setProgressVisibility(@Nullable View sourceView, int visibility) {
        // Targets the view with id android.R.id.progress. If it is absent, nothing happens.
        setVisibilityIfChanged(findViewOrNull(sourceView, android.R.id.progress), visibility);
    }

    /**
     * Only updates the provided view visibility if is actually different
     *
     * @param view       the target view to apply the visibility to
     * @param visibility the target visibiliy to change to
     */
    public static void setVisibilityIfChanged(@Nullable final View view, final int visibility) {
        // Skips setVisibility when the view already has that value.
        if (view != null && visibility != view.getVisibility()) {
            view.setVisibility(visibility);
        }
    }

}
