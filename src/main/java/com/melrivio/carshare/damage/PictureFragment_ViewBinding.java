/*
 * Connects a PictureFragment to its inflated layout. The constructor looks up the picture image,
 * the progress view and two buttons by id, stores them in the fragment's fields, and routes the
 * button clicks to onTakePictureClick and onDoneClick. unbind reverses all of this and may run
 * only once per binding, because a second call throws.
 */
package com.melrivio.carshare.damage;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.melrivio.carshare.whed.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PictureFragment_ViewBinding implements Unbinder {
  private PictureFragment target;

  private View pictureBtnView;

  private View doneBtnView;

  public PictureFragment_ViewBinding(final PictureFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView and findRequiredViewAsType throw if the id is absent from source, so the
    // layout must contain every one of these views.
    target.damagePicture = Utils.findRequiredViewAsType(source, R.id.damage_report_picture, "field 'damagePicture'", ImageView.class);
    target.progressView = Utils.findRequiredView(source, R.id.start_progress_picture, "field 'progressView'");
    view = Utils.findRequiredView(source, R.id.take_picture_btn, "field 'pictureBtn' and method 'onTakePictureClick'");
    target.pictureBtn = view;
    // The button is kept here as well as in the fragment so that unbind can still remove its
    // listener after the fragment's fields are nulled.
    pictureBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.onTakePictureClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.report_done_button, "field 'doneBtn' and method 'onDoneClick'");
    target.doneBtn = view;
    doneBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.onDoneClick();
      }
    });
  }

  @Override
  public void unbind() {
    PictureFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.damagePicture = null;
    target.progressView = null;
    target.pictureBtn = null;
    target.doneBtn = null;

    pictureBtnView.setOnClickListener(null);
    pictureBtnView = null;
    doneBtnView.setOnClickListener(null);
    doneBtnView = null;

  }
}
