package app.model;

import android.location.Location;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.services.api.directions.v5.models.DirectionsResponse;
import com.mapbox.services.commons.geojson.Feature;
import com.mapbox.services.commons.geojson.FeatureCollection;
import com.mapbox.services.commons.geojson.Geometry;
import com.mapbox.services.commons.geojson.GeometryCollection;
import com.mapbox.services.commons.geojson.LineString;
import com.mapbox.services.commons.geojson.Polygon;
import com.mapbox.services.commons.models.Position;
import com.melrivio.carshare.account.AccountButtonFragment;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * ProgressTracker observer. When loading is true it sets up the city overview; otherwise progress
 * holds the id of the city to show.
 */
public final class HomeMapPresenter$18 implements Consumer {

	final HomeMapPresenter presenter;

	public HomeMapPresenter$18(HomeMapPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void accept(Object o) throws Exception {

		ProgressTracker.TrackerState state = (ProgressTracker.TrackerState) o;

		if (state.loading) {

			/////////////////
			//  OVERVIEW  //
			////////////////

			Logger.info("Setting up the OverView");

			// Remove the region limit

			presenter.map.setLatLngBoundsForCameraTarget(null);
			// The overview map is locked. animateCameraSafely won't unlock it because isOverview
			// is true when its callbacks run.
			presenter.map.getUiSettings().setZoomGesturesEnabled(false);
			presenter.map.getUiSettings().setScrollGesturesEnabled(false);

			// Start listening to city data to show city markers only

			presenter.overviewSubscription = SdkCore.cityStore.subject.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {

				@Override
				public void accept(Object o) throws Exception {

					// Each emission clears and rebuilds all city markers. Keys are city ids as
					// strings, parsed back when a city marker is clicked.
					List<City2> cities = (List<City2>) o;

					MarkerManager markerManager = presenter.mapFragment.markerManager;
					markerManager.removeMarkers(MarkerType.CITY);

					for (City2 city : cities) {
						MarkerData markerData = new MarkerData(MarkerType.CITY, city.lat, city.lon);
						markerData.iconUrl = city.iconUrl;
						markerData.key = Integer.toString(city.id);
						markerManager.addMarker(markerData);
					}

					// An empty list leaves the camera where it is.
					if (!cities.isEmpty()) {

						// If there is only one city, directly animate the camera to it

						if (cities.size() == 1) {

							// A single city is reached with newLatLng, because
							// LatLngBounds.Builder needs at least two points.
							LatLng cameraLatLng = new LatLng(cities.get(0).lat, cities.get(0).lon);
							presenter.map.animateCamera(CameraUpdateFactory.newLatLng(cameraLatLng), 1500);

						} else {

							// If there are multiple cities, create a bounding box and animate it into view

							LatLngBounds.Builder builder = new LatLngBounds.Builder();

							for (City2 city : cities) {
								builder.include(new LatLng(city.lat, city.lon));
							}

							LatLngBounds bounds = builder.build();

							// 200 px of padding keeps the outer city markers away from the screen
							// edges.
							CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 200);
							presenter.animateCameraSafely(cu);

						}
					}

				}
			});

			// Unsubscribe from the city data

			presenter.closeCityListeners();

			// -1 means no city is selected. The same value goes to updateCity below.
			AppPreferences.setLastCityId(Integer.valueOf(-1));
			// Null bounds make updateUserMarker hide the pin and stop following.
			presenter.cityBounds = null;

			// Remove the city markers and the user position

			presenter.mapFragment.markerManager.removeMarkers(MarkerType.PARKING);
			presenter.mapFragment.markerManager.removeMarkers(MarkerType.FREE_VEHICLE);
			presenter.mapFragment.markerManager.removeMarkers(MarkerType.JOURNEY_VEHICLE);
			presenter.mapFragment.markerManager.updateUserPosition((LatLng) null);
			presenter.updateUserMarker(false);

			presenter.mapFragment.zoneLayers.setHomeZonesVisible(false);
			presenter.mapFragment.zoneLayers.setDirectionVisible(false);

			SelectionHolder.getInstance().setSelection(null, null);
			SdkCore.periodicRefresher.setCity(Integer.valueOf(-1), true);

			// Set last so that the next city state animates in from the overview.
			presenter.isOverview = true;

		} else {
			// Kept final for the listeners below, which refresh this city's parkings until they
			// are closed.
			final Integer currentCity = state.progress;

			/////////////
			//  CITY  //
			////////////

			Logger.info("Setting up the CITY : id = %d", currentCity);

			final City2 city = SdkCore.cityStore.findById(currentCity);

			// For an unknown id nothing is changed, so the map keeps its previous mode and bounds.
			if (city == null) {

				Logger.warn("Unknown City id. Should not pass here.");

			} else {

				// These bounds both limit the camera target and decide, in updateUserMarker,
				// whether the user is inside the city.
				presenter.cityBounds = GeoUtils.boundsAround(
						new LatLng(city.lat, city.lon),
						city.radius);

				presenter.map.setLatLngBoundsForCameraTarget(presenter.cityBounds);
				presenter.map.getUiSettings().setZoomGesturesEnabled(true);
				presenter.map.getUiSettings().setScrollGesturesEnabled(true);

				// Only a switch from the overview animates. The animation targets the city centre
				// even though updateUserMarker(true) runs first.
				if (presenter.isOverview) {

					// If coming from the Overview, animate the camera to the city

					presenter.updateUserMarker(true);

					CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
							.target(new LatLng(city.lat, city.lon))
							.zoom(city.zoomLevel)
							.build());

					// Gestures are blocked during the animation. Its callbacks unlock them,
					// because isOverview is set to false at the end of this method.
					presenter.animateCameraSafely(cameraUpdate);

				}

				// Close the listeners of a previously shown city before listening again

				presenter.closeCityListeners();

				// Retrieve the state of the booking phase, then start listening to it to toggle the map components according to the booking phase

				presenter.bookingState = SdkCore.deviceStateManager.status;

				// bookingState is seeded before subscribing. This gives the listener a previous
				// state, and showParkingVehicles below calls equals on it.
				presenter.bookingStateSubscription = SdkCore.deviceStateManager.subscribe(new Consumer() {

					@Override
					public void accept(Object o) throws Exception {
						// If current booking state is 'in trip' or 'stop over', remove the free and journey vehicles
						// If 'on book', add the journey vehicle
						// When leaving a booking or switching account, remove the journey vehicle
						// Then refresh the parkings

						AppStatus.Status bookingState = (AppStatus.Status) o;

						// The previous state tells when a booking, trip or stop-over has just
						// ended.
						AppStatus.Status previousState = presenter.bookingState;
						presenter.bookingState = bookingState;

						if (bookingState.equals(AppStatus.Status.IN_TRIP) ||
								bookingState.equals(AppStatus.Status.ON_STOP_OVER)) {

							// If on journey, hide the free and journey vehicle markers

							presenter.mapFragment.markerManager.removeMarkers(MarkerType.FREE_VEHICLE);
							presenter.mapFragment.markerManager.removeMarkers(MarkerType.JOURNEY_VEHICLE);

						} else if (bookingState.equals(AppStatus.Status.ON_BOOK)) {

							// If on book, show the selected marker of the booked vehicle

							Vehicle journeyVehicle = SdkCore.pollingManager.vehicle;

							// Requires pollingManager.vehicle to be set once the status is
							// ON_BOOK.
							MarkerData journeyVehicleMarker = new MarkerData(
									MarkerType.JOURNEY_VEHICLE,
									journeyVehicle.latitude,
									journeyVehicle.longitude);

							journeyVehicleMarker.key = journeyVehicle.vehicleId;
							journeyVehicleMarker.iconUrl = journeyVehicle.iconUrl;
							journeyVehicleMarker.selected = true;
							presenter.mapFragment.markerManager.addMarker(journeyVehicleMarker);

						} else {

							// SWITCHING_ACCOUNT removes the journey marker whatever the previous
							// state was.
							if (bookingState.equals(AppStatus.Status.SWITCHING_ACCOUNT) ||
									previousState.equals(AppStatus.Status.ON_BOOK) ||
									previousState.equals(AppStatus.Status.IN_TRIP) ||
									previousState.equals(AppStatus.Status.ON_STOP_OVER)) {

								// Back to normal mode, remove the journey vehicle marker

								presenter.mapFragment.markerManager.removeMarkers(MarkerType.JOURNEY_VEHICLE);
							}

						}

						// The badge meaning depends on booking state (free spaces or vehicle
						// count), so parkings are redrawn on every change.
						presenter.showParkingVehicles(currentCity);

					}
				});

				//////////////////////
				//  USER POSITION  //
				/////////////////////

				// Listen to the location availability

				presenter.availabilitySubscription = SdkCore.locationTracker.availabilitySubject.observeOn(AndroidSchedulers.mainThread()).distinctUntilChanged().subscribe(new Consumer() {
					@Override
					public void accept(Object o) throws Exception {

						Boolean isActive = (Boolean) o;

						Logger.info("New callback Availability received : %s", isActive);

						// Unboxing a null value would throw here.
						presenter.available = isActive;

						if (presenter.available && presenter.userLocation != null) {
							presenter.mapFragment.markerManager.updateUserPosition(presenter.userLocation);
							// Keeps the current follow mode instead of forcing a recenter.
							presenter.updateUserMarker(presenter.followingUser);

						} else {
							presenter.mapFragment.markerManager.updateUserPosition((LatLng) null);
							presenter.updateUserMarker(false);
						}
					}
				});

				// Update the user position from the location tracker data

				presenter.positionSubscription = SdkCore.locationTracker.subscribe(new Consumer() {
					@Override
					public void accept(Object o) throws Exception {

						Location location = (Location) o;

						Logger.info("New callback Position received - lat/long : %f / %f", location.getLatitude(), location.getLongitude());

						// Checks the tracker's own flag. While it is unavailable, the marker is
						// removed but userLocation keeps its last value.
						if (!SdkCore.locationTracker.available) {
							presenter.mapFragment.markerManager.updateUserPosition((LatLng) null);
						} else {

							if (presenter.userLocation == null) {
								// One LatLng instance is created once and then overwritten on each
								// fix.
								presenter.userLocation = new LatLng();
							}

							presenter.userLocation.setLatitude(location.getLatitude());
							presenter.userLocation.setLongitude(location.getLongitude());

							presenter.mapFragment.markerManager.updateUserPosition(presenter.userLocation);
							presenter.updateUserMarker(presenter.followingUser);
						}
					}
				});

				/////////////////
				//  VEHICLES  //
				////////////////

				// Start listening to the free vehicles to update their markers

				presenter.freeVehiclesSubscription = SdkCore.vehicleFilters.subscribeVehicles(new Consumer() {

					@Override
					public void accept(Object o) throws Exception {

						List<Vehicle> freeVehicles = (List<Vehicle>) o;

						MarkerManager markerManager = presenter.mapFragment.markerManager;
						// Markers are always cleared first. During a trip or stop-over they stay
						// cleared.
						markerManager.removeMarkers(MarkerType.FREE_VEHICLE);

						// Don't show free vehicles if the current journey is in trip or stopover

						if (presenter.bookingState.equals(AppStatus.Status.IN_TRIP) ||
								presenter.bookingState.equals(AppStatus.Status.ON_STOP_OVER)) {
							return;
						}

						// Unselect the selected vehicle if it is not among the free vehicles anymore

						SelectionHolder.Selection selection = SelectionHolder.getInstance().selection;
						// The selection is cleared only when it is a vehicle missing from the new
						// list.
						boolean selectedItemOK = !selection.isVehicle();

						for (Vehicle vehicle : freeVehicles) {
							if (selection.isVehicle() &&
									vehicle.vehicleId.contentEquals(selection.id)) {
								selectedItemOK = true;
								break;
							}
						}

						if (!selectedItemOK) {
							SelectionHolder.getInstance().setSelection(null, null);
						}

						for (Vehicle vehicle : freeVehicles) {
							MarkerData markerData = new MarkerData(MarkerType.FREE_VEHICLE, vehicle.latitude, vehicle.longitude);
							markerData.key = vehicle.vehicleId;
							markerData.iconUrl = vehicle.iconUrl;
							markerData.selected = selection.isVehicle() && vehicle.vehicleId.contentEquals(selection.id);
							markerManager.addMarker(markerData);
						}

						markerManager.removeFreeVehicles();

					}
				});

				//////////////////
				//  SELECTION  //
				/////////////////

				// Start listening to the selection to animate the camera to the selected item

				presenter.selectionSubscription = SelectionHolder.getInstance().subscribe(new Consumer() {

					@Override
					public void accept(Object o) throws Exception {

						SelectionHolder.Selection selection = (SelectionHolder.Selection) o;

						MarkerManager markerManager = presenter.mapFragment.markerManager;
						markerManager.removeFreeVehicles();

						// If the selection is empty, clear any previous selected marker

						if (selection.isEmpty()) {

							markerManager.clearSelection();

						} else {

							// If there currently is a selection, find the associated marker and center the camera on it

							MarkerData markerToSelect = null;

							if (selection.isParking()) {

								List<MarkerData> parkingMarkers = markerManager.getMarkersOfType(MarkerType.PARKING);

								for (MarkerData markerData : parkingMarkers) {
									// If no parking marker matches, markerToSelect stays null and
									// the camera doesn't move.
									if (markerData.key.contentEquals(selection.id)) {
										markerToSelect = markerData;
										break;
									}
								}

							} else if (selection.isVehicle()) {

								// On a journey, a vehicle selection recenters on the user and
								// returns early, skipping updateUserMarker(false) below, so
								// following stays on.
								if (presenter.bookingState.equals(AppStatus.Status.IN_TRIP) ||
										presenter.bookingState.equals(AppStatus.Status.ON_STOP_OVER)) {

									// If on journey, center the camera on the user instead

									presenter.updateUserMarker(true);
									return;

								} else {
									List<MarkerData> freeVehiclesMarkers;

									if (presenter.bookingState.equals(AppStatus.Status.ON_BOOK)) {
										// While booked, only the journey vehicle marker is
										// searched.
										freeVehiclesMarkers = markerManager.getMarkersOfType(MarkerType.JOURNEY_VEHICLE);
									} else {
										freeVehiclesMarkers = markerManager.getMarkersOfType(MarkerType.FREE_VEHICLE);

										// Case vehicle counts are enabled : The selected vehicle may not always be among the free vehicles

										if (RemoteConfigDownloader.config.features.showVehicleCounts) {

											// Check whether the vehicle is present among the free vehicle markers

											boolean vehicleMarkerFound = false;

											// A selected vehicle may have no free-vehicle marker,
											// so one is built from the store. The marker list is
											// re-read after the add. If the store has no such
											// vehicle, nothing is selected.
											for (MarkerData markerData : freeVehiclesMarkers) {
												if (markerData.key.contentEquals(selection.id)) {
													vehicleMarkerFound = true;
												}
											}

											// If not, build a marker for the vehicle

											if (!vehicleMarkerFound) {

												Vehicle vehicle = SdkCore.realmStore.findVehicle(selection.id);

												if (vehicle != null) {

													MarkerData markerData = new MarkerData(
															MarkerType.FREE_VEHICLE,
															vehicle.latitude,
															vehicle.longitude);

													markerData.key = vehicle.vehicleId;
													markerData.iconUrl = vehicle.iconUrl;
													markerData.selected = true;

													presenter.mapFragment.markerManager.addMarker(markerData);

													freeVehiclesMarkers = markerManager.getMarkersOfType(MarkerType.FREE_VEHICLE);
												}
											}
										}
									}

									for (MarkerData markerData : freeVehiclesMarkers) {
										if (markerData.key.contentEquals(selection.id)) {
											markerToSelect = markerData;
											break;
										}
									}
								}
							} else {
								// Returns before updateUserMarker(false), so following is left as
								// it was.
								Logger.warn("Unknown selection. do nothing.");
								return;
							}


							// If there is a currently selected item, then animate to it and toggle it

							if (markerToSelect != null) {

								// Clearing first leaves at most one marker selected.
								markerManager.clearSelection();
								markerManager.selectMarker(markerToSelect.markerId);
								presenter.mapFragment.moveCameraTo(new LatLng(markerToSelect.latitude, markerToSelect.longitude));

							}

						}

						// Any other selection change stops following and shows the pin when the
						// user is inside the city.
						presenter.updateUserMarker(false);

					}
				});

				//////////////////
				//  DIRECTION  //
				/////////////////

				// Retrieves direction provided by the directionsManager
				presenter.directionsSubscription = DirectionsManager.getInstance().subscribe(new Consumer() {
					@Override
					public void accept(Object o) throws Exception {

						DirectionsResponse response = (DirectionsResponse) o;

						// Only the first route is drawn, decoded with polyline precision 6. Any
						// other code clears the direction source.
						if (response.getCode().contentEquals("Ok")) {

							// Correct response from the service : Display the new geometry

							Feature feature = Feature.fromGeometry(LineString.fromPolyline(response.getRoutes().get(0).getGeometry(), 6));
							FeatureCollection geomCollection = FeatureCollection.fromFeatures(new Feature[]{feature});
							presenter.mapFragment.zoneLayers.setSourceData("direction-source", geomCollection);

						} else {
							presenter.mapFragment.zoneLayers.setSourceData("direction-source", (FeatureCollection) null);
						}

					}
				});


				/////////////////
				//  PARKINGS  //
				///////////////

				// Refresh the parking markers when the vehicle data changes

				VehicleStore vehicleStore = SdkCore.vehicleStore;
				// Any vehicle data change redraws the parkings of the city captured above.
				presenter.citySubscription = vehicleStore.vehiclesSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {

					@Override
					public void accept(Object o) throws Exception {

						presenter.showParkingVehicles(currentCity);

					}
				});

