/*
 * Single shared location source that starts location updates, keeps the last fix and publishes
 * fixes and gps availability through BehaviorSubjects. start activates the connector and registers
 * gpsListener on the gps provider. It then sends the request built from the constants to the
 * location source with a LocationProvider2$1 callback, which stores and emits each fix. start
 * reads context, connector, locationManager and gpsListener without setting them, so they must be
 * assigned before it runs.
 */
package app.model;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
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
	 * These constants feed requestLocationUpdates, where the interval is in milliseconds and the
	 * distance in meters: 5 s and 5 m.
	 */
	private static final Float MIN_DISTANCE = 5.0F;
	private static final Long UPDATE_INTERVAL = 5000L;
	private static final Long FASTEST_INTERVAL = 2000L;
	private static final LocationProvider2 INSTANCE = new LocationProvider2();
	final BehaviorSubject<Location> locationSubject = BehaviorSubject.create();
	public final BehaviorSubject<Boolean> availabilitySubject = BehaviorSubject.create();
	public Context context;
	public Boolean available = false;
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
	 * granted.
	 */
	public final void start() {
		if (connector.isActive())
			return;
		if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			connector.activate();
			Logger.info("LocatorMgr connected.");
			LocationRequest request = new LocationRequest().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY).setInterval(UPDATE_INTERVAL.longValue());
			request.fastestInterval = FASTEST_INTERVAL;
			request.smallestDisplacement = MIN_DISTANCE;
			locationCallback = new LocationProvider2$1(this);
			Logger.info("Start Loc Update");
			// gpsListener reacts only to the gps provider being enabled or disabled; its
			// onLocationChanged does nothing.
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, UPDATE_INTERVAL.longValue(), MIN_DISTANCE.floatValue(), gpsListener);
			// Availability is true only when gps is enabled and the last fix's provider is not
			// "Melrivio_SDK".
			setAvailable(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !lastLocation.getProvider().contentEquals("Melrivio_SDK"));
			LocationHolder.locationSource.requestUpdates(request, locationCallback);
		}
	}

	/**
	 * Emits on every call, even when the value is unchanged, so subscribers can see repeated
	 * values.
	 */
	public final void setAvailable(Boolean isAvailable) {
		available = isAvailable;
		Logger.info("Availability info: %s", isAvailable);
		availabilitySubject.onNext(isAvailable);
	}

	public final Disposable subscribe(Consumer<Location> consumer) {
		// Subscribers first get the latest fix, if there is one, and receive each later fix on the
		// main thread.
		return locationSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(consumer);
	}

	public final class GpsListener implements LocationListener {
		private GpsListener() {
		}

		public GpsListener(byte b) {
			this();
		}

		@Override
		public final void onLocationChanged(Location location) {
		}

		@Override
		public final void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public final void onProviderDisabled(String provider) {
			// Providers other than gps are ignored.
			if (provider.contentEquals(LocationManager.GPS_PROVIDER))
				setAvailable(false);
		}

		@Override
		public final void onProviderEnabled(String provider) {
			// Enabled gps counts as available only when the last fix did not come from the
			// "Melrivio_SDK" provider.
			if ((provider.contentEquals(LocationManager.GPS_PROVIDER)) && (!lastLocation.getProvider().contentEquals("Melrivio_SDK")))
				setAvailable(true);
		}
	}
}
