/*
 * Location callback that logs each fix and marks the provider available when it was not and gps is
 * enabled. It then stores the fix as lastLocation and emits it to location subscribers.
 */
package app.model;

import android.location.Location;
import android.location.LocationManager;

final class LocationProvider2$1
		implements LocationUpdateListener {
  final LocationProvider2 provider;

  LocationProvider2$1(LocationProvider2 provider) {
	  this.provider = provider;
  }

  @Override
  public final void onLocationChanged(Location location) {
	  Logger.info("GPS Fix received - lat/long : %f / %f", location.getLatitude(), location.getLongitude());
	  if ((!provider.available) && (provider.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)))
	  provider.setAvailable(true);
	  provider.lastLocation = location;
	  provider.locationSubject.onNext(location);
  }
}