				////////////////////////
				//  MAP INTERACTIONS  //
				////////////////////////

				/*
				 * On scroll, stop following the user and collapse the account fragment
				 */

				presenter.map.setOnScrollListener(new MapboxMap.OnScrollListener() {
					@Override
					public void onScroll() {

						// A scroll by the user stops following the user.
						presenter.updateUserMarker(false);

						// Collapse the account fragment

						Fragment fragment = presenter.mapFragment.getFragmentManager().findFragmentByTag("account_button_fragment");

						if (fragment instanceof AccountButtonFragment) {
							((AccountButtonFragment) fragment).onCollapseButtonClick();
						}

					}
				});

				presenter.map.setOnCameraMoveCancelListener(new MapboxMap.OnCameraMoveCanceledListener() {
					@Override
					public void onCameraMoveCanceled() {

					}
				});

				presenter.map.setOnCameraMoveStartedListener(new MapboxMap.OnCameraMoveStartedListener() {
					@Override
					public void onCameraMoveStarted(int reason) {
						// Only REASON_API_GESTURE counts as a user move. Programmatic moves, such
						// as animateCameraSafely, reset the flag to false.
						presenter.cameraMovedByUser = reason == REASON_API_GESTURE;
					}
				});

				// A user move that ends at zoom zoomLevel - 1 or lower triggers this. For example,
				// with a city zoom of 14 it fires at 13 or below.
				presenter.map.setOnCameraIdleListener(new MapboxMap.OnCameraIdleListener() {
					@Override
					public void onCameraIdle() {

						// If the user zoomed out over the city

						if (presenter.cameraMovedByUser &&
								presenter.map.getCameraPosition().zoom <= (city.zoomLevel - 1)) {

							// With more than one city and no current journey, go back to the city markers.
							// Otherwise, reset the camera to the entire city

							if ((SdkCore.cityStore.load().size() > 1) &&
									TextUtils.isEmpty(SdkCore.pollingManager.journey.id)) {

								// Returns to the overview only with more than one city and no
								// journey id. Otherwise the camera is reset to the city.
								ProgressTracker.getInstance().hideProgress();

							} else {

								CameraPosition cameraPosition = new CameraPosition.Builder()
										.target(new LatLng(city.lat, city.lon))
										.zoom(city.zoomLevel)
										.build();
								presenter.animateCameraSafely(CameraUpdateFactory.newCameraPosition(cameraPosition));
							}

							// Cleared only in this branch. A gesture that ends above the threshold
							// leaves the flag true until the next move starts.
							presenter.cameraMovedByUser = false;
						}
					}
				});

