package app.model;

import android.view.View;

import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.melrivio.carshare.map.MapBoxFragment;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * Holds the home map's views, subscriptions and state. The HomeMapPresenter$N listener classes in
 * this package read and write its package-private fields.
 */
public final class HomeMapPresenter {

	// UI fragments

	public final MapBoxFragment mapFragment;

	public MapboxMap map;

	public View markerPinView;
	public View journeyPanel;
	public View progressView;

	// Service subscriptions

	public Disposable bookingStateSubscription;
	public Disposable positionSubscription;
	public Disposable availabilitySubscription;
	public Disposable freeVehiclesSubscription;
	public Disposable selectionSubscription;
	public Disposable directionsSubscription;
	public Disposable citySubscription;
	public Disposable zonesSubscription;
	public Disposable overviewSubscription;
	public Disposable mapSubscription;

	// User data

	public LatLng userLocation;
	public boolean available;
	public boolean autoCenter;

	// Map data

	AppStatus.Status bookingState;
	/**
	 * Null while in the overview. updateUserMarker treats null as "user not inside a city" and
	 * hides the pin.
	 */
	LatLngBounds cityBounds = null;

	/**
	 * Starts true, so the first city state animates the camera to the city. animateCameraSafely
	 * also reads it to decide whether to turn gestures back on.
	 */
	boolean isOverview;
	boolean cameraMovedByUser;
	boolean followingUser;

	public View animationProgressView;

	public HomeMapPresenter(MapBoxFragment mapFragment) {

		this.isOverview = true;
		this.autoCenter = true;
		this.cameraMovedByUser = false;
		this.followingUser = false;

		this.mapFragment = mapFragment;
	}

	/**
	 * Redraws every parking marker of the city. The city must exist, because a null result fails
	 * on city.layers. bookingState must be set when showVehicleCounts is on, because equals is
	 * called on it.
	 */
	final void showParkingVehicles(Integer cityId) {

		// Get the list of parking associated to the current city, with the vehicles associated to each parking.

		City2 city = SdkCore.cityStore.findById(cityId);
		List<Parking> parkings = new ArrayList<>();

		for (Layer3 layer : city.layers) {
			parkings.addAll(layer.content);
		}

		// Remove previous parking markers

		this.mapFragment.markerManager.removeMarkers(MarkerType.PARKING);

		SelectionHolder.Selection selection = SelectionHolder.getInstance().selection;

		// Check the currently selected item exists

		boolean selectedItemOK = !selection.isParking();

		// selectedItemOK starts true for non-parking selections, so only a parking selection can
		// be cleared here.
		for (Parking parking : parkings) {
			if (selection.isParking() &&
					parking.id.contentEquals(selection.id)) {
				selectedItemOK = true;
				break;
			}
		}

		// If currently selected item is erroneous, unselect it

		if (!selectedItemOK) {
			SelectionHolder.getInstance().setSelection(null, null);
		}

		// Add a marker for each parking

		for (Parking parking : parkings) {

			MarkerData marker = new MarkerData(MarkerType.PARKING, parking.lat, parking.lon);
			marker.key = parking.id;
			// Reads the selection captured before the reset above. When that reset ran, no parking
			// id matches, so no marker is selected.
			marker.selected = selection.isParking() && parking.id.contentEquals(selection.id);

			// If enabled, set the parking count

			if (RemoteConfigDownloader.config.features.showVehicleCounts) {
				if (this.bookingState.equals(AppStatus.Status.IN_TRIP) ||
						this.bookingState.equals(AppStatus.Status.ON_STOP_OVER)) {

					// If on-journey, display the number of empty spaces in the parking

					int freeSpaces = parking.maxSpots - parking.occupiedSpots;
					// The badge shows free spaces, for example maxSpots 10 and occupiedSpots 7
					// give 3.
					marker.setBadgeCount(freeSpaces);

				} else {
					// Otherwise, simply display the number of vehicles

					marker.setBadgeCount(parking.vehicleIds.size());
				}
			}

			mapFragment.markerManager.addMarker(marker);
		}
	}

	// Convenience methods

	/**
	 * Closes the listeners of the city shown, before the overview or another city takes over.
	 */
	final void closeCityListeners() {
		ByteUtils2.closeAll(bookingStateSubscription,
				positionSubscription,
				availabilitySubscription,
				freeVehiclesSubscription,
				selectionSubscription,
				directionsSubscription,
				citySubscription);
	}

	final void animateCameraSafely(CameraUpdate cameraUpdate) {

		// Only animate when the camera is not already at the target position
		if (!map.getCameraPosition().equals(cameraUpdate.getCameraPosition(map))) {

			// The progress view is shown and gestures are blocked while the camera animates. Both
			// callbacks hide the view.
			animationProgressView.setVisibility(View.VISIBLE);
			this.map.getUiSettings().setZoomGesturesEnabled(false);
			this.map.getUiSettings().setScrollGesturesEnabled(false);

			// The animation lasts 1500 ms. Gestures come back only outside the overview, so the
			// overview map stays locked.
			map.animateCamera(cameraUpdate, 1500, new MapboxMap.CancelableCallback() {

				@Override
				public void onCancel() {
					animationProgressView.setVisibility(View.GONE);
					if(!isOverview) {
						map.getUiSettings().setZoomGesturesEnabled(true);
						map.getUiSettings().setScrollGesturesEnabled(true);
					}
				}

				@Override
				public void onFinish() {
					animationProgressView.setVisibility(View.GONE);
					if(!isOverview) {
						map.getUiSettings().setZoomGesturesEnabled(true);
						map.getUiSettings().setScrollGesturesEnabled(true);
					}
				}

			});

		}
	}

	// Follows the user (centering the camera on them) or shows the pin button, when the user is inside the city
	void updateUserMarker(boolean fromLocation){
		// Outside the city bounds, or without a location, the pin is hidden and following stops.
		// Inside, true follows the user and false shows the pin so the user can recenter.
		if (this.userLocation != null && this.available && this.cityBounds != null && this.cityBounds.contains(userLocation)) {
			if (fromLocation) {
				this.markerPinView.setVisibility(View.GONE);
				this.followingUser = true;
				LatLng location = this.userLocation;

				// Only the camera target is offset. The user marker keeps the raw position.
				if(RemoteConfigDownloader.config.features.projectCoordinates){
					location = GeoUtils.offsetCoordinate(userLocation);
				}

				mapFragment.moveCameraTo(location);
			} else {
				this.followingUser = false;
				this.markerPinView.setVisibility(View.VISIBLE);
			}

		} else {
			this.markerPinView.setVisibility(View.GONE);
			this.followingUser = false;
		}
	}
}
