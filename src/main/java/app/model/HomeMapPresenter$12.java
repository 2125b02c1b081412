package app.model;

import android.text.TextUtils;
import android.support.v4.app.Fragment;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.melrivio.carshare.account.AccountButtonFragment;

public final class HomeMapPresenter$12 implements MapboxMap.OnMarkerClickListener {

	final HomeMapPresenter presenter;

	public HomeMapPresenter$12(HomeMapPresenter presenter) {
		this.presenter = presenter;
	}

	/**
	 * Always returns true, so the map never shows its own InfoWindow.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {

		// NOTE: Returning true here consumes the click, which prevents the InfoWindow from showing

		MarkerManager markerManager = this.presenter.mapFragment.markerManager;
		long id = marker.getId();

		MarkerData markerData = markerManager.markers.get(id);

		// Select the item using the SelectionHolder, which will trigger the UI changes

		if (markerData != null) {

			switch (markerData.type) {

				case PARKING:
					SelectionHolder selection = SelectionHolder.getInstance();
					String parkingId = markerData.key;
					// An empty key leaves the current selection unchanged.
					if (!TextUtils.isEmpty(parkingId)) {
						selection.setSelection(SelectionHolder.ItemType.PARKING_ITEM, parkingId);
					}
					break;

				case FREE_VEHICLE:
					// Free vehicles can't be selected while a booking, trip or stop-over is
					// active.
					if (!this.presenter.bookingState.equals(AppStatus.Status.ON_BOOK) &&
							!this.presenter.bookingState.equals(AppStatus.Status.IN_TRIP) &&
							!this.presenter.bookingState.equals(AppStatus.Status.ON_STOP_OVER)) {
						SelectionHolder.getInstance().selectVehicle(markerData.key);
					}
					break;

				// Falls through to default. The key must be numeric, as in the city markers built
				// with Integer.toString(city.id); otherwise Integer.valueOf throws.
				case CITY:
					// Set the ProgressTracker progress to the selected city's
					ProgressTracker.getInstance().setProgress(Integer.valueOf(markerData.key));

				default:
					break;
			}

		}

		// Collapse the account fragment

		Fragment fragment = this.presenter.mapFragment.getFragmentManager().findFragmentByTag("account_button_fragment");

		if (fragment instanceof AccountButtonFragment) {
			((AccountButtonFragment) fragment).onCollapseButtonClick();
		}

		return true;
	}
}
