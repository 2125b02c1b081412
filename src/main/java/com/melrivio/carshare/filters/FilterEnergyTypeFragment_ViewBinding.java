/*
 * Binds the energy-type fragment's grid field to the ExpandableHeightGridView with that id,
 * failing if the view is missing or of another type. unbind sets the field to null, and a second
 * unbind throws.
 */
package com.melrivio.carshare.filters;

import android.view.View;

import butterknife.Unbinder;

import com.melrivio.carshare.whed.R;

import butterknife.internal.Utils;

public class FilterEnergyTypeFragment_ViewBinding implements Unbinder {
    private FilterEnergyTypeFragment target;

    public FilterEnergyTypeFragment_ViewBinding(FilterEnergyTypeFragment target, View source) {
        this.target = target;
        target.gridView = Utils.findRequiredViewAsType(source, R.id.energy_type_grid_view, "field 'gridView'", ExpandableHeightGridView.class);
    }

    @Override
    public void unbind() {
        FilterEnergyTypeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gridView = null;
    }
}
