/*
 * Hosts the registration flow. On first creation it adds a RegistrationFragment to the content
 * container. Both the exit button and the back key open a confirmation dialog, and only its
 * positive button closes the activity.
 */
package com.melrivio.carshare.registration;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrivio.carshare.dialog.RegistrationExitDialog;
import com.melrivio.carshare.whed.R;

import app.model.BaseAlertDialog;
import app.model.CoreActivity;
import app.model.DialogHelper;

public class RegistrationActivity extends CoreActivity {

    public static final int REGISTRATION_ACTIVITY_ID = 9295;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registration_activity);
        ButterKnife.bind(this);

        // After recreation the fragment manager restores the fragment itself, so adding it only
        // when there is no saved state avoids a second copy.
        if (savedInstanceState == null) {
            RegistrationFragment registration = new RegistrationFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.registration_content, registration).commit();
        }
    }

    @OnClick(R.id.registration_exit_btn)
    public void onExitClick() {
        DialogFragment dialog = new RegistrationExitDialog.Factory()
                .setPositiveId(R.string.TXT_GENERAL_OK)
                .setNegativeId(R.string.TXT_GENERAL_CANCEL)
                .setMessageId(R.string.TXT_REGISTRATION_EXIT_MESSAGE)
                .setTitleId(R.string.TXT_REGISTRATION_EXIT_TITLE)
                .create();
        ((BaseAlertDialog) dialog).listener = (new BaseAlertDialog.AlertCallback() {

            @Override public void onPositiveClick(Bundle bundle, String tag) {
                finish();
            }

            @Override public void onNeutralClick(Bundle bundle, String tag) {
            }

            @Override public void onNegativeClick(Bundle bundle, String tag) {
            }
        });

        DialogHelper.showDialog(this, dialog, "registration_exit_dlg");
    }

    @Override
    public void onBackPressed() {
        // Back is routed to the exit dialog instead of super, so the screen closes only through
        // the dialog's positive button.
        onExitClick();
    }
}
