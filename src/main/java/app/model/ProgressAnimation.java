/*
 * Animates a progress bar from 0 to 100 over four seconds by setting its progress on each
 * animation frame.
 */
package app.model;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;

/**
 * This animation will change the value of a progress bar.
 */
public final class ProgressAnimation extends Animation {

    private final float maxProgress = 100f;
    private final float minProgress = 0f;
    private final ProgressBar progressBar;

    public ProgressAnimation(ProgressBar progressBar) {
        super();
        this.progressBar = progressBar;
        this.setDuration(4000);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // Maps the interpolated time linearly onto the 0 to 100 range, so 0.5 gives 50 and 0.333
        // gives 33.3, which is rounded to 33.
        float value = minProgress + (maxProgress - minProgress) * interpolatedTime;
        progressBar.setProgress(Math.round(value));
    }
}
