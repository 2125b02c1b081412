/*
 * Binds the vehicle card's views into the fragment's fields and routes clicks to its handlers, in
 * the ButterKnife binding style. The constructor lets the parent binding run first, then looks up
 * each required view in source, type-checks it, stores it and attaches debouncing listeners that
 * call onBookClick, onPaymentClick, requestSuspendedInfo and onShowAccountClick. unbind reverses
 * this: it clears the fragment's fields, detaches the listeners, then unbinds the parent.
 */
package com.melrivio.carshare.fragments;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melrivio.carshare.whed.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class BottomSheetVehicleFragment_ViewBinding extends BottomSheetFragment_ViewBinding {
  /**
   * Kept so unbind can clear the same fragment's fields. It is set to null at the start of unbind.
   */
  private BottomSheetVehicleFragment target;

  /**
   * The four clickable views are kept only so unbind can remove their listeners.
   */
  private View bookButton;
  private View showAccountButton;
  private View suspendedButton;
  private View paymentButton;

  public BottomSheetVehicleFragment_ViewBinding(
      final BottomSheetVehicleFragment fragment, final View source) {
    super(fragment, source);

    target = fragment;

    View view;
    // The description string names the field and method, and it appears in the error if the layout
    // lacks this id.
    view = Utils.findRequiredView(source, R.id.book_vehicle, "field 'mButton' and method 'onBookClick'");
    // castView checks that the view is a TextView before assigning it to mButton.
    fragment.mButton = Utils.castView(view, R.id.book_vehicle, "field 'mButton'", TextView.class);
    bookButton = view;
    // DebouncingOnClickListener drops rapid repeated clicks, so one burst of taps calls
    // onBookClick only once.
    bookButton.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View view) {
            fragment.onBookClick();
          }
        });
    fragment.mProgress = Utils.findRequiredViewAsType(source, android.R.id.progress, "field 'mProgress'", ProgressBar.class);
    fragment.vehicleIcon = Utils.findRequiredViewAsType(source, R.id.vehicle_icon, "field 'vehicleIcon'", AppCompatImageView.class);
    fragment.iconsLayout = Utils.findRequiredViewAsType(source, R.id.bottom_sheet_icons_layout, "field 'iconsLayout'", LinearLayout.class);
    fragment.vehicleEnergyTypeIcon = Utils.findRequiredViewAsType(source, R.id.vehicle_energy_type_icon, "field 'vehicleEnergyTypeIcon'", AppCompatImageView.class);
    fragment.bookingButtonView = Utils.findRequiredView(source, R.id.booking_button_layout, "field 'bookingButtonView'");
    view = Utils.findRequiredView(source, R.id.payment_button, "field 'paymentButtonView' and method 'onPaymentClick'");
    fragment.paymentButtonView = Utils.castView(view, R.id.payment_button, "field 'paymentButtonView'", AppCompatButton.class);
    paymentButton = view;
    paymentButton.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View view) {

            fragment.onPaymentClick();
          }
        });
    view = Utils.findRequiredView(source, R.id.suspended_button_layout, "field 'suspendedButtonView' and method 'requestSuspendedInfo'");
    fragment.suspendedButtonView = view;
    suspendedButton = view;
    suspendedButton.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View view) {

            fragment.requestSuspendedInfo();
          }
        });
    fragment.pendingButtonView = Utils.findRequiredView(source, R.id.pending_button_layout, "field 'pendingButtonView'");
    fragment.incompleteButtonView = Utils.findRequiredView(source, R.id.incomplete_button_layout, "field 'incompleteButtonView'");
    // This button has no field in the fragment; it is bound only for its click handler.
    showAccountButton = Utils.findRequiredView(source, R.id.show_account_button, "method 'onShowAccountClick'");
    showAccountButton.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View view) {

            fragment.onShowAccountClick();
          }
        });
  }

  @Override
  public void unbind() {
    BottomSheetVehicleFragment target = this.target;
    this.target = null;
    target.mButton = null;
    target.mProgress = null;
    target.vehicleIcon = null;
    target.iconsLayout = null;
    target.vehicleEnergyTypeIcon = null;
    target.bookingButtonView = null;
    target.paymentButtonView = null;
    target.suspendedButtonView = null;
    target.pendingButtonView = null;
    target.incompleteButtonView = null;

    // Removing the listeners drops the anonymous classes that hold the fragment.
    bookButton.setOnClickListener(null);
    bookButton = null;
    paymentButton.setOnClickListener(null);
    paymentButton = null;
    suspendedButton.setOnClickListener(null);
    suspendedButton = null;
    showAccountButton.setOnClickListener(null);
    showAccountButton = null;

    // The parent binding is unbound last, after this class's own fields.
    super.unbind();
  }
}
