/*
 * Binds the option fragment's grid view from the inflated layout and clears it on unbind. A
 * missing view fails at bind time, and a second unbind throws IllegalStateException.
 */
package com.melrivio.carshare.filters;

import android.view.View;

import butterknife.Unbinder;

import com.melrivio.carshare.whed.R;

import butterknife.internal.Utils;

public class FilterOptionFragment_ViewBinding implements Unbinder {
  private FilterOptionFragment target;

  public FilterOptionFragment_ViewBinding(FilterOptionFragment target, View source) {
    this.target = target;

    target.gridView = Utils.findRequiredViewAsType(source, R.id.options_grid_view, "field 'gridView'", ExpandableHeightGridView.class);
  }

  @Override
  public void unbind() {
    FilterOptionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridView = null;
  }
}
