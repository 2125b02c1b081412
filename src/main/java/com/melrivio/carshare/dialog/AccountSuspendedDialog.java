/*
 * Builds a custom, untitled dialog from the suspended_dialog layout. Its title, message and up to
 * three buttons take their text from string resource ids in the fragment arguments, and any view
 * whose key is absent is hidden. A button click passes the matching Dialog button constant to the
 * base class's dispatchClick and then dismisses the dialog. The Builder creates the fragment and
 * applies its settings through applyTo.
 */
package com.melrivio.carshare.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrivio.carshare.whed.R;

import app.model.BaseAlertDialog;

/**
 * A BaseAlertDialog convenience class to create and show an alert dialog.
 */
public class AccountSuspendedDialog extends BaseAlertDialog {

  @BindView(R.id.popup_message_txt)
  TextView messageTxt;

  @BindView(R.id.popup_negative_btn)
  AppCompatButton negativeBtn;

  @BindView(R.id.popup_neutral_btn)
  AppCompatButton neutralBtn;

  @BindView(R.id.popup_positive_btn)
  AppCompatButton positiveBtn;

  @BindView(R.id.popup_title_txt)
  TextView titleTxt;

  @Override
  public final Dialog onCreateDialog(Bundle savedInstanceState) {
    // Arguments are read without a null check, so the fragment must be created with arguments.
    final Bundle args = getArguments();
    final Dialog dialog = new Dialog(getActivity());
    // The transparent window background lets the layout's own background show; requestFeature must
    // run before setContentView, or Android throws.
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    final View inflate = View.inflate(getActivity(), R.layout.suspended_dialog, null);
    ButterKnife.bind(this, inflate);

    bindText(titleTxt, "title_id", args);
    bindText(messageTxt, "message_id", args);
    bindText(positiveBtn, "positive_id", args);
    bindText(neutralBtn, "neutral_id", args);
    bindText(negativeBtn, "negative_id", args);

    dialog.setContentView(inflate);

    setCancelable(true);
    dialog.setCanceledOnTouchOutside(true);
    dialog.setCancelable(true);
    return dialog;
  }

  /**
   * Expects an int string resource id under stringId; for example, arguments without "neutral_id"
   * leave the neutral button GONE.
   */
  private static void bindText(TextView view, String stringId, Bundle bundle) {
    if (bundle.containsKey(stringId)) {
      view.setText(bundle.getInt(stringId));
    } else {
      view.setVisibility(View.GONE);
    }
  }

  @OnClick(R.id.popup_positive_btn)
  public void onPositiveClick() {
    dispatchClick(Dialog.BUTTON_POSITIVE);
    dismiss();
  }

  @OnClick(R.id.popup_neutral_btn)
  public void onNeutralClick() {
    dispatchClick(Dialog.BUTTON_NEUTRAL);
    dismiss();
  }

  @OnClick(R.id.popup_negative_btn)
  public void onNegativeClick() {
    dispatchClick(Dialog.BUTTON_NEGATIVE);
    dismiss();
  }

  /**
   * Builder that creates a new {@link AccountSuspendedDialog} fragment.
   *
   * @see BaseAlertDialog.Builder
   */
  public static final class Builder extends BaseAlertDialog.Builder<Builder> {

    @Override
    public final DialogFragment create() {
      final AccountSuspendedDialog f = new AccountSuspendedDialog();
      applyTo(f);
      return f;
    }
  }
}
