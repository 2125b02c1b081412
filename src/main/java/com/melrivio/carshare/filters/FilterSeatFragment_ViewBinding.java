/*
 * Wires the seat fragment's seek bar and its two range labels from the inflated layout, and
 * binding fails if any of the three IDs is absent. unbind nulls the same fields and drops its
 * reference to the fragment, so calling it a second time throws IllegalStateException.
 */
package com.melrivio.carshare.filters;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.melrivio.carshare.whed.R;

import butterknife.internal.Utils;

public class FilterSeatFragment_ViewBinding implements Unbinder {
  private FilterSeatFragment target;

  public FilterSeatFragment_ViewBinding(FilterSeatFragment target, View source) {
    this.target = target;

    target.seatsSeekBar = Utils.findRequiredViewAsType(source, R.id.seats_seekbar, "field 'seatsSeekBar'", SeekBar.class);
    target.seatsMaxNumber = Utils.findRequiredViewAsType(source, R.id.filter_seats_max_text, "field 'seatsMaxNumber'", TextView.class);
    target.seatsMinNumber = Utils.findRequiredViewAsType(source, R.id.filter_seats_min_text, "field 'seatsMinNumber'", TextView.class);
  }

  @Override
  public void unbind() {
    FilterSeatFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.seatsSeekBar = null;
    target.seatsMaxNumber = null;
    target.seatsMinNumber = null;
  }
}