				/////////////////////
				//  CLEANUP/MOVE  //
				///////////////////

				// Since we don't need to listen to the City list anymore, we can completely unbind the overview subscription

				ByteUtils2.closeAll(presenter.overviewSubscription);

				// Remove the city markers of the overview and show the zones

				presenter.mapFragment.markerManager.removeMarkers(MarkerType.CITY);

				presenter.mapFragment.zoneLayers.setHomeZonesVisible(true);
				presenter.mapFragment.zoneLayers.setDirectionVisible(true);

				// bookingState was set above, which this call needs.
				presenter.showParkingVehicles(currentCity);

				// Build the entire region geometry for the new CITY

				List<Feature> regionFeatures = new ArrayList<>();
				List<Feature> polyFeatures = new ArrayList<>();

				String cityName = city.name;

				// Add a world polygon and a home zone polygon for this city

				Polygon worldPolygon = Polygon.fromJson("{\"type\":\"Polygon\",\"coordinates\":[[[180,90],[180,-90],[-180,-90],[-180,90],[180,90]]]}");
				// The world ring comes first. Each home-zone ring is appended after it, so it
				// becomes a hole, and the fill covers everything outside the home zones.
				List<List<Position>> regionCoordinates = worldPolygon.getCoordinates();

				List<List<Position>> polyHomezoneCoordinates = new ArrayList<>();

