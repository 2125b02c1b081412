/*
 * Wires a PhoneNumberFragment to its inflated layout. The constructor looks up five views by id,
 * stores them in the fragment's fields, and routes clicks on the confirm button and on the terms
 * text to the fragment's handlers. unbind later undoes all of it. The constructor must run once
 * the view tree exists, and unbind may run only once per instance.
 */
package com.melrivio.carshare.registration;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.melrivio.carshare.whed.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PhoneNumberFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here is how a second unbind call is detected.
   */
  private PhoneNumberFragment target;

  /**
   * Kept apart from target.confirmBtn so unbind can still detach the listener after the fragment's
   * fields have been nulled.
   */
  private View confirmBtnClickView;

  private View termsAndConditionsClickView;

  public PhoneNumberFragment_ViewBinding(final PhoneNumberFragment target, View source) {
    this.target = target;

    View view;
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.registration_phone_value, "field 'phoneNumber'", AppCompatEditText.class);
    // The description string only feeds the exception that findRequiredView throws when the id is
    // absent from source. The same view is then cast and given a click listener.
    view = Utils.findRequiredView(source, R.id.registration_phone_number_confirm_btn, "field 'confirmBtn' and method 'onNextClick'");
    target.confirmBtn = Utils.castView(view, R.id.registration_phone_number_confirm_btn, "field 'confirmBtn'", AppCompatButton.class);
    confirmBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick(p0);
      }
    });
    target.confirmBtnProgress = Utils.findRequiredView(source, R.id.registration_phone_number_confirm_btn_progress, "field 'confirmBtnProgress'");
    target.termsAndConditionsCheck = Utils.findRequiredViewAsType(source, R.id.registration_terms_and_conditions_check, "field 'termsAndConditionsCheck'", AppCompatCheckBox.class);
    view = Utils.findRequiredView(source, R.id.terms_and_conditions_txt, "field 'termsAndConditionsTxt' and method 'onTermsAndConditionsClick'");
    target.termsAndConditionsTxt = Utils.castView(view, R.id.terms_and_conditions_txt, "field 'termsAndConditionsTxt'", TextView.class);
    termsAndConditionsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTermsAndConditionsClick();
      }
    });
  }

  @Override
  public void unbind() {
    PhoneNumberFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneNumber = null;
    target.confirmBtn = null;
    target.confirmBtnProgress = null;
    target.termsAndConditionsCheck = null;
    target.termsAndConditionsTxt = null;

    // Removing the listeners drops the anonymous listeners' references to the fragment, so the
    // views no longer hold on to it.
    confirmBtnClickView.setOnClickListener(null);
    confirmBtnClickView = null;
    termsAndConditionsClickView.setOnClickListener(null);
    termsAndConditionsClickView = null;
  }
}
