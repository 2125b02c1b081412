/*
 * Binds FilterEnergyLevelFragment's view fields from an inflated layout and clears them again. The
 * constructor looks up the seek bar and the five scale labels by id, and each lookup fails if the
 * view is missing or of the wrong type. unbind sets those fields to null so the fragment no longer
 * holds its views.
 */
package com.melrivio.carshare.filters;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.melrivio.carshare.whed.R;

import butterknife.internal.Utils;

public class FilterEnergyLevelFragment_ViewBinding implements Unbinder {
    private FilterEnergyLevelFragment target;

    public FilterEnergyLevelFragment_ViewBinding(FilterEnergyLevelFragment target, View source) {
        this.target = target;
        target.energyLevelSeekBar = Utils.findRequiredViewAsType(source, R.id.energy_level_seekbar, "field 'energyLevelSeekBar'", SeekBar.class);
        // The labels are listed in layout order from the lowest mark to the highest, and the
        // fragment relies on that order when it computes each label's value by index.
        target.scaleValues = Utils.listOf(new TextView[]{
                Utils.findRequiredViewAsType(source, R.id.energy_level_val_1_5, "field 'scaleValues'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.energy_level_val_2_5, "field 'scaleValues'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.energy_level_val_3_5, "field 'scaleValues'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.energy_level_val_4_5, "field 'scaleValues'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.energy_level_val_5_5, "field 'scaleValues'", TextView.class)});
    }

    @Override
    public void unbind() {
        FilterEnergyLevelFragment target = this.target;
        // Each binding can be unbound once; a second call throws because the target has already
        // been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.energyLevelSeekBar = null;
        target.scaleValues = null;
    }
}