				for (HomeZone2 zone : city.homezones) {

					// Each home zone is stored as a collection of its polygons.
					for (Geometry geometry : GeometryCollection.fromJson(zone.coordinates).getGeometries()) {
					Polygon polygon = (Polygon) geometry;
					List<List<Position>> polygonCoordinates = polygon.getCoordinates();

					for (List<Position> polygonCoordinate : polygonCoordinates) {
						regionCoordinates.add(polygonCoordinate);
						polyHomezoneCoordinates.add(polygonCoordinate);
					}
					}

				}

				// Create a single feature for the entire geometry

				Feature cityFeature = Feature.fromGeometry(worldPolygon);
				cityFeature.setId(cityName);
				regionFeatures.add(cityFeature);

				// Holds only the home-zone rings, without the world ring, for the outline source.
				// With no home zones it has no rings.
				Feature polyCityFeature = Feature.fromGeometry(Polygon.fromCoordinates(polyHomezoneCoordinates));
				polyCityFeature.setId(cityName);
				polyFeatures.add(polyCityFeature);

				// Add the geometry to the map

				presenter.mapFragment.zoneLayers.setSourceData("home-zones-fill-source", FeatureCollection.fromFeatures(regionFeatures));
				presenter.mapFragment.zoneLayers.setSourceData("home-zones-line-source", FeatureCollection.fromFeatures(polyFeatures));

				// Update the scheduler for this city, then save the city into preferences

				SdkCore.periodicRefresher.setCity(currentCity, false);

				// Saves the city id. The overview saves -1 instead.
				AppPreferences.setLastCityId(city.id);

				// Set last, after the whole city setup, so the animation callbacks see the city
				// mode.
				presenter.isOverview = false;

			}
		}

	}
}
