/*
 * Supplies locations from the Android LocationManager. getLocation picks a cached fix across all
 * providers without starting any. onStart registers for updates from providers chosen by the
 * request priority, and onStop unregisters them. Incoming GPS and network fixes are each kept in
 * their own field. A fix is forwarded to the listener only when isBetterLocation prefers it over
 * the latest fix from the other source.
 */
package app.model;

import static android.location.LocationManager.GPS_PROVIDER;
import static android.location.LocationManager.NETWORK_PROVIDER;
import static android.location.LocationManager.PASSIVE_PROVIDER;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.List;

/**
 * Location provider backed by the platform LocationManager.
 * <p>
 * The last location is chosen by looking at every provider and taking the location with the
 * highest accuracy that is newer than some cutoff time, currently 1 minute.
 * <p>
 * If such a location does not exist, the newest location older than the cutoff is returned.
 */
public class PlatformLocationProvider extends LocationProvider implements
    LocationListener {
  private static final String TAG = PlatformLocationProvider.class.getSimpleName();

  private final LocationManager locationManager;

  private Location gpsLocation;
  private Location networkLocation;

  /**
   * Static, so one clock serves every instance; getLocation reads the current time from it.
   */
  static Clock clock = new SystemTimeSource();

  public PlatformLocationProvider(Context context, LocationListener2 listener) {
    super(context, listener);

    locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
  }

  @Override
  public Location getLocation() {
    Location result = null;

    long resultTime = Long.MIN_VALUE;
    final long oneMinute = 1000 * 60;
    long currentTime = clock.getCurrentTime();
    long cutoff = currentTime - oneMinute;
    float bestAccuracy = Float.MAX_VALUE;
    List<String> providers = locationManager.getAllProviders();
    for (String provider : providers) {
      Location location = locationManager.getLastKnownLocation(provider);
      if (location != null) {
        float accuracy = location.getAccuracy();
        long time = location.getTime();
        // Fresh fixes compete on accuracy; a stale one is kept only while no fresh fix has been
        // found, and then the newest stale one wins. With now at 100000 ms the cutoff is 40000:
        // fixes at 50000 with accuracy 20 and at 30000 with accuracy 5 yield the first, while
        // fixes at 30000 and 35000 yield the one at 35000. A fix timed exactly at the cutoff
        // matches neither branch.
        if (time > cutoff && accuracy < bestAccuracy) {
          result = location;
          bestAccuracy = accuracy;
          resultTime = time;

        } else if (time < cutoff && bestAccuracy == Float.MAX_VALUE && time > resultTime) {
          result = location;
          resultTime = time;
        }
      }
    }

    return result;
  }


  @Override
  protected void onStart() {
    // High accuracy uses GPS plus network, balanced and low power use network only, and no power
    // listens passively; any other value registers nothing. fastestInterval, not interval, is the
    // minimum time between updates.
    switch (request.priority) {
      case LocationRequest.PRIORITY_HIGH_ACCURACY:
        // LocationManager throws IllegalArgumentException for a provider the device lacks;
        // ignoring it lets the network registration still run.
        try {
          locationManager.requestLocationUpdates(GPS_PROVIDER, request.fastestInterval,
              request.smallestDisplacement, this);
        } catch (IllegalArgumentException ignore) {
        }
        requestNetworkUpdates();
        break;
      case LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY:
        requestNetworkUpdates();
        break;
      case LocationRequest.PRIORITY_LOW_POWER:
        requestNetworkUpdates();
        break;
      case LocationRequest.PRIORITY_NO_POWER:
        try {
          locationManager.requestLocationUpdates(PASSIVE_PROVIDER, request.fastestInterval,
              request.smallestDisplacement, this);
        } catch (IllegalArgumentException ignore) {
        }
        break;
    }
  }

  @Override
  protected void onStop() {
    if (locationManager != null) {
      locationManager.removeUpdates(this);
    }
  }

  private void requestNetworkUpdates() {
    try {
      locationManager.requestLocationUpdates(NETWORK_PROVIDER, request.fastestInterval,
          request.smallestDisplacement, this);
    } catch (IllegalArgumentException ignore) {
    }
  }

  /**
   * The provider is pushing an update, notify listeners if the update is better.
   */
  @Override
  public void onLocationChanged(Location location) {
    // Fixes from any other provider are neither stored nor forwarded. The field is updated before
    // the comparison, so a fix that is not forwarded still becomes the baseline the other source
    // must beat.
    if (GPS_PROVIDER.equals(location.getProvider())) {
      gpsLocation = location;
      if (listener != null && isBetterLocation(gpsLocation, networkLocation)) {
        listener.onLocationChanged(this, location);
      }

    } else if (NETWORK_PROVIDER.equals(location.getProvider())) {
      networkLocation = location;
      if (listener != null && isBetterLocation(networkLocation, gpsLocation)) {
        listener.onLocationChanged(this, location);
      }
    }
  }

  @Override
  public void onStatusChanged(String provider, int status, Bundle extras) {
  }

  @Override
  public void onProviderEnabled(String provider) {
  }

  @Override
  public void onProviderDisabled(String provider) {
  }

  /**
   * Compare two locations and compare the accuracy and timestamps.
   */
  private static boolean isBetterLocation(Location nextLocation, Location currentLocation) {
    boolean result = false;
    if (nextLocation != null) {
      if (currentLocation == null) {
        result = true;

      } else {
        // One minute in nanoseconds
        final long oneMinute = 1000L * 60 * 1000 * 1000;
        // A fix more than one minute newer wins outright. Otherwise next wins only if it has
        // accuracy and current has none or a larger value; equal accuracy loses. For example, 30 s
        // newer with accuracy 10 against 20 wins, while with 30 against 20 it loses.
        if (SystemTimeSource.getLocationTimeNanos(nextLocation) > SystemTimeSource.getLocationTimeNanos(currentLocation) + oneMinute) {
          result = true;

        } else if (nextLocation.hasAccuracy()) {
          if (!currentLocation.hasAccuracy() || nextLocation.getAccuracy() < currentLocation.getAccuracy()) {
            result = true;
          }
        }
      }
    }
    return result;
  }
}
