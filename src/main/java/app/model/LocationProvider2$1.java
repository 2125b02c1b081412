package app.model;

import android.location.Location;

final class LocationProvider2$1
		implements LocationUpdateListener {
  final LocationProvider2 provider;

  LocationProvider2$1(LocationProvider2 provider) {
	  this.provider = provider;
  }

  @Override
  public final void onLocationChanged(Location paramLocation) {
	  Logger.info("GPS Fix received - lat/long : %f / %f", new Object[]{Double.valueOf(paramLocation.getLatitude()), Double.valueOf(paramLocation.getLongitude())});
	  // A fix received while marked unavailable restores availability, but only if gps is enabled.
	  if ((!provider.available) && (provider.locationManager.isProviderEnabled("gps")))
	  provider.setAvailable(Boolean.valueOf(true));
	  // lastLocation is set before emitting, so a subscriber that reads it sees the new fix.
	  provider.lastLocation = paramLocation;
	  provider.locationSubject.onNext(paramLocation);
  }
}
