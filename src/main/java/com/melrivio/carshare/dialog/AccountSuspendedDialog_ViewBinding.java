/*
 * Binds an AccountSuspendedDialog to its inflated view. The three buttons are looked up, cast to
 * AppCompatButton, stored in the dialog and given click listeners for onPositiveClick,
 * onNeutralClick and onNegativeClick; the title and message text views are stored too. unbind
 * clears all five dialog fields, detaches the three listeners and may run only once.
 */
package com.melrivio.carshare.dialog;

import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.melrivio.carshare.whed.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AccountSuspendedDialog_ViewBinding implements Unbinder {
  private AccountSuspendedDialog target;

  private View positiveBtnView;

  private View neutralBtnView;

  private View negativeBtnView;

  public AccountSuspendedDialog_ViewBinding(final AccountSuspendedDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.popup_positive_btn, "field 'positiveBtn' and method 'onPositiveClick'");
    // The view is first found as a plain View, which is kept for listener removal, and then cast;
    // castView throws if the layout's view is not an AppCompatButton.
    target.positiveBtn = Utils.castView(view, R.id.popup_positive_btn, "field 'positiveBtn'", AppCompatButton.class);
    positiveBtnView = view;
    // Debouncing keeps a rapid double tap from running the handler, and so dispatchClick and
    // dismiss, twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.onPositiveClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.popup_neutral_btn, "field 'neutralBtn' and method 'onNeutralClick'");
    target.neutralBtn = Utils.castView(view, R.id.popup_neutral_btn, "field 'neutralBtn'", AppCompatButton.class);
    neutralBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.onNeutralClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.popup_negative_btn, "field 'negativeBtn' and method 'onNegativeClick'");
    target.negativeBtn = Utils.castView(view, R.id.popup_negative_btn, "field 'negativeBtn'", AppCompatButton.class);
    negativeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.onNegativeClick();
      }
    });
    // The text views get no listeners, so only the dialog fields hold them.
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.popup_title_txt, "field 'titleTxt'", TextView.class);
    target.messageTxt = Utils.findRequiredViewAsType(source, R.id.popup_message_txt, "field 'messageTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    AccountSuspendedDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.positiveBtn = null;
    target.neutralBtn = null;
    target.negativeBtn = null;
    target.titleTxt = null;
    target.messageTxt = null;

    // Listeners are cleared through the kept views because the dialog fields above are already
    // null.
    positiveBtnView.setOnClickListener(null);
    positiveBtnView = null;
    neutralBtnView.setOnClickListener(null);
    neutralBtnView = null;
    negativeBtnView.setOnClickListener(null);
    negativeBtnView = null;

  }
}
