package app.model;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.melrivio.carshare.whed.R;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

/**
 * Provides easy to implement showcases that will highlight the different views of an activity.
 */
public final class ShowcaseHelper {

    /**
     * Configuration model for showing a showcase.
     */
    public static final class ShowcaseConfig {
        /** The activity to wire the showcase helper to. */
        public final Activity activity;
        /** The id of the view to highlight. */
        public final int viewId;
        /** The id of the string resource to show as description. */
        public final int contentResId;
        /** The id of the string resource to show as title. */
        public final int titleResId;

        /**
         * Holds the arguments of one showcase; the ids are not checked here.
         */
        public ShowcaseConfig(@NonNull Activity activity,
                              int viewId,
                              int contentResId,
                              int titleResId) {
            this.activity = activity;
            this.viewId = viewId;
            this.contentResId = contentResId;
            this.titleResId = titleResId;
        }

        /** @return true if the view is being shown through the {@link #activity}, or false otherwise.*/
        public final boolean isViewShown() {
            // Looks the view up twice; the null check keeps isShown from being called on a missing
            // view. isShown also requires every ancestor to be visible.
            return this.activity.findViewById(viewId) != null && this.activity.findViewById(viewId).isShown();
        }
    }

    /**
     * Shows an helper tooltip to the user highlighting the given view.
     * NB: Does not display anything if the helper was already shown or if the view to highlight is not
     * visible.
     *
     * @param activity       the activity in which to display the helper.
     * @param viewId         the id of the view to highlight.
     * @param titleResId     the id of the string resource to show as title.
     * @param contentResId   the id of the string resource to show as description.
     */
    public static void showHelper(@NonNull Activity activity,
                                  int viewId,
                                  int titleResId,
                                  int contentResId) {
        // Checks run in order: the view exists, its helper was not shown yet, and the view is
        // visible. A missing view returns before the resource name lookup.
        View view = activity.findViewById(viewId);
        if (view == null) {
            Logger.warning("View is null. Helper cannot be display");
            return;
        }
        // The resource entry name of the view id is the key shared with isHelperDisplayed and
        // markHelperDisplayed. getResourceEntryName throws Resources.NotFoundException for an id
        // that is not a resource.
        String helperName = activity.getResources().getResourceEntryName(viewId);
        if (isHelperDisplayed(activity, helperName)) {
            Logger.debug("Helper already displayed : %s", helperName);
            return;
        }
        // Only this view's own visibility is checked, unlike ShowcaseConfig.isViewShown, which
        // also looks at ancestors. Both INVISIBLE and GONE skip the helper.
        if(view.getVisibility() != View.VISIBLE){
            return;
        }
        MaterialShowcaseView.Builder builder = new MaterialShowcaseView.Builder(activity).setTarget(view);
        builder = builder.setDismissText(activity.getString(R.string.TXT_GENERAL_GOT_IT));
        builder = builder.setContentText(activity.getString(contentResId));
        builder = builder.setTitleText(activity.getString(titleResId));
        // Configures the showcase view held by the builder, then builds and shows it.
        builder.singleUse(helperName);
        int overlayColor = getOverlayColor(activity);
        builder.setMaskColour(overlayColor);
        builder.build().show(activity);
    }

    /**
     * Returns true if a helper bubble has already been showed for the given view.
     *
     * @param activity   the activity from which the view comes.
     * @param uniqueName the helper unique name.
     * @return true if the helper has been showed before for the given view.
     */
    public static boolean isHelperDisplayed(@NonNull Activity activity,
                                            @NonNull String uniqueName) {
        // Both methods must use the same file name and the "status_" key prefix. A missing key
        // reads as 0, meaning not shown yet, and -1 means shown.
        SharedPreferences prefs = activity.getSharedPreferences("material_showcaseview_prefs", Context.MODE_PRIVATE); //NON-NLS
        return prefs.getInt("status_" + uniqueName, 0) == -1; //NON-NLS
    }

    /**
     * Marks the given view as "already shown", so the helper associated to this view
     * won't be shown anymore.
     *
     * @param activity   the activity from which the view comes.
     * @param uniqueName the helper unique name.
     */
    public static void markHelperDisplayed(@NonNull Activity activity,
                                           @NonNull String uniqueName) {
        SharedPreferences prefs = activity.getSharedPreferences("material_showcaseview_prefs", Context.MODE_PRIVATE); //NON-NLS
        // apply updates the in-memory value at once and writes to disk in the background.
        prefs.edit().putInt("status_" + uniqueName, -1).apply(); //NON-NLS
    }

    /**
     * Creates and returns a semi-opaque version of the tint color, used as the overlay color
     * of the {@link MaterialShowcaseView}.
     *
     * @param activity the activity to get the color from
     * @return the semi transparent color
     */
    @ColorInt
    public static int getOverlayColor(Activity activity) {
        @ColorInt int color = ContextCompat.getColor(activity, R.color.tint);
        // Keeps the RGB of the tint and sets alpha to 230 of 255, about 90% opaque. For example,
        // 0xFF3366CC becomes 0xE63366CC.
        return Color.argb(230, Color.red(color), Color.green(color), Color.blue(color));
    }
}
