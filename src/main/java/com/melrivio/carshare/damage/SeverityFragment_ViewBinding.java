/*
 * Wires the three severity buttons of a SeverityFragment layout to onSeverityClick and removes
 * those listeners on unbind. The clicked view is passed through so that onSeverityClick can tell
 * the buttons apart by id. The views are kept in fields only so that unbind can reach them.
 */
package com.melrivio.carshare.damage;

import android.view.View;

import butterknife.Unbinder;

import com.melrivio.carshare.whed.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SeverityFragment_ViewBinding implements Unbinder {
  private SeverityFragment target;

  private View severityDentView;

  private View severityDeepView;

  private View severityLightView;

  public SeverityFragment_ViewBinding(final SeverityFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.severity_dent, "method 'onSeverityClick'");
    severityDentView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a double tap does not run onSeverityClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.onSeverityClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.severity_deep, "method 'onSeverityClick'");
    severityDeepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.onSeverityClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.severity_light, "method 'onSeverityClick'");
    severityLightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.onSeverityClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    SeverityFragment target = this.target;
    // Throws on a second unbind; target is nulled first so that repeat calls are caught.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    severityDentView.setOnClickListener(null);
    severityDentView = null;
    severityDeepView.setOnClickListener(null);
    severityDeepView = null;
    severityLightView.setOnClickListener(null);
    severityLightView = null;

  }
}
