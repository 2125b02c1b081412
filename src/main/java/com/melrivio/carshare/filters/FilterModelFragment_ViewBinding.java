package com.melrivio.carshare.filters;

import android.view.View;

import butterknife.Unbinder;

import com.melrivio.carshare.whed.R;

import app.model.ViewFinder;

/**
 * The view at models_grid_view must be an ExpandableHeightGridView.
 */
public class FilterModelFragment_ViewBinding implements Unbinder {
    private FilterModelFragment target;

    public FilterModelFragment_ViewBinding(FilterModelFragment target, View source) {
        this.target = target;
        target.gridView = ViewFinder.findViewAsType(source, R.id.models_grid_view, "field 'gridView'", ExpandableHeightGridView.class);
    }
}
