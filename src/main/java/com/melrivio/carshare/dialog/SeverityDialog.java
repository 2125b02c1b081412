/*
 * Shows a non-cancelable alert dialog whose title, message and buttons come from the arguments
 * bundle and whose body holds three radio buttons. When the positive button is clicked, the
 * checked radio is turned into a code. That code is stored back in the arguments under
 * "severity_key" before the base class dispatches the click.
 */
package com.melrivio.carshare.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrivio.carshare.whed.R;

import app.model.BaseAlertDialog;

public class SeverityDialog extends BaseAlertDialog {
    @BindView(R.id.radio_deep)
    AppCompatRadioButton radioDeep;

    @BindView(R.id.radio_dent)
    AppCompatRadioButton radioDent;

    @BindView(R.id.radio_light)
    AppCompatRadioButton radioLight;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // A title resource id takes precedence over a plain title string. With neither key, the
        // dialog has no title.
        if (arguments.containsKey("title_id")) {
            builder.setTitle(arguments.getInt("title_id"));
        } else if (arguments.containsKey("title")) {
            builder.setTitle(arguments.getString("title"));
        }

        if (arguments.containsKey("message_id")) {
            builder.setMessage(arguments.getInt("message_id"));
        }

        if (arguments.containsKey("positive_id")) {
            // The fragment itself is passed as the click listener, so it handles the button
            // presses.
            builder.setPositiveButton(arguments.getInt("positive_id"), this);
        }

        if (arguments.containsKey("negative_id")) {
            builder.setNegativeButton(arguments.getInt("negative_id"), this);
        }

        @SuppressLint("InflateParams") View layout = View.inflate(getActivity(), R.layout.severity_dialog, null);
        ButterKnife.bind(this, layout);
        builder.setView(layout);

        AlertDialog dialog = builder.create();
        setCancelable(false);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        return dialog;
    }

    @Override
    public final void dispatchClick(int which) {
        // The checks run light, then deep, then dent, so the first checked one wins; for example,
        // radioDeep checked gives "02". If none is checked, no key is written and any earlier
        // value stays in place.
        switch (which) {

            case DialogInterface.BUTTON_POSITIVE:
                if (radioLight.isChecked()) {
                    getArguments().putString("severity_key", "01");
                } else if (radioDeep.isChecked()) {
                    getArguments().putString("severity_key", "02");
                } else if (radioDent.isChecked()) {
                    getArguments().putString("severity_key", "03");
                }
                break;

            default:
                break;
        }
        // The code is written before this call, so whatever the base dispatch notifies can already
        // read it from the arguments.
        super.dispatchClick(which);
    }
}
