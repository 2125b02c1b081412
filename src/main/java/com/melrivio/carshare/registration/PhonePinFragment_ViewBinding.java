/*
 * Attaches a PhonePinFragment to its inflated layout. The constructor fills the fragment's five
 * bound view fields by id and sends clicks on the resend control to onGetCodeClick and on the
 * confirm button to onNextClick. unbind clears those fields and listeners, and it throws if the
 * binding was already cleared.
 */
package com.melrivio.carshare.registration;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.alimuzaffar.lib.pin.PinEntryEditText;
import com.melrivio.carshare.whed.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PhonePinFragment_ViewBinding implements Unbinder {
  private PhonePinFragment target;

  /**
   * Held apart from target.getCodeBtn so its listener can still be removed after the fragment's
   * fields are nulled.
   */
  private View getCodeClickView;

  private View confirmClickView;

  public PhonePinFragment_ViewBinding(final PhonePinFragment target, View source) {
    this.target = target;

    View view;
    target.pinNumber = Utils.findRequiredViewAsType(source, R.id.registration_phone_pin_value, "field 'pinNumber'", PinEntryEditText.class);
    view = Utils.findRequiredView(source, R.id.registration_get_the_code, "field 'getCodeBtn' and method 'onGetCodeClick'");
    target.getCodeBtn = Utils.castView(view, R.id.registration_get_the_code, "field 'getCodeBtn'", AppCompatTextView.class);
    getCodeClickView = view;
    // DebouncingOnClickListener drops taps that follow another too quickly, then forwards through
    // doClick. onGetCodeClick takes no view argument, so p0 is not passed on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetCodeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.registration_phone_pin_confirm_btn, "field 'confirmBtn' and method 'onNextClick'");
    target.confirmBtn = Utils.castView(view, R.id.registration_phone_pin_confirm_btn, "field 'confirmBtn'", AppCompatButton.class);
    confirmClickView = view;
    // The clicked view is passed on because onNextClick checks its enabled state before signing
    // in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick(p0);
      }
    });
    target.confirmBtnProgress = Utils.findRequiredView(source, R.id.registration_phone_pin_confirm_btn_progress, "field 'confirmBtnProgress'");
    target.phoneNumberTxt = Utils.findRequiredViewAsType(source, R.id.phone_number_txt, "field 'phoneNumberTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    PhonePinFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pinNumber = null;
    target.getCodeBtn = null;
    target.confirmBtn = null;
    target.confirmBtnProgress = null;
    target.phoneNumberTxt = null;

    // Detaching the listeners ends the references to the fragment that the anonymous listener
    // classes hold.
    getCodeClickView.setOnClickListener(null);
    getCodeClickView = null;
    confirmClickView.setOnClickListener(null);
    confirmClickView = null;
  }
}
