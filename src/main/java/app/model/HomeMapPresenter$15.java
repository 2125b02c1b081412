/*
 * Recenter button: updateUserMarker(true) follows the user only when their location is known and
 * inside the city bounds, and the tap is logged either way.
 */
package app.model;

import android.view.View;

public final class HomeMapPresenter$15 implements View.OnClickListener {

	final HomeMapPresenter presenter;

	public HomeMapPresenter$15(HomeMapPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onClick(View v) {
		presenter.updateUserMarker(true);
		AnalyticsTracker.logEvent("ui_action", "center_user");
	}
}
