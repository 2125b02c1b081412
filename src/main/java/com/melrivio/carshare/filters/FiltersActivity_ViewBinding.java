/*
 * Connects the three filter buttons to the activity. The apply button is stored in its field and
 * also triggers onApplyClick, while close and reset only get click listeners. Clicks go through
 * DebouncingOnClickListener, which drops a repeated click that arrives before the previous one has
 * been handled. The three views are kept so unbind can remove their listeners and clear the field.
 */
package com.melrivio.carshare.filters;

import android.support.v7.widget.AppCompatButton;
import android.view.View;

import butterknife.Unbinder;

import com.melrivio.carshare.whed.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FiltersActivity_ViewBinding implements Unbinder {
  private FiltersActivity target;

  private View applyView;

  private View closeView;

  private View resetView;

  public FiltersActivity_ViewBinding(final FiltersActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.filter_apply_btn, "field 'applyButton' and method 'onApplyClick'");
    target.applyButton = Utils.castView(view, R.id.filter_apply_btn, "field 'applyButton'", AppCompatButton.class);
    applyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onApplyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.filter_close_btn, "method 'onCloseClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.filter_reset_btn, "method 'onResetClick'");
    resetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onResetClick();
      }
    });
  }

  @Override
  public void unbind() {
    FiltersActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.applyButton = null;

    // Removing the listeners drops the activity reference that each anonymous listener holds
    // through target.
    applyView.setOnClickListener(null);
    applyView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    resetView.setOnClickListener(null);
    resetView = null;
  }
}
