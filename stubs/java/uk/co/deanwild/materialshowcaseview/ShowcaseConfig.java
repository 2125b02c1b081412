package uk.co.deanwild.materialshowcaseview;

import android.graphics.Color;

/**
 * Stand-in for uk.co.deanwild.materialshowcaseview.ShowcaseConfig of MaterialShowcaseView (not
 * served here): the settings a sequence applies to each of its showcases.
 */
public class ShowcaseConfig {

    /** Wait before a showcase appears, in ms. */
    public long delay = MaterialShowcaseView.DEFAULT_DELAY;
    /** Fade in / fade out time, in ms. */
    public long fadeDuration = MaterialShowcaseView.DEFAULT_FADE_TIME;
    public int maskColor = Color.parseColor(MaterialShowcaseView.DEFAULT_MASK_COLOUR);
}
