package app.model;

import android.text.TextUtils;
import android.view.View;

import io.reactivex.functions.Consumer;

/**
 * Journey observer that keeps the lock panel and the tracked city in step with the journey.
 */
public final class HomeMapPresenter$17 implements Consumer {

	final HomeMapPresenter presenter;

	public HomeMapPresenter$17(HomeMapPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void accept(Object o) throws Exception {

		Journey2 journey = (Journey2) o;

		// Set the ProgressTracker progress to the journey's city

		if (!TextUtils.isEmpty(journey.id) && SdkCore.pollingManager.vehicle != null) {
			// Moves progress to the journey vehicle's city, only when the journey has an id and
			// its vehicle is known.
			ProgressTracker.getInstance().setProgress(SdkCore.pollingManager.vehicle.cityId);
		}

		// Only display the Journey panel when the configuration's showJourneyPanel feature is enabled
		// AND
		// - Vehicle is IN TRIP
		// - Journey is on STOP OVER

		boolean showGoToVehicleButton = RemoteConfigDownloader.config.features.showJourneyPanel;
		// The panel shows only when showJourneyPanel is on and the status is IN_TRIP or
		// ON_STOP_OVER.
		boolean showLockPanel = showGoToVehicleButton &&
				(journey.status == Journey2.JourneyStatus.IN_TRIP ||
						journey.status == Journey2.JourneyStatus.ON_STOP_OVER);

		this.presenter.journeyPanel.setVisibility(showLockPanel ? View.VISIBLE : View.GONE);
	}
}
