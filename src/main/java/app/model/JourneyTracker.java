/*
 * Keeps the current journey and its vehicle and publishes them through two BehaviorSubjects.
 * updateJourney ignores a journey equal to the current one and drops the vehicle for a journey
 * with an empty id. It reloads the vehicle when there is none or the vehicle id changed, and in
 * that case the new journey is stored only from the vehicle callback.
 */
package app.model;

import android.location.Location;
import android.text.TextUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;

public final class JourneyTracker {
	private static final JourneyTracker INSTANCE = new JourneyTracker();
	private final BehaviorSubject<Journey2> journeySubject = BehaviorSubject.create();
	public final BehaviorSubject<Vehicle> vehicleSubject = BehaviorSubject.create();
	public Journey2 journey = new Journey2();
	public Vehicle vehicle = null;

	private JourneyTracker() {
	}

	public static JourneyTracker getInstance() {
		return INSTANCE;
	}

	public static void init() {
	}

	final void updateJourney(final Journey2 newJourney) {
		if (!journey.equals(newJourney)) {
			if (TextUtils.isEmpty(newJourney.id)) {
				vehicle = null;
			} else if ((vehicle == null) || (!newJourney.vehicleId.contentEquals(journey.vehicleId))) {
				Double lng = null;
				Double lat;
				if (SdkCore.locationTracker.available) {
					Location location = SdkCore.locationTracker.lastLocation;
					lat = location.getLatitude();
					lng = location.getLongitude();
				} else {
					lat = null;
				}
				RemoteApi remoteApi = SdkCore.transferManager;
				ResponseCallback vehicleCallback = new ResponseCallback() {
					@Override
					public final void onSuccess(Object response) {
						// A null vehicle is handled as a failure: the journey is reset to an empty
						// Journey2 and the vehicle to null.
						if (response == null) {
							onFailure(null);
						} else {
							JourneyTracker.this.vehicle = (Vehicle) response;
							JourneyTracker.this.vehicleSubject.onNext(JourneyTracker.this.vehicle);
							JourneyTracker.this.journey = newJourney;
							JourneyTracker.this.journeySubject.onNext(JourneyTracker.this.journey);
						}
					}

					@Override
					public final void onFailure(ErrorCode errorCode) {
						JourneyTracker.this.vehicle = null;
						JourneyTracker.this.journey = new Journey2();
						JourneyTracker.this.journeySubject.onNext(JourneyTracker.this.journey);
					}
				};
				if (remoteApi.isApiReady()) {
					// Missing coordinates, for example when location is not available, are sent as
					// empty strings.
					String latitude = lat == null ? "" : Double.toString(lat);
					String longitude = lng == null ? "" : Double.toString(lng);
					remoteApi.apiClient.userApi.vversionUserCurrentJourneyVehicleGet(latitude, longitude).enqueue(new RemoteApi$9(remoteApi, vehicleCallback));
				}
				// Returns without storing newJourney. When the API is not ready the request is
				// skipped, and the journey stays as it was.
				return;
			}
			journey = newJourney;
			journeySubject.onNext(journey);
		}
	}

	public final Disposable subscribe(Consumer<Journey2> consumer) {
		// Subscribers first get the latest journey, if one was emitted, and receive all values on
		// the main thread.
		return journeySubject.observeOn(AndroidSchedulers.mainThread()).subscribe(consumer);
	}
}
