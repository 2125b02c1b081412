/*
 * Binds PictureWorkIdFragment's two photo previews, its skip and confirm buttons and its confirm
 * spinner to the fragment's fields. Clicks on skip, confirm, front and back go to the matching
 * handlers through debouncing listeners. The four clicked views are kept so unbind can remove
 * their listeners after clearing the fragment's fields.
 */
package com.melrivio.carshare.registration;

import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.melrivio.carshare.whed.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PictureWorkIdFragment_ViewBinding implements Unbinder {
  private PictureWorkIdFragment target;

  private View skipBtnView;

  private View confirmBtnView;

  private View frontView;

  private View backView;

  public PictureWorkIdFragment_ViewBinding(final PictureWorkIdFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or wrong view type fails here, with the described field named in the exception
    // message.
    target.frontPhoto = Utils.findRequiredViewAsType(source, R.id.front_photo, "field 'frontPhoto'", ImageView.class);
    target.backPhoto = Utils.findRequiredViewAsType(source, R.id.back_photo, "field 'backPhoto'", ImageView.class);
    // Found once as a View for the click listener, then cast to AppCompatButton for the field from
    // that same view.
    view = Utils.findRequiredView(source, R.id.registration_workid_skip_btn, "field 'skipBtn' and method 'onSkipClick'");
    target.skipBtn = Utils.findRequiredViewAsType(view, R.id.registration_workid_skip_btn, "field 'skipBtn'", AppCompatButton.class);
    skipBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSkipClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.registration_workid_confirm_btn, "field 'confirmBtn' and method 'onNextClick'");
    target.confirmBtn = Utils.findRequiredViewAsType(view, R.id.registration_workid_confirm_btn, "field 'confirmBtn'", AppCompatButton.class);
    confirmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is forwarded so onNextClick can read its enabled state.
        target.onNextClick(v);
      }
    });
    target.confirmBtnProgress = Utils.findRequiredView(source, R.id.registration_workid_confirm_btn_progress, "field 'confirmBtnProgress'");
    view = Utils.findRequiredView(source, R.id.registration_workid_front, "method 'onFrontClick'");
    frontView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFrontClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.registration_workid_back, "method 'onBackClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    PictureWorkIdFragment target = this.target;
    // target is null only after the first unbind, so a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frontPhoto = null;
    target.backPhoto = null;
    target.skipBtn = null;
    target.confirmBtn = null;
    target.confirmBtnProgress = null;

    // Detaching the listeners drops the references to the fragment that the views held.
    skipBtnView.setOnClickListener(null);
    skipBtnView = null;
    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;
    frontView.setOnClickListener(null);
    frontView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
