/*
 * Base class for location sources. setRequest stores the request, then calls onStart for a
 * non-null request and onStop for null, so subclasses can read the request field once started.
 * Updates go to the final listener together with the provider itself.
 */
package app.model;

import android.content.Context;
import android.location.Location;

public abstract class LocationProvider {
    public interface LocationListener2 {
        void onLocationChanged(LocationProvider provider, Location location);
    }

    final Context context;
    final LocationListener2 listener;
    LocationRequest request;

    public LocationProvider(Context context, LocationListener2 listener) {
        this.context = context;
        this.listener = listener;
    }

    public abstract Location getLocation();

    protected abstract void onStart();

    protected abstract void onStop();

    public final void setRequest(LocationRequest request) {
        this.request = request;
        if (request != null) {
            onStart();
        } else {
            onStop();
        }
    }
}
