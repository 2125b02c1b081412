/*
 * Hosts the work ID photo step in a single container and closes itself when that step reports
 * completion or the exit button is pressed. On first creation it adds a new PictureWorkIdFragment
 * with the launching intent's extras as arguments; after recreation it reuses the fragment the
 * manager restored.
 */
package com.melrivio.carshare.registration;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrivio.carshare.whed.R;

import app.model.CoreActivity;

public class PictureWorkIdActivity extends CoreActivity implements RegistrationWorkflowFragment.StepCompletedInterface {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_workid);
        ButterKnife.bind(this);

        // After a configuration change the fragment manager has already restored the fragment into
        // this container, so it is found here and not added twice.
        PictureWorkIdFragment registration = (PictureWorkIdFragment) getSupportFragmentManager().findFragmentById(R.id.picture_workid_content);
        if (registration == null) {
            registration = new PictureWorkIdFragment();
            registration.setUserVisibleHint(true);
            registration.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.picture_workid_content, registration).commit();
        }
        // Runs on both paths, so the found or the new fragment reports completion to this activity
        // instance.
        registration.setCompletedCallback(this);
    }

    @OnClick(R.id.picture_workid_exit_btn)
    public void onExitClick() {
        finish();
    }

    @Override
    public void onStepCompleted() {
        finish();
    }
}
