package com.melrivio.carshare.filters;

import android.view.View;

import butterknife.Unbinder;

import com.melrivio.carshare.whed.R;

import app.model.ViewFinder;

/**
 * The view at energy_type_grid_view must be an ExpandableHeightGridView.
 */
public class FilterEnergyTypeFragment_ViewBinding implements Unbinder {
    private FilterEnergyTypeFragment target;

    public FilterEnergyTypeFragment_ViewBinding(FilterEnergyTypeFragment target, View source) {
        this.target = target;
        target.gridView = ViewFinder.findViewAsType(source, R.id.energy_type_grid_view, "field 'gridView'", ExpandableHeightGridView.class);
    }
}
