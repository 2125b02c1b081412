/*
 * Shows a cancelable agreement dialog with a message, a link and an accept switch, and confirms
 * acceptance with the server before reporting a positive click. onCreateDialog builds the alert
 * from the arguments and recolors the positive button as the switch toggles. onStart runs after
 * the dialog is shown and replaces the positive button's handler, so a tap posts the agreement for
 * "cityId" and dispatches and dismisses only on success. requestInProgress is shared by that
 * handler and the callbacks, and stops a second tap from sending another request while one is
 * pending.
 */
package com.melrivio.carshare.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrivio.carshare.activities.MainActivity;
import com.melrivio.carshare.whed.R;

import app.model.SdkCore;
import app.model.BaseAlertDialog;
import app.model.ErrorCode;
import app.model.RemoteApi;
import app.model.RemoteApi$19;
import app.model.ResponseCallback;

public class TermsAndConditionsDialog extends BaseAlertDialog {

    @BindView(R.id.tandc_message)
    TextView agreementMessage;

    @BindView(R.id.tandc_accept_switch)
    SwitchCompat agreementSwitch;

    /**
     * Set before each request and cleared on success, on failure, or when the API is not ready.
     */
    boolean requestInProgress = false;

    public static final class Factory extends Builder<Factory> {
        @Override
        public final DialogFragment create() {
            TermsAndConditionsDialog dialog = new TermsAndConditionsDialog();
            applyTo(dialog);
            return dialog;
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        if (arguments.containsKey("title_id")) {
            builder.setTitle(arguments.getInt("title_id"));
        }

        if (arguments.containsKey("message_id")) {
            builder.setMessage(arguments.getInt("message_id"));
        }

        if (arguments.containsKey("positive_id")) {
            builder.setPositiveButton(arguments.getInt("positive_id"), this);
        }

        if (arguments.containsKey("negative_id")) {
            builder.setNegativeButton(arguments.getInt("negative_id"), this);
        }

        @SuppressLint("InflateParams") View layout = View.inflate(getActivity(), R.layout.terms_and_contitions_dialog, null);
        ButterKnife.bind(this, layout);

        // Falls back to an empty string when the key is missing, so the view shows nothing.
        String agreement = getArguments().getString("agreementMessage", "");
        agreementMessage.setText(agreement);

        agreementSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            // Holds a resolved color value, not a resource id: the tint color when the switch is
            // on and grey when it is off, showing whether the positive button will act.
            int newColorResource;
            if (isChecked) {
                newColorResource = ContextCompat.getColor(compoundButton.getContext(), R.color.tint);
            } else {
                newColorResource = ContextCompat.getColor(compoundButton.getContext(), R.color.grey_divider);
            }
            ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(newColorResource);
        });
        builder.setView(layout);

        AlertDialog dialog = builder.create();
        setCancelable(true);

        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        return dialog;
    }

    @Override
    public void onStart() {
        // super.onStart shows the dialog, and the buttons exist only after that, so the lookups
        // below must follow it. Setting a listener directly on the button replaces the alert's own
        // handler, so the dialog no longer closes by itself when positive is tapped.
        super.onStart();
        ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getContext(), R.color.grey_divider));
        ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(view -> {
            // With the switch off, a tap does nothing.
            if (agreementSwitch.isChecked()) {
                // the positive click is only dispatched once the server has accepted the agreement
                if (getArguments().containsKey("cityId") && !requestInProgress) {
                    requestInProgress = true;
                    RemoteApi remoteApi = SdkCore.transferManager;
                    // Defaults to 0 when absent, though the branch above already requires the key.
                    Integer cityId = getArguments().getInt("cityId", 0);
                    ResponseCallback callback = new ResponseCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            // Dispatches and then dismisses, and only afterwards resets the flag.
                            dispatchClick(DialogInterface.BUTTON_POSITIVE);
                            dismiss();
                            requestInProgress = false;
                        }

                        @Override
                        public void onFailure(ErrorCode errorCode) {
                            // The dialog stays open, so the user can tap again.
                            Toast.makeText(getContext(), R.string.TXT_GENERAL_SERVERERROR, Toast.LENGTH_LONG).show();
                            requestInProgress = false;
                        }
                    };
                    if (remoteApi.isApiReady()) {
                        remoteApi.apiClient.userApi.vversionUserAgreementsPost(cityId).enqueue(new RemoteApi$19(remoteApi, callback));
                    } else {
                        // Without a ready API no request is sent and the tap has no visible
                        // effect. The flag is cleared so a later tap can retry.
                        requestInProgress = false;
                    }
                }
            }
        });
        // Each showing starts unaccepted. If the switch was on, its listener also recolors the
        // button grey.
        agreementSwitch.setChecked(false);
    }

    @OnClick(R.id.tandc_link)
    public void onLinkClick() {
        Bundle arguments = getArguments();
        String url = arguments.getString("agreementUrl", "");
        // The host activity must be a MainActivity, or the cast throws. The URL is opened together
        // with the app's language string.
        MainActivity activity = ((MainActivity) getActivity());
        activity.openUrlWithCulture(url, activity.getString(R.string.language));
    }
}
