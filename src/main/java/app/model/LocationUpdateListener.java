/*
 * Callback through which a listener receives each new location fix.
 */
package app.model;

import android.location.Location;

/**
 * Location Update listener
 */
public interface LocationUpdateListener {

  void onLocationChanged(Location location);
}
