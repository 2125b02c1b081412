/*
 * Connects PictureLicenseFragment to its inflated layout. The constructor finds each required view
 * by id, stores it in the fragment's package-private fields, and routes clicks on the skip,
 * confirm, front and back views to the fragment's handlers. It keeps its own references to those
 * four views so that unbind can clear the fragment's fields and detach every listener it attached.
 */
package com.melrivio.carshare.registration;

import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.melrivio.carshare.whed.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PictureLicenseFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a second call.
   */
  private PictureLicenseFragment target;

  private View skipBtnView;

  private View confirmBtnView;

  private View frontView;

  private View backView;

  public PictureLicenseFragment_ViewBinding(final PictureLicenseFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the description string in its message when the id is
    // missing or the view has another type, so a layout that drops one of these ids stops binding
    // at once.
    target.cardNumber = Utils.findRequiredViewAsType(source, R.id.card_number, "field 'cardNumber'", EditText.class);
    target.validityPeriod = Utils.findRequiredViewAsType(source, R.id.validity_period, "field 'validityPeriod'", EditText.class);
    target.fileNumber = Utils.findRequiredViewAsType(source, R.id.file_number, "field 'fileNumber'", EditText.class);
    target.frontPhoto = Utils.findRequiredViewAsType(source, R.id.front_photo, "field 'frontPhoto'", ImageView.class);
    target.backPhoto = Utils.findRequiredViewAsType(source, R.id.back_photo, "field 'backPhoto'", ImageView.class);
    target.uploadProgress = Utils.findRequiredView(source, R.id.pic_upload_progress, "field 'uploadProgress'");
    // The skip and confirm views are found once as plain Views for their listeners, then cast to
    // AppCompatButton for the field; searching a view for its own id returns that view.
    view = Utils.findRequiredView(source, R.id.registration_license_skip_btn, "field 'skipBtn' and method 'onSkipClick'");
    target.skipBtn = Utils.findRequiredViewAsType(view, R.id.registration_license_skip_btn, "field 'skipBtn'", AppCompatButton.class);
    skipBtnView = view;
    // A debouncing listener drops rapid repeated clicks, then forwards the click to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSkipClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.registration_license_confirm_btn, "field 'confirmBtn' and method 'onNextClick'");
    target.confirmBtn = Utils.findRequiredViewAsType(view, R.id.registration_license_confirm_btn, "field 'confirmBtn'", AppCompatButton.class);
    confirmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed on, so onNextClick reads the button's enabled state from it.
        target.onNextClick(v);
      }
    });
    target.confirmBtnProgress = Utils.findRequiredView(source, R.id.registration_license_confirm_btn_progress, "field 'confirmBtnProgress'");
    view = Utils.findRequiredView(source, R.id.registration_license_front, "method 'onFrontClick'");
    frontView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFrontClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.registration_license_back, "method 'onBackClick'");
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
    PictureLicenseFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardNumber = null;
    target.validityPeriod = null;
    target.fileNumber = null;
    target.frontPhoto = null;
    target.backPhoto = null;
    target.uploadProgress = null;
    target.skipBtn = null;
    target.confirmBtn = null;
    target.confirmBtnProgress = null;

    // Removing the listeners from the kept views means they no longer hold the fragment after
    // unbinding.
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
