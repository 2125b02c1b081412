package app.model;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

/**
 * Provides some generic utils around {@link Fragment}.
 */
public final class FragmentUtils {

    /**
     * Finds the Activity in the View context and returns it.
     *
     * @param view the view from which the context will be taken.
     * @return the associated activity.
     * @throws IllegalStateException if the view is not attached to an activity.
     */
    @NonNull
    public static Activity findActivity(@NonNull View view) {
        Context context = view.getContext();
        // Unwraps nested ContextWrapper layers, such as a ContextThemeWrapper around the activity,
        // until an Activity is found.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        // Reached when the chain ends without an Activity, for example with a view built from the
        // application context.
        throw new IllegalStateException(String.format("View %s is not attached to an Activity", view));
    }

    /**
     * Replaces the currently shown fragment with the one wanted by the given arguments with no animation.
     * Will bypass the state loss of the fragment transaction.
     *
     * @param manager     the fragment manager to help out with the replacing.
     * @param fragment    the fragment to show.
     * @param tag         the tag associated to the fragment.
     * @param containerId the id of the layout in which to show the fragment.
     */
    public static void replaceFragment(@NonNull FragmentManager manager,
                                       @NonNull Fragment fragment,
                                       @NonNull String tag,
                                       @IdRes int containerId) {
        // commitAllowingStateLoss does not throw after onSaveInstanceState, but the change can be
        // lost when state is restored. The commit runs asynchronously, so the fragment is not
        // attached on return.
        manager.beginTransaction()
                .replace(containerId, fragment, tag)
                .setTransition(FragmentTransaction.TRANSIT_NONE)
                .commitAllowingStateLoss();
    }

    /**
     * Removes the fragment with the given tag, if there is one.
     *
     * @param manager the fragment manager to help out with the removal.
     * @param tag     the tag associated to the fragment to remove.
     */
    public static void removeFragment(@NonNull FragmentManager manager,
                                      @NonNull String tag) {
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment fragment = manager.findFragmentByTag(tag);
        // When no fragment has the tag, the transaction is never committed and nothing changes.
        if (fragment != null) {
            transaction
                    .remove(fragment)
                    .setTransition(FragmentTransaction.TRANSIT_NONE)
                    .commitAllowingStateLoss();
        }
    }

}
