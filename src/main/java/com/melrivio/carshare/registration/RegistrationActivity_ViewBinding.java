/*
 * Binds RegistrationActivity's exit button to onExitClick with a debouncing listener. unbind
 * removes that listener and clears the target, so a second unbind throws.
 */
package com.melrivio.carshare.registration;

import android.view.View;

import butterknife.Unbinder;

import com.melrivio.carshare.whed.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RegistrationActivity_ViewBinding implements Unbinder {
  private RegistrationActivity target;

  private View exitBtnView;

  public RegistrationActivity_ViewBinding(RegistrationActivity target) {
    // The single-argument form binds against the window's decor view, the root of the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public RegistrationActivity_ViewBinding(final RegistrationActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.registration_exit_btn, "method 'onExitClick'");
    exitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onExitClick();
      }
    });
  }

  @Override
  public void unbind() {
    RegistrationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    exitBtnView.setOnClickListener(null);
    exitBtnView = null;
  }
}
