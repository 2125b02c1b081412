/*
 * Binds FilterModelFragment's grid field to the ExpandableHeightGridView with the models grid id,
 * throwing if the view is missing or of another type. unbind sets the field and the target to
 * null, so a second unbind throws IllegalStateException.
 */
package com.melrivio.carshare.filters;

import android.view.View;

import butterknife.Unbinder;

import com.melrivio.carshare.whed.R;

import butterknife.internal.Utils;

public class FilterModelFragment_ViewBinding implements Unbinder {
    private FilterModelFragment target;

    public FilterModelFragment_ViewBinding(FilterModelFragment target, View source) {
        this.target = target;
        target.gridView = Utils.findRequiredViewAsType(source, R.id.models_grid_view, "field 'gridView'", ExpandableHeightGridView.class);
    }

    @Override
    public void unbind() {
        FilterModelFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gridView = null;
    }
}
