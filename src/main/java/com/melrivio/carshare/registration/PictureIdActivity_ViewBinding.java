/*
 * Connects PictureIdActivity's exit button to onExitClick and disconnects it again in unbind,
 * which throws if called twice.
 */
package com.melrivio.carshare.registration;

import android.view.View;

import butterknife.Unbinder;

import com.melrivio.carshare.whed.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PictureIdActivity_ViewBinding implements Unbinder {
  private PictureIdActivity target;

  private View exitClickView;

  public PictureIdActivity_ViewBinding(PictureIdActivity target) {
    // With no explicit root, the whole window's decor view is searched, so the button may lie
    // anywhere in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  public PictureIdActivity_ViewBinding(final PictureIdActivity target, View source) {
    this.target = target;

    View view;
    // No field is filled here; the view is kept only so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.picture_id_exit_btn, "method 'onExitClick'");
    exitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExitClick();
      }
    });
  }

  @Override
  public void unbind() {
    PictureIdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    exitClickView.setOnClickListener(null);
    exitClickView = null;
  }
}
