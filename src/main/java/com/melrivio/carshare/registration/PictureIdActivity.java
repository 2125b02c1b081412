/*
 * Hosts a PictureIdFragment in picture_id_content and closes itself when the exit button is tapped
 * or when the fragment reports its step completed.
 */
package com.melrivio.carshare.registration;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrivio.carshare.whed.R;

import app.model.CoreActivity;

public class PictureIdActivity extends CoreActivity implements RegistrationWorkflowFragment.StepCompletedInterface {
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_picture_id);
		ButterKnife.bind(this);

		// After recreation the fragment manager restores the earlier fragment, so a new one is
		// added only on first creation. The callback is still set every time, because this
		// activity instance is new.
		PictureIdFragment fragment = (PictureIdFragment) getSupportFragmentManager().findFragmentById(R.id.picture_id_content);
		if (fragment == null) {
			fragment = new PictureIdFragment();
			fragment.setUserVisibleHint(true);
			getSupportFragmentManager().beginTransaction().add(R.id.picture_id_content, fragment).commit();
		}
		fragment.setCompletedCallback(this);
	}
	@OnClick(R.id.picture_id_exit_btn)
	public void onExitClick() {
		finish();
	}
	@Override public void onStepCompleted() {
		finish();
	}
}
