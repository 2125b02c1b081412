/*
 * Builds a custom, untitled dialog from the bluetooth_dialog layout with a title, a message and
 * positive and negative buttons. Each takes its text from a string resource id in the fragment
 * arguments and is hidden when that id is absent. A button click passes the matching Dialog
 * constant to the base class's dispatchClick and then dismisses the dialog. The Builder creates
 * the fragment and applies its settings through applyTo.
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
public class BluetoothDialog extends BaseAlertDialog {

  @BindView(R.id.popup_negative_btn)
  AppCompatButton negativeBtn;

  @BindView(R.id.popup_positive_btn)
  AppCompatButton positiveBtn;

  @BindView(R.id.popup_message_txt)
  TextView messageTxt;

  @BindView(R.id.popup_title_txt)
  TextView titleTxt;

  @Override
  public final Dialog onCreateDialog(Bundle savedInstanceState) {
    // Arguments must be set, because they are used without a null check.
    final Bundle args = getArguments();
    final Dialog dialog = new Dialog(getActivity());
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    // requestFeature has to come before setContentView below; Android enforces this by throwing.
    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    final View inflate = View.inflate(getActivity(), R.layout.bluetooth_dialog, null);
    ButterKnife.bind(this, inflate);

    bindText(titleTxt, "title_id", args);
    bindText(messageTxt, "message_id", args);
    bindText(positiveBtn, "positive_id", args);
    bindText(negativeBtn, "negative_id", args);

    dialog.setContentView(inflate);

    // Both the fragment and the dialog are cancelable, and a touch outside the dialog also cancels
    // it.
    setCancelable(true);
    dialog.setCanceledOnTouchOutside(true);
    dialog.setCancelable(true);
    return dialog;
  }

  private static void bindText(TextView view, String stringId, Bundle bundle) {
    if (bundle.containsKey(stringId)) {
      // Reads an int resource id; for example, without "message_id" the message view becomes GONE.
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

  @OnClick(R.id.popup_negative_btn)
  public void onNegativeClick() {
    dispatchClick(Dialog.BUTTON_NEGATIVE);
    dismiss();
  }

  /**
   * Builder that creates a new {@link BluetoothDialog} fragment.
   *
   * @see BaseAlertDialog.Builder
   */
  public static final class Builder extends BaseAlertDialog.Builder<Builder> {

    @Override
    public final DialogFragment create() {
      final BluetoothDialog f = new BluetoothDialog();
      applyTo(f);
      return f;
    }
  }
}
