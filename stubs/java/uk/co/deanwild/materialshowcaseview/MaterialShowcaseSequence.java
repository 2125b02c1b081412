package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Stand-in for uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence of MaterialShowcaseView
 * (not served here): shows its queued showcases one after the other, each when the previous one is
 * dismissed. When enabled (single use) it counts the shown items under its PrefsManager and marks
 * itself finished after the last.
 */
public class MaterialShowcaseSequence implements IShowcaseListener {

    public final Activity context;
    public ShowcaseConfig config;
    /** Single use: progress and completion are remembered by the counter. */
    public boolean enabled;
    public PrefsManager counter;
    /** Items of this sequence shown so far. */
    public int count;
    public final Queue<MaterialShowcaseView> queue = new LinkedList<>();

    public MaterialShowcaseSequence(Activity activity) {
        this.context = activity;
    }

    /**
     * Shows the next queued showcase; with none left, a single-use sequence is marked finished.
     */
    public void show() {
        if (!queue.isEmpty() && !context.isFinishing()) {
            MaterialShowcaseView showcaseView = queue.remove();
            showcaseView.addShowcaseListener(this);
            showcaseView.show(context);
        } else if (enabled) {
            counter.setFired();
        }
    }

    @Override
    public void onShowcaseDisplayed(MaterialShowcaseView showcaseView) {
    }

    @Override
    public void onShowcaseDismissed(MaterialShowcaseView showcaseView) {
        showcaseView.removeShowcaseListener(this);
        count++;
        if (enabled) {
            counter.setSequenceStatus(count);
        }
        show();
    }
}
