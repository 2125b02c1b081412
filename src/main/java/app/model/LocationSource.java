package app.model;

import android.location.Location;

public interface LocationSource {

  /**
   * Returns the quickest, perhaps out-of-date, location fix possible. This should never trigger
   * sensors to provide an update, but just return whatever is cached, if anything.
   */
  Location getLastLocation();

  /**
   * In LocationDispatcher, listeners whose requests are equal map keys share one provider.
   */
  void requestUpdates(final LocationRequest request, LocationUpdateListener listener);

  /**
   * In LocationDispatcher, each call removes a single registration, so it must be repeated once
   * per registration.
   */
  void removeUpdates(final LocationUpdateListener listener);
}
