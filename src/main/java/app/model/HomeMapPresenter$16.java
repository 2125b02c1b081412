/*
 * Lock button handler: sends a lock request for the current journey with the last known position
 * and shows a loader. Both callback outcomes hide the loader, and a failure also shows an alert
 * whose text depends on the error code.
 */
package app.model;

import android.support.v4.app.DialogFragment;
import android.view.View;

import com.melrivio.carshare.whed.R;

public final class HomeMapPresenter$16 implements View.OnClickListener {

	final HomeMapPresenter presenter;

	public HomeMapPresenter$16(HomeMapPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onClick(View v) {

		// lock vehicle

		Double latitude = null;
		Double longitude = null;

		// Coordinates stay null when no location is available, and are then sent as empty strings
		// below.
		if (SdkCore.locationTracker.available) {
			latitude = SdkCore.locationTracker.lastLocation.getLatitude();
			longitude = SdkCore.locationTracker.lastLocation.getLongitude();
		}

		RemoteApi transferManager = SdkCore.transferManager;
		String journeyId = SdkCore.pollingManager.journey.id;

		ResponseCallback responseCallback = new ResponseCallback() {

			@Override
			public void onSuccess(Object o) {

				presenter.progressView.setVisibility(View.GONE);

			}

			@Override
			public void onFailure(final ErrorCode errorCode) {

				presenter.progressView.setVisibility(View.GONE);

				String title;
				String message;

				// Every branch assigns both title and message before the dialog is built.
				switch (errorCode) {
					case CODE_1291: {
						// For the out-of-range error, the message tells apart GPS being off and
						// being too far away, filling in the maximum distance and its unit.
						if (DialogHelper.isGpsEnabled(presenter.mapFragment.getActivity())) {
							String maxLockingDistance = presenter.mapFragment.getString(R.string.TXT_PROXIMITY_MAXIMUM_DISTANCE);
							String maxLockingDistanceUnit = presenter.mapFragment.getString(R.string.TXT_PROXIMITY_MAXIMUM_DISTANCE_UNIT);

							message = presenter.mapFragment.getString(R.string.TXT_PROXIMITY_MANDATORY_NOT_IN_RANGE, maxLockingDistance, maxLockingDistanceUnit);
						} else {
							message = presenter.mapFragment.getString(R.string.TXT_PROXIMITY_MANDATORY_NO_GPS);
						}

						title = presenter.mapFragment.getString(R.string.TXT_PROXIMITY_TITLE);
						break;
					}
					default:
						AppPreferences.resetRateMeSuccessfulTrip();

						message = presenter.mapFragment.getString(errorCode.getMessageResource());
						title = presenter.mapFragment.getString(R.string.TXT_GENERAL_POPUPERRORTITLE);
				}

				// The alert can be cancelled and has a single OK button. It is shown under the
				// api_error_dlg tag.
				DialogFragment dialogFragment = new BaseAlertDialog.Builder<>()
						.setCancelable(true)
						.setPositiveId(R.string.TXT_GENERAL_OK)
						.setMessage(message)
						.setTitle(title)
						.create();

				DialogHelper.showDialog(presenter.mapFragment.getActivity(), dialogFragment, "api_error_dlg");

			}
		};

		if (transferManager.isApiReady()) {
			// Example: a latitude of 48.85 is sent as "48.85", and a missing one is sent as "".
			String latitudeParam = latitude == null ? "" : Double.toString(latitude.doubleValue());
			String longitudeParam = longitude == null ? "" : Double.toString(longitude.doubleValue());
			transferManager.apiClient.journeyApi.vversionJourneysByJourneyIdLockDelete(journeyId, latitudeParam, longitudeParam)
					.enqueue(new RemoteApi$6(transferManager, responseCallback));
		}

		// Show a loader on top of the map

		this.presenter.progressView.setVisibility(View.VISIBLE);
	}
}
