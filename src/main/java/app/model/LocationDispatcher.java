/*
 * Routes location updates by request: each distinct LocationRequest object gets one provider,
 * created on first use. Each provider keeps a list of listeners that receive its fixes. The
 * dispatcher itself is the listener for every provider it creates, and onLocationChanged fans each
 * fix out to that provider's list. When a provider's last listener is removed, its request is
 * cleared and it is dropped from both maps.
 */
package app.model;

import android.content.Context;
import android.location.Location;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Dispatches location updates from one provider per request to the listeners registered for it.
 * <p>
 * When the fallback is enabled, requests are served by a file based provider instead of the
 * platform provider.
 */
public final class LocationDispatcher implements LocationSource, LocationProvider.LocationListener2 {

    private final Context context;

    private boolean fallbackEnabled;
    private File file;
    private Location lastLocation;

    /**
     * Keyed by the request object itself, since LocationRequest does not override equals or
     * hashCode, so only the same instance shares a provider.
     */
    HashMap<LocationRequest, LocationProvider> providersByRequest;
    HashMap<LocationProvider, List<LocationUpdateListener>> listenersByProvider;
    private LocationProvider defaultProvider;

    public LocationDispatcher(Context context) {
        this.context = context;
        providersByRequest = new HashMap<>();
        listenersByProvider = new HashMap<>();
        // Has no listener and is never given a request; it only answers getLastLocation.
        defaultProvider = new PlatformLocationProvider(context, null);
    }

    @Override
    public Location getLastLocation() {
        return defaultProvider.getLocation();
    }

    @Override
    public void requestUpdates(LocationRequest request, LocationUpdateListener listener) {
        LocationProvider oldProvider = providersByRequest.get(request);
        // Both lookups give the same value; a null oldProvider marks a provider created in this
        // call.
        LocationProvider provider = providersByRequest.get(request);
        if (provider == null) {
            if (fallbackEnabled) {
                provider = new GpxLocationProvider(context, LocationDispatcher.this);
                GpxLocationProvider gpxLocationProvider = (GpxLocationProvider) provider;

                gpxLocationProvider.file = file;
                if (lastLocation != null) {
                    gpxLocationProvider.setLocation(lastLocation);
                }
            } else {
                provider = new PlatformLocationProvider(context, LocationDispatcher.this);
            }
            providersByRequest.put(request, provider);
        }

        List<LocationUpdateListener> listenerList = listenersByProvider.get(provider);
        if (listenerList == null) {
            listenerList = new ArrayList<>();
            listenersByProvider.put(provider, listenerList);
        }
        // Duplicates are not checked, so adding a listener twice makes it receive each fix twice.
        listenerList.add(listener);

        // The request is set only on a new provider, so later listeners join the one already
        // running.
        if (oldProvider == null) {
            provider.setRequest(request);
        }
    }

    @Override
    public void removeUpdates(LocationUpdateListener listener) {
        LocationProvider removedProvider = null;
        for (LocationProvider provider : listenersByProvider.keySet()) {
            List<LocationUpdateListener> listeners = listenersByProvider.get(provider);
            if (listeners.contains(listener)) {
                listeners.remove(listener);
                if (listeners.isEmpty()) {
                    listenersByProvider.remove(provider);
                }
                removedProvider = provider;
                // Stopping at the first match limits removal to one occurrence and avoids
                // iterating the key set after it was changed.
                break;
            }
        }

        if (removedProvider != null) {
            if (listenersByProvider.get(removedProvider) == null) {
                removedProvider.setRequest(null);
                // Removing through the values view deletes the request entry that maps to this
                // provider.
                providersByRequest.values().remove(removedProvider);
            }
        }
    }

    @Override
    public void onLocationChanged(LocationProvider provider, Location location) {
        List<LocationUpdateListener> listeners = listenersByProvider.get(provider);
        if (listeners != null) {
            for (LocationUpdateListener l: listeners) {
                l.onLocationChanged(location);
            }
        }
    }
}
