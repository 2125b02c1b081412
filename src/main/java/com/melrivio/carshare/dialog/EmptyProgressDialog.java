/*
 * Builds a non-cancelable dialog with no title bar and a transparent window, showing a fixed
 * progress layout plus an optional title and message. The Factory creates the fragment and applies
 * the builder's arguments, and onCreateDialog later reads those arguments to fill or hide the two
 * text views.
 */
package com.melrivio.carshare.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrivio.carshare.whed.R;

import app.model.BaseAlertDialog;

public class EmptyProgressDialog extends BaseAlertDialog {
    @BindView(R.id.popup_message_txt)
    TextView messageTxt;

    @BindView(R.id.popup_title_txt)
    TextView titleTxt;

    public static final class Factory extends Builder<Factory> {
        @Override
        public final DialogFragment create() {
            EmptyProgressDialog dialog = new EmptyProgressDialog();
            applyTo(dialog);
            return dialog;
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        Dialog dialog = new Dialog(getActivity());
        // The transparent background lets the inflated layout draw its own shape without the
        // default window frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // requestFeature must run before setContentView, or the window rejects it.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        @SuppressLint("InflateParams") View layout = View.inflate(getActivity(), R.layout.empty_progress_dialog, null);
        ButterKnife.bind(this, layout);

        bindText(titleTxt, "title_id", bundle);
        bindText(messageTxt, "message_id", bundle);

        dialog.setContentView(layout);
        // The fragment flag and both dialog flags are cleared, so neither a back press nor an
        // outside touch closes the progress dialog.
        setCancelable(false);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        return dialog;
    }

    /**
     * The bundle value is a string resource id passed to setText(int). A missing key hides the
     * view entirely rather than leaving an empty gap. The bundle must be non-null.
     */
    private static void bindText(TextView view, String key, Bundle bundle) {
        if (bundle.containsKey(key)) {
            view.setText(bundle.getInt(key));
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
