/*
 * Hosts the license-photo registration step as a standalone screen. It places a
 * PictureLicenseFragment in its container and finishes when the exit button is clicked or the
 * fragment reports the step completed.
 */
package com.melrivio.carshare.registration;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrivio.carshare.whed.R;

import app.model.CoreActivity;

public class PictureLicenseActivity extends CoreActivity implements RegistrationWorkflowFragment.StepCompletedInterface {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_license);
        ButterKnife.bind(this);

        // After recreation the fragment manager has already restored the fragment, so a new one is
        // added only when none is found; adding it every time would stack a second copy.
        PictureLicenseFragment pictureLicenseFragment = (PictureLicenseFragment) getSupportFragmentManager().findFragmentById(R.id.picture_license_content);
        if (pictureLicenseFragment == null) {
            pictureLicenseFragment = new PictureLicenseFragment();
            pictureLicenseFragment.setUserVisibleHint(true);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.picture_license_content, pictureLicenseFragment)
                    .commit();
        }
        // Also set on a fragment restored after recreation, so completion always reaches
        // onStepCompleted.
        pictureLicenseFragment.setCompletedCallback(this);
    }

    @OnClick(R.id.picture_license_exit_btn)
    public void onExitClick() {
        finish();
    }

    @Override
    public void onStepCompleted() {
        finish();
    }
}
