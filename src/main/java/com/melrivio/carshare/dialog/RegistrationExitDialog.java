/*
 * Shows a cancelable custom dialog with a title, a message and two buttons. Each is labelled from
 * a string resource id in the arguments and hidden when its key is absent. Button clicks go
 * through the base click dispatch and then close the dialog. The Factory builds the fragment and
 * applies the builder's arguments, which onCreateDialog reads.
 */
package com.melrivio.carshare.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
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

public class RegistrationExitDialog extends BaseAlertDialog {
    @BindView(R.id.popup_message_txt)
    TextView messageTxt;

    @BindView(R.id.popup_negative_btn)
    AppCompatButton negativeBtn;

    @BindView(R.id.popup_positive_btn)
    AppCompatButton positiveBtn;

    @BindView(R.id.popup_title_txt)
    TextView titleTxt;

    public static final class Factory extends Builder<Factory> {
        @Override
        public final DialogFragment create() {
            RegistrationExitDialog dialog = new RegistrationExitDialog();
            applyTo(dialog);
            return dialog;
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Must come before setContentView.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        @SuppressLint("InflateParams") View layout = View.inflate(getActivity(), R.layout.registration_exit_dialog, null);
        ButterKnife.bind(this, layout);

        bindText(titleTxt, "title_id", bundle);
        bindText(messageTxt, "message_id", bundle);
        // AppCompatButton is a TextView, so the same helper labels or hides the buttons. For
        // example, with no "negative_id" key only the positive button stays visible.
        bindText(positiveBtn, "positive_id", bundle);
        bindText(negativeBtn, "negative_id", bundle);

        dialog.setContentView(layout);
        // A back press and a touch outside both close this dialog.
        setCancelable(true);

        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        return dialog;
    }

    private static void bindText(TextView view, String key, Bundle bundle) {
        if (bundle.containsKey(key)) {
            view.setText(bundle.getInt(key));
        } else {
            view.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.popup_positive_btn)
    public void onPositiveClick() {
        // The click is dispatched before dismiss, so whatever it notifies runs while the fragment
        // is still showing.
        dispatchClick(DialogInterface.BUTTON_POSITIVE);
        dismiss();
    }

    @OnClick(R.id.popup_negative_btn)
    public void onNegativeClick() {
        dispatchClick(DialogInterface.BUTTON_NEGATIVE);
        dismiss();
    }
}
