package app.model;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;

public final class LocationProvider2 {
	/**
	 * GPS updates come at most every 5000 ms and after 5 m of movement. The update request also
	 * allows fixes as often as every 2000 ms.
	 */
	private static final Float MIN_DISTANCE = 5.0F;
	private static final Long UPDATE_INTERVAL = 5000L;
	private static final Long FASTEST_INTERVAL = 2000L;
	private static final LocationProvider2 INSTANCE = new LocationProvider2();
	final BehaviorSubject<Location> locationSubject = BehaviorSubject.create();
	public final BehaviorSubject<Boolean> availabilitySubject = BehaviorSubject.create();
	public Context context;
	public Boolean available = Boolean.valueOf(false);
	public LocationUpdateListener locationCallback;
	public Location defaultLocation = null;
	public Location lastLocation = null;
	public Location previousLocation = null;
	public LocationEngine connector;
	public LocationManager locationManager;
	public GpsListener gpsListener;

	private LocationProvider2() {
	}

	public static LocationProvider2 getInstance() {
		return INSTANCE;
	}

	/**
	 * Does nothing when the connector is already connected or fine location permission is not
	 * granted. checkSelfPermission returns 0 when granted.
	 */
	public final void start() {
		if (connector.isActive())
			return;
		if (ActivityCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == 0) {
			connector.activate();
			Logger.info("LocatorMgr connected.");
			LocationRequest localLocationRequest = new LocationRequest().setPriority(100).setInterval(UPDATE_INTERVAL.longValue());
			localLocationRequest.fastestInterval = FASTEST_INTERVAL;
			localLocationRequest.smallestDisplacement = MIN_DISTANCE;
			locationCallback = new LocationProvider2$1(this);
			Logger.info("Start Loc Update");
			// gpsListener has an empty onLocationChanged and only tracks the gps provider being
			// switched on and off. Fixes reach lastLocation through locationCallback.
			locationManager.requestLocationUpdates("gps", UPDATE_INTERVAL.longValue(), MIN_DISTANCE.floatValue(), gpsListener);
			Object localObject = locationManager;
			boolean bool = ((LocationManager) localObject).isProviderEnabled("gps");
			localObject = lastLocation;
			boolean bool1 = false;
			// bool ^= true inverts the enabled flag, and the ! inverts it back. Availability is
			// true only when gps is enabled and the last fix's provider is not "Melrivio_SDK".
			if ((!(bool ^= true)) && (!((Location) localObject).getProvider().contentEquals("Melrivio_SDK"))) {
				bool1 = true;
			}
			setAvailable(Boolean.valueOf(bool1));
			LocationHolder.locationSource.requestUpdates(localLocationRequest, locationCallback);
		}
	}

	/**
	 * Stores, logs and publishes availability. Every call emits, even when the value is unchanged.
	 */
	public final void setAvailable(Boolean paramBoolean) {
		available = paramBoolean;
		Logger.info("Availability info: %s", new Object[]{paramBoolean});
		availabilitySubject.onNext(paramBoolean);
	}

	/**
	 * Subscribers receive locations on the UI scheduler.
	 */
	public final Disposable subscribe(Consumer<Location> paramConsumer) {
		return locationSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(paramConsumer);
	}

	public final class GpsListener implements LocationListener {
		private GpsListener() {
		}

		public GpsListener(byte b) {
			this();
		}

		@Override
		public final void onLocationChanged(Location paramLocation) {
		}

		@Override
		public final void onStatusChanged(String paramString, int paramInt, Bundle paramBundle) {
		}

		@Override
		public final void onProviderDisabled(String paramString) {
			// Only the gps provider changes availability.
			if (paramString.contentEquals("gps"))
				setAvailable(Boolean.valueOf(false));
		}

		@Override
		public final void onProviderEnabled(String paramString) {
			// Enabled gps counts as available only when the last fix did not come from the
			// "Melrivio_SDK" provider.
			if ((paramString.contentEquals("gps")) && (!lastLocation.getProvider().contentEquals("Melrivio_SDK")))
				setAvailable(Boolean.valueOf(true));
		}
	}
}
